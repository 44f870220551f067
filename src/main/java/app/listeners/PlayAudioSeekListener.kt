/*
 * Seeks the player only when the user lets go of the seek bar, ignoring intermediate drags.
 */
package app.listeners

import android.widget.SeekBar
import com.drasalia.teamdifs.activities.PlayAudio

/**
 * [SeekBar.OnSeekBarChangeListener] used by [PlayAudio].
 */
class PlayAudioSeekListener(private val playAudio: PlayAudio) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // no-op
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // no-op
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val mp = playAudio.mediaPlayer
        mp?.seekTo(seekBar.progress)
        // The displayed start time is read back from the player after seeking; if there is no
        // player, it shows 0.
        playAudio.sTime = mp?.currentPosition

        playAudio.setProgressTextView(playAudio.startTimeTV, playAudio.sTime ?: 0)
    }
}
