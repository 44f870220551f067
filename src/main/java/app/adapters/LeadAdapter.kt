/*
 * Shows a list of leads as adapter_lead rows, filling name, unique id, mobile, both dates and a
 * status label on each bind. Each bind attaches two new LeadClickListener objects to the row's
 * buttons, carrying the row position and a kind code (0 for remark, 1 for dial). Those listeners
 * read this adapter's leads, context and listener when tapped. Holders come from LeadViewHolder,
 * which sets the dial button's visibility once, from type, when the holder is created.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.location.AppUtils
import app.location.OnButtonClickListener
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.Leads

class LeadAdapter(val context: Context, val type: String, fDate: String?, val leads: ArrayList<Leads>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * LeadClickListener reads this when the remark button is tapped, so it can be assigned after
     * rows are bound; while it is null, remark taps do nothing.
     */
    var listener: OnButtonClickListener? = null

    override fun getItemCount(): Int = leads?.size ?: 0

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as LeadViewHolder
        val remarkBtn = holder.remarkButton
        holder.nameText.text = leads?.get(position)?.lcName.orEmpty()
        holder.uniqueText.text = leads?.get(position)?.lUnique.orEmpty()
        holder.mobileText.text = leads?.get(position)?.lMob.orEmpty()
        holder.dateText.text = leads?.get(position)?.lcDate.orEmpty()
        holder.nextDateText.text = leads?.get(position)?.lnxtDate.orEmpty()
        // The non-null assertion holds: bind is only reached when getItemCount is above 0, which
        // needs leads to be non-null.
        if (leads!![position].lStatus == "1") {
            remarkBtn.visibility = View.VISIBLE
        } else {
            remarkBtn.visibility = View.GONE
        }
        // Listeners are rebuilt on every bind because recycled holders move to other positions;
        // reusing an old listener would act on the wrong lead.
        remarkBtn.setOnClickListener(LeadClickListener(this, position, 0))
        holder.dialButton.setOnClickListener(LeadClickListener(this, position, 1))
        val statusText = holder.statusText
        var status = ""
        if (AppUtils.isNotEmpty(leads!![position].lStatus)) {
            // A status outside "0", "1" and "2", for example "3", matches no branch and leaves the
            // label empty.
            when (leads!![position].lStatus) {
                "0" -> status = context.resources.getString(R.string.pending)
                "1" -> status = context.resources.getString(R.string.ongoing)
                "2" -> status = context.resources.getString(R.string.completed)
            }
        }
        statusText.text = status
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LeadViewHolder(this,
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_lead, parent, false)
        )
    }
}
