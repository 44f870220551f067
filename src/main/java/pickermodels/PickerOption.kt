package pickermodels

/** Whether a picker source is offered as a button. */
enum class PickerOption {
    None,
    Button
}
