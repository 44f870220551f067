package app.notifications

import android.content.ContentValues
import android.content.ContextWrapper
import com.drasalia.teamdifs.models.Notifications
import com.google.firebase.messaging.RemoteMessage
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class NotificationStore(val context: ContextWrapper)
{
    companion object
    {
        fun toContentValues(notifications: Notifications) = ContentValues().apply {
            put("nId", notifications.nId)
            // Missing fields are stored as 0 or empty text, never null.
            put("nIsRead", notifications.nIsRead?:0)
            put("nTitle",notifications.nTitle?:"")
            put("nMessage",notifications.nMessage?:"")
            put("nImage",notifications.nImage?:"")
            put("nDate",notifications.nDate?:"")
        }

    }

    fun storeMessage(message: RemoteMessage): Notifications?
    {
        val database = DatabaseHelper.getInstance(context).writableDatabase
        var notifications: Notifications? = null
        try
        {
            notifications = Notifications()
            notifications.nTitle = message.data["title"] ?: message.notification?.title
            notifications.nMessage = message.data["body"] ?: message.notification?.body
            notifications.nIsRead = 0
            val calendar = Calendar.getInstance()
            // Locale.ENGLISH keeps ASCII digits on any device locale; the time is local, to the
            // minute.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
            notifications.nDate = dateFormat.format(calendar.time)

            // insert returns -1 on failure, leaving nId at -1.
            val notificationId = database.insert("notificationDetails", null, toContentValues(notifications))
            notifications.nId = notificationId.toInt()
            if (database.isOpen) database.close()
        } catch (ex: Exception)
        {
            ex.printStackTrace()
        }
        // Null only if construction throws; otherwise the object is returned even when storing
        // failed.
        return notifications
    }
}
