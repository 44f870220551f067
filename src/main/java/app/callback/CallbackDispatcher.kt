/*
 * Forwards callbacks from several listener interfaces (tab click, swipe refresh, task completion,
 * interpolation, task continuation, success and the OkHttp event-listener factory) to the object
 * held in target, casting it to whatever type that callback needs. For tab clicks, task
 * completions and refreshes, the kind number picks the cast and the handler. sendRequest belongs
 * to no interface: it treats target as a backend config, sends a gzip-compressed JSON POST, and
 * turns each outcome into a TransportResponse. target and kind are fixed at construction and
 * shared by every callback. If a callback runs against a target of another type, its cast throws
 * ClassCastException.
 */
package app.callback

import codec.HttpRequest
import logging.Logger
import android.location.Location
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.constraintlayout.core.motion.utils.Easing
import androidx.constraintlayout.core.state.Interpolator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ogaclejapan.smarttablayout.SmartTabLayout
import app.location.LocationDialogFragment
import com.drasalia.teamdifs.activities.AtdTabActivity
import com.drasalia.teamdifs.activities.AtdUserListActivity
import com.drasalia.teamdifs.activities.AtdViewTabActivity
import com.drasalia.teamdifs.activities.AtdViewUserListActivity
import com.drasalia.teamdifs.activities.ClientList2Activity
import com.drasalia.teamdifs.activities.ClientListActivity
import com.drasalia.teamdifs.activities.CountClient2Activity
import com.drasalia.teamdifs.activities.CountClientActivity
import com.drasalia.teamdifs.activities.CountLeadActivity
import com.drasalia.teamdifs.activities.CountRevenueActivity
import com.drasalia.teamdifs.activities.ForgotPwdActivity
import com.drasalia.teamdifs.activities.IncentiveListActivity
import com.drasalia.teamdifs.activities.LeadListActivity
import com.drasalia.teamdifs.activities.LeadRemarkListActivity
import com.drasalia.teamdifs.activities.RevenueClientListActivity
import com.drasalia.teamdifs.activities.TodayLeadActivity
import com.drasalia.teamdifs.activities.UserListActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.encoders.EncodingException
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import backend.BackendConfig
import backend.TransportResponse
import payload.EventPayload
import payload.ResponseParser
import okhttp3.Call
import okhttp3.EventListener
import app.result.ResultCallback

