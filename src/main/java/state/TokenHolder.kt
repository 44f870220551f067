package state

/** Holds the push token while updateFcmId is in flight; DispatchHandler kind 20 stores it on success. */
class TokenHolder {
    @JvmField
    var token: String? = null
}
