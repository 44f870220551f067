package app.location

import android.content.Context
import com.drasalia.teamdifs.R

object CommonUtils {
    /** The user chose not to open the app's settings: the permission stays denied, which is told in a toast. */
    @JvmStatic
    fun handleSettingsDeclined(context: Context) {
        AppUtils.showToast(context, context.resources.getString(R.string.permission_denied_message_text))
    }
}
