// Stand-in for a file picker's helpers: the name behind a uri and the options for a sampled decode.
package com.bumptech.glide

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns

class FileHelpers {
    companion object {
        /** The name of the content behind uri: its display name, else the last path segment. */
        fun getFileName(context: Context, uri: Uri): String {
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
        fun getSampledOptions(width: Int, height: Int, path: String): BitmapFactory.Options {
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
    }
}
