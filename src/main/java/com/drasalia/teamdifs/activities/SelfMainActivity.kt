/*
 * Serves as the home dashboard for a signed-in user. It reads the user's role from
 * App.helper.getApp(), uses that role name to show or hide sections and to pick which screen each
 * tap opens, and fetches the profile over the network. Listeners set in onCreate and in the two
 * date dialogs forward to companion functions, which take the activity as a parameter and read its
 * private state, mainly catName and alertDialog. A push passed in through the nTitle, nMessage and
 * nId extras is posted as a system notification once POST_NOTIFICATIONS is granted; request code 3
 * links checkPermissions, onRequestPermissionsResult and onActivityResult in that loop. Deferred
 * work runs on the main looper through postRunnable, and the unread badge is recounted from the
 * notificationDetails table in onCreate and in every onResume.
 */
package com.drasalia.teamdifs.activities

import android.Manifest
import api.typed
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import api.ApiClient
import api.ApiService
import app.dispatch.DispatchHandler
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.R
import com.google.android.material.textfield.TextInputEditText
import app.notifications.DatabaseHelper
import app.notifications.NotificationStore
import params.ParamUtils
import params.RequestParams
import app.location.AppUtils
import utils.ChannelHelper
import app.location.DatePickerFragment
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

class SelfMainActivity : AppCompatActivity() {
    /**
     * Public and exposed as a plain JVM field. onCreate sets it and gives it the revenue
     * date-range listener, so it is null before onCreate runs and also if the layout lacks
     * llRevenue.
     */
    @JvmField
    var llRevenue: LinearLayoutCompat? = null

    @JvmField
    var revenueStatus: Boolean = false
    /**
     * Message body of the pending push. postNotificationIfNeeded posts nothing unless this text
     * and nTitle are both non-empty.
     */
    private var nMessage: String? = ""
    private var nTitle: String? = ""
    /**
     * Id of the pending push, used as both the notification id and the PendingIntent request code.
     * A value of 0 or less means there is no push to post.
     */
    private var nId: Int? = 0
    lateinit var tvClientCount: AppCompatTextView
    lateinit var tvIncentiveCount: AppCompatTextView
    lateinit var tvActiveCount: AppCompatTextView
    lateinit var tvInactiveCount: AppCompatTextView
    lateinit var tvLeadPending: AppCompatTextView
    lateinit var tvTodayLead: AppCompatTextView
    /**
     * Nullable, unlike the other counters, because setNotificationCount tolerates its absence and
     * then only skips the badge update.
     */
    private var tvBadge: AppCompatTextView? = null
    lateinit var llProgressBar: LinearLayout
    /**
     * Role name derived from the numeric user role in onCreate. It stays null when the role is
     * empty. The strings "BranchManager", "Dealer" and "SalesPerson" decide which sections are
     * visible and which screen each tap opens; a null or any other name takes the default
     * branches.
     */
    private var catName: String? = null
    /**
     * Holds whichever date dialog was built last. The dismiss and confirm actions close the dialog
     * stored here, so each new dialog replaces the reference to the previous one.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Null until onCreate creates it. setNotificationCount uses it only for its context and counts
     * zero while it is null.
     */
    private var dbMethods: NotificationStore? = null
    /**
     * Created lazily by postRunnable on the main looper and reused for every later post.
     */
    private var mainHandler: Handler? = null

