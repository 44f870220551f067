/*
 * Passes clicks to static PlayAudio helpers: selector 0 calls onPauseClicked and any other value
 * calls onPlayClicked, each with the stored instance and the View.
 */
package app.listeners;

import android.view.View;

import com.drasalia.teamdifs.activities.PlayAudio;

/**
 * Click handler for PlayAudio activity.
 * The selector picks which action runs.
 */
public final class PlayAudioClickListener implements View.OnClickListener {

    /**
     * Named audio, but it holds the PlayAudio activity given to the constructor.
     */
    public final PlayAudio audio;
    public final int selector;

    public PlayAudioClickListener(PlayAudio activity, int selector) {
        this.selector = selector;
        this.audio = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0: PlayAudio.onPauseClicked(audio, view); break;
            default: PlayAudio.onPlayClicked(audio, view); break;
        }
    }
}
