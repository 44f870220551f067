/*
 * Shows the dashboard of another user. onCreate reads that user's keys from the intent and
 * resolves the role name. It then hides or shows sections by role, gives each tile a
 * MainClickListener with its own action number, and posts DispatchRunnable2 kind 2 to run after
 * onCreate returns. The static companion methods are the entry points those listeners call.
 * checkNetworkCallback requests the profile, and the reply goes to DispatchHandler kind 11. The
 * date dialogs share alertDialog: dateDialog and singleDialog build it, and the confirm and
 * dismiss entries close it. Every screen opened through open() receives the viewed user's
 * userCode, ubmFk and uroleFk.
 */
package com.drasalia.teamdifs.activities

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import api.ApiClient
import api.ApiService
import api.typed
import app.dispatch.DispatchHandler
import app.listeners.ClickDispatcher
import app.listeners.ClickHandler
import app.listeners.DispatchRunnable2
import app.listeners.FocusChangeHandler
import app.listeners.MainClickListener
import app.listeners.MultiClickListener2
import app.location.AppUtils
import app.location.DatePickerFragment
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.User
import com.google.android.material.textfield.TextInputEditText
import kotlin.jvm.internal.Ref
import params.ParamUtils
import params.RequestParams

/**
 * Dashboard of a user chosen from the user list (extras uName, userCode, ubmFk, uroleFk). It reuses
 * the own dashboard's layout; its counts come from getProfile for that user (DispatchHandler kind
 * 11) and its tiles open the same screens as the own dashboard, for that user.
 */
