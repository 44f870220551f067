/*
 * Streams one audio file from the server with MediaPlayer and shows its position and length on a
 * seek bar and two time labels. onCreate reads the "playAudioUrl" extra, finds the views, creates
 * a main-thread handler, posts DispatchRunnable2 and attaches the play, pause and seek listeners.
 * startPlayback builds and prepares a player, fills the bar and labels, queues updateSongTime and
 * stores the player only once setup succeeded. stopPlaying, reached from Back and from onDestroy,
 * stops and releases the player and removes the queued updateSongTime. The companion methods work
 * on the activity's shared fields, so mediaPlayer can be null at any moment and each use checks
 * it.
 */
package com.drasalia.teamdifs.activities

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import api.ApiClient
import app.listeners.DispatchRunnable2
import app.listeners.PlayAudioClickListener
import app.listeners.PlayAudioSeekListener
import listeners.SongTimeRunnable
import com.drasalia.teamdifs.R
import java.io.IOException
import java.util.concurrent.TimeUnit

class PlayAudio : AppCompatActivity(), MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener {

    /**
     * Created in onCreate on the main looper; until then the posts in playContentUri and
     * startPlayback are skipped.
     */
    var mainHandler: Handler? = null
    var mediaPlayer: MediaPlayer? = null
    var seekBar: SeekBar? = null
    var startTimeTV: TextView? = null
    private var totalTimeTV: TextView? = null
    private var playAudioUrl: String? = ""

    private var mediaFileLength = 0
    private var realtimeLength = 0
    /**
     * Current playback position in milliseconds, shown in the start label.
     */
    var sTime: Int? = 0

    private var eTime: Int? = 0

    private var btnPlay: ImageButton? = null
    private var btnPause: ImageButton? = null
    /**
     * Built in init, before onCreate, and the same instance is later passed to removeCallbacks, so
     * removal matches what was posted.
     */
    private val updateSongTime: Runnable

    companion object{
        fun startPlayback(activity: PlayAudio) {
            // The player stays local until setup succeeds; the field is only assigned at the end
            // of the try block.
            val mediaPlayer = MediaPlayer()
            try {
                mediaPlayer.setOnBufferingUpdateListener(activity)
                mediaPlayer.setOnCompletionListener(activity)



                mediaPlayer.setDataSource(ApiClient.toServer("https://files.example/upload/client/Document/" + activity.playAudioUrl))

                // prepare() blocks the calling thread until the stream is ready to play.
                mediaPlayer.prepare()
                activity.mediaFileLength = mediaPlayer.duration
                activity.realtimeLength = activity.mediaFileLength
                if (!mediaPlayer.isPlaying) {
                    mediaPlayer.start()
                } else {
                    mediaPlayer.pause()
                }
                activity.eTime = mediaPlayer.duration
                activity.sTime = mediaPlayer.currentPosition

                if (activity.seekBar != null) {
                    // The bar's max is the duration in milliseconds, so progress values are
                    // positions; a 3:05 track gives 185000.
                    activity.seekBar!!.max = activity.eTime ?: 0
                }

                activity.setProgressTextView(activity.totalTimeTV, activity.eTime ?: 0)
                activity.setProgressTextView(activity.startTimeTV, activity.sTime ?: 0)

                if (activity.seekBar != null){
                    activity.seekBar!!.progress = activity.sTime ?: 0
                }

                if (activity.mainHandler != null){
                    // A delay of 0 queues the first position update as soon as the main looper
                    // gets to it.
                    activity.mainHandler!!.postDelayed(activity.updateSongTime, 0)
                }


                activity.mediaPlayer = mediaPlayer
            } catch (e: IOException) {
                // On failure the new player and any earlier stored one are released, and the field
                // is left null.
                mediaPlayer.release()
                if (activity.mediaPlayer != null) {
                    activity.mediaPlayer!!.release()
                }
                activity.mediaPlayer = null
            }

        }

        @JvmStatic
        fun onPlayClicked(activity: PlayAudio, view: View) {
            if (activity.mediaPlayer != null){
                activity.mediaPlayer!!.seekTo(activity.mediaPlayer!!.currentPosition)
            }
            if (activity.seekBar != null) {
                activity.seekBar!!.progress = activity.mediaPlayer?.currentPosition ?: 0
            }
            if (activity.mediaPlayer != null){
                activity.mediaPlayer!!.start()
            }
        }

        @JvmStatic
        fun onPauseClicked(activity: PlayAudio, view: View) {
            if (activity.mediaPlayer != null) {
                // Pause only acts while playing, so pressing it again does nothing.
                if (activity.mediaPlayer!!.isPlaying) {
                    activity.mediaPlayer!!.pause()
                    if (activity.seekBar != null) {
                        activity.seekBar!!.progress = activity.mediaPlayer?.currentPosition ?: 0
                    }
                }
            }
        }

    }

    private fun playContentUri() {
        if (mainHandler != null) {
            mainHandler!!.post(DispatchRunnable2(this,3))
        }
    }

    fun setProgressTextView(textView: TextView?, progress: Int) {
        if (textView == null) {
            return
        }
        val unit = TimeUnit.MILLISECONDS
        // Minutes are whole minutes and seconds are what remains; 185000 ms gives 3 and 185 − 180
        // = 5, shown as "3:05". Minutes are not capped, so 3725000 ms shows "62:05".
        textView.text = String.format("%d:%02d", unit.toMinutes(progress.toLong()), unit.toSeconds(progress.toLong()) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(progress.toLong())))
    }

    override fun onBackPressed() {
        stopPlaying()
        finish()
    }

    override fun onDestroy() {
        // Leaving by Home, rotation or the system ends the player too, not only Back.
        stopPlaying()
        super.onDestroy()
    }

    private fun stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
            // The update runnable is only removed when a player existed to stop.
            stopRunnable()
        }
    }

    private fun stopRunnable() {
        if (mainHandler != null){
            mainHandler!!.removeCallbacks(updateSongTime)
        }
    }

    override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
        if (seekBar == null) {
            return
        }
        // percent is of the whole file, and the bar's max is its length in milliseconds.
        seekBar!!.secondaryProgress = seekBar!!.max / 100 * percent
    }

    override fun onCompletion(mp: MediaPlayer) {
        if (mediaPlayer != null){
            // The player is rewound but kept, so the next Play starts from the beginning.
            mediaPlayer!!.seekTo(0)
        }
    }


    init {
        updateSongTime = SongTimeRunnable(this,0)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_audio)
        // The extra may be absent, in which case getStringExtra returns null.
        playAudioUrl = intent.getStringExtra("playAudioUrl")
        seekBar = findViewById<SeekBar>(R.id.seekBar)

        if (mainHandler == null){
            mainHandler = Handler(mainLooper)
        }
        totalTimeTV = findViewById<TextView>(R.id.txtEndTime)
        startTimeTV = findViewById<TextView>(R.id.txtStartTime)
        btnPlay = findViewById<ImageButton>(R.id.btnPlay)
        btnPause = findViewById<ImageButton>(R.id.btnPause)
        // The post only queues work on the main looper, so it runs after onCreate returns and the
        // listeners below are attached.
        playContentUri()
        if (btnPause != null) {
            btnPause!!.setOnClickListener(PlayAudioClickListener(this,0))
        }
        if (btnPlay != null) {
            btnPlay!!.setOnClickListener(PlayAudioClickListener(this,1))
        }

        if (seekBar != null){
            seekBar!!.setOnSeekBarChangeListener(PlayAudioSeekListener(this))
        }
    }
}
