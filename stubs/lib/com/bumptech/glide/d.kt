// Stand-in for a merged static holder: a file picker's name lookup and sampled decoding.
package com.bumptech.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns

class d {
    companion object {
        /** The name of the content behind uri: its display name, else the last path segment. */
        fun i(context: Context, uri: Uri): String {
            if (uri.scheme == "content") {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                    if (it.moveToFirst()) {
                        val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (index >= 0 && !it.isNull(index)) return it.getString(index)
                    }
                }
            }
            return uri.lastPathSegment ?: uri.toString()
        }

        /** Decode options that halve the image at path while it stays at least width x height. */
        fun c(width: Int, height: Int, path: String): BitmapFactory.Options {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            var sampleSize = 1
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2
            }
            options.inSampleSize = sampleSize
            options.inJustDecodeBounds = false
            return options
        }

        fun l(path: String, options: BitmapFactory.Options): Bitmap? = BitmapFactory.decodeFile(path, options)
    }
}
