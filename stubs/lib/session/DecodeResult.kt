// Stand-in for Coil's DecodeResult: the decoded bitmap and whether it was sampled down.
package session

import android.graphics.Bitmap

class DecodeResult(val bitmap: Bitmap, val isSampled: Boolean)
