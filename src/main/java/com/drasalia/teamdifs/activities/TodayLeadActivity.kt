/*
 * Shows today's leads for one user and lets a remark with a next date and a status be sent for a
 * lead. onCreate reads the intent extras, sets up the toolbar, progress layout, swipe layout and
 * recycler view, then calls checkNetwork(1), which posts a DispatchRunnable on a main-thread
 * Handler created on first use. loadLeadsIfOnline either calls getTodayLeads or turns the loaders
 * off, and getTodayLeads enqueues the request with a TodayLeadCallback that holds this activity.
 * buttonClickListener opens remarkDialog, whose submit button posts the remark through
 * ImageLoadListener and closes the dialog kept in alertDialog.
 */
package com.drasalia.teamdifs.activities

import android.os.Bundle
import app.listeners.ClickDispatcher
import app.listeners.DispatchRunnable
import app.callback.CallbackDispatcher
import android.os.Handler
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.Leads
import com.drasalia.teamdifs.utils.NoDataRecyclerView
import com.google.android.material.textfield.TextInputEditText

import api.ApiClient
import api.ApiService
import params.RequestParams

import app.adapters.LeadAdapter
import image.ImageLoadListener
import app.listeners.TodayLeadCallback
import app.listeners.TodayLeadDismissCallback
import app.location.AppUtils
import app.location.AppUtils as AppUtils2
import app.location.DatePickerFragment
import app.location.OnButtonClickListener
import params.ParamUtils

import kotlin.jvm.internal.Ref

class TodayLeadActivity : AppCompatActivity() {

    var userCode: String? = null
    var userType: String? = null
    private var ubmFk: String? = null
    private var llProgressBar: LinearLayout? = null
    private var srLayout: SwipeRefreshLayout? = null
    var recyclerView: NoDataRecyclerView? = null
    @JvmField
    var leadsList: ArrayList<Leads> = ArrayList()
    /**
     * Reset to false by disableLoaders along with the swipe spinner.
     */
    var isSwipe = false
    @JvmField
    var adapter: LeadAdapter? = null
    private var mainHandler: Handler? = null
    var isDataLoaded = false
    /**
     * Set in onCreate, and each click passes a lead code straight to remarkDialog.
     */
    var buttonClickListener: OnButtonClickListener? = null
    @JvmField
    var alertDialog: AlertDialog? = null
    /**
     * Extras that are absent leave their fields null, and getTodayLeads then sends an empty string
     * for userCode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_today_lead)
        if (intent != null) {
            if (intent.hasExtra("userCode")) {
                userCode = intent.getStringExtra("userCode")
            }
            if (intent.hasExtra("type")) {
                userType = intent.getStringExtra("type")
            }
            if (intent.hasExtra("ubmFk")) {
                ubmFk = intent.getStringExtra("ubmFk")
            }
        }
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = ""

        findViewById<AppCompatTextView>(R.id.tv_title).text = ("View Leads")
        setSupportActionBar(toolbar)
        // The !! holds because setSupportActionBar has just run; the up arrow it enables is
        // handled in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        llProgressBar = findViewById(R.id.lay_progress)
        srLayout = findViewById(R.id.sr_layout)
        val emptyView = findViewById<LinearLayout>(R.id.lay_employe)
        recyclerView = findViewById(R.id.recycler_view)
        // hideRecyclerView later reads this same empty view back and shows it.
        recyclerView?.emptyView = emptyView
        recyclerView?.layoutManager = LinearLayoutManager(this)
        // Only queues the first load, so it runs after onCreate has returned.
        checkNetwork(1)
        srLayout?.setOnRefreshListener(CallbackDispatcher(this, 16));
        buttonClickListener = object : OnButtonClickListener {
            override fun onButtonClick(clickData:String) {

                remarkDialog(clickData)
            }
        }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar up arrow is handled and behaves like back; the call still falls through
        // to the superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * Does no work on the calling thread; it queues a DispatchRunnable carrying the code on the
     * main looper.
     */
    fun checkNetwork(code: Int) {
        postRunnable(DispatchRunnable(this, code, 1))
    }

    private fun postRunnable(runnable: Runnable) {
        // The Handler is created once and reused, so queued runnables run in the order they were
        // posted, on the main thread.
        if (mainHandler == null) {
            mainHandler = Handler(mainLooper)
        }
        mainHandler!!.post(runnable)
    }

    fun getTodayLeads(code: Int) {
        val params = RequestParams()
        ParamUtils.addTime(params, "time")
        // Missing session values are sent as empty strings instead of leaving the keys out.
        params.add("uMob", App.helper.instance()?.userMobile ?: "")
        params.add("uUcode", App.helper.instance()?.userCode ?: "")
        params.add("param", App.helper.instance()?.userToken ?: "")
        params.add("userCode", userCode ?: "")

        val client = ApiClient.getClient().create(ApiService::class.java)
        val call = client.getTodayLead(params)
        // Only code 1 shows the full-screen progress layout; any other code leaves it hidden.
        if (code == 1) {
            AppUtils2.showView(llProgressBar)
        }
        // The response is handled asynchronously by TodayLeadCallback, which is given this
        // activity.
        call.enqueue(TodayLeadCallback(this))
    }
    fun hideRecyclerView() {
        // Acts only while no adapter exists; once an adapter is set this does nothing and the list
        // stays visible.
        if (adapter == null && recyclerView != null) {
            val emptyView = recyclerView!!.emptyView
            emptyView?.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
        }
    }

