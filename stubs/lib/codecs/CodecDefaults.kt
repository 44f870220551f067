// Stand-in for the shared default converter that Glide's model-loader factories hand out.
package codecs

import app.dispatch.DataConverter

object CodecDefaults {
    val defaultInstance = DataConverter(0)
}
