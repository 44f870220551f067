package app.listeners

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.imagepicker.CropPermissionListener
import app.imagepicker.FilePickerDialog
import com.karumi.dexter.Dexter
import com.yalantis.ucrop.UCrop

/**
 * Work posted to the main looper, chosen by kind. Kind 2 asks for the media-read permission
 * (first) and then starts the crop (third) from the picker sheet (second).
 */
class FetchTask(
    private val activity: Activity,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            2 -> Dexter.withContext(activity)
                .withPermissions(first as String)
                .withListener(CropPermissionListener(second as FilePickerDialog, activity as FragmentActivity, third as UCrop))
                .check()
        }
    }
}