    /**
     * Runtime permission that checkPermissions requests and that onRequestPermissionsResult passes
     * to the rationale check. Both callers run only on API 33 and above.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private val permission: String = Manifest.permission.POST_NOTIFICATIONS

    /**
     * Order matters here. Views are bound and the role is resolved before the visibility rules and
     * listeners use them, and dbMethods is created before setNotificationCount, which would
     * otherwise show a count of zero. The permission check and the profile fetch are posted, so
     * they run after onCreate returns.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_main)

        llProgressBar = findViewById(R.id.llProgressBar)
        tvClientCount = findViewById(R.id.tvClientCount)
        tvIncentiveCount = findViewById(R.id.tvIncentiveCount)
        tvBadge = findViewById(R.id.badge_notification)

        tvLeadPending = findViewById(R.id.tvLeadPending)
        tvTodayLead = findViewById(R.id.tvTodayLead)
        tvActiveCount = findViewById(R.id.tvActiveCount)
        tvInactiveCount = findViewById(R.id.tvInactiveCount)
        llRevenue = findViewById<LinearLayoutCompat?>(R.id.llRevenue)
        // A push that could not be shown without the permission arrives here to be posted later.
        nTitle = intent.getStringExtra("nTitle") ?: ""
        nMessage = intent.getStringExtra("nMessage") ?: ""
        // Defaults to 0 when the extra is missing, which postNotificationIfNeeded reads as
        // "nothing to post".
        nId = intent.getIntExtra("nId", 0)

        // The role falls back to an empty string when there is no app object or no role. A
        // non-empty role must be numeric, because Integer.parseInt throws NumberFormatException
        // otherwise.
        val roleId = App.helper.getApp()?.userRole ?: ""
        if (AppUtils.isNotEmpty(roleId)) {
            catName = AppUtils.getRoleNameById(Integer.parseInt(roleId))
        }

        // Kept in a local because the admin rule below hides it, and it later receives the
        // incentives listener.
        val llLead = findViewById<LinearLayoutCompat>(R.id.llLead)
        findViewById<ImageView>(R.id.imgClose).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.bottomMenuContainer).visibility = View.VISIBLE

        // Each header text is looked up as nullable and filled only when the layout has that view,
        // so a layout without one of them still works.
        val tvFarmName: AppCompatTextView? = findViewById(R.id.tvFarmName)
        if (tvFarmName != null) {
            tvFarmName.text = AppUtils.getRoleTitle(this, catName)
        }
        val tvUserName: AppCompatTextView? = findViewById(R.id.tvUserName)
        if (tvUserName != null) {
            tvUserName.text = App.helper.getApp()?.userName ?: ""
        }
        val tvUserFarmType: AppCompatTextView? = findViewById(R.id.tvUserFarmType)
        if (tvUserFarmType != null) {
            tvUserFarmType.text = AppUtils.getRoleLabelById(roleId)
        }

        if (AppUtils.isNotEmpty(catName)) {
            // BranchManager and Dealer see the admin block and lose the lead block. SalesPerson
            // instead loses llBottom, which opens the user list. Every other role keeps the layout
            // defaults.
            if (catName == "BranchManager" || catName == "Dealer") {
                findViewById<LinearLayoutCompat>(R.id.llAdmin).visibility = View.VISIBLE
                llLead.visibility = View.GONE
            } else if (catName == "SalesPerson") {
                findViewById<LinearLayoutCompat>(R.id.llBottom).visibility = View.GONE
            }
        }

        // Every listener below forwards to a companion function and passes this activity, so the
        // companion code can read catName and alertDialog.
        findViewById<ImageView>(R.id.imgSetting).setOnClickListener {
            SelfMainActivity.openNotificationsAction(this, it)
        }
        // The button is forced visible, and a tap opens AtdListActivity.
        findViewById<AppCompatButton>(R.id.btnAddClient).apply {
            visibility = View.VISIBLE
            setOnClickListener { SelfMainActivity.openAttendanceListAction(this@SelfMainActivity, it) }
        }
        findViewById<ImageView>(R.id.imgSearch).setOnClickListener {
            SelfMainActivity.openSearchAction(this@SelfMainActivity, it)
        }
        findViewById<AppCompatImageView>(R.id.imgProfile).setOnClickListener {
            SelfMainActivity.openProfileAction(this@SelfMainActivity, it)
        }
        findViewById<LinearLayoutCompat>(R.id.llClients).setOnClickListener {
            SelfMainActivity.showClientDateDialogAction(this@SelfMainActivity, it)
        }
        findViewById<LinearLayoutCompat>(R.id.llActiveClient).setOnClickListener {
            SelfMainActivity.openActiveClientsAction(this@SelfMainActivity, it)
        }
        findViewById<LinearLayoutCompat>(R.id.llInactiveClient).setOnClickListener {
            SelfMainActivity.openInactiveClientsAction(this@SelfMainActivity, it)
        }
        findViewById<LinearLayoutCompat>(R.id.llTodayLead).setOnClickListener {
            SelfMainActivity.openTodayLeadsAction(this@SelfMainActivity, it)
        }
        findViewById<LinearLayoutCompat>(R.id.llPendingLead).setOnClickListener {
            SelfMainActivity.openPendingLeadsAction(this@SelfMainActivity, it)
        }
        llRevenue?.setOnClickListener { SelfMainActivity.showRevenueDateDialogAction(this@SelfMainActivity, it) }
        // The attendance section is shown for every role. Only the screens its taps lead to depend
        // on catName.
        findViewById<LinearLayoutCompat>(R.id.llAttendanceSection).visibility = View.VISIBLE
        findViewById<LinearLayoutCompat>(R.id.llTodayAttendance).setOnClickListener {
            SelfMainActivity.showAttendanceSingleDialogAction(this@SelfMainActivity, it)
        }
        findViewById<LinearLayoutCompat>(R.id.llAttendance).setOnClickListener {
            SelfMainActivity.showAttendanceDateDialogAction(this@SelfMainActivity, it)
        }
        llLead.setOnClickListener { SelfMainActivity.openIncentivesAction(this@SelfMainActivity, it) }
        findViewById<LinearLayoutCompat>(R.id.llBottom).setOnClickListener {
            SelfMainActivity.openUserListAction(this@SelfMainActivity, it)
        }

        // activityRef is set in onCreate, onStart and onResume and cleared in onPause, and in onStop
        // and onDestroy while it still points here, so it points here only while this screen is in
        // the foreground. The WeakReference lets the activity be collected even if the holder
        // outlives it.
        AppUtils.activityRef = WeakReference<Activity?>(this@SelfMainActivity)
        // Must come before setNotificationCount, which reads dbMethods to reach the database.
        dbMethods = NotificationStore(this@SelfMainActivity)
        setNotificationCount()
        askNotificationPermission()
        checkNetwork()
    }

    /**
     * A result for request code 3, the same code checkPermissions uses, re-runs the permission
     * flow. If the permission has been granted by then, the pending push gets posted.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3) {
            askNotificationPermission()
        }
    }

    /**
     * Sets the foreground reference again, because onStop may have cleared it when this activity
     * returns from the back stack without being recreated.
     */
    public override fun onStart() {
        super.onStart()
        AppUtils.activityRef = WeakReference<Activity?>(this@SelfMainActivity)
    }

