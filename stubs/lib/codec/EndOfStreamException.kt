// Stand-in for Glide's Reader.EndOfFileException: the stream ended before a value was complete.
package codec

import java.io.IOException

class EndOfStreamException : IOException("Unexpectedly reached end of a file")
