package app.location

/**
 * Set on LeadAdapter by its host; a row's remark button hands it the lead's key.
 */
interface OnButtonClickListener {
    fun onButtonClick(clickData: String)
}
