// Stand-in for datatransport's CCT HttpResponse: status, redirect target and the server's wait hint.
package backend

import java.net.URL

data class TransportResponse(val code: Int, val redirectUrl: URL?, val nextRequestMillis: Long)
