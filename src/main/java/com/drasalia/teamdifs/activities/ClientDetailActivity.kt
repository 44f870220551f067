/*
 * Shows one client's details: contact fields, five slot fields parsed from parent details, and
 * three document images. onCreate reads the client's identifiers from the intent and posts a
 * DispatchRunnable2. getClients sends those identifiers, together with the session values from
 * App.helper, as a client-detail request whose response goes to a DispatchHandler. loadData is
 * public and fills the views from a Client and its parent details. The companion functions each
 * open another activity, passing one field of the client as the only extra.
 */
package com.drasalia.teamdifs.activities

import android.content.Intent
import api.typed
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import api.ApiClient
import api.ApiService
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.dispatch.DispatchHandler
import app.listeners.ClientClickListener
import app.listeners.DispatchRunnable2
import app.location.AppUtils
import app.location.AppUtils as AppUtils2
import params.RequestParams
import params.ParamUtils
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.Client
import com.drasalia.teamdifs.models.ParentDetailsDummyObj

class ClientDetailActivity : AppCompatActivity() {
    var llProgressBar: LinearLayout? = null
    /**
     * These "" defaults are replaced in onCreate by getStringExtra, which can store null;
     * getClients sends null as "".
     */
    private var clientCode: String? = ""
    private var clientId: String? = ""
    private var cbmFk: String? = ""
    private var clientUserCode: String? = ""
    private var mainHandler: Handler? = null

    companion object {
        /**
         * For a null client or a null field, the extra is passed as "".
         */
        @JvmStatic
        fun invokePlayAudio(activityObj: ClientDetailActivity, clientObj: Client?, view: View) {
            val intent = Intent(activityObj, PlayAudio::class.java)
            val cAudio = clientObj?.cAudio ?: ""
            activityObj.startActivity(intent.putExtra("playAudioUrl", cAudio))
        }

        @JvmStatic
        fun invokeShowBackAdhar(activityObj: ClientDetailActivity, clientObj: Client?, view: View) {
            val intent = Intent(activityObj, FullImageActivity::class.java)
            val cbAdhar = clientObj?.cbAdhar ?: ""
            activityObj.startActivity(intent.putExtra("nImage", cbAdhar))
        }
        @JvmStatic
        fun invokeCheckNetwork(activityObj: ClientDetailActivity) {
            // There is no offline branch: the progress bar is shown only inside getClients, so
            // there is nothing to reset.
            if (AppUtils2.isNetworkAvailableOrToast(activityObj)) {
                activityObj.getClients()
            }
        }
        @JvmStatic
        fun invokeShowPan(activityObj: ClientDetailActivity, clientObj: Client?, view: View) {
            val intent = Intent(activityObj, FullImageActivity::class.java)
            val cPan = clientObj?.cPan ?: ""
            activityObj.startActivity(intent.putExtra("nImage", cPan))
        }
        @JvmStatic
        fun invokeShowFrontAdhar(activityObj: ClientDetailActivity, clientObj: Client?, view: View) {
            val intent = Intent(activityObj, FullImageActivity::class.java)
            val cfAdhar = clientObj?.cfAdhar ?: ""
            activityObj.startActivity(intent.putExtra("nImage", cfAdhar))
        }
    }

    private fun checkNetwork() {
        // The load is posted to the main looper rather than run inline, so it starts after
        // onCreate returns.
        postRunnable(DispatchRunnable2(this, 0))
    }

    private fun getClients() {
        val requestParams: RequestParams = RequestParams()
        ParamUtils.addTime(requestParams, "time")
        requestParams.put("uMob", App.helper.getApp()?.userMobile ?: "")
        requestParams.put("uUcode", App.helper.getApp()?.userCode ?: "")
        requestParams.put("param", App.helper.getApp()?.userToken ?: "")
        requestParams.put("userCode", clientUserCode ?: "")
        requestParams.put("ccCode", clientCode ?: "")
        requestParams.put("ubmFk", cbmFk ?: "")
        requestParams.put("cId", clientId ?: "")
        val call = ApiClient.getClient().create(ApiService::class.java).getClientDetail(requestParams)

        // The progress bar is shown before the request is enqueued.
        AppUtils2.showView(llProgressBar)

        // The response goes to a DispatchHandler created with this activity and code 9, adapted by
        // typed() to the call's type.
        call.enqueue(DispatchHandler(this, 9).typed())
    }

