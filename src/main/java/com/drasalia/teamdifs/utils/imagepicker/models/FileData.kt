/*
 * A parcelable record of a picked file, holding its uri, path, name, mime type and size.
 * getThumbnail builds a preview by decoding image types from the file path and grabbing a frame of
 * video types through the uri. The result is then fitted to the exact requested size. Missing
 * fields, unsupported types and any decode failure, including running out of memory, all give null
 * rather than an error.
 */
package com.drasalia.teamdifs.utils.imagepicker.models

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Parcelable
import android.util.Size

import androidx.annotation.Keep

import com.bumptech.glide.FileHelpers

import kotlinx.parcelize.Parcelize

import pickermodels.MimeCategory

import java.io.File

@Keep
@Parcelize
data class FileData(
    var uri: Uri? = null,
    var filePath: String? = null,
    var file: File? = null,
    var fileName: String? = null,
    var mimeType: String? = null,
    var fileSize: Double? = null,
    ): Parcelable {

    fun getThumbnail(context: Context, thumbnailSize: Size): Bitmap? {
        // Both path and uri are required, even though images use only the path and videos only the
        // uri.
        if (filePath == null || uri == null || mimeType == null)
            return null
        return try {
            when (mimeType) {
                MimeCategory.JPEG.value, MimeCategory.PNG.value,
                MimeCategory.GIF.value, MimeCategory.BMP.value, MimeCategory.WEBP.value -> {
                    // Decode options come from FileHelpers for the requested width and height
                    // before the full file is decoded.
                    val options = FileHelpers.getSampledOptions(thumbnailSize.width, thumbnailSize.height, filePath!!)
                    BitmapFactory.decodeFile(filePath!!, options)
                }
                MimeCategory.MPEG.value, MimeCategory.MP4.value, MimeCategory.GPP2.value,
                MimeCategory.GPP.value, MimeCategory.AVI.value -> {
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    try {
                        mediaMetadataRetriever.setDataSource(context, uri)
                        // The retriever may return null, in which case the let block is skipped
                        // and the result is null.
                        mediaMetadataRetriever.frameAtTime
                    } finally {
                        // Releasing in finally frees the native retriever even when setDataSource
                        // throws.
                        mediaMetadataRetriever.release()
                    }
                }
                else -> null
            }?.let { bitmap ->
                if (thumbnailSize.width != bitmap.width || thumbnailSize.height != bitmap.height)
                    // For example, a 1920x1080 frame asked for at 200x200 is scaled and
                    // center-cropped to 200x200, while a bitmap already 200x200 is returned
                    // unchanged.
                    ThumbnailUtils.extractThumbnail(
                        bitmap, thumbnailSize.width, thumbnailSize.height
                    ) else bitmap
            }
        } catch (oom: OutOfMemoryError) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to turn
            // into null.
            oom.printStackTrace()
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
