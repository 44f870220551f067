package com.velsalor.filepickerlibrary.models

/** Which media the gallery pick offers, as the mime types it asks for. */
enum class PickMediaType(val mimeTypes: List<String>) {
    ImageOnly(listOf("image/*")),
    VideoOnly(listOf("video/*")),
    ImageAndVideo(listOf("image/*", "video/*"))
}
