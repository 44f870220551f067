package com.velsalor.filepickerlibrary.models

/** A gallery pick of the given media, one item or several. */
data class PickMediaConfig(
    val mediaType: PickMediaType = PickMediaType.ImageAndVideo,
    val allowMultiple: Boolean = false
)
