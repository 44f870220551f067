/*
 * Handles the Retrofit reply for TodayLeadActivity's leads. On a success status it appends the
 * returned leads to activity.leadsList and, if the list then has items, builds a new LeadAdapter
 * and attaches it. It also hooks up the activity's button click listener. There is no paging flag
 * or first-load branch. Other statuses show the server message, and HTTP errors go to
 * AppUtils.handleHttpError.
 */
package app.listeners

import app.adapters.LeadAdapter
import com.drasalia.teamdifs.activities.TodayLeadActivity
import com.drasalia.teamdifs.models.JLeads
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.location.AppUtils

class TodayLeadCallback (val activity: TodayLeadActivity): Callback<JLeads> {

    override fun onResponse(call: Call<JLeads>, response: Response<JLeads>){
        activity.disableLoaders()
        if (response.isSuccessful){
            if (AppUtils.isNotEmpty(response.body()!!.status) && response.body()!!.status.equals("success", true)) {
                activity.isDataLoaded = true
                if (response.body() != null && response.body()!!.leadsList != null) {
                    if (AppUtils.isListNotEmpty(response.body()!!.leadsList!!)) {
                        // Leads are appended, not replaced, so earlier entries in leadsList stay.
                        activity.leadsList?.addAll(response.body()!!.leadsList!!)
                    }
                    if (AppUtils.isListNotEmpty(activity.leadsList)) {
                        // Null userType or userCode are passed as empty strings.
                        activity.adapter = LeadAdapter(activity, activity.userType ?:"", activity.userCode ?:"", activity.leadsList)
                        activity.recyclerView?.adapter = activity.adapter
                        // The listener is set on each new adapter, because every successful reply
                        // builds a fresh one.
                        activity.adapter?.listener = activity.buttonClickListener
                    }
                }
            } else if (AppUtils.isNotEmpty(response.body()!!.message)) {
                AppUtils.showToast(activity, response.body()!!.message)
            }
        } else {
            AppUtils.handleHttpError(activity, response.code(), false)
        }
        // No progress bar call is made here; hideRecyclerView runs after every branch.
        activity.hideRecyclerView()
    }

    /**
     * A transport failure with no response: loaders stop and the error is shown.
     */
    override fun onFailure(call: Call<JLeads>, t: Throwable) {
        activity.disableLoaders()
        activity.hideRecyclerView()
        AppUtils.showErrorMessage(activity, t)
    }
}