    fun disableLoaders() {
        // Turns off both loading indicators, the swipe spinner and the progress layout, whichever
        // one was in use.
        isSwipe = false
        srLayout?.isRefreshing = false
        AppUtils2.hideView(llProgressBar)
    }
    fun remarkDialog(leadCode: String) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.lay_remark_dialog, null, false)
        val remardate = dialogView.findViewById<TextInputEditText>(R.id.ed_email)
        val remark = dialogView.findViewById<TextInputEditText>(R.id.et_remark)
        // One holder shared by the focus listener and the click listener, so both store the picker
        // they open in the same place.
        val newFragment: Ref.ObjectRef<DatePickerFragment> = Ref.ObjectRef()

        remardate?.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                showDatePickerOnFocus(
                    newFragment,
                    remardate,
                    hasFocus
                )
            }


        remardate?.setOnClickListener(ClickDispatcher(newFragment, remardate, this, 7))
        dialogView.findViewById<AppCompatButton>(R.id.btn_submit).setOnClickListener { view ->

            val remarkdate = remardate.text.toString()
            val remarks = remark.text.toString()
            // Stays empty when no radio button is checked, which the status check below turns into
            // a toast.
            var leadstatus = ""

            val rbBusy = dialogView.findViewById<AppCompatRadioButton>(R.id.rb_Busy)
            val rbNotSelling = dialogView.findViewById<AppCompatRadioButton>(R.id.rb_notsell)
            val rbInterested = dialogView.findViewById<AppCompatRadioButton>(R.id.rb_intrested)

            // Busy maps to 0, not selling to 1 and interested to 2; the first checked button in
            // this order decides the code.
            if (rbBusy.isChecked) {
                leadstatus = "0";
            } else if (rbNotSelling.isChecked) {
                leadstatus = "1";
            } else if (rbInterested.isChecked) {
                leadstatus = "2";
            }

            // The && stops at the first failure, so the remark field is only validated once the
            // date field is filled in.
            if (AppUtils2.validateNotEmpty(remardate, remarkdate)
                && AppUtils2.validateNotEmpty(remark, remarks)) {
                if (AppUtils2.isNotEmpty(leadstatus)) {
                    val params = RequestParams()

                    params.add("lflCodeFk", leadCode)
                    params.add("lfNxtDate", remarkdate)
                    params.add("lfRemark", remarks)
                    params.add("lfStatus", leadstatus)

                    // The request goes out with this activity's userCode and the key remark, and
                    // its reply goes to TodayLeadDismissCallback.
                    ImageLoadListener(this, llProgressBar).post(
                        userCode,
                        "remark",
                        params,
                        TodayLeadDismissCallback(this)
                    )

                    // The dialog closes right after the request is queued, without waiting for its
                    // result.
                    alertDialog?.dismiss()

                } else {
                    AppUtils2.showToast(this,"Please select status");
                }
            }

        }
        val alertBuilder = AlertDialog.Builder(this)
        alertBuilder.setView(dialogView)
        alertDialog = alertBuilder.create()
        // Cancelable, so back closes the dialog without sending anything.
        alertDialog?.setCancelable(true)
        alertDialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // A transparent window background leaves only the inflated layout drawing a background.
        alertDialog?.window?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    this,
                    R.color.transparent
                )
            )
        )
        alertDialog?.show()
    }

    fun showDatePickerOnFocus(
        newFragment: Ref.ObjectRef<DatePickerFragment>,
        editText: TextInputEditText?,
        hasFocus: Boolean
    ) {
        // Losing focus does nothing; each gain of focus builds a new DatePickerFragment bound to
        // the field, stores it in the shared holder and shows it with tag DatePicker.
        if (!hasFocus) {
            return
        }
        newFragment.element = DatePickerFragment()
        newFragment.element.editText = editText
        newFragment.element.show(supportFragmentManager, "DatePicker")
    }

    /**
     * Same steps as showDatePickerOnFocus without the focus check; v is not read.
     */
    fun showDatePicker(
        newFragment: Ref.ObjectRef<DatePickerFragment>,
        editText: TextInputEditText?,
        v: View
    ) {
        newFragment.element = DatePickerFragment()
        newFragment.element.editText = editText
        newFragment.element.show(supportFragmentManager, "DatePicker")
    }

    companion object {
        @JvmStatic
        fun loadLeadsIfOnline(activity: TodayLeadActivity, code: Int) {
            // When the network check fails no request is made and the loaders are turned off, so
            // no spinner is left running.
            if (AppUtils.isNetworkAvailableOrToast(activity)) {
                activity.getTodayLeads(code)
            } else {
                activity.disableLoaders()
            }
        }
    }
}
