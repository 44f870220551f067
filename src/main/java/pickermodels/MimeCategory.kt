package pickermodels

/**
 * Mime types the pickers offer: the ALL_ groups carry a wildcard value and their file extensions;
 * the single types carry their exact mime value.
 */
enum class MimeCategory(val value: String, val extensions: List<String> = emptyList()) {
    ALL_FILES("*/*"),
    ALL_IMAGES("image/*", listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")),
    ALL_VIDEOS("video/*", listOf("mp4", "mpeg", "3gp", "3g2", "avi")),
    ALL_AUDIO("audio/*", listOf("mp3", "m4a", "aac", "wav", "ogg", "amr", "3gp")),
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp"),
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    GPP("video/3gpp"),
    GPP2("video/3gpp2"),
    AVI("video/avi"),
    PDF("application/pdf")
}