    /**
     * The badge is recounted on every return to this screen, so notifications read elsewhere lower
     * the count.
     */
    public override fun onResume() {
        super.onResume()
        AppUtils.activityRef = WeakReference<Activity?>(this@SelfMainActivity)
        setNotificationCount()
        // If either flag is set, both are reset and the profile is fetched again. getApp() must
        // not be null here, because the !! operator throws when it is.
        if (App.helper.getApp()!!.offlineMode || App.helper.getApp()!!.syncing) {
            App.helper.getApp()!!.offlineMode = false
            App.helper.getApp()!!.syncing = false
            checkNetwork()
        }
    }

    /**
     * Cleared only when the reference still points at this instance, so a reference that another
     * activity has already set to itself is left alone.
     */
    public override fun onDestroy() {
        super.onDestroy()
        if (AppUtils.activityRef?.get() === this) AppUtils.activityRef = null
    }

    /**
     * When moving to another activity, that activity's onStart and onResume run before this
     * onStop. The identity check keeps this call from clearing the reference the new screen just
     * set.
     */
    public override fun onStop() {
        super.onStop()
        if (AppUtils.activityRef?.get() === this) AppUtils.activityRef = null
    }

    /**
     * Cleared unconditionally, because at this point no other screen has yet set the reference for
     * itself.
     */
    public override fun onPause() {
        super.onPause()
        AppUtils.activityRef = null
    }