class MainActivity : AppCompatActivity() {
    /**
     * These views are bound in onCreate. They are public and nullable so code outside this class
     * can reach them.
     */
    var llProgressBar: LinearLayout? = null
    var tvClientCount: TextView? = null
    var tvIncentiveCount: TextView? = null
    var tvTodayLead: TextView? = null
    var tvLeadPending: TextView? = null
    var llRevenue: View? = null
    /**
     * Only onProfileClick reads this field, and nothing in this class assigns it, so it stays null
     * unless set from outside.
     */
    var user: User? = null
    var revenueStatus: Boolean = false
    /**
     * userCode, ubmFk and uroleFk are copied from the intent and are null when an extra is
     * missing. getProfile and open send them as empty strings in that case.
     */
    private var userCode: String? = null
    private var ubmFk: String? = null
    private var uroleFk: String? = null
    /**
     * This stays null when uroleFk is empty. The role checks compare it with "BranchManager",
     * "Dealer" and "SalesPerson", so a null value matches none of them.
     */
    private var catName: String? = null
    /**
     * Each showDialog call replaces this reference, so the dismiss and confirm methods close only
     * the most recently built dialog.
     */
    private var alertDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_main)
        userCode = intent.getStringExtra("userCode")
        ubmFk = intent.getStringExtra("ubmFk")
        uroleFk = intent.getStringExtra("uroleFk")
        if (AppUtils.isNotEmpty(uroleFk)) {
            // isNotEmpty rules out only null or empty values. A non-numeric uroleFk makes toInt
            // throw here.
            catName = AppUtils.getRoleNameById(uroleFk!!.toInt())
        }

        llProgressBar = findViewById(R.id.llProgressBar)
        tvClientCount = findViewById(R.id.tvClientCount)
        tvIncentiveCount = findViewById(R.id.tvIncentiveCount)
        tvTodayLead = findViewById(R.id.tvTodayLead)
        tvLeadPending = findViewById(R.id.tvLeadPending)
        llRevenue = findViewById(R.id.llRevenue)
        findViewById<TextView>(R.id.tvFarmName).text = AppUtils.getRoleTitle(this, catName)
        findViewById<TextView>(R.id.tvUserName).text = intent.getStringExtra("uName") ?: ""
        findViewById<TextView>(R.id.tvUserFarmType).text = AppUtils.getRoleLabelById(uroleFk)

        // The active/inactive counts and the notification bell belong to the own dashboard only.
        findViewById<View>(R.id.llActiveClient).visibility = View.GONE
        findViewById<View>(R.id.llInactiveClient).visibility = View.GONE
        findViewById<View>(R.id.imgSetting).visibility = View.GONE
        // The bottom menu and the attendance section are always shown for a viewed user.
        findViewById<View>(R.id.bottomMenuContainer).visibility = View.VISIBLE
        findViewById<View>(R.id.llAttendanceSection).visibility = View.VISIBLE
        // The same role rules as the own dashboard.
        if (catName == "BranchManager" || catName == "Dealer") {
            // Branch managers and dealers get the admin tile in place of the lead tile.
            findViewById<View>(R.id.llAdmin).visibility = View.VISIBLE
            findViewById<View>(R.id.llLead).visibility = View.GONE
        } else if (catName == "SalesPerson") {
            // For a sales person llBottom is hidden, so the listener set on it below never fires.
            findViewById<View>(R.id.llBottom).visibility = View.GONE
        }

        // Each tile has its own action number. Numbers 7 and 8 go to the Cancel buttons of the
        // single and from/to dialogs.
        findViewById<View>(R.id.llPendingLead).setOnClickListener(MainClickListener(this, 0))
        llRevenue?.setOnClickListener(MainClickListener(this, 1))
        findViewById<View>(R.id.llTodayAttendance).setOnClickListener(MainClickListener(this, 2))
        findViewById<View>(R.id.llAttendance).setOnClickListener(MainClickListener(this, 3))
        findViewById<View>(R.id.llLead).setOnClickListener(MainClickListener(this, 4))
        findViewById<View>(R.id.imgClose).setOnClickListener(MainClickListener(this, 5))
        findViewById<View>(R.id.imgSearch).setOnClickListener(MainClickListener(this, 6))
        findViewById<View>(R.id.imgProfile).setOnClickListener(MainClickListener(this, 9))
        findViewById<View>(R.id.llBottom).setOnClickListener(MainClickListener(this, 10))
        findViewById<View>(R.id.llClients).setOnClickListener(MainClickListener(this, 11))
        findViewById<View>(R.id.llTodayLead).setOnClickListener(MainClickListener(this, 12))

        // Posting to the main looper defers this work until after onCreate has returned.
        Handler(mainLooper).post(DispatchRunnable2(this, 2))
    }

    /**
     * Sends the signed-in user's code and token together with the viewed user's userCode, ubmFk
     * and uroleFk. type carries the viewed user's role name.
     */
    private fun getProfile() {
        val app = App.helper.getApp()
        val params = RequestParams()
        ParamUtils.addTime(params, "time")
        params.put("uUcode", app?.userCode ?: "")
        params.put("param", app?.userToken ?: "")
        params.put("userCode", userCode ?: "")
        params.put("ubmFk", ubmFk ?: "")
        params.put("uroleFk", uroleFk ?: "")
        params.put("type", catName)
        params.put("uDeviceId", AppUtils.getDeviceId(this))
        val call = ApiClient.getClient().create(ApiService::class.java).getProfile(params)
        // The progress bar is shown before the call is queued, and nothing in this class hides it
        // again.
        AppUtils.showView(llProgressBar)
        // typed() casts the handler so it fits the call's Callback type.
        call.enqueue(DispatchHandler(this, 11).typed())
    }

    /** The from/to dialog; onDateDialogConfirm picks the screen from sType. */
    private fun dateDialog(sType: String) {
        // The holder is shared by the handlers of both date fields. showPicker stores the most
        // recent picker in it.
        val holder = Ref.ObjectRef<DatePickerFragment>()
        val view = LayoutInflater.from(this).inflate(R.layout.date_dialog, null, false)
        val edtFromDate = view.findViewById<TextInputEditText>(R.id.edtFromDate)
        val edtToDate = view.findViewById<TextInputEditText>(R.id.edtToDate)
        // Both focus and click open the picker, so a tap works whether or not the field already
        // has focus.
        edtFromDate.onFocusChangeListener = FocusChangeHandler(holder, edtFromDate, this, 0)
        edtFromDate.setOnClickListener(ClickHandler(holder, edtFromDate, this, 1))
        edtToDate.onFocusChangeListener = FocusChangeHandler(holder, edtToDate, this, 2)
        edtToDate.setOnClickListener(ClickHandler(holder, edtToDate, this, 2))
        // Action 8 dismisses this two-date dialog, and singleDialog's Cancel uses 7.
        view.findViewById<Button>(R.id.btnCancel).setOnClickListener(MainClickListener(this, 8))
        view.findViewById<Button>(R.id.btnOk)
            .setOnClickListener(MultiClickListener2(edtFromDate, edtToDate, this, sType, 1))
        showDialog(view)
    }

    /** The same dialog with one date; onSingleDialogConfirm acts on "attendance". */
    private fun singleDialog(sType: String) {
        val holder = Ref.ObjectRef<DatePickerFragment>()
        val view = LayoutInflater.from(this).inflate(R.layout.date_dialog, null, false)
        val edtFromDate = view.findViewById<TextInputEditText>(R.id.edtFromDate)
        // Hiding the to-date field leaves a one-date dialog on the same layout.
        view.findViewById<TextInputEditText>(R.id.edtToDate).visibility = View.GONE
        edtFromDate.onFocusChangeListener = FocusChangeHandler(holder, edtFromDate, this, 1)
        edtFromDate.setOnClickListener(ClickHandler(holder, edtFromDate, this, 0))
        view.findViewById<Button>(R.id.btnCancel).setOnClickListener(MainClickListener(this, 7))
        // ClickDispatcher kind 4 passes the date and sType on when OK is pressed.
        view.findViewById<Button>(R.id.btnOk).setOnClickListener(ClickDispatcher(edtFromDate, this, sType, 4))
        showDialog(view)
    }

    private fun showDialog(view: View) {
        alertDialog = AlertDialog.Builder(this).setView(view).create()
        // The dialog cannot be cancelled by tapping outside or pressing back, so only its Cancel
        // and OK buttons close it.
        alertDialog?.setCancelable(false)
        alertDialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        alertDialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.light_transparent)))
        alertDialog?.show()
    }

    /** Starts [cls] for the viewed user; [extras] are key/value pairs added after the user's keys. */
    private fun open(cls: Class<*>, vararg extras: String?) {
        // The user keys are added first, so an extras pair with the same key, such as "userCode",
        // overwrites them.
        val intent = Intent(this, cls)
            .putExtra("userCode", userCode ?: "")
            .putExtra("ubmFk", ubmFk ?: "")
            .putExtra("uroleFk", uroleFk ?: "")
        // The extras are read in key/value pairs. For example, ("cType", "Pending", "type",
        // "loginUser") gives cType=Pending and type=loginUser. An odd count makes extras[i + 1]
        // throw.
        for (i in extras.indices step 2) intent.putExtra(extras[i], extras[i + 1])
        startActivity(intent)
    }

    private val isSalesPerson get() = catName == "SalesPerson"

    companion object {
        @JvmStatic
        fun checkNetworkCallback(activity: MainActivity) {
            // When the network is missing, the check shows a toast and no request is sent.
            if (AppUtils.isNetworkAvailableOrToast(activity)) {
                activity.getProfile()
            }
        }

        @JvmStatic
        fun onPendingLeadClick(activity: MainActivity, view: View) {
            // A sales person goes to the lead list and other roles go to the count screen. Both
            // receive cType "Pending" and type "loginUser".
            activity.open(
                if (activity.isSalesPerson) LeadListActivity::class.java else CountLeadActivity::class.java,
                "cType", "Pending", "type", "loginUser"
            )
        }

        @JvmStatic
        fun onTodayLeadClick(activity: MainActivity, view: View) {
            activity.open(TodayLeadActivity::class.java, "type", "loginUser")
        }

        @JvmStatic
        fun onRevenueDateDialogClick(activity: MainActivity, view: View) = activity.dateDialog("revenue")

        @JvmStatic
        fun onClientDateDialogClick(activity: MainActivity, view: View) = activity.dateDialog("client")

        @JvmStatic
        fun onAttendanceDateDialogClick(activity: MainActivity, view: View) = activity.dateDialog("attendance")

        @JvmStatic
        fun onAttendanceSingleClick(activity: MainActivity, view: View) = activity.singleDialog("attendance")

        @JvmStatic
        fun onSingleDialogDismiss(activity: MainActivity, view: View) {
            activity.alertDialog?.dismiss()
        }

        @JvmStatic
        fun onDateDialogDismiss(activity: MainActivity, view: View) {
            activity.alertDialog?.dismiss()
        }

        @JvmStatic
        fun onIncentiveClick(activity: MainActivity, view: View) {
            // This does not use open, so only userCode is passed on, without ubmFk or uroleFk.
            activity.startActivity(
                Intent(activity, IncentiveListActivity::class.java).putExtra("userCode", activity.userCode ?: "")
            )
        }

        @JvmStatic
        fun onSearchClick(activity: MainActivity, view: View) {
            activity.open(SearchActivity::class.java, "type", "loginUser")
        }

        @JvmStatic
        fun onUserListClick(activity: MainActivity, view: View) {
            // type here is the viewed user's role name, an empty string when it is unknown, rather
            // than "loginUser".
            activity.open(UserListActivity::class.java, "type", activity.catName ?: "")
        }

        /** The viewed user's profile, read-only (no "loginUser" type). */
        @JvmStatic
        fun onProfileClick(activity: MainActivity, view: View) {
            // The extra is null when user was never assigned.
            activity.startActivity(Intent(activity, ProfileActivity::class.java).putExtra("userDetail", activity.user))
        }

        /** Back to the own dashboard, closing the screens opened above it. */
        @JvmStatic
        fun onSelfMainClick(activity: MainActivity, view: View) {
            // CLEAR_TOP with SINGLE_TOP reuses a SelfMainActivity already in the task and closes
            // the screens above it. This screen then finishes as well.
            activity.startActivity(
                Intent(activity, SelfMainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
            activity.finish()
        }

        private fun showPicker(holder: Ref.ObjectRef<DatePickerFragment>, editText: TextInputEditText, activity: MainActivity) {
            // A new picker is built on every call. The holder keeps the latest one, but no method
            // in this class reads it.
            val picker = DatePickerFragment()
            picker.target = editText
            holder.element = picker
            picker.show(activity.supportFragmentManager, "DatePicker")
        }

        @JvmStatic
        fun onSingleDateFieldClick(holder: Ref.ObjectRef<DatePickerFragment>, editText: TextInputEditText, activity: MainActivity, view: View) =
            showPicker(holder, editText, activity)

        @JvmStatic
        fun onFromDateFieldClick(holder: Ref.ObjectRef<DatePickerFragment>, editText: TextInputEditText, activity: MainActivity, view: View) =
            showPicker(holder, editText, activity)

        @JvmStatic
        fun onToDateFieldClick(holder: Ref.ObjectRef<DatePickerFragment>, editText: TextInputEditText, activity: MainActivity, view: View) =
            showPicker(holder, editText, activity)

        @JvmStatic
        fun onFromDateFocusChange(holder: Ref.ObjectRef<DatePickerFragment>, editText: TextInputEditText, activity: MainActivity, view: View, hasFocus: Boolean) {
            // Only gaining focus opens the picker, and losing focus does nothing.
            if (hasFocus) showPicker(holder, editText, activity)
        }

        @JvmStatic
        fun onSingleFromFocusChange(holder: Ref.ObjectRef<DatePickerFragment>, editText: TextInputEditText, activity: MainActivity, view: View, hasFocus: Boolean) {
            if (hasFocus) showPicker(holder, editText, activity)
        }

        @JvmStatic
        fun onToDateFocusChange(holder: Ref.ObjectRef<DatePickerFragment>, editText: TextInputEditText, activity: MainActivity, view: View, hasFocus: Boolean) {
            if (hasFocus) showPicker(holder, editText, activity)
        }

        /** Both dates required; SalesPerson gets the per-user list, other roles the count screen. */
        @JvmStatic
        fun onDateDialogConfirm(edtFromDate: TextInputEditText, edtToDate: TextInputEditText, activity: MainActivity, sType: String, view: View) {
            val sFromDate = edtFromDate.text.toString()
            val sToDate = edtToDate.text.toString()
            // && stops at the first failure. When the from date is empty, the to field is not
            // validated and the dialog stays open.
            if (AppUtils.validateNotEmpty(edtFromDate, sFromDate) && AppUtils.validateNotEmpty(edtToDate, sToDate)) {
                activity.alertDialog?.dismiss()
                val sales = activity.isSalesPerson
                // "client", and any sType other than "revenue" or "attendance", goes to the client
                // branch.
                when (sType) {
                    "revenue" -> activity.open(
                        if (sales) RevenueClientListActivity::class.java else CountRevenueActivity::class.java,
                        "cType", "client", "type", "loginUser", "sDate", sFromDate, "eDate", sToDate
                    )
                    "attendance" -> if (sales) {
                        // A sales person's attendance screen takes the dates as atdStDate and
                        // atdEndDate, while the user list below takes sDate and eDate.
                        activity.open(AtdViewTabActivity::class.java, "cType", "attendance", "type", "loginUser",
                            "atdStDate", sFromDate, "atdEndDate", sToDate)
                    } else {
                        activity.open(AtdViewUserListActivity::class.java, "cType", "attendance", "type", "loginUser",
                            "sDate", sFromDate, "eDate", sToDate)
                    }
                    else -> activity.open(
                        if (sales) ClientListActivity::class.java else CountClientActivity::class.java,
                        "cType", "client", "type", "loginUser", "sDate", sFromDate, "eDate", sToDate
                    )
                }
            }
        }

        @JvmStatic
        fun onSingleDialogConfirm(edtFromDate: TextInputEditText, activity: MainActivity, sType: String, view: View) {
            val sFromDate = edtFromDate.text.toString()
            if (AppUtils.validateNotEmpty(edtFromDate, sFromDate)) {
                activity.alertDialog?.dismiss()
                // For any other sType, the dialog closes but no screen opens.
                if (sType == "attendance") {
                    if (activity.isSalesPerson) {
                        // A sales person sees their own attendance tabs. Other roles get the user
                        // list for that single date.
                        activity.open(AtdTabActivity::class.java, "cType", "attendance", "type", "loginUser", "atdStDate", sFromDate)
                    } else {
                        activity.open(AtdUserListActivity::class.java, "cType", "attendance", "type", "loginUser", "sDate", sFromDate)
                    }
                }
            }
        }
    }
}