    /**
     * Views are looked up on every call. Only the first entry of parentDetails is parsed,
     * and its name may be null or empty.
     */
    fun loadData(clientObj: Client?, parentDetails: ArrayList<ParentDetailsDummyObj>?) {
        val cName: AppCompatTextView = this.findViewById(R.id.cName)
        val cMob: AppCompatTextView = this.findViewById(R.id.cMob)
        val cEmail: AppCompatTextView = this.findViewById(R.id.cEmail)
        val ccCode: AppCompatTextView = this.findViewById(R.id.ccCode)
        val cPan: AppCompatTextView = this.findViewById(R.id.cPan)
        val cAdhar: AppCompatTextView = this.findViewById(R.id.cAdhar)
        val cAod: AppCompatTextView = this.findViewById(R.id.cAod)
        // The numeric codes tell one ClientClickListener what to do: 0 for the listen button here,
        // and 1 to 3 for the three images at the end.
        val listenClick = ClientClickListener(this, clientObj, 0)
        this.findViewById<AppCompatButton>(R.id.listen).setOnClickListener(listenClick)
        val imgPan: AppCompatImageView = this.findViewById(R.id.imgPan)
        val imgFrontAdhar: AppCompatImageView = this.findViewById(R.id.imgFrontAdhar)
        val imgBackAdhar: AppCompatImageView = this.findViewById(R.id.imgBackAdhar)
        // Each slot starts as "", so a slot missing from the parent details clears its view
        // instead of keeping old text.
        var ar2mTlSm: String? = ""
        var ar2mLiSm: String? = ""
        var cfFishSm: String? = ""
        var cfTroutSm: String? = ""
        var cfCatSm: String? = ""
        var fishNames: List<String?>? = null

        if (AppUtils.isListNotEmpty(parentDetails)) {
            val parentDetail  = parentDetails!![0].name
            if (AppUtils2.isNotEmpty(parentDetail)) {
                fishNames = parentDetail!!.split(",")
            }
        }
        // Each comma-separated entry is "label#value#slot"; the slot number picks the field
        if (fishNames != null && fishNames.isNotEmpty()) {
            for (fishName in fishNames) {
                val fishInfo: List<String> = fishName!!.split("#")
                // Entries with fewer than three parts, or with an empty slot, are skipped.
                if (fishInfo.isNotEmpty() && fishInfo.size > 2) {
                    if (AppUtils2.isNotEmpty(fishInfo[2])) {
                        // For example, "A#12#3" gives slot 3, so cfFishSm becomes "A (12)". A slot
                        // outside 1 to 5 changes nothing, and a repeated slot keeps the later
                        // entry.
                        val slot: Int = fishInfo[2].toInt()
                        if (slot == 1) {
                            ar2mTlSm = fishInfo[0] + " (" + fishInfo[1] + ")"
                        } else if (slot == 2) {
                            ar2mLiSm = fishInfo[0] + " (" + fishInfo[1] + ")"
                        } else if (slot == 3) {
                            cfFishSm = fishInfo[0] + " (" + fishInfo[1] + ")"
                        } else if (slot == 4) {
                            cfTroutSm = fishInfo[0] + " (" + fishInfo[1] + ")"
                        } else if (slot == 5) {
                            cfCatSm = fishInfo[0] + " (" + fishInfo[1] + ")"
                        }
                    }
                }
            }
        }
        // The slot fields are set at once, while the client fields and images below are set in a
        // posted runnable.
        this.findViewById<AppCompatTextView>(R.id.ar2mTlSm).text = ar2mTlSm
        this.findViewById<AppCompatTextView>(R.id.cfFishSm).text = cfFishSm
        this.findViewById<AppCompatTextView>(R.id.ar2mLiSm).text = ar2mLiSm
        this.findViewById<AppCompatTextView>(R.id.cfTroutSm).text = cfTroutSm
        this.findViewById<AppCompatTextView>(R.id.cfCatSm).text = cfCatSm
        // The runnable captures the views found above and runs on the main looper after the
        // current message.
        postRunnable(Runnable {
            cName.text = clientObj?.cName ?: ""
            cMob.text = clientObj?.cMob ?: ""
            cEmail.text = clientObj?.cEmail ?: ""
            ccCode.text = clientObj?.ccCode ?: ""
            cPan.text = clientObj?.cPanNo ?: ""
            cAdhar.text = clientObj?.cAdharNo ?: ""
            cAod.text = clientObj?.cAod ?: ""
            // The same drawable serves as the loading image, the error image and the image for an
            // empty file name.
            val placeholder: Int = R.drawable.noimage
            if (clientObj != null) {
                val cacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
                // Each document image follows the same rule: a non-empty file name is joined to
                // the upload path, passed through ApiClient.toServer and loaded with automatic
                // disk caching; an empty one shows the placeholder.
                if (AppUtils2.isNotEmpty(clientObj.cPan)) {
                    Glide.with(this)
                        .load(ApiClient.toServer("https://www.portal.example/upload/client/Document/" + clientObj.cPan)).diskCacheStrategy(cacheStrategy).placeholder(placeholder)
                        .error(placeholder).into(imgPan)
                } else {
                    Glide.with(this).load(placeholder).into(imgPan)
                }
                if (AppUtils2.isNotEmpty(clientObj.cfAdhar)) {
                    Glide.with(this)
                        .load(ApiClient.toServer("https://www.portal.example/upload/client/Document/" + clientObj.cfAdhar)).diskCacheStrategy(cacheStrategy).placeholder(placeholder)
                        .error(placeholder).into(imgFrontAdhar)
                } else {
                    Glide.with(this).load(placeholder).into(imgFrontAdhar)
                }
                if (AppUtils2.isNotEmpty(clientObj.cbAdhar)) {
                    Glide.with(this)
                        .load(ApiClient.toServer("https://www.portal.example/upload/client/Document/" + clientObj.cbAdhar)).diskCacheStrategy(cacheStrategy).placeholder(placeholder)
                        .error(placeholder).into(imgBackAdhar)
                } else {
                    Glide.with(this).load(placeholder).into(imgBackAdhar)
                }
                // Returns so the null-client fallback below runs only when clientObj is null.
                return@Runnable
            }
            // With no client, all three images show the placeholder.
            Glide.with(this).load(placeholder).into(imgPan)
            Glide.with(this).load(placeholder).into(imgFrontAdhar)
            Glide.with(this).load(placeholder).into(imgBackAdhar)
        })
        // The listeners are bound to the clientObj of this call, even when it is null.
        imgPan.setOnClickListener(ClientClickListener(this, clientObj, 1))
        imgFrontAdhar.setOnClickListener(ClientClickListener(this, clientObj, 2))
        imgBackAdhar.setOnClickListener(ClientClickListener(this, clientObj, 3))
    }

    private fun postRunnable(runnable: Runnable) {
        // Created on first use and reused for every post after that.
        if (mainHandler == null) {
            mainHandler = Handler(mainLooper)
        }
        mainHandler?.post(runnable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.client_detail_view)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The toolbar title is left blank; the heading is shown in the cDetail text view instead.
        toolbar.title = ""
        val cDetail: AppCompatTextView = this.findViewById(R.id.cDetail)
        cDetail.text = this.resources.getString(R.string.client_detail)
        setSupportActionBar(toolbar)
        val actionBar: ActionBar? = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        llProgressBar = findViewById(R.id.llProgressBar)
        // These extras are stored as they are, null included, and read by getClients.
        clientUserCode = intent.getStringExtra("userCode")
        clientCode = intent.getStringExtra("ccCode")
        clientId = intent.getStringExtra("cId")
        cbmFk = intent.getStringExtra("ubmFk")
        // Called only here, so the details load once per creation and are not refreshed on resume.
        checkNetwork()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
