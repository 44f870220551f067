package app.models

/** How many files a picker may return. */
enum class SelectionMode {
    SINGLE,
    MULTIPLE
}
