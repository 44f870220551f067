package app.listeners

import android.view.View
import com.drasalia.teamdifs.activities.ClientDetailActivity
import com.drasalia.teamdifs.models.Client

/**
 * Client detail taps: 0 plays the audio, 1 shows the PAN image, 2 the front and 3 the back
 * Aadhaar image.
 */
class ClientClickListener(val activity: ClientDetailActivity, val client: Client?, val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> ClientDetailActivity.invokePlayAudio(activity, client, view)
            1 -> ClientDetailActivity.invokeShowPan(activity, client, view)
            2 -> ClientDetailActivity.invokeShowFrontAdhar(activity, client, view)
            else -> ClientDetailActivity.invokeShowBackAdhar(activity, client, view)
        }
    }
}
