// Stand-in for datatransport's LogResponse.fromJson: reads the server's wait hint from a JSON reply.
package payload

import com.google.gson.JsonParser
import java.io.BufferedReader

object ResponseParser {
    class LogResponse(val nextRequestMillis: Long)

    fun parse(reader: BufferedReader): LogResponse {
        val root = JsonParser.parseReader(reader)
        val wait = if (root.isJsonObject) root.asJsonObject.get("nextRequestWaitMillis") else null
        return LogResponse(if (wait == null || wait.isJsonNull) 0L else wait.asLong)
    }
}
