package com.drasalia.teamdifs.models

/** One user's row in the lead, client and revenue count replies (JUserCounts). */
class UserCounts {
    var uName: String? = null
    var uUcode: String? = null
    var ubmFk: String? = null
    var uroleFk: String? = null
    var total: String? = null
    var uctc: String? = null
    var ctctotal: String? = null
    var mis: String? = null
}
