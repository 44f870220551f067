/*
 * Binds a list of Attendance records into rows of item_attendance_layout for a paging
 * RecyclerView, choosing what each row shows from attendanceType. The adapter overrides
 * LoadMoreAdapter's content hooks: getContentCount sizes the list, createContentViewHolder
 * inflates an AttendanceViewHolder, and bindContentViewHolder fills it. "Morning" shows the
 * check-in time, distance, status and photo, and "Evening" shows the same for check-out. Any other
 * value, null included, shows both punches with distances rounded to two decimals and hides the
 * photo. Photos are fetched with Glide only when an activity was supplied.
 */
package app.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.location.AppUtils
import app.location.LoadMoreAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.Attendance

/**
 * The list is read by index at bind time, so it must still hold at least getContentCount() items
 * whenever a row binds.
 */
class AttendanceAdapter(
    activity: FragmentActivity?,
    private val attendances: ArrayList<Attendance>?,
    val attendanceType: String?
) : LoadMoreAdapter() {
    /**
     * Kept only as the Glide context; when it is null, both photo branches skip the image request
     * and only text is bound.
     */
    private val activityContext: Context? = activity
    /**
     * A null list counts as empty, so no content rows are created.
     */
    override fun getContentCount(): Int = attendances?.size ?: 0

    override fun createContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's params apply.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_attendance_layout, parent, false)
        return AttendanceViewHolder(v)
    }

    @SuppressLint("WrongConstant")
    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws ClassCastException if a holder of another type reaches this method.
        val vh = holder as AttendanceViewHolder
        val outTime = vh.outTimeText
        val outDistance = vh.outDistanceText
        val inTime = vh.inTimeText
        val inDistance = vh.inDistanceText
        val image = vh.photoView
        val OutStatus = vh.outStatusText
        val inStatus = vh.inStatusText
        val status = vh.statusText

        val date = vh.dateText
        date.text = AppUtils.convertDateFormat(attendances?.get(position)?.atdDate.orEmpty())
        // Statuses are compared as exact strings, so a value such as "1.0" matches neither "1" nor
        // "0.5" and falls to the last branch.
        val inStatusValue = attendances?.get(position)?.atdInStatus
        val outStatusValue = attendances?.get(position)?.atdOutStatus
        val statusValue = attendances?.get(position)?.atdStatus
        val context = vh.itemView.context
        if (attendanceType == "Morning") {

            // Day status: "1" gives Full Day in green, "0.5" gives Half Day in orange, and
            // anything else clears the text and greys it; the same mapping repeats in all three
            // branches.
            if (statusValue == "1") {
                status.setText("Full Day")
                status.setTextColor(context.resources.getColor(R.color.green))
            } else if (statusValue == "0.5") {
                status.setText("Half Day")
                status.setTextColor(context.resources.getColor(R.color.orange))
            } else {
                status.setText("")
                status.setTextColor(context.resources.getColor(R.color.Gray))
            }
            // In status: "1" gives Approve in green, "0" gives Pending in orange, and any other
            // value, null included, gives Absent in orange.
            if (inStatusValue == "1") {
                inStatus.setText("Approve")
                inStatus.setTextColor(context.resources.getColor(R.color.green))
            } else if (inStatusValue == "0") {
                inStatus.setText("Pending")
                inStatus.setTextColor(context.resources.getColor(R.color.orange))

            } else {
                inStatus.setText("Absent")
                inStatus.setTextColor(context.resources.getColor(R.color.orange))
            }
            // Distance and time are shown exactly as received here, without the two-decimal
            // formatting of the combined branch.
            inDistance.setText(attendances?.get(position)?.atdInDistance.orEmpty())
            inTime.setText(attendances?.get(position)?.atdInTime.orEmpty())
            if (activityContext != null) {
                // DiskCacheStrategy.NONE keeps the photo out of the disk cache, so each bind
                // fetches it again; the placeholder shows while loading and also stays when the
                // load fails.
                Glide.with(activityContext).load(ApiClient.toServer(
                    "https://www.staffportal.example/upload/attendance/" + attendances?.get(position)?.atdInImage
                )).diskCacheStrategy(
                    DiskCacheStrategy.NONE
                ).placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder)
                    .into(image)
            }


        }

        else if (attendanceType == "Evening") {
            if (statusValue == "1") {
                status.setText("Full Day")
                status.setTextColor(context.resources.getColor(R.color.green))
            }else if (statusValue == "0.5") {
                status.setText("Half Day")
                status.setTextColor(context.resources.getColor(R.color.orange))
            } else {
                status.setText("")
                status.setTextColor(context.resources.getColor(R.color.Gray))
            }
            // Same mapping as the in status, applied to atdOutStatus.
            if (outStatusValue == "1") {
                OutStatus.setText("Approve")
                OutStatus.setTextColor(context.resources.getColor(R.color.green))
            } else if (outStatusValue == "0") {
                OutStatus.setText("Pending")
                OutStatus.setTextColor(context.resources.getColor(R.color.orange))

            } else {
                OutStatus.setText("Absent")
                OutStatus.setTextColor(context.resources.getColor(R.color.orange))
            }

            outDistance.setText(attendances?.get(position)?.atdOutDistance.orEmpty())
            outTime.setText(attendances?.get(position)?.atdOutTime.orEmpty())
            if (activityContext != null) {
                Glide.with(activityContext).load(ApiClient.toServer(
                    "https://www.staffportal.example/upload/attendance/" + attendances?.get(position)?.atdOutImage
                )).diskCacheStrategy(
                    DiskCacheStrategy.NONE
                ).placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder)
                    .into(image)
            }

        } else {
            // Any attendanceType other than "Morning" or "Evening", null included, lands here and
            // fills both the in and out fields.
            if (statusValue == "1") {
                status.setText("Full Day")
                status.setTextColor(context.resources.getColor(R.color.green))
            }else if (statusValue == "0.5") {
                status.setText("Half Day")
                status.setTextColor(context.resources.getColor(R.color.orange))
            } else {
                status.setText("")
                status.setTextColor(context.resources.getColor(R.color.Gray))
            }
            if (inStatusValue == "1") {
                inStatus.setText("Approve")
                inStatus.setTextColor(context.resources.getColor(R.color.green))
            } else if (inStatusValue == "0") {
                inStatus.setText("Pending")
                inStatus.setTextColor(context.resources.getColor(R.color.orange))
            } else {
                inStatus.setText("Absent")
                inStatus.setTextColor(context.resources.getColor(R.color.orange))
            }

            if (outStatusValue == "1") {
                OutStatus.setText("Approve")
                OutStatus.setTextColor(context.resources.getColor(R.color.green))
            } else if (outStatusValue == "0") {
                OutStatus.setText("Pending")
                OutStatus.setTextColor(context.resources.getColor(R.color.orange))

            } else {
                OutStatus.setText("Absent")
                OutStatus.setTextColor(context.resources.getColor(R.color.orange))
            }

            val inDistances =  attendances?.get(position)?.atdInDistance
            val InDistances =inDistances?.toDoubleOrNull()
            // The distance is parsed to Double and printed with two decimals: "12.3456" becomes
            // "12.35 meter", while null or non-numeric text such as "abc" leaves the field empty.
            // String.format uses the default locale, so the decimal separator follows the device
            // setting.
            val AtdInDistances = if(InDistances != null ) String.format("%.2f meter",InDistances) else ""
            inDistance.setText(AtdInDistances)

            val outDistances =  attendances?.get(position)?.atdOutDistance
            val OutDistances = outDistances?.toDoubleOrNull()
            val AtdOutDistances = if(OutDistances != null) String.format("%.2f meter",OutDistances)else ""
            outDistance.setText(AtdOutDistances)
            inTime.setText(attendances?.get(position)?.atdInTime.orEmpty())
            outTime.setText(attendances?.get(position)?.atdOutTime.orEmpty())
            // This branch loads no photo, so GONE removes the image view from the row's layout.
            image.visibility = View.GONE


        }
    }
}
