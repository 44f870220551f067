/*
 * Shows notifications stored in a local SQLite table, newest first, in a recycler list that
 * switches to an empty view when there are none. onCreate clears the app's posted status-bar
 * notifications, sets up the list and starts a load. loadDbData empties the shared list and hands
 * a NotificationRunnable to AsyncTask.execute; queryNotifications reads every row into a new list,
 * swaps it in and posts back to the UI thread; updateAdapter then creates or refreshes the
 * adapter. The start/resume and pause/stop callbacks keep a weak reference to the visible instance
 * in AppUtils2.activityRef.
 */
package com.drasalia.teamdifs.activities

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.NotificationAdapter
import app.dispatch.DispatchHandler
import app.listeners.ActionRunnable
import app.listeners.NotificationRunnable
import app.location.AppUtils as AppUtils2
import app.location.RecyclerTouchListener
import app.notifications.DatabaseHelper
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.Notifications
import com.drasalia.teamdifs.utils.NoDataRecyclerView
import java.lang.ref.WeakReference

class NotificationActivity : AppCompatActivity() {
    /**
     * Read from the "isFrom" intent extra; when true, leaving by Back also launches
     * SelfMainActivity in a fresh task.
     */
    private var isFrom = false
    /**
     * Created on the first postRunnable call and bound to the main looper, so anything posted
     * through it runs on the UI thread.
     */
    private var mainHandler: Handler? = null
    /**
     * queryNotifications replaces this list as a whole instead of filling it, so the adapter has
     * to be handed the new object each time.
     */
    var notifications = ArrayList<Notifications>()

    var notificationsAdapter: NotificationAdapter? = null

    private var recyclerView: NoDataRecyclerView? = null
    private var llNothing: LinearLayout? = null

    /**
     * The list is emptied here and then replaced as a whole by queryNotifications, which runs on a
     * background thread. The adapter holds this list, so it is told of the emptying at once.
     */
    private fun loadDbData() {
        notifications.clear()
        notificationsAdapter?.notifyDataSetChanged()
        AsyncTask.execute(NotificationRunnable(this, 1))
    }

    companion object{
        @JvmStatic
        fun updateAdapter(activity: NotificationActivity) {
            if (activity.notificationsAdapter != null) {
                // The list is reassigned because the adapter may still hold the old, emptied list
                // object; notifying alone would keep showing that one.
                activity.notificationsAdapter?.items = activity.notifications
                activity.notificationsAdapter?.notifyDataSetChanged()
            } else {
                val adapter = NotificationAdapter()
                adapter.items =activity.notifications

                activity.notificationsAdapter = adapter

                // recyclerView is set in onCreate, so this must not run before onCreate has
                // finished its setup.
                activity.recyclerView!!.adapter = activity.notificationsAdapter

            }
            // Rows arrive ordered by nId descending, so position 0 is the newest; for ids 7, 5 and
            // 2 the list starts at 7.
            activity.recyclerView!!.smoothScrollToPosition(0)
        }


        /**
         * A null argument does nothing; any non-null value triggers a full reload from the
         * database.
         */
        fun reloadOnUpdate(notifications: Notifications?, activity: NotificationActivity) {
            if (notifications != null) {
                activity.loadDbData()
            }
        }

        /**
         * This runs the query on the calling thread and posts the result to the UI thread.
         */
        @JvmStatic
        fun queryNotifications(activity: NotificationActivity) {
            val listData = ArrayList<Notifications>()

            val dbHelper = DatabaseHelper.getInstance(activity)
            val database = dbHelper.writableDatabase
            val cursor = database.rawQuery("SELECT nId, nTitle, nMessage, nImage, nIsRead, nDate FROM notificationDetails ORDER BY nId DESC", null)
            while (cursor.moveToNext()) {
                val notifications = Notifications()
                // Columns are found by name, so the order in the SELECT list does not matter here.
                notifications.nId = cursor.getInt(cursor.getColumnIndex("nId"))
                notifications.nIsRead = cursor.getInt(cursor.getColumnIndex("nIsRead"))
                notifications.nTitle = cursor.getString(cursor.getColumnIndex("nTitle"))
                notifications.nMessage = cursor.getString(cursor.getColumnIndex("nMessage"))
                notifications.nImage = cursor.getString(cursor.getColumnIndex("nImage"))
                notifications.nDate = cursor.getString(cursor.getColumnIndex("nDate"))
                listData.add(notifications)
            }
            // The cursor is fully read before it is closed, and it is closed before its database.
            if (!cursor.isClosed) {
                cursor.close()
            }
            if (database.isOpen) {
                database.close()
            }

            // The new list is only shown once the posted runnable runs on the UI thread.
            activity.notifications = listData
            // An empty result is posted too, so the adapter is attached and the empty view shows.
            activity.runOnUiThread(NotificationRunnable(activity,0))
        }
    }

    fun postRunnable(runnable: Runnable?) {
        if (mainHandler == null){
            mainHandler = Handler(mainLooper)
        }
        mainHandler!!.post(runnable)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (isFrom) {
            val dispatchIntent = Intent(this, SelfMainActivity::class.java)
            dispatchIntent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            dispatchIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(dispatchIntent)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)
        if (intent != null) {
            isFrom = getIntent().getBooleanExtra("isFrom", false)

        }
        recyclerView = findViewById<NoDataRecyclerView>(R.id.notification_list)

        llNothing = findViewById<LinearLayout>(R.id.llNothing)
        // With the empty view linked, an empty result shows llNothing instead of a blank list.
        recyclerView!!.emptyView = llNothing
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Opening this screen removes every notification this app has posted to the status bar.
        manager.cancelAll()
        if (recyclerView != null) {
            recyclerView!!.addOnItemTouchListener(RecyclerTouchListener(this, recyclerView!!,
                DispatchHandler(this, 12)))
        }


        // Loading comes last because updateAdapter dereferences recyclerView, which must already
        // be set.
        loadDbData()
    }

    fun reloadNow(notifications: Notifications?) {
        runOnUiThread(ActionRunnable(2,notifications,this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)

    }

    override fun onPause() {
        super.onPause()
        // Cleared on pause so a paused screen is not treated as the visible one.
        AppUtils2.activityRef = null
    }

    override fun onResume() {
        super.onResume()
        AppUtils2.activityRef = WeakReference(this)
    }

    override fun onStart() {
        super.onStart()
        AppUtils2.activityRef = WeakReference(this)
    }

    override fun onStop() {
        super.onStop()
        // Only cleared when it still points here, so a newer instance that set the reference in
        // its own onStart is not wiped.
        if (AppUtils2.activityRef?.get() === this) AppUtils2.activityRef = null
    }

}
