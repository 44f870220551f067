package pickermodels

/** How many files a picker may return. */
enum class SelectionMode {
    SINGLE,
    MULTIPLE
}
