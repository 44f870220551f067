package com.drasalia.teamdifs.utils.scanner

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.drasalia.teamdifs.R
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import decoding.ScanDecoderFactory
import app.dispatch.DispatchHandler
import listeners.ImageLoadListener

class CustomScannerActivity : AppCompatActivity() {

    /**
     * Tracks the torch state locally. The camera is never queried, so onCreate resets it to off.
     */
    private var isFlashOn = false
    private var barcodeView: DecoratedBarcodeView? = null
    private val callback = DispatchHandler(this, 24)

    fun switchFlashlight() {
        if (isFlashOn) {
            isFlashOn = false
            barcodeView?.barcodeView?.setTorch(false)
        } else {
            isFlashOn = true
            barcodeView?.barcodeView?.setTorch(true)
        }
    }

    private fun hasFlash(): Boolean {
        return applicationContext.packageManager.hasSystemFeature(
            PackageManager.FEATURE_CAMERA_FLASH
        )
    }

    override fun onResume() {
        super.onResume()
        // The camera runs only while the activity is in the foreground, and pause releases it when
        // the screen is left.
        barcodeView?.barcodeView?.resume()
    }

    override fun onPause() {
        super.onPause()
        barcodeView?.barcodeView?.pause()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_scanner)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
        // The title text is emptied, and the action bar title is also hidden above.
        findViewById<AppCompatTextView>(R.id.scanner_title).text = ""
        isFlashOn = false
        barcodeView = findViewById(R.id.barcode_scanner)
        // The custom decoder factory is installed before initializeFromIntent reads the launch
        // intent's scan settings.
        barcodeView?.barcodeView?.setDecoderFactory(ScanDecoderFactory(1))
        barcodeView?.initializeFromIntent(intent)
        // Continuous decoding: set the decode mode, install the wrapped callback and start the decoder thread
        barcodeView?.let { decoratedBarcodeView ->
            val dispatchHandler = callback
            val barcode = decoratedBarcodeView.barcodeView
            val imageLoadListener = ImageLoadListener(decoratedBarcodeView, dispatchHandler, 18, false)
            barcode.B = 3
            barcode.C = imageLoadListener
            barcode.h()
        }

        val txtViewFlash = findViewById<TextView>(R.id.scanner_flash)

        // Devices without a camera flash hide the toggle, so switchFlashlight cannot be tapped
        // there.
        if (!hasFlash()) {
            txtViewFlash.visibility = View.GONE
        }
        txtViewFlash.setOnClickListener { switchFlashlight() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar Up arrow takes the same path as the back key, so both close the scanner.
            onBackPressed()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }
}
