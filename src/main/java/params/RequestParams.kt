package params

/**
 * The body of every ApiService call: a flat map of string values that Gson sends as one JSON
 * object, leaving out null values.
 */
class RequestParams : HashMap<String, String?>() {
    fun add(key: String, value: String?) = put(key, value)
}
