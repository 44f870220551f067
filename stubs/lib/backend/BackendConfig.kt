// Stand-in for datatransport's CCT backend settings: the body encoder and the read timeout.
package backend

import com.google.firebase.encoders.DataEncoder

class BackendConfig(val dataEncoder: DataEncoder, val readTimeout: Int = 40000)
