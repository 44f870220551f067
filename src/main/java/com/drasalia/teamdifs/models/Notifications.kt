package com.drasalia.teamdifs.models

/** One pushed message as the notificationDetails table keeps it; nIsRead is 0 until opened. */
class Notifications {
    var nId: Int? = null
    var nTitle: String? = null
    var nMessage: String? = null
    var nImage: String? = null
    var nIsRead: Int? = null
    var nDate: String? = null
}