    /**
     * Handles the answer to the request checkPermissions made with code 3. There are three
     * outcomes: granted, denied with no rationale, or denied with a rationale.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 3) {
            // On grant, the flow runs again, and checkPermissions now returns true, so the pending
            // push is posted.
            if (grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                askNotificationPermission()
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this@SelfMainActivity,
                    permission
                )
            ) {
                // When the platform offers no rationale after a denial (for example, when the user
                // chose not to be asked again), another request would not show a prompt, so a
                // dialog asks the user to enable notifications instead.
                AppUtils.showAlertDialog(
                    this@SelfMainActivity, this@SelfMainActivity.resources.getString(
                        R.string.noti
                    ), this@SelfMainActivity.resources
                        .getString(R.string.enable_notify)
                )
            } else {
                // Denied while a rationale can still be shown, so the same permissions are
                // requested again with code 3. The loop continues until the user grants or stops
                // being asked.
                ActivityCompat.requestPermissions(
                    this@SelfMainActivity,
                    permissions, 3
                )
            }
        }
    }

    /**
     * Below API 33 this does nothing, so the pending push extras are not posted from this screen
     * on those versions.
     */
    private fun askNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Posted rather than called directly. From onCreate, the request and the notification
            // therefore happen after the activity finishes its setup.
            postRunnable(Runnable { postNotificationIfNeeded(this@SelfMainActivity) })
        }
    }

    /**
     * Returns true only when POST_NOTIFICATIONS is already granted. Otherwise it starts a system
     * request with code 3 and returns false, so callers treat false as "wait for
     * onRequestPermissionsResult".
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private fun checkPermissions(context: Context): Boolean {
        val listPermissionsNeeded: MutableList<String> = ArrayList()
        if (ContextCompat.checkSelfPermission(context, permission) !=
            PackageManager.PERMISSION_GRANTED
        ) listPermissionsNeeded.add(permission)
        if (!listPermissionsNeeded.isEmpty()) {
            // The context is cast to Activity, so a caller must pass an activity. A plain Context
            // would throw ClassCastException.
            ActivityCompat.requestPermissions(
                context as Activity,
                listPermissionsNeeded.toTypedArray(), 3
            )
            return false
        }
        return true
    }

    /**
     * The profile request goes through loadProfileIfNetwork, which checks connectivity when the
     * posted runnable runs, not when checkNetwork is called.
     */
    private fun checkNetwork() = postRunnable(Runnable {
        loadProfileIfNetwork(this@SelfMainActivity)
    })

    /**
     * Builds the from/to date dialog. sType is "client", "attendance" or "revenue", and
     * confirmDateRangeAction uses it to choose where to navigate.
     */
    private fun dateDialog(sType: String) {
        // One mutable holder is shared by all four picker listeners, so whichever field opened a
        // picker last owns the only stored reference.
        var newFragment = Ref.ObjectRef<DatePickerFragment?>()
        val inflater = LayoutInflater.from(this)
        // Inflated with no parent. The window size is set explicitly further down.
        val promptsView = inflater.inflate(R.layout.date_dialog, null, false)
        val edtFromDate = promptsView.findViewById<TextInputEditText>(R.id.edtFromDate)
        val edtToDate = promptsView.findViewById<TextInputEditText>(R.id.edtToDate)
        // The focus listener opens the picker on the tap that first focuses the field. The click
        // listener covers later taps on a field that is already focused.
        edtFromDate.setOnFocusChangeListener({ v: View, hasFocus: Boolean ->
            SelfMainActivity.onFromDateFocus(
                newFragment,
                edtFromDate,
                this@SelfMainActivity,
                v,
                hasFocus
            )
        })
        edtFromDate.setOnClickListener {
            SelfMainActivity.showFromPicker(
                newFragment,
                edtFromDate,
                this@SelfMainActivity, it
            )
        }
        edtToDate.setOnFocusChangeListener({ v: View, hasFocus: Boolean ->
            SelfMainActivity.onToDateFocus(
                newFragment,
                edtToDate,
                this@SelfMainActivity,
                v,
                hasFocus
            )
        })
        edtToDate.setOnClickListener {
            SelfMainActivity.showToPicker(
                newFragment,
                edtToDate,
                this@SelfMainActivity, it
            )
        }
        promptsView.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            SelfMainActivity.dismissDateDialogAction(
                this@SelfMainActivity, it
            )
        }
        // OK closes the dialog only when both dates pass validation, so an empty field keeps the
        // dialog open.
        promptsView.findViewById<Button>(R.id.btnOk).setOnClickListener {
            SelfMainActivity.confirmDateRangeAction(
                edtFromDate,
                edtToDate,
                this@SelfMainActivity, sType, it
            )
        }
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setView(promptsView)
        alertDialog = alertDialogBuilder.create()
        // The dialog is not cancelable, so Back and outside taps do nothing. Only the Cancel and
        // OK buttons close it.
        alertDialog?.setCancelable(false)
        alertDialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The window background is replaced with the light_transparent color, and the window wraps
        // its content.
        alertDialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.light_transparent)))
        alertDialog?.show()
    }

    /**
     * Same dialog layout as dateDialog with the "to" field hidden, so only one date is entered and
     * confirmSingleDateAction reads just edtFromDate.
     */
    private fun singleDialog(sType: String) {
        var newFragment = Ref.ObjectRef<DatePickerFragment?>()
        val inflater = LayoutInflater.from(this)
        val promptsView = inflater.inflate(R.layout.date_dialog, null, false)
        val edtFromDate = promptsView.findViewById<TextInputEditText>(R.id.edtFromDate)
        // GONE rather than INVISIBLE, so the hidden field takes no space in the wrapped window.
        promptsView.findViewById<TextInputEditText>(R.id.edtToDate).visibility = View.GONE
        edtFromDate.setOnFocusChangeListener({ v: View, hasFocus: Boolean ->
            SelfMainActivity.onSingleDateFocus(
                newFragment,
                edtFromDate,
                this@SelfMainActivity,
                v,
                hasFocus
            )
        })
        edtFromDate.setOnClickListener {
            SelfMainActivity.showSinglePicker(
                newFragment,
                edtFromDate,
                this@SelfMainActivity, it
            )
        }
        promptsView.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            SelfMainActivity.dismissSingleDialogAction(
                this@SelfMainActivity, it
            )
        }
        // The single-date confirm acts only on "attendance", which is the only sType any caller
        // passes here.
        promptsView.findViewById<Button>(R.id.btnOk).setOnClickListener {
            SelfMainActivity.confirmSingleDateAction(
                edtFromDate,
                this@SelfMainActivity, sType, it
            )
        }
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setView(promptsView)
        this.alertDialog = alertDialogBuilder.create()
        alertDialog?.setCancelable(false)
        alertDialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        alertDialog?.window?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    this,
                    R.color.light_transparent
                )
            )
        )
        alertDialog?.show()
    }

    /**
     * Queues the runnable at the end of the main thread's message queue. The first call creates
     * the handler.
     */
    private fun postRunnable(runnable: Runnable) {
        if (mainHandler == null) {
            mainHandler = Handler(mainLooper)
        }
        mainHandler?.post(runnable)
    }

    /**
     * Sends the profile request with the user's code, branch, role and token, and shows the
     * progress bar first. The response goes to DispatchHandler, which is built with this activity
     * and the number 14.
     */
    private fun getProfile() {
        val params = RequestParams()
        // ParamUtils.addTime fills the "time" parameter before the user fields are added.
        ParamUtils.addTime(params, "time")
        val app = App.helper.getApp()
        // Any missing app value is sent as an empty string, and the same user code goes under both
        // uUcode and userCode.
        params.put("uUcode", app?.userCode ?: "")
        params.put("userCode", app?.userCode ?: "")
        params.put("ubmFk", app?.userBranch ?: "")
        params.put("param", app?.userToken ?: "")
        params.put("uroleFk", app?.userRole ?: "")
        // catName may be null here for users without a role.
        params.put("type", catName)
        params.put(
            "uDeviceId",
            AppUtils.getDeviceId(this@SelfMainActivity)
        )
        val call = ApiClient.getClient().create(ApiService::class.java)
            .getProfile(params)
        // The progress bar is shown before the call is queued, so it is visible while the request
        // is in flight.
        AppUtils.showView(llProgressBar)
        call.enqueue(DispatchHandler(this, 14).typed())
    }

    /**
     * Counts rows in notificationDetails whose nIsRead is 0 and shows the number on the badge.
     * Zero hides the badge, and a null dbMethods counts as zero.
     */
    fun setNotificationCount() {
        val tvBadge = this.tvBadge
        val dbMethods = this.dbMethods
        val notificationCount: Int
        if (dbMethods != null) {
            val writableDatabase: SQLiteDatabase =
                DatabaseHelper.getInstance(dbMethods.context).writableDatabase
            // Selects every unread row only to take the cursor's count.
            val cursor: Cursor = writableDatabase.rawQuery(
                "SELECT  * FROM notificationDetails WHERE nIsRead = 0",
                null
            )
            notificationCount = cursor.count
            // The cursor and the database are closed as soon as the count has been read.
            if (!cursor.isClosed) {
                cursor.close()
            }
            if (writableDatabase.isOpen) {
                writableDatabase.close()
            }
        } else {
            notificationCount = 0
        }
        if (tvBadge != null) {
            if (notificationCount == 0) {
                // Visibility is written only when it differs, which avoids a relayout on each
                // resume when nothing changed.
                if (tvBadge.visibility != View.GONE) {
                    tvBadge.visibility = View.GONE
                }
            } else {
                // The label is capped at 99: a count of 150 shows "99", and a count of 7 shows
                // "7".
                tvBadge.text = notificationCount.coerceAtMost(99).toString()
                if (tvBadge.visibility != View.VISIBLE) {
                    tvBadge.visibility = View.VISIBLE
                }
            }
        }
    }
    /**
     * These functions take the activity as an explicit parameter. Because a companion object can
     * access private members of its enclosing class, they read and call private state such as
     * catName, alertDialog, checkPermissions and getProfile.
     */
    companion object {
        @JvmStatic
        fun postNotificationIfNeeded(activity: SelfMainActivity) {
            // checkPermissions is evaluated first and requests the permission when it is missing,
            // so the request happens even when no push id was passed. The id test runs only after
            // the permission is granted.
            if (activity.checkPermissions(activity) && (activity.nId ?: 0) > 0) {
                if (AppUtils.isNotEmpty(activity.nTitle) && AppUtils.isNotEmpty(
                        activity.nMessage
                    )
                ) {
                    // The fallbacks only satisfy nullability. The checks above already guarantee
                    // an id above 0 and non-empty texts.
                    val notifyId = activity.nId ?: 0
                    val title = activity.nTitle ?: ""
                    val message = activity.nMessage ?: ""
                    val notificationManager =
                        activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val sound: Uri =
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                    // The tap target opens NotificationActivity with isFrom set to true. CLEAR_TOP
                    // with SINGLE_TOP reuses an existing instance at the top of the task instead
                    // of stacking a new one.
                    val intent = Intent(activity, NotificationActivity::class.java)
                    intent.putExtra("isFrom", true)
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    val builder: NotificationCompat.Builder
                    // From API 26 a notification needs a channel, so one is created from the
                    // title, with vibration on and the message as its description.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The request code is the push id, so each id gets its own PendingIntent.
                        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the
                        // same id.
                        val pendingIntent = PendingIntent.getActivity(
                            activity, notifyId, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                        ChannelHelper.init()
                        val channel =
                            ChannelHelper.createChannel(AppUtils.fromHtmlText(title))
                        channel.enableVibration(true)
                        channel.description =
                            AppUtils.fromHtmlText(message).toString()
                        notificationManager.createNotificationChannel(channel)
                        // Sets the same title and message as the channel, high priority, default
                        // sound, vibration and lights, and auto-cancel on tap.
                        builder = NotificationCompat.Builder(activity, "0")
                            .setContentTitle(AppUtils.fromHtmlText(title))
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentText(AppUtils.fromHtmlText(message))
                            .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
                            .setLargeIcon(
                                BitmapFactory.decodeResource(
                                    activity.resources,
                                    R.mipmap.ic_launcher
                                )
                            )
                            .setContentIntent(pendingIntent).setSound(sound)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)

                    } else {
                        // Pre-O branch. FLAG_ONE_SHOT lets the PendingIntent be sent only once.
                        val pendingIntent = PendingIntent.getActivity(
                            activity, notifyId, intent,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE
                        )
                        // Without channels, the look is set on the notification itself: a
                        // green_dark accent and a big-text style that shows the full message when
                        // expanded.
                        builder = NotificationCompat.Builder(activity)
                            .setContentTitle(AppUtils.fromHtmlText(title))
                            .setContentText(AppUtils.fromHtmlText(message))
                            .setAutoCancel(true)
                            .setColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.green_dark
                                )
                            )
                            .setSound(sound).setSmallIcon(R.mipmap.ic_launcher)
                            .setContentIntent(pendingIntent).setStyle(
                                NotificationCompat.BigTextStyle().setBigContentTitle(
                                    AppUtils.fromHtmlText(title)
                                )
                                    .bigText(AppUtils.fromHtmlText(message))
                            )

                    }
                    // Posting with the push id replaces any notification already shown with the
                    // same id.
                    notificationManager.notify(notifyId, builder.build())
                }
            }
        }

        @JvmStatic
        fun loadProfileIfNetwork(activity: SelfMainActivity) {
            if (AppUtils.isNetworkAvailableOrToast(activity)) {
                activity.getProfile()
            }
        }

        @JvmStatic
        fun onFromDateFocus(
            newFragment: Ref.ObjectRef<DatePickerFragment?>,
            edtFromDate: TextInputEditText,
            activity: SelfMainActivity,
            view: View,
            hasFocus: Boolean
        ) {
            if (hasFocus) {
                newFragment.element = DatePickerFragment()
                newFragment.element?.target = edtFromDate
                newFragment.element?.show(activity.supportFragmentManager, "DatePicker")
            }
        }

        @JvmStatic
        fun showFromPicker(
            newFragment: Ref.ObjectRef<DatePickerFragment?>,
            edtFromDate: TextInputEditText,
            activity: SelfMainActivity,
            view: View
        ) {
            newFragment.element = DatePickerFragment()
            newFragment.element?.target = edtFromDate
            newFragment.element?.show(activity.supportFragmentManager, "DatePicker")
        }

        @JvmStatic
        fun onToDateFocus(
            newFragment: Ref.ObjectRef<DatePickerFragment?>,
            edtToDate: TextInputEditText,
            activity: SelfMainActivity,
            view: View,
            hasFocus: Boolean
        ) {
            if (hasFocus) {
                newFragment.element = DatePickerFragment()
                newFragment.element?.target = edtToDate
                newFragment.element?.show(activity.supportFragmentManager, "DatePicker")
            }
        }

        @JvmStatic
        fun showToPicker(
            newFragment: Ref.ObjectRef<DatePickerFragment?>,
            edtToDate: TextInputEditText,
            activity: SelfMainActivity,
            view: View
        ) {
            newFragment.element = DatePickerFragment()
            newFragment.element?.target = edtToDate
            newFragment.element?.show(activity.supportFragmentManager, "DatePicker")
        }

        @JvmStatic
        fun dismissDateDialogAction(activity: SelfMainActivity, view: View) {
            activity.alertDialog?.dismiss()
        }

        @JvmStatic
        fun confirmDateRangeAction(
            edtFromDate: TextInputEditText,
            edtToDate: TextInputEditText,
            activity: SelfMainActivity,
            sType: String,
            view: View
        ) {
            val sFromDate = java.lang.String.valueOf(edtFromDate.text)
            val sToDate = java.lang.String.valueOf(edtToDate.text)
            // The && short-circuits, so when the "from" date fails validation, the "to" date is
            // not checked in that attempt.
            if (AppUtils.validateNotEmpty(edtFromDate, sFromDate) && AppUtils.validateNotEmpty(
                    edtToDate, sToDate
                )
            ) {
                activity.alertDialog?.dismiss()
                // For example, a SalesPerson confirming a revenue range opens
                // RevenueClientListActivity, while any other role, including a null role, opens
                // CountRevenueActivity with the same extras.
                if (sType == "revenue") {
                    if ((AppUtils.isNotEmpty(activity.catName) && (activity.catName == "SalesPerson"))) {
                        val intent = Intent(activity, RevenueClientListActivity::class.java)
                        intent.putExtra("userCode", App.helper.getApp()?.userCode ?: "")
                        intent.putExtra("ubmFk", App.helper.getApp()?.userBranch ?: "")
                        intent.putExtra("uroleFk", App.helper.getApp()?.userRole ?: "")
                        intent.putExtra("cType", "client")
                        intent.putExtra("type", "loginUser")
                        intent.putExtra("sDate", sFromDate)
                        intent.putExtra("eDate", sToDate)
                        activity.startActivity(intent)
                    } else {
                        val intent = Intent(activity, CountRevenueActivity::class.java)
                        intent.putExtra("userCode", App.helper.getApp()?.userCode ?: "")
                        intent.putExtra("ubmFk", App.helper.getApp()?.userBranch ?: "")
                        intent.putExtra("uroleFk", App.helper.getApp()?.userRole ?: "")
                        intent.putExtra("cType", "client")
                        intent.putExtra("type", "loginUser")
                        intent.putExtra("sDate", sFromDate)
                        intent.putExtra("eDate", sToDate)
                        activity.startActivity(intent)
                    }
                } else if (sType == "attendance") {
                    if ((AppUtils.isNotEmpty(activity.catName) && (activity.catName == "SalesPerson"))) {
                        // The SalesPerson attendance screen reads the range from atdStDate and
                        // atdEndDate, while the other attendance screen below uses sDate and
                        // eDate.
                        val intent = Intent(activity, AtdViewTabActivity::class.java)
                        intent.putExtra("userCode", App.helper.getApp()?.userCode ?: "")
                        intent.putExtra("ubmFk", App.helper.getApp()?.userBranch ?: "")
                        intent.putExtra("uroleFk", App.helper.getApp()?.userRole ?: "")
                        intent.putExtra("cType", "attendance")
                        intent.putExtra("type", "loginUser")
                        intent.putExtra("atdStDate", sFromDate)
                        intent.putExtra("atdEndDate", sToDate)
                        activity.startActivity(intent)
                    } else {
                        val intent = Intent(activity, AtdViewUserListActivity::class.java)
                        intent.putExtra("userCode", App.helper.getApp()?.userCode ?: "")
                        intent.putExtra("ubmFk", App.helper.getApp()?.userBranch ?: "")
                        intent.putExtra("uroleFk", App.helper.getApp()?.userRole ?: "")
                        intent.putExtra("cType", "attendance")
                        intent.putExtra("type", "loginUser")
                        intent.putExtra("sDate", sFromDate)
                        intent.putExtra("eDate", sToDate)
                        activity.startActivity(intent)
                    }
                } else {
                    // This branch handles "client" and any sType other than "revenue" or
                    // "attendance", opening either ClientListActivity or CountClientActivity.
                    if ((AppUtils.isNotEmpty(activity.catName) && (activity.catName == "SalesPerson"))) {
                        val intent = Intent(activity, ClientListActivity::class.java)
                        intent.putExtra("userCode", App.helper.getApp()?.userCode ?: "")
                        intent.putExtra("ubmFk", App.helper.getApp()?.userBranch ?: "")
                        intent.putExtra("uroleFk", App.helper.getApp()?.userRole ?: "")
                        intent.putExtra("cType", "client")
                        intent.putExtra("type", "loginUser")
                        intent.putExtra("sDate", sFromDate)
                        intent.putExtra("eDate", sToDate)
                        activity.startActivity(intent)
                    } else {
                        val intent = Intent(activity, CountClientActivity::class.java)
                        intent.putExtra("userCode", App.helper.getApp()?.userCode ?: "")
                        intent.putExtra("ubmFk", App.helper.getApp()?.userBranch ?: "")
                        intent.putExtra("uroleFk", App.helper.getApp()?.userRole ?: "")
                        intent.putExtra("cType", "client")
                        intent.putExtra("type", "loginUser")
                        intent.putExtra("sDate", sFromDate)
                        intent.putExtra("eDate", sToDate)
                        activity.startActivity(intent)
                    }
                }
            }
        }

        @JvmStatic
        fun openNotificationsAction(activity: SelfMainActivity, view: View) {
            activity.startActivity(
                Intent(
                    activity,
                    NotificationActivity::class.java
                )
            )
        }

        @JvmStatic
        fun openAttendanceListAction(activity: SelfMainActivity, view: View) {
            activity.startActivity(
                Intent(
                    activity,
                    AtdListActivity::class.java
                )
            )
        }

        @JvmStatic
        fun showAttendanceSingleDialogAction(activity: SelfMainActivity, view: View) {
            activity.singleDialog("attendance")
        }

        @JvmStatic
        fun showAttendanceDateDialogAction(activity: SelfMainActivity, view: View) {
            activity.dateDialog("attendance")
        }

        @JvmStatic
        fun openIncentivesAction(activity: SelfMainActivity, view: View) {
            val intent = Intent(activity, IncentiveListActivity::class.java)
            intent.putExtra("userCode", App.helper.getApp()?.userCode ?: "")
            activity.startActivity(intent)
        }

        @JvmStatic
        fun openUserListAction(activity: SelfMainActivity, view: View) {
            val intent = Intent(activity, UserListActivity::class.java)
            intent.putExtra("userCode", App.helper.getApp()?.userCode ?: "")
            intent.putExtra("ubmFk", App.helper.getApp()?.userBranch ?: "")
            intent.putExtra("uroleFk", App.helper.getApp()?.userRole ?: "")
            intent.putExtra("type", activity.catName ?: "")
            activity.startActivity(intent)
        }

        @JvmStatic
        fun openSearchAction(activity: SelfMainActivity, view: View) {
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra("userCode", App.helper.getApp()?.userCode ?: "")
            intent.putExtra("ubmFk", App.helper.getApp()?.userBranch ?: "")
            intent.putExtra("uroleFk", App.helper.getApp()?.userRole ?: "")
            intent.putExtra("type", "loginUser")
            activity.startActivity(intent)
        }

        @JvmStatic
        fun openProfileAction(activity: SelfMainActivity, view: View) {
            var userDetails = App.helper.getApp()?.currentUser
            val intent = Intent(activity, ProfileActivity::class.java)
            intent.putExtra("userDetail", userDetails)
            intent.putExtra("type", "loginUser")
            activity.startActivity(intent)
        }

        @JvmStatic
        fun showClientDateDialogAction(activity: SelfMainActivity, view: View) {
            activity.dateDialog("client")
        }

        @JvmStatic
        fun openActiveClientsAction(activity: SelfMainActivity, view: View) {
            if ((AppUtils.isNotEmpty(activity.catName) && (activity.catName == "Dealer"))) {
                val intent = Intent(activity, ClientList2Activity::class.java)
                intent.putExtra("userCode", App.helper.getApp()?.userCode ?: "")
                intent.putExtra("ubmFk", App.helper.getApp()?.userBranch ?: "")
                intent.putExtra("uroleFk", App.helper.getApp()?.userRole ?: "")
                intent.putExtra("cType", "client")
                intent.putExtra("catType", activity.catName)
                intent.putExtra("status", "1")
                intent.putExtra("type", "loginUser")
                activity.startActivity(intent)
            } else if ((AppUtils.isNotEmpty(activity.catName) && (activity.catName == "BranchManager"))) {
                val intent = Intent(activity, CountClient2Activity::class.java)
                intent.putExtra("userCode", App.helper.getApp()?.userCode ?: "")
                intent.putExtra("ubmFk", App.helper.getApp()?.userBranch ?: "")
                intent.putExtra("uroleFk", App.helper.getApp()?.userRole ?: "")
                intent.putExtra("cType", "client")
                intent.putExtra("catType", activity.catName)
                intent.putExtra("status", "1")
                intent.putExtra("type", "loginUser")
                activity.startActivity(intent)
            }
        }

        @JvmStatic
        fun openInactiveClientsAction(activity: SelfMainActivity, view: View) {
            if ((AppUtils.isNotEmpty(activity.catName) && (activity.catName == "Dealer"))) {
                val intent = Intent(activity, ClientList2Activity::class.java)
                intent.putExtra("userCode", App.helper.getApp()?.userCode ?: "")
                intent.putExtra("ubmFk", App.helper.getApp()?.userBranch ?: "")
                intent.putExtra("uroleFk", App.helper.getApp()?.userRole ?: "")
                intent.putExtra("cType", "client")
                intent.putExtra("catType", activity.catName)
                intent.putExtra("status", "0")
                intent.putExtra("type", "loginUser")
                activity.startActivity(intent)
            } else if ((AppUtils.isNotEmpty(activity.catName) && (activity.catName == "BranchManager"))) {
                val intent = Intent(activity, CountClient2Activity::class.java)
                intent.putExtra("userCode", App.helper.getApp()?.userCode ?: "")
                intent.putExtra("ubmFk", App.helper.getApp()?.userBranch ?: "")
                intent.putExtra("uroleFk", App.helper.getApp()?.userRole ?: "")
                intent.putExtra("cType", "client")
                intent.putExtra("catType", activity.catName)
                intent.putExtra("status", "0")
                intent.putExtra("type", "loginUser")
                activity.startActivity(intent)
            }
        }

        @JvmStatic
        fun openTodayLeadsAction(activity: SelfMainActivity, view: View) {
            if ((AppUtils.isNotEmpty(activity.catName) && (activity.catName == "SalesPerson"))) {
                val intent = Intent(activity, LeadListActivity::class.java)
                intent.putExtra("userCode", App.helper.getApp()?.userCode ?: "")
                intent.putExtra("ubmFk", App.helper.getApp()?.userBranch ?: "")
                intent.putExtra("uroleFk", App.helper.getApp()?.userRole ?: "")
                intent.putExtra("cType", "Today")
                intent.putExtra("type", "loginUser")
                activity.startActivity(intent)
            } else {
                val intent = Intent(activity, CountLeadActivity::class.java)
                intent.putExtra("userCode", App.helper.getApp()?.userCode ?: "")
                intent.putExtra("ubmFk", App.helper.getApp()?.userBranch ?: "")
                intent.putExtra("uroleFk", App.helper.getApp()?.userRole ?: "")
                intent.putExtra("cType", "Today")
                intent.putExtra("type", "loginUser")
                activity.startActivity(intent)
            }
        }

        @JvmStatic
        fun openPendingLeadsAction(activity: SelfMainActivity, view: View) {
            if ((AppUtils.isNotEmpty(activity.catName) && (activity.catName == "SalesPerson"))) {
                val intent = Intent(activity, LeadListActivity::class.java)
                intent.putExtra("userCode", App.helper.getApp()?.userCode ?: "")
                intent.putExtra("ubmFk", App.helper.getApp()?.userBranch ?: "")
                intent.putExtra("uroleFk", App.helper.getApp()?.userRole ?: "")
                intent.putExtra("cType", "Pending")
                intent.putExtra("type", "loginUser")
                activity.startActivity(intent)
            } else {
                val intent = Intent(activity, CountLeadActivity::class.java)
                intent.putExtra("userCode", App.helper.getApp()?.userCode ?: "")
                intent.putExtra("ubmFk", App.helper.getApp()?.userBranch ?: "")
                intent.putExtra("uroleFk", App.helper.getApp()?.userRole ?: "")
                intent.putExtra("cType", "Pending")
                intent.putExtra("type", "loginUser")
                activity.startActivity(intent)
            }
        }

        @JvmStatic
        fun showRevenueDateDialogAction(activity: SelfMainActivity, view: View) {
            activity.dateDialog("revenue")
        }

        @JvmStatic
        fun onSingleDateFocus(
            newFragment: Ref.ObjectRef<DatePickerFragment?>,
            edtFromDate: TextInputEditText,
            activity: SelfMainActivity,
            view: View,
            hasFocus: Boolean
        ) {
            if (hasFocus) {
                newFragment.element = DatePickerFragment()
                newFragment.element?.target = edtFromDate
                newFragment.element?.show(activity.supportFragmentManager, "DatePicker")
            }
        }

        @JvmStatic
        fun showSinglePicker(
            newFragment: Ref.ObjectRef<DatePickerFragment?>,
            edtFromDate: TextInputEditText,
            activity: SelfMainActivity,
            view: View
        ) {
            newFragment.element = DatePickerFragment()
            newFragment.element?.target = edtFromDate
            newFragment.element?.show(activity.supportFragmentManager, "DatePicker")
        }

        @JvmStatic
        fun dismissSingleDialogAction(activity: SelfMainActivity, view: View) {
            activity.alertDialog?.dismiss()
        }

        @JvmStatic
        fun confirmSingleDateAction(
            edtFromDate: TextInputEditText,
            activity: SelfMainActivity,
            sType: String,
            view: View
        ) {
            val sFromDate = java.lang.String.valueOf(edtFromDate.text)
            if (AppUtils.validateNotEmpty(edtFromDate, sFromDate)) {
                activity.alertDialog?.dismiss()
                // For any other sType, a valid date just closes the dialog without navigating.
                if (sType == "attendance") {
                    if ((AppUtils.isNotEmpty(activity.catName) && (activity.catName == "SalesPerson"))) {
                        val intent = Intent(activity, AtdTabActivity::class.java)
                        intent.putExtra("userCode", App.helper.getApp()?.userCode ?: "")
                        intent.putExtra("ubmFk", App.helper.getApp()?.userBranch ?: "")
                        intent.putExtra("uroleFk", App.helper.getApp()?.userRole ?: "")
                        intent.putExtra("cType", "attendance")
                        intent.putExtra("type", "loginUser")
                        intent.putExtra("atdStDate", sFromDate)
                        activity.startActivity(intent)
                    } else {
                        val intent = Intent(activity, AtdUserListActivity::class.java)
                        intent.putExtra("userCode", App.helper.getApp()?.userCode ?: "")
                        intent.putExtra("ubmFk", App.helper.getApp()?.userBranch ?: "")
                        intent.putExtra("uroleFk", App.helper.getApp()?.userRole ?: "")
                        intent.putExtra("cType", "attendance")
                        intent.putExtra("type", "loginUser")
                        intent.putExtra("sDate", sFromDate)
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }
}
