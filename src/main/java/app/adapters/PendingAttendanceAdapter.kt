/*
 * Binds Attendance records into approval rows for a paging RecyclerView and reports approve or
 * cancel taps back through listener. attendanceType chooses the content: "pendingMorning" shows
 * the check-in distance, time and photo, and "pendingEvening" shows the check-out ones in the same
 * views. Any other value shows both punches with their in and out statuses but loads no photo.
 * Every row also shows the date, user code, role and day status, and the two buttons appear only
 * while a punch is still pending.
 */
package app.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.events.ImageLoadListener
import api.ApiClient
import app.location.AppUtils
import app.location.LoadMoreAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.Attendance

/**
 * Unlike AttendanceAdapter, attendanceType is non-null here, and any value other than the two
 * pending types binds the combined in/out view.
 */
class PendingAttendanceAdapter(
    activity: FragmentActivity?,
    private val attendances: ArrayList<Attendance>?,
    val attendanceType: String
) : LoadMoreAdapter() {

    /**
     * Used only as the Glide context; when it is null, no photo request is made.
     */
    private val activityContext: Context? = activity
    /**
     * Receives onImageLoaded(position, 1) from the approve button and onImageLoaded(position, 2)
     * from the cancel button; while it is null, taps do nothing.
     */
    var listener: ImageLoadListener? = null

    override fun getContentCount(): Int = attendances?.size ?: 0

    @SuppressLint("WrongConstant")
    override fun createContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.item_layout_for_approval,
            parent,
            false
        )
        // The holder is given this adapter as well as the inflated view.
        return SummaryViewHolder(this, v)
    }

    @SuppressLint("StringFormatInvalid", "SetTextI18n")
    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws ClassCastException if a holder of another type reaches this method.
        val vh = holder as SummaryViewHolder
        // The holder's generic views take new roles here: countText carries a time, timeText a
        // distance, tagText and valueText the out and in statuses, footerText the role, dateText
        // the day status and amountText the date.
        val image = vh.iconView
        val inTime = vh.countText
        val inDistance = vh.timeText
        val cancelBtn = vh.secondaryButton
        val approveBtn = vh.primaryButton
        val outStatusText = vh.tagText
        val inStatusText = vh.valueText
        val roleText = vh.footerText
        val dayStatusText = vh.dateText
        val context = vh.itemView.context

        val date = vh.amountText
        date.text = AppUtils.convertDateFormat(attendances?.get(position)?.atdDate.orEmpty())

        val userCodeText = vh.extraText
        // The user code is shown as received, and a null code shows as blank.
        userCodeText.text = attendances?.get(position)?.uUcode.orEmpty()
        val atdStatus = attendances?.get(position)?.atdStatus
        // These four views are written only in the combined branch at the end of the type checks.
        val inDistanceText = vh.labelText
        val outDistanceText = vh.totalText
        val inTimeText = vh.subValueText
        val outTimeText = vh.noteText

        // Role codes "1" to "5" set footerText. Any other value empties it, so a recycled row does
        // not keep its previous label.
        when (attendances?.get(position)?.uroleFk) {
            "1" -> {
                roleText.setText("Branch Manager")
                roleText.setTextColor(context.resources.getColor(R.color.green))
            }

            "2" -> {
                roleText.setText("Dealer")
                roleText.setTextColor(context.resources.getColor(R.color.green))
            }

            "3" -> {
                roleText.setText("ASM")
                roleText.setTextColor(context.resources.getColor(R.color.green))
            }

            "4" -> {
                roleText.setText("Team Leader")
                roleText.setTextColor(context.resources.getColor(R.color.green))
            }

            "5" -> {
                roleText.setText("Sales Person")
                roleText.setTextColor(context.resources.getColor(R.color.green))
            }

            else -> roleText.setText("")
        }
        if (attendanceType == "pendingMorning") {
            if (atdStatus == "1") {
                dayStatusText.setText("Full Day")
                dayStatusText.setTextColor(context.resources.getColor(R.color.green))
            } else if (atdStatus == "0.5") {
                dayStatusText.setText("Half Day")
                dayStatusText.setTextColor(context.resources.getColor(R.color.orange))
            } else {
                dayStatusText.setText("")
                dayStatusText.setTextColor(context.resources.getColor(R.color.Gray))
            }
            val distance = attendances?.get(position)?.atdInDistance
            val Distance = distance?.toDoubleOrNull()
            // For example, "7.5" becomes "7.50 meter", while null or non-numeric text leaves the
            // field empty; the decimal separator follows the default locale.
            val AtdInDistance = if(Distance != null) String.format("%.2f meter",Distance) else ""
            inDistance.setText(AtdInDistance)
            // A null time becomes an empty string, so the view does not keep a recycled row's
            // value.
            inTime.setText(attendances?.get(position)?.atdInTime ?: "")
            if (activityContext != null) {
                // The photo path joins atduCodeFk, a slash and atdInImage; the disk cache is
                // skipped, and the placeholder shows while loading and also stays when the load
                // fails.
                Glide.with(activityContext).load(ApiClient.toServer(
                    "https://www.staffportal.example/upload/attendance/" + attendances?.get(position)?.atduCodeFk + "/" + attendances?.get(
                        position
                    )?.atdInImage
                )).diskCacheStrategy(
                    DiskCacheStrategy.NONE
                ).placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder)
                    .into(image)
            }
        } else if (attendanceType == "pendingEvening") {
            if (atdStatus == "1") {
                dayStatusText.setText("Full Day")
                dayStatusText.setTextColor(context.resources.getColor(R.color.green))
            } else if (atdStatus == "0.5") {
                dayStatusText.setText("Half Day")
                dayStatusText.setTextColor(context.resources.getColor(R.color.orange))
            } else {
                dayStatusText.setText("")
                dayStatusText.setTextColor(context.resources.getColor(R.color.Gray))
            }

            val distance = attendances?.get(position)?.atdOutDistance
            val Distance = distance?.toDoubleOrNull()
            val AtdOutDistance = if(Distance != null ) String.format("%.2f meter",Distance) else ""
            // The check-out distance and time go into the same two views that the morning branch
            // uses for check-in.
            inDistance.setText(AtdOutDistance)
            inTime.setText(attendances?.get(position)?.atdOutTime ?: "")
            if (activityContext != null) {
                Glide.with(activityContext).load(ApiClient.toServer(
                    "https://www.staffportal.example/upload/attendance/" + attendances?.get(position)?.atduCodeFk + "/" + attendances?.get(
                        position
                    )?.atdOutImage
                )).diskCacheStrategy(
                    DiskCacheStrategy.NONE
                ).placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder)
                    .into(image)
            }
        } else {
            // Any other attendanceType lands here; it fills both punch statuses, distances and
            // times and leaves the photo view unchanged.
            val inStatus = attendances?.get(position)?.atdInStatus
            val outStatus = attendances?.get(position)?.atdOutStatus
            if (atdStatus == "1") {
                dayStatusText.setText("Full Day")
                dayStatusText.setTextColor(context.resources.getColor(R.color.green))
            } else if (atdStatus == "0.5") {
                dayStatusText.setText("Half Day")
                dayStatusText.setTextColor(context.resources.getColor(R.color.orange))
            } else {
                dayStatusText.setText("")
                dayStatusText.setTextColor(context.resources.getColor(R.color.Gray))
            }
            // Unlike AttendanceAdapter, "2" maps to Reject here, and anything else, null included,
            // shows Absent.
            when (inStatus) {
                "0" -> {
                    inStatusText.setText("Pending")
                    inStatusText.setTextColor(context.resources.getColor(R.color.orange))
                }

                "1" -> {
                    inStatusText.setText("Approve")
                    inStatusText.setTextColor(context.resources.getColor(R.color.green))
                }

                "2" -> {
                    inStatusText.setText("Reject")
                    inStatusText.setTextColor(context.resources.getColor(R.color.orange))
                }

                else -> {
                    inStatusText.setText("Absent")
                    inStatusText.setTextColor(context.resources.getColor(R.color.orange))
                }
            }
            when (outStatus) {
                "0" -> {
                    outStatusText.setText("Pending")
                    outStatusText.setTextColor(context.resources.getColor(R.color.orange))
                }

                "1" -> {
                    outStatusText.setText("Approve")
                    outStatusText.setTextColor(context.resources.getColor(R.color.green))
                }

                "2" -> {
                    outStatusText.setText("Reject")
                    outStatusText.setTextColor(context.resources.getColor(R.color.orange))
                }

                else -> {
                    outStatusText.setText("Absent")
                    outStatusText.setTextColor(context.resources.getColor(R.color.orange))
                }
            }



            val inDistances = attendances?.get(position)?.atdInDistance
            val InDistances = inDistances?.toDoubleOrNull()
            // Same two-decimal formatting as above; "3" becomes "3.00 meter".
            val AtdInDistances = if (InDistances != null) String.format("%.2f meter",InDistances) else ""
            inDistanceText.setText(AtdInDistances)
            val outDistances = attendances?.get(position)?.atdOutDistance
            val OutDistances = outDistances?.toDoubleOrNull()
            val AtdOutDistances = if (OutDistances != null) String.format("%.2f meter" ,OutDistances) else ""
            outDistanceText.setText(AtdOutDistances)
            inTimeText.setText(attendances?.get(position)?.atdInTime ?: "")
            outTimeText.setText(attendances?.get(position)?.atdOutTime ?: "")

        }
        // Approve/reject buttons are shown only while an in or out punch is still pending
        if (!attendances?.get(position)?.atdInStatus.equals("0")) {
            if (!attendances?.get(position)?.atdOutStatus.equals("0")) {
                approveBtn.visibility = View.GONE
                cancelBtn.visibility = View.GONE
            }else {
                approveBtn.visibility = View.VISIBLE
                cancelBtn.visibility = View.VISIBLE

            }
        }else {
            approveBtn.visibility = View.VISIBLE
            cancelBtn.visibility = View.VISIBLE
        }


        // The lambda captures the position given at bind time and sends 1 for approve.
        approveBtn.setOnClickListener {
            listener?.onImageLoaded(position, 1)
        }

        // Sends 2, so the listener can tell the two buttons apart by that code.
        cancelBtn.setOnClickListener {
            listener?.onImageLoaded(position, 2)
        }

    }

}
