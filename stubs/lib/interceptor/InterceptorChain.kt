// Stand-in for Coil's RealInterceptorChain: whether the request's placeholder came from the memory cache.
package interceptor

class InterceptorChain(val isPlaceholderCached: Boolean)
