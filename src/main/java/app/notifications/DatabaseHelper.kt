/*
 * Keeps one helper per process over a version-1 database file holding the notification table. It
 * is created from the application context on the first getInstance call.
 */
package app.notifications

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The app's local database: the pushed notifications, one row each. */
class DatabaseHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, "teamdifs.db", null, 1) {

    public override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS notificationDetails (nId INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "nTitle TEXT, nMessage TEXT, nImage TEXT, nIsRead INTEGER, nDate TEXT)"
        )
    }

    /**
     * Reruns onCreate only. Because of IF NOT EXISTS, an existing table and its rows are kept
     * unchanged on an upgrade.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = onCreate(db)

    companion object {
        private var instance: DatabaseHelper? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): DatabaseHelper =
            instance ?: DatabaseHelper(context.applicationContext).also { instance = it }
    }
}
