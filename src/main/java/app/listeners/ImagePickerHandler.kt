/*
 * Delivers image-picker results and errors to the screen that opened the picker. The constructor's
 * type code fixes the screen: 0 means AddClientActivity, 1 AtdListActivity and anything else
 * ProfileActivity. Each method casts the stored activity to match, so a wrong pairing fails with a
 * ClassCastException. handlePickedFiles sends the list to one per-screen helper, which uses only
 * the first entry and stores its File on the activity. The String argument names the slot that
 * file fills.
 */
package app.listeners

import androidx.appcompat.app.AppCompatActivity
import pickermodels.ErrorResult
import app.location.AppUtils
import com.bumptech.glide.Glide
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.activities.AddClientActivity
import com.drasalia.teamdifs.activities.AtdListActivity
import com.drasalia.teamdifs.activities.ProfileActivity
import com.drasalia.teamdifs.utils.imagepicker.models.FileData
import com.bumptech.glide.load.engine.DiskCacheStrategy

class ImagePickerHandler(
    private val activity: AppCompatActivity?,
    private val type: Int
) {

    fun handlePickedFiles(
        type: String,
        files: ArrayList<FileData>?
    ) {
        when (this.type) {
            0 -> handleInAddClient(activity as AddClientActivity, type, files)
            1 -> handleInAtdList(activity as AtdListActivity, type, files)
            else -> handleInProfile(activity as ProfileActivity, files)
        }
    }

    private fun handleInAddClient(
        activity: AddClientActivity,
        type: String,
        files: ArrayList<FileData>?
    ) {
        // An audio pick needs only a File, while the image slots also need a Uri for the preview.
        // An image key other than "pan", "bAadhar" or "fAadhar" matches no branch, so nothing is
        // stored.
        if (AppUtils.isListNotEmpty(files)) {
            if (type == "PICK_AUDIO") {
                if (files!![0].file != null) {
                    activity.audioFile = files[0].file
                    // A missing file name sets the field to empty text.
                    activity.edtAudio?.setText(files[0].fileName ?: "")
                }
            } else if (files!![0].file != null && files[0].uri != null) {
                when (type) {
                    "pan" -> {
                        activity.panImgFile = files[0].file
                        activity.ivPAN?.setImageURI(files[0].uri)
                    }
                    "bAadhar" -> {
                        activity.bAadharImgFile = files[0].file
                        activity.ivBAADHAR?.setImageURI(files[0].uri)
                    }
                    "fAadhar" -> {
                        activity.fAadharImgFile = files[0].file
                        activity.ivFAADHAR?.setImageURI(files[0].uri)
                    }
                }
            }
        }
    }

    private fun handleInAtdList(
        activity: AtdListActivity,
        type: String,
        files: ArrayList<FileData>?
    ) {
        if (AppUtils.isListNotEmpty(files)) {
            // Only the key "photo" stores the file and calls checkNetwork("add", "firstTime"). A
            // complete pick under any other key does nothing, while a pick lacking a File or Uri
            // shows a toast.
            if (files!![0].file != null && files[0].uri != null) {
                if (type == "photo") {
                    activity.imgFile = files[0].file
                    activity.checkNetwork("add", "firstTime")
                }
            } else {
                AppUtils.showToast(activity, "Unable to get photo")
            }
        }
    }

    private fun handleInProfile(
        activity: ProfileActivity,
        files: ArrayList<FileData>?
    ) {
        // The key is not consulted here. The image loads into the profile view cropped to a circle
        // with no disk cache, and the same placeholder drawable also serves as the error image.
        // ivPPic must be non-null.
        if (AppUtils.isListNotEmpty(files) && files!![0].file != null && files[0].uri != null) {
            activity.file = files[0].file
            Glide.with(activity)
                .load(files[0].uri)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.ic_signup_pic_cover)
                .error(R.drawable.ic_signup_pic_cover)
                .into(activity.ivPPic!!)
            activity.checkNetwork()
        }
    }

    /**
     * Every branch shows the same string resource. The branches differ only in which activity
     * class the stored reference is cast to.
     */
    fun showPickError(
        type: String
    ) {
        when (this.type) {
            0 -> (activity as AddClientActivity).let { AppUtils.showToast(it, it.resources.getString(R.string.unknown_error_picking_file)) }
            1 -> (activity as AtdListActivity).let { AppUtils.showToast(it, it.resources.getString(R.string.unknown_error_picking_file)) }
            else -> (activity as ProfileActivity).let { AppUtils.showToast(it, it.resources.getString(R.string.unknown_error_picking_file)) }
        }
    }

    /**
     * Has the same shape as showPickError but uses the cropping-error string. The ErrorResult
     * details do not reach the toast.
     */
    fun showCropError(
        errorResult: ErrorResult?,
        type: String
    ) {
        when (this.type) {
            0 -> (activity as AddClientActivity).let { AppUtils.showToast(it, it.resources.getString(R.string.image_cropping_error)) }
            1 -> (activity as AtdListActivity).let { AppUtils.showToast(it, it.resources.getString(R.string.image_cropping_error)) }
            else -> (activity as ProfileActivity).let { AppUtils.showToast(it, it.resources.getString(R.string.image_cropping_error)) }
        }
    }
}
