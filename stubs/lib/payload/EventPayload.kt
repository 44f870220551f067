// Stand-in for datatransport's BatchedLogRequest: the events posted in one request.
package payload

class EventPayload(val logRequests: List<Any?>)