// Shared callback object; kind selects which target and handler each callback is routed to
class CallbackDispatcher(val target: Any, val kind: Int)
    : SmartTabLayout.OnTabClickListener, SwipeRefreshLayout.OnRefreshListener, OnCompleteListener<Any?>, Interpolator, Continuation<Any?, Any?>, OnSuccessListener<Any?>, EventListener.Factory {

    /**
     * Kind 1 passes the tapped position to AtdTabActivity's page selector, and every other kind is
     * cast to AtdViewTabActivity, so a kind meant for another callback lands in the else branch
     * here.
     */
    override fun onTabClicked(position: Int) {
        when(kind) {
            1 -> {
                val activity: AtdTabActivity = target as AtdTabActivity
                AtdTabActivity.selectPage(activity, position)
            }
            else -> {
                val activity: AtdViewTabActivity = target as AtdViewTabActivity
                AtdViewTabActivity.selectViewPagerItem(activity, position)
            }
        }
    }

    // Posts the gzipped payload; connection failures answer 500, encoding failures 400, redirects carry the Location header
    @Throws(IOException::class)
    fun sendRequest(request: HttpRequest): TransportResponse {
        // target must be a BackendConfig, which supplies the read timeout and the encoder that
        // writes the payload.
        val config = target as BackendConfig
        val url = request.url as URL
        val tag = Logger.tag("CctTransportBackend")
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        // openConnection does not connect yet; the connection is made when getOutputStream is
        // called below, which is why connect failures are caught around the write.
        val connection = url.openConnection() as HttpURLConnection
        connection.setConnectTimeout(30000)
        connection.setReadTimeout(config.readTimeout)
        connection.setDoOutput(true)
        // Redirects are not followed automatically, so a 301, 302 or 307 comes back to the caller
        // with its Location rather than being chased here.
        connection.setInstanceFollowRedirects(false)
        connection.setRequestMethod("POST")
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        // The body really is gzip because it is written through GZIPOutputStream below, and
        // Accept-Encoding lets the server compress its reply, which the read path undoes.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The key header is added only when the request carries a key; a null key leaves the
        // header out entirely.
        val apiKey = request.apiKey as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The inner use closes the GZIPOutputStream first, so the gzip trailer is written
            // before the connection stream closes. ConnectException and UnknownHostException are
            // subclasses of IOException, so their catches must stay ahead of the IOException
            // catch, or they would be reported as 400 instead of 500.
            connection.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    config.dataEncoder.encode(request.payload as EventPayload, BufferedWriter(OutputStreamWriter(stream)))
                }
            }
        } catch (e: ConnectException) {
            Logger.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return TransportResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            Logger.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return TransportResponse(500, null, 0L)
        } catch (e: EncodingException) {
            Logger.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return TransportResponse(400, null, 0L)
        } catch (e: IOException) {
            Logger.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return TransportResponse(400, null, 0L)
        }
        // getResponseCode waits for the server's answer, and any IOException it throws is not
        // caught here, so it reaches the caller as the @Throws declares.
        val responseCode = connection.getResponseCode()
        val statusTag = Logger.tag("CctTransportBackend")
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        Logger.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        Logger.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // Example: 200 goes on to parse the body, 404 returns (404, null, 0), and 302 skips this
        // block and reaches the Location branch. Codes not in this list, such as 303, return with
        // no URL.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return TransportResponse(responseCode, null, 0L)
            }
            connection.getInputStream().use { inputStream ->
                val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use {
                    // The parser's nextRequestMillis becomes the response's third field, and
                    // returning inside both use blocks closes the decoded stream and the
                    // connection stream before leaving.
                    val nextRequestMillis = ResponseParser.parse(BufferedReader(InputStreamReader(it))).nextRequestMillis
                    return TransportResponse(responseCode, null, nextRequestMillis)
                }
            }
        }
        // The redirect target comes from the Location header; as with every non-200 outcome, the
        // third field is 0.
        val location = connection.getHeaderField("Location")
        return TransportResponse(responseCode, URL(location), 0L)
    }

    /**
     * The Call is not inspected, and every call receives the same listener instance held in
     * target.
     */
    override fun create(call: Call): EventListener {
        return target as EventListener
    }

    /**
     * target is an easing description string, and a fresh interpolator is fetched from Easing on
     * each call; the fraction is widened to Double and the result narrowed back to Float.
     */
    override fun getInterpolation(fraction: Float): Float {
        return Easing.getInterpolator(target as String).get(fraction.toDouble()).toFloat()
    }

    /**
     * Kind 11 hands the task to ForgotPwdActivity, and all other kinds treat the task result as a
     * location for LocationDialogFragment.
     */
    override fun onComplete(task: Task<Any?>) {
        when(kind) {
            11 -> {
                (target as ForgotPwdActivity).onComplete(task)
            }
            else -> {
                val fragment: LocationDialogFragment = target as LocationDialogFragment
                if (task.isSuccessful()) {
                    // A successful task can still hold a null result, so success alone does not
                    // guarantee a location.
                    val location: Location? = task.getResult() as Location?
                    if (location != null) {
                        // The coordinates are stored on the fragment and also passed to
                        // deliverLocation.
                        fragment.latitude = location.getLatitude()
                        fragment.longitude = location.getLongitude()
                        LocationDialogFragment.deliverLocation(fragment, fragment.latitude, fragment.longitude)
                    } else {
                        // With no location, live updates are requested on the current thread's
                        // Looper, and if the thread has none, nothing is requested. A null
                        // locationClient skips the request, while locationRequest and
                        // locationCallback must be non-null or the !! throws.
                        val looper: Looper? = Looper.myLooper()
                        if (looper != null) {
                            fragment.locationClient?.requestLocationUpdates(fragment.locationRequest!!, fragment.locationCallback!!, looper)
                        }
                    }
                } else {
                    // On failure the progress bar is hidden and any exception is printed; no
                    // location is delivered and no update is requested.
                    fragment.progressBar?.setVisibility(View.GONE)
                    if (task.getException() != null) {
                        task.getException()!!.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Each refresh reloads the screen's first page. Kinds 2, 4–10 and 12–16 have their own
     * branch, and any other kind, even one meant for a different callback, is treated as
     * UserListActivity.
     */
    override fun onRefresh() {
        // Kinds 7 to 10, 12 and 14 to 16 share one pattern: set isSwipe, empty the list through
        // clearAndRefresh with its adapter, then reload from page 0. Kinds 14 and 16 call
        // checkNetwork with only the page number, and the others also pass "firstTime".
        when(kind) {
            2 -> {
                val activity: AtdUserListActivity = target as AtdUserListActivity
                AtdUserListActivity.startInitialLoad(activity)
            }
            4 -> {
                val activity: AtdViewUserListActivity = target as AtdViewUserListActivity
                AtdViewUserListActivity.invokeOnCreateRefresh(activity)
            }
            5 -> {
                val activity: ClientList2Activity = target as ClientList2Activity
                activity.onRefreshList()
            }
            6 -> {
                val activity: ClientListActivity = target as ClientListActivity
                com.drasalia.teamdifs.activities.ClientListActivity.onSwipeRefresh(activity)
            }
            7 -> {
                val activity: CountClient2Activity = target as CountClient2Activity
                // isSwipe is set before clearAndRefresh and checkNetwork run, so the flag is
                // already in place when the reload starts.
                activity.isSwipe = true
                app.location.AppUtils.clearAndRefresh(activity.userList, activity.adapter)
                activity.checkNetwork("firstTime", 0)
            }
            8 -> {
                val activity: CountClientActivity = target as CountClientActivity
                activity.isSwipe = true
                app.location.AppUtils.clearAndRefresh(activity.userList, activity.adapter)
                activity.checkNetwork("firstTime", 0)
            }
            9 -> {
                val activity: CountLeadActivity = target as CountLeadActivity
                activity.isSwipe = true
                app.location.AppUtils.clearAndRefresh(activity.userList, activity.adapter)
                activity.checkNetwork("firstTime", 0)
            }
            10 -> {
                val activity: CountRevenueActivity = target as CountRevenueActivity
                activity.isSwipe = true
                app.location.AppUtils.clearAndRefresh(activity.userList, activity.adapter)
                activity.checkNetwork("firstTime", 0)
            }
            12 -> {
                val activity: IncentiveListActivity = target as IncentiveListActivity
                activity.isSwipe = true
                app.location.AppUtils.clearAndRefresh(activity.incentiveList, activity.adapter)
                activity.checkNetwork("firstTime", 0)
            }
            13 -> {
                val activity: LeadListActivity = target as LeadListActivity
                activity.onRefreshTriggered()
            }
            14 -> {
                val activity: LeadRemarkListActivity = target as LeadRemarkListActivity
                activity.isSwipe = true
                app.location.AppUtils.clearAndRefresh(activity.remarkList, activity.adapter)
                activity.checkNetwork(0)
            }
            15 -> {
                val activity: RevenueClientListActivity = target as RevenueClientListActivity
                // Showing only the refresh indicator when the user swipes.
                activity.isSwipe = true
                app.location.AppUtils.clearAndRefresh(activity.clientList, activity.adapter)
                activity.checkNetwork("firstTime", 0)
            }
            16 -> {
                val activity: TodayLeadActivity = target as TodayLeadActivity
                activity.isSwipe = true
                app.location.AppUtils.clearAndRefresh(activity.leadsList, activity.adapter)
                activity.checkNetwork(0)
            }
            else -> {
                // refreshFirstPage is called on the activity and also receives that same activity
                // as its argument.
                val activity: UserListActivity = target as UserListActivity
                activity.refreshFirstPage(activity)
            }
        }
    }

    /**
     * target must be a ResultCallback, and the success value is passed on unchanged, null
     * included.
     */
    override fun onSuccess(value: Any?) {
        (target as ResultCallback).invoke(value)
    }

    /**
     * The task's success or failure is not examined: the latch is released either way and null is
     * returned, so any task chained through this continuation yields null.
     */
    override fun then(task: Task<Any?>): Any? {
        val result: Any?
        when(kind) {
            // Every kind expects a CountDownLatch as target, released once the task is done.
            else -> {
                val latch: CountDownLatch = target as CountDownLatch
                // countDown lowers the latch count by one, and threads blocked in await resume
                // once the count reaches zero.
                latch.countDown()
                result = null
            }
        }

        return result
    }
}
