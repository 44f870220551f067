// Stand-in for a Glide loader that hands every load to another factory's loader.
package support

import app.dispatch.DispatchHandler
import app.dispatch.Loader

class DelegatingLoader(val delegate: DispatchHandler) : Loader
