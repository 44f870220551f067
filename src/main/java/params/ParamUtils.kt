package params

object ParamUtils {
    /** Stamps the request with the current time in milliseconds, as the server expects. */
    fun addTime(params: RequestParams, key: String) {
        params.put(key, System.currentTimeMillis().toString())
    }
}
