/*
 * Shows the image named by the "nImage" extra, loaded with Glide from the client document upload
 * path. When the extra is empty, the avatar drawable is shown instead. The toolbar's up arrow and
 * the back key both just finish the activity.
 */
package com.drasalia.teamdifs.activities

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.utils.TouchImageView

import api.ApiClient
import app.location.AppUtils as AppUtils2

class FullImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_image)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The title is cleared before the toolbar becomes the action bar, so no title text
        // appears.
        title=""
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val ivProfile = findViewById<TouchImageView>(R.id.ivProfile)


        val strFileName = intent.getStringExtra("nImage")
        if (AppUtils2.isNotEmpty(strFileName)) {
            // The file name is appended to the path unchanged, then passed through
            // ApiClient.toServer.
            val profileURLStr = "https://www.files.example/upload/client/Document/" + strFileName
            // The avatar is shown while the image loads and again if loading fails.
            // DiskCacheStrategy.ALL keeps the download in the disk cache.
            Glide.with(this).load(ApiClient.toServer(profileURLStr)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.avatar).error(R.drawable.avatar).into(ivProfile)
        }else {
            Glide.with(this).load(R.drawable.avatar).into(ivProfile)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back closes the screen directly with finish.
     */
    override fun onBackPressed() {
        finish()
    }
}
