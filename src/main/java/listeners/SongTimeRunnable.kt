package listeners

import com.drasalia.teamdifs.activities.PlayAudio

/**
 * Kind 0: while PlayAudio plays, copies the player's position into sTime, the seek bar and the
 * start-time text, then runs again after 100 ms.
 */
class SongTimeRunnable(val activity: PlayAudio, val kind: Int) : Runnable {
    override fun run() {
        val player = activity.mediaPlayer ?: return
        activity.sTime = player.currentPosition
        activity.seekBar?.progress = player.currentPosition
        activity.setProgressTextView(activity.startTimeTV, player.currentPosition)
        activity.mainHandler?.postDelayed(this, 100)
    }
}
