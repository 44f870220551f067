/*
 * Runs one deferred action chosen by an integer code, casting the untyped target and extra to
 * whatever types that branch needs. The work happens only when run() is called, so the caller
 * chooses the thread or handler that runs it. If a code is paired with the wrong argument types,
 * the cast fails with a ClassCastException at run time. The branches cover phone sign-in, password
 * change, notification reload, client search, font delivery, finishing a login, returning a
 * barcode scan result, and marking a scheduled job finished.
 */
package app.listeners

import app.dispatch.DispatchHandler
import android.app.Activity
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.YuvImage
import android.util.Log
import androidx.core.content.res.ResourcesCompat
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.activities.ForgotPwdActivity
import com.drasalia.teamdifs.activities.NewPwdActivity
import com.drasalia.teamdifs.activities.NotificationActivity
import com.drasalia.teamdifs.activities.SearchActivity
import com.drasalia.teamdifs.activities.SelfMainActivity
import com.drasalia.teamdifs.models.Notifications
import com.drasalia.teamdifs.models.User
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.auth.PhoneAuthCredential
import com.google.zxing.ResultMetadataType
import app.location.AppUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * target and extra carry no type of their own, so each creator must pass the pair that the branch
 * for its code casts to.
 */
class ActionRunnable(
    private val code: Int,
    private val target: Any?,
    private val extra: Any?
) : Runnable {
    override fun run() {
        // Codes 4, 5, 7, 8, negative codes and codes above 10 all fall to the else branch. That
        // branch calls jobFinished with false, which tells JobScheduler not to reschedule the job.
        when (code) {
            0 -> {
                (target as ForgotPwdActivity).signInWithPhoneAuthCredential(extra as PhoneAuthCredential)
            }
            
            1 -> {
                (target as NewPwdActivity).changeForgotPassword(extra as String)
            }
            
            2 -> {
                NotificationActivity.reloadOnUpdate(target as Notifications, extra as NotificationActivity)
            }
            
            3 -> {
                val activity = target as SearchActivity
                // With no network the fetch is skipped and only the loaders are turned off, so
                // they are not left showing.
                if (AppUtils.isNetworkAvailable(activity)) {
                    activity.getClients(extra as String)
                } else {
                    activity.disableLoaders()
                }
            }
            
            6 -> {
                (target as ResourcesCompat.FontCallback).onFontRetrieved(extra as Typeface)
            }
            
            9 -> {
                val user = target as User
                val context = extra as Context
                // The login flag, the stored user and the app session are all written before the
                // next screen is started.
                AppUtils.prefs.edit().putBoolean("IsLogin", true).apply()
                AppUtils.saveUser(user)
                val app = App.getInstance()!!
                app.saveUserSession(user)
                val intent = Intent(context, SelfMainActivity::class.java).putExtra("IsLogin", true)
                // NEW_TASK with CLEAR_TASK removes every activity in the current task, so Back
                // from the main screen cannot return here. The context must also be an Activity,
                // or the finish() cast below fails.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(intent)
                (context as Activity).finish()
            }
            
            10 -> {
                // Builds the scan result intent, optionally storing the barcode image in the cache directory
                val handler = target as DispatchHandler
                val barcodeResult = extra as j1.BarcodeResult
                val manager = handler.owner as j1.CaptureManager
                val activity = manager.activity
                // This stays null when the manager does not ask for the image or when writing the
                // file fails; in both cases the intent carries no image path.
                val imagePath: String?
                if (manager.returnBarcodeImagePath) {
                    val sourceData = barcodeResult.sourceData
                    val imageData = sourceData.data
                    val rotation = sourceData.rotation
                    val rect = Rect(0, 0, imageData.width, imageData.height)
                    val image = YuvImage(imageData.data, sourceData.imageFormat, imageData.width, imageData.height, null)
                    val stream = ByteArrayOutputStream()
                    // The camera frame is YUV, so the whole frame is first compressed to JPEG at
                    // quality 90 and then decoded back into a Bitmap.
                    image.compressToJpeg(rect, 90, stream)
                    val bytes = stream.toByteArray()
                    val options = BitmapFactory.Options()
                    // An inSampleSize of 2 halves each side, so a 640x480 frame decodes to
                    // 320x240.
                    options.inSampleSize = 2
                    var bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                    // A non-zero rotation is applied by redrawing the bitmap through a matrix; a
                    // rotation of 90 turns the 320x240 bitmap into 240x320.
                    if (rotation != 0) {
                        val matrix = Matrix()
                        matrix.postRotate(rotation.toFloat())
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
                    }
                    imagePath = try {
                        // createTempFile adds a unique part between the prefix and the suffix, so
                        // repeated scans do not overwrite each other's images in the cache
                        // directory.
                        val file = File.createTempFile("barcodeimage", ".jpg", activity.cacheDir)
                        val outputStream = FileOutputStream(file)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                        outputStream.close()
                        file.absolutePath
                    } catch (e: IOException) {
                        Log.w("CaptureManager", "Unable to create temporary file and store bitmap! $e")
                        null
                    }
                } else {
                    imagePath = null
                }
                // The action and extra keys follow the ZXing scan-intent names, so a caller
                // reading a SCAN result finds the fields where it expects them.
                val intent = Intent("com.google.zxing.client.android.SCAN")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                intent.putExtra("SCAN_RESULT", barcodeResult.result.text)
                val result = barcodeResult.result
                intent.putExtra("SCAN_RESULT_FORMAT", result.barcodeFormat.toString())
                val rawBytes = result.rawBytes
                // Missing or empty raw bytes are left out instead of being stored as an empty
                // array.
                if (rawBytes != null && rawBytes.isNotEmpty()) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes)
                }
                val metadata = result.resultMetadata
                if (metadata != null) {
                    val extensionKey = ResultMetadataType.UPC_EAN_EXTENSION
                    if (metadata.containsKey(extensionKey)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata[extensionKey]!!.toString())
                    }
                    // Each metadata entry is optional and added only when present. Orientation is
                    // read as any Number and stored as an Int.
                    val orientation = metadata[ResultMetadataType.ORIENTATION] as Number?
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.toInt())
                    }
                    val errorCorrectionLevel = metadata[ResultMetadataType.ERROR_CORRECTION_LEVEL] as String?
                    if (errorCorrectionLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel)
                    }
                    val byteSegments = metadata[ResultMetadataType.BYTE_SEGMENTS] as Iterable<ByteArray>?
                    if (byteSegments != null) {
                        // Segments become numbered extras starting from 0, so three segments give
                        // the suffixes _0, _1 and _2.
                        var index = 0
                        for (segment in byteSegments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_$index", segment)
                            index++
                        }
                    }
                }
                if (imagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath)
                }
                // The result is set before closeAndFinish, so it is attached when the activity
                // ends.
                activity.setResult(Activity.RESULT_OK, intent)
                manager.closeAndFinish()
            }
            
            else -> {
                (target as JobInfoSchedulerService).jobFinished(extra as JobParameters, false)
            }
        }
    }
}
