package utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/** The app's one notification channel, id "0", shown with high importance. */
@RequiresApi(Build.VERSION_CODES.O)
object ChannelHelper {
    const val CHANNEL_ID = "0"

    /** Nothing to prepare: each call to createChannel builds the channel afresh. */
    fun init() {}

    fun createChannel(name: CharSequence?) =
        NotificationChannel(CHANNEL_ID, name ?: CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH)
}
