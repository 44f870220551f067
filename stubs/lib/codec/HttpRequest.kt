// Stand-in for datatransport's CCT HttpRequest: where a batch of events is posted, with its API key.
package codec

import java.net.URL
import payload.EventPayload

class HttpRequest(val url: URL, val payload: EventPayload, val apiKey: String?)
