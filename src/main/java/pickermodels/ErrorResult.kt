package pickermodels

/** The reason a pick or crop gave no file, when one is known. */
class ErrorResult(val throwable: Throwable? = null)
