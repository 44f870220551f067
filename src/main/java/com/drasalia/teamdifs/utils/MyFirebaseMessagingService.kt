/*
 * Stores each incoming push message through NotificationStore and decides how to surface it, based
 * on which activity AppUtils.activityRef holds at that moment. Processing stops when storing
 * returns null. On Android 13 and later without notification permission, the main screen is opened
 * with the message instead of posting a notification. A new messaging token is sent to the server
 * together with the saved user code and user token, but only when the network is available.
 */
package com.drasalia.teamdifs.utils

import app.dispatch.DispatchHandler
import api.typed

import params.RequestParams

import state.TokenHolder

import params.ParamUtils

import api.ApiClient
import api.ApiService

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import app.notifications.NotificationStore

import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.activities.NotificationActivity
import com.drasalia.teamdifs.activities.SelfMainActivity
import com.drasalia.teamdifs.models.Notifications
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import app.location.AppUtils

class MyFirebaseMessagingService: FirebaseMessagingService(){

    /**
     * Any exception raised while storing or routing is printed and swallowed, so one bad message
     * cannot crash the service.
     */
    private fun processMessage(remoteMessage: RemoteMessage) {
        try {
            // A null result from storeMessage ends processing here: nothing is reloaded, counted
            // or shown.
            val notifications = NotificationStore(this).storeMessage(remoteMessage)
                ?: return
            // With the notification list open, the list is reloaded in place and no system
            // notification is posted. The main screen updates its count on the UI thread (this runs
            // off it) and still posts one.
            if (AppUtils.activityRef?.get() is NotificationActivity) {
                (AppUtils.activityRef?.get() as NotificationActivity).reloadNow(notifications)
            } else if (AppUtils.activityRef?.get() is SelfMainActivity) {
                val main = AppUtils.activityRef?.get() as SelfMainActivity
                main.runOnUiThread { main.setNotificationCount() }
                showNotification(notifications)
            } else {
                showNotification(notifications)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun showNotification(notifications: Notifications)
    {
        // The POST_NOTIFICATIONS runtime permission exists only from API 33 (TIRAMISU). Older
        // versions need no runtime check and post directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
            {
                AppUtils.showNotification(notifications, this)
            }else {
                // Without notification permission, open the main screen with the message instead
                val intent = Intent(applicationContext, SelfMainActivity::class.java)
                intent.putExtra("nTitle",notifications.nTitle)
                intent.putExtra("nMessage",notifications.nMessage)
                intent.putExtra("nId",notifications.nId)
                // A service has no task of its own, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }else{
            AppUtils.showNotification(notifications, this)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // One message is stored and shown once, whether it carries a notification, data, or both.
        if (remoteMessage.notification != null || !remoteMessage.data.isEmpty()) {
            processMessage(remoteMessage)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // With no network the token is not sent, and this method does not retry it later.
        if (AppUtils.isNetworkAvailable(this)) {
            // The new token is held in a TokenHolder that is passed to the response handler along
            // with the request.
            val state = TokenHolder()
            state.token = token
            val params = RequestParams()
            ParamUtils.addTime(params, "time")
            // A missing user code or user token is sent as an empty string rather than skipping
            // the request.
            params.put("uUcode", App.getApp()?.userCode ?: "")
            params.put("param", App.getApp()?.userToken ?: "")
            params.put("uFcmId", token)
            // The request is enqueued asynchronously, and its response is handled by
            // DispatchHandler, not here.
            ApiClient.getClient().create(ApiService::class.java)
                .updateFcmId(params).enqueue(DispatchHandler(state, 20).typed())
        }
    }
}
