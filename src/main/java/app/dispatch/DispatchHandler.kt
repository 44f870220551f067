/*
 * Routes many unrelated callbacks through one class. The integer kind, fixed at construction, and
 * the single target field, shared by every method, decide what each call does. Data paths include
 * copying an input stream into a file with a pooled buffer, reading bytes and big-endian shorts
 * from a stream, Reed-Solomon error correction over a Galois field, reflective object creation,
 * and building keys for image requests and looking them up in a memory cache. Control paths
 * include network responses and failures for several screens, task completion forwarded to a
 * continuation, barcode scan results, and GPS or connectivity changes. Each method casts target to
 * the type it needs, so a handler must only be called through the methods that match the object it
 * was built with.
 */
package app.dispatch

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import barcode.CaptureController
import barcode.DecodeWorker
import barcode.ScanCallback
import barcode.ScanResult
import codec.ByteReader
import codec.EndOfStreamException
import codec.GfPoly
import codecs.CodecDefaults
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.bumptech.glide.util.LruCache
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.activities.AddClientActivity
import com.drasalia.teamdifs.activities.ClientDetailActivity
import com.drasalia.teamdifs.activities.LoginActivity
import com.drasalia.teamdifs.activities.MainActivity
import com.drasalia.teamdifs.activities.ProfileActivity
import com.drasalia.teamdifs.activities.SelfMainActivity
import com.drasalia.teamdifs.models.Client
import com.drasalia.teamdifs.models.JClient
import com.drasalia.teamdifs.models.JStatus
import com.drasalia.teamdifs.models.JUser
import com.drasalia.teamdifs.models.User
import com.drasalia.teamdifs.utils.scanner.CustomScannerActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import app.listeners.ActionRunnable
import app.listeners.DialogButtonListener
import app.listeners.DispatchRunnable2
import continuations.PendingContinuation
import decode.DecodeUtils
import disk.DiskSnapshot
import encoding.DataEncoder
import com.bumptech.glide.load.Options
import app.location.AppUtils
import app.location.GpsStateCallback
import app.location.LocationDialogFragment
import helpers.NetworkMonitor
import helpers.ResultListener
import helpers.StateCallback
import imageloader.EventListener
import loader.ImageLoader
import imageutil.RequestUtils
import interceptor.InterceptorChain
import com.google.gson.internal.reflect.ReflectionHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.Collections
import java.util.HashMap
import keys.Keyer
import kotlin.math.abs
import memory.CacheKey
import memory.CacheStore
import memory.CachedValue
import memory.StrongCache
import memory.WeakEntry
import pool.ByteArrayPool
import reedsolomon.GaloisField
import com.google.zxing.common.reedsolomon.ReedSolomonException
import reflection.InstanceFactory
import com.google.gson.internal.UnsafeAllocator
import state.TokenHolder
import requests.ImageRequest
import requests.RequestOptions
import requests.SuccessResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import service.RequestService
import sizing.PixelDimension
import sizing.Size
import support.DelegatingLoader
import weakcache.WeakCache

/**
 * Each instance keeps everything it needs in target, and every override casts target to the type
 * its kind expects. A handler built for one role therefore throws ClassCastException if it is
 * called through an interface meant for another role. Kind numbers are shared across roles: kinds
 * 8 to 14 pick screens in the network callbacks, while kinds 0 and 5 pick loader and
 * instance-creation behaviour.
 */
class DispatchHandler(
    @JvmField var codec: Any?,
    val kind: Int
) : LoaderFactory, DataEncoder, ByteReader, InstanceFactory, Callback<Any?>, ResultListener,
    com.bumptech.glide.manager.TreeNode, StateCallback, OnCompleteListener<Any?>, ScanCallback, StrongCache,
    GpsStateCallback {

    /** The object the kind works on, also read as codec (LoggingInterceptor), owner and executor. */
    var target: Any? by this::codec
    val owner get() = target
    val executor get() = target

    /**
     * Copies the builder's headers into a new HashMap before wrapping it read-only, so later
     * changes to the builder do not show through; the handler gets kind 17.
     */
    constructor(headersBuilder: HeadersBuilder) : this(
        Collections.unmodifiableMap(HashMap(headersBuilder.headers)),
        17
    )

    /**
     * Only the loader is stored as target; requestService is accepted but not kept, and the
     * handler gets kind 29.
     */
    constructor(loader: ImageLoader, requestService: RequestService) : this(loader, 29)

    /**
     * The primary constructor runs first with a null target, then the id picks what to hold: kind
     * 1 an LruCache of size 500, kind 22 the codec defaults, kind 3 a nested kind-1 handler, kind
     * 16 nothing, and any other id a DataConverter of kind 7.
     */
    constructor(id: Int) : this(null, id) {
        target = when (id) {
            1 -> LruCache<Any?, Any?>(500L)
            22 -> CodecDefaults.defaultInstance
            3 -> DispatchHandler(1)
            16 -> null
            else -> DataConverter(7)
        }
    }

    private fun discardList(list: List<*>) {}

    /** Kind 19: the location dialog may locate only while GPS is on. */
    override fun onGpsStateChanged(enabled: Boolean) {
        when (kind) {
            19 -> (target as LocationDialogFragment).canLocate = enabled
        }
    }

    /**
     * Kind 24 answers the scanner activity directly; every other kind treats target as a capture
     * controller and passes the result on to that controller's handler.
     */
    override fun onScanResult(result: ScanResult) {
        when (kind) {
            24 -> {
                val text: String? = result.rawResult.text
                // A result with null text is dropped without feedback, while empty text only shows
                // a toast and leaves the scanner open.
                if (text != null) {
                    val activity = target as CustomScannerActivity
                    if (!AppUtils.isNotEmpty(text)) {
                        AppUtils.showToast(activity, activity.resources.getString(R.string.scan_empty))
                    } else {
                        // The text goes back to the launcher as ScanContract's result.
                        activity.setResult(android.app.Activity.RESULT_OK, Intent().putExtra(com.google.zxing.client.android.Intents.Scan.RESULT, text))
                        activity.finish()
                    }
                }
            }

            else -> {
                val controller = target as CaptureController
                controller.scanView.barcodeView.pause()
                val beepPlayer = controller.beepPlayer
                // The beep player is locked while its enabled flag is read and the beep is played,
                // so the check and the playback happen as one step for any code that takes the
                // same lock.
                synchronized(beepPlayer) {
                    if (beepPlayer.enabled) {
                        beepPlayer.playBeep()
                    }
                }
                // The result itself is delivered later on the controller's handler, wrapped
                // together with this handler in an ActionRunnable of kind 10.
                val resultRunnable = ActionRunnable(10, this, result)

                controller.handler.post(resultRunnable)
            }
        }
    }

    /**
     * Only records the new state; nothing in this method reacts to the change.
     */
    override fun onConnectivityChange(connected: Boolean) {
        val monitor = target as NetworkMonitor
        monitor.isConnected = connected
    }

    /**
     * Copies the whole input stream into file through a buffer of at least 64 KiB borrowed from
     * the pool, and returns the buffer to the pool on every exit. A normal copy returns true. An
     * IOException is logged at debug level and returns false. Any other throwable is rethrown
     * after the file is closed. The input stream itself is not closed here.
     */
    override fun encodeStream(
        data: Any?,
        file: File,
        options: Options
    ): Boolean {
        val stream = data as InputStream
        val arrayPool = target as ByteArrayPool
        // read fills up to the full length of whatever array the pool hands back, so a larger
        // array than 65536 is used in full.
        val buffer = arrayPool.get(ByteArray::class.java, 65536) as ByteArray
        var fileOutputStream: FileOutputStream? = null
        try {
            try {
                fileOutputStream = FileOutputStream(file)
                while (true) {
                    val read = stream.read(buffer)
                    // read returns -1 only at end of stream; a return of 0 writes nothing and
                    // loops again.
                    if (read != -1) {
                        fileOutputStream.write(buffer, 0, read)
                    } else {
                        fileOutputStream.close()
                        break
                    }
                }
            } catch (e: IOException) {

                // The message is only logged when debug logging is enabled for the StreamEncoder
                // tag.
                if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                    Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
                }
                // Errors from closing are swallowed here, because the copy has already failed and
                // false is returned regardless.
                fileOutputStream?.let {
                    try {
                        it.close()
                    } catch (e2: IOException) {

                    }
                }
                arrayPool.put(buffer)
                return false
            }
        } catch (e: Throwable) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close()
                } catch (e2: IOException) {

                }
            }
            arrayPool.put(buffer)
            throw e
        }
        // The file was already closed at end of stream; closing it again here does nothing, and
        // any IOException from this close is ignored.
        try {
            fileOutputStream?.close()
        } catch (e: IOException) {

        }
        arrayPool.put(buffer)
        return true
    }

    override fun onPossibleResultPoints(resultPoints: List<*>) {}

    /**
     * Stores the bitmap in the weak cache together with its allocation size in bytes, which the
     * cache receives as the entry's size.
     */
    override fun cachePut(key: CacheKey, bitmap: Bitmap, extras: Map<*, *>) {
        val weakCache = target as WeakCache
        weakCache.set(key, bitmap, extras, com.bumptech.glide.c_2.allocationByteCountCompat(bitmap))
    }

    /**
     * Reads two bytes big-endian: the left call runs first and becomes the high byte, so the bytes
     * 0x01 then 0x02 give 0x0102, or 258. End of stream on either byte throws
     * EndOfStreamException.
     */
    override fun getUInt16(): Int {
        return getUInt8().toInt() shl 8 or getUInt8().toInt()
    }

    /**
     * Returns the next byte as a value from 0 to 255 in a Short, never negative, because
     * InputStream.read already maps bytes into that range.
     */
    override fun getUInt8(): Short {
        val b = (target as InputStream).read()
        if (b == -1) {
            throw EndOfStreamException()
        }
        return b.toShort()
    }

    /**
     * Commits the edit and reads the entry back while holding the disk store's lock, so nothing
     * that takes the same lock can change the entry between the commit and the read. Returns null
     * when the store has no snapshot for the key.
     */
    fun commitAndGet(): DiskSnapshot? {
        val editor = target as com.bumptech.glide.manager.CacheEditor
        val diskStore = editor.store
        val snapshot = synchronized(diskStore) {
            editor.complete(true)
            diskStore.get(editor.entry.key)
        }
        if (snapshot != null) {
            return DiskSnapshot(snapshot)
        }
        return null
    }

    // Reed-Solomon decoding: corrects the errors in `received` in place.
    @Throws(ReedSolomonException::class)
    fun decode(received: IntArray, twoS: Int) {
        // Coefficient arrays here run from the highest degree down to the constant term, so index
        // 0 holds the leading coefficient and the last index holds the constant. twoS is the
        // number of check symbols, and at most twoS / 2 errors can be corrected.
        var coefficients = received
        val field = target as GaloisField
        // An empty array describes no polynomial at all, so it is rejected before any work is
        // done.
        if (received.isEmpty()) {
            throw IllegalArgumentException()
        }
        val length = received.size
        // Leading zero coefficients do not count towards the polynomial.
        if (length > 1 && received[0] == 0) {
            // For example, [0, 0, 5, 3] becomes [5, 3], and an all-zero array collapses to [0],
            // the zero polynomial. received itself keeps its length, because error positions are
            // later counted from its end.
            var firstNonZero = 1
            while (firstNonZero < length && received[firstNonZero] == 0) {
                firstNonZero++
            }
            if (firstNonZero == length) {
                coefficients = intArrayOf(0)
            } else {
                val remaining = length - firstNonZero
                coefficients = IntArray(remaining)
                System.arraycopy(received, firstNonZero, coefficients, 0, remaining)
            }
        }
        // The syndromes are the received polynomial evaluated at the generator powers.
        val syndromeCoefficients = IntArray(twoS)
        var noError = true
        // Syndrome i is the value of the received polynomial at alpha to the power generatorBase +
        // i, read from the exponent table; twoS syndromes are computed in all.
        for (i in 0 until twoS) {
            val point = field.expTable[field.generatorBase + i]
            var evaluation: Int
            // There are two shortcuts: at 0 only the constant term survives, and at 1 every power
            // equals 1, so the value is the XOR of all coefficients, since addition in this field
            // is XOR.
            if (point == 0) {
                evaluation = coefficients[coefficients.size - 1]
            } else if (point == 1) {
                evaluation = 0
                for (coefficient in coefficients) {
                    evaluation = evaluation xor coefficient
                }
            } else {
                // Horner's rule: each step multiplies the running value by the point and then adds
                // the next lower coefficient.
                evaluation = coefficients[0]
                for (j in 1 until coefficients.size) {
                    evaluation = field.multiply(point, evaluation) xor coefficients[j]
                }
            }
            // Syndromes are stored in reverse order, so syndrome 0 becomes the constant term of
            // the syndrome polynomial in the highest-first layout.
            syndromeCoefficients[twoS - 1 - i] = evaluation
            if (evaluation != 0) {
                noError = false
            }
        }
        // All-zero syndromes mean the word is already a codeword, so received is left untouched.
        if (noError) {
            return
        }
        // Extended Euclidean algorithm for the error locator and evaluator.
        var rLast = GfPoly(field, syndromeCoefficients)
        val zero = field.zero
        if (twoS < 0) {
            throw IllegalArgumentException()
        }
        // An array holding 1 followed by twoS zeros is the polynomial x to the twoS in the
        // highest-first layout.
        val monomialCoefficients = IntArray(twoS + 1)
        monomialCoefficients[0] = 1
        var r = GfPoly(field, monomialCoefficients)
        // The division needs rLast to have the larger degree, so the two starting polynomials are
        // swapped when the syndrome polynomial is not the smaller one.
        if (r.degree() >= rLast.degree()) {
            val swap = r
            r = rLast
            rLast = swap
        }
        var t = field.one
        var tLast = zero
        // The Euclidean loop stops once the remainder's degree drops below twoS / 2. With twoS = 4
        // that means degree 1 or less, which allows up to two errors. t tracks the Bezout
        // coefficient that becomes the error locator.
        while (r.degree() >= twoS / 2) {
            if (r.isZero()) {
                throw ReedSolomonException("r_{i-1} was zero")
            }
            val leadingTermInverse = field.inverse(r.coefficient(r.degree()))
            var q = zero
            // Long division of rLast by r: each pass cancels rLast's leading term by subtracting
            // scale times x to the degreeDiff times r, and adds the same monomial to the quotient
            // q.
            while (rLast.degree() >= r.degree() && !rLast.isZero()) {
                val degreeDiff = rLast.degree() - r.degree()
                val scale = field.multiply(rLast.coefficient(rLast.degree()), leadingTermInverse)
                if (degreeDiff < 0) {
                    throw IllegalArgumentException()
                }
                val monomial: GfPoly
                if (scale == 0) {
                    monomial = zero
                } else {
                    // An array of degreeDiff + 1 entries with only the first one set is scale
                    // times x to the degreeDiff.
                    val termCoefficients = IntArray(degreeDiff + 1)
                    termCoefficients[0] = scale
                    monomial = GfPoly(field, termCoefficients)
                }
                q = q.addOrSubtract(monomial)
                val rCoefficients = r.coefficients as IntArray
                val rField = r.field as GaloisField
                if (degreeDiff < 0) {
                    throw IllegalArgumentException()
                }
                val product: GfPoly
                if (scale == 0) {
                    product = rField.zero
                } else {
                    val rCount = rCoefficients.size
                    // Padding r's scaled coefficients with degreeDiff trailing zeros multiplies by
                    // x to the degreeDiff, because trailing entries are the low-order terms.
                    val productCoefficients = IntArray(degreeDiff + rCount)
                    for (k in 0 until rCount) {
                        productCoefficients[k] = rField.multiply(rCoefficients[k], scale)
                    }
                    product = GfPoly(rField, productCoefficients)
                }
                rLast = rLast.addOrSubtract(product)
            }
            val qField = q.field as GaloisField
            if (qField != (t.field as GaloisField)) {
                throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
            }
            val qTimesT: GfPoly
            if (!q.isZero() && !t.isZero()) {
                val qCoefficients = q.coefficients as IntArray
                val qCount = qCoefficients.size
                val tCoefficients = t.coefficients as IntArray
                val tCount = tCoefficients.size
                // Plain polynomial multiplication of q and t: the product of entries i and j lands
                // at index i + j, and products at the same index are summed with XOR.
                val productCoefficients = IntArray(qCount + tCount - 1)
                for (i in 0 until qCount) {
                    val coefficient = qCoefficients[i]
                    for (j in 0 until tCount) {
                        productCoefficients[i + j] =
                            productCoefficients[i + j] xor qField.multiply(coefficient, tCoefficients[j])
                    }
                }
                qTimesT = GfPoly(qField, productCoefficients)
            } else {
                qTimesT = qField.zero
            }
            // The new t is q times t plus the previous t; in this field adding and subtracting are
            // the same operation.
            val tNext = qTimesT.addOrSubtract(tLast)
            // Each division must leave a remainder of lower degree than the divisor, otherwise the
            // loop could not make progress.
            if (rLast.degree() >= r.degree()) {
                throw IllegalStateException("Division algorithm failed to reduce polynomial?")
            }
            // The sequence moves one step: the old divisor becomes the new dividend and the
            // remainder becomes the new divisor.
            val remainder = rLast
            rLast = r
            r = remainder
            tLast = t
            t = tNext
        }
        val sigmaTildeAtZero = t.coefficient(0)
        // sigma can only be scaled to a constant term of 1 if t(0) is nonzero; a zero here means
        // the word cannot be corrected.
        if (sigmaTildeAtZero == 0) {
            throw ReedSolomonException("sigmaTilde(0) was zero")
        }
        val inverse = field.inverse(sigmaTildeAtZero)
        // Dividing both t and r by t(0) makes sigma's constant term 1 and gives the matching error
        // evaluator omega.
        val sigmaOmega = arrayOf(t.multiplyScalar(inverse), r.multiplyScalar(inverse))
        val sigma = sigmaOmega[0]
        val omega = sigmaOmega[1]
        // The error locations are the inverses of the roots of sigma.
        val numErrors = sigma.degree()
        val errorLocations: IntArray
        // With one error, sigma is 1 + X times x, so its x coefficient is the error location X
        // itself and no search is needed.
        if (numErrors == 1) {
            errorLocations = intArrayOf(sigma.coefficient(1))
        } else {
            errorLocations = IntArray(numErrors)
            var found = 0
            var i = 1
            // Otherwise every nonzero field element is tried as a root, stopping early once
            // numErrors roots are found; the inverse of each root is an error location.
            while (i < field.size && found < numErrors) {
                if (sigma.evaluateAt(i) == 0) {
                    errorLocations[found] = field.inverse(i)
                    found++
                }
                i++
            }
            // Finding fewer roots than sigma's degree means sigma does not split into distinct
            // error positions, so decoding fails instead of guessing.
            if (found != numErrors) {
                throw ReedSolomonException("Error locator degree does not match number of roots")
            }
        }
        // Forney's algorithm for the error magnitudes.
        val errorCount = errorLocations.size
        val errorMagnitudes = IntArray(errorCount)
        for (i in 0 until errorCount) {
            val xiInverse = field.inverse(errorLocations[i])
            // Forney's formula: the magnitude of error i is omega(Xi^-1) divided by the product,
            // over every j other than i, of (1 + Xj * Xi^-1).
            var denominator = 1
            for (j in 0 until errorCount) {
                if (i != j) {
                    val term = field.multiply(errorLocations[j], xiInverse)
                    // The conditional expression flips the low bit of term, which equals term XOR
                    // 1, that is 1 + term in this field.
                    denominator = field.multiply(
                        denominator,
                        if ((term and 1) == 0) term or 1 else term and 1.inv()
                    )
                }
            }
            val magnitude = field.multiply(omega.evaluateAt(xiInverse), field.inverse(denominator))
            errorMagnitudes[i] = magnitude
            // When the generator roots do not start at alpha^0, the magnitude picks up an extra
            // factor of Xi^-1.
            if (field.generatorBase != 0) {
                errorMagnitudes[i] = field.multiply(magnitude, xiInverse)
            }
        }
        for (i in errorLocations.indices) {
            val lastIndex = received.size - 1
            val location = errorLocations[i]
            if (location == 0) {
                throw IllegalArgumentException()
            }
            // A location alpha^e maps to an index counted from the end of received: with 10
            // symbols and location alpha^3 the position is 9 - 3 = 6. Trimmed leading zeros do not
            // shift this, since the count uses the full array length.
            val position = lastIndex - field.logTable[location]
            // A negative position would lie before the start of the word, so decoding fails.
            if (position < 0) {
                throw ReedSolomonException("Bad error location")
            }
            // The correction XORs the magnitude into the symbol, changing received in place.
            received[position] = received[position] xor errorMagnitudes[i]
        }
    }

    override fun createInstance(): Any? {
        when (kind) {
            // Kind 5 instantiates the target class through UnsafeAllocator. Any failure is
            // rethrown as a RuntimeException that carries setup advice.
            5 -> {
                val key = target as Class<*>
                try {
                    return UnsafeAllocator.INSTANCE.newInstance(key)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of " + key + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }

            else -> {
                // Other kinds call the stored Constructor with an empty argument list.
                val constructor = target as Constructor<*>
                try {
                    return constructor.newInstance(*arrayOfNulls<Any>(0))
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionHelper.constructorToString(
                            constructor
                        ) + "' with no args", e
                    )
                } catch (e: InvocationTargetException) {
                    // For InvocationTargetException the exception thrown by the constructor itself
                    // becomes the cause, instead of the reflection wrapper.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionHelper.constructorToString(
                            constructor
                        ) + "' with no args",
                        e.cause
                    )
                } catch (e: IllegalAccessException) {

                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
        }
    }

    /**
     * Returns null for every key, so this store never reports a hit.
     */
    override fun findCached(key: CacheKey): CachedValue? {
        return null
    }

    /**
     * Kind 0 wraps its DataConverter target in a ConvertingLoader of kind 1. Any other kind
     * expects another DispatchHandler as target and delegates to it. The factory argument is not
     * consulted.
     */
    override fun createAdapter(type: MultiLoaderFactory): Loader {
        when (kind) {
            0 -> {
                return ConvertingLoader(target as DataConverter, 1)
            }

            else -> {
                return DelegatingLoader(target as DispatchHandler)
            }
        }
    }

    fun findMemoryCachedBitmap(
        request: ImageRequest,
        key: CacheKey,
        size: Size,
        scale: Int
    ): CachedValue? {
        // Don't read from the memory cache if the request doesn't allow it.
        if (!request.memoryCachePolicy.readEnabled) {
            return null
        }
        // Attempt to load the image from the memory cache.
        val memoryCache = (target as ImageLoader).memoryCache.value as CacheStore?
        var cachedImage: CachedValue? = null
        // The strong cache is checked first; the weak cache is only consulted on a miss.
        if (memoryCache != null) {
            cachedImage = memoryCache.strongCache.findCached(key)
            if (cachedImage == null) {
                val weakCache = memoryCache.weakCache
                // Locking the weak cache keeps its entry list and cleanup counter consistent for
                // every thread that locks the same cache.
                synchronized(weakCache) {
                    val entries = weakCache.entries[key]
                    cachedImage = null
                    if (entries != null) {
                        val count = entries.size
                        for (index in 0 until count) {
                            // A weak entry's bitmap may already have been garbage-collected;
                            // cleared entries are skipped, and the first entry whose bitmap is
                            // still reachable wins.
                            val entry = entries[index] as WeakEntry
                            val entryBitmap = entry.bitmap.get() as Bitmap?
                            val candidate = if (entryBitmap != null) {
                                CachedValue(entryBitmap, entry.extras)
                            } else {
                                null
                            }
                            if (candidate != null) {
                                cachedImage = candidate
                                break
                            }
                        }
                        // The counter is compared before it is incremented, so starting from 0 the
                        // cleanup runs on the eleventh lookup. Only lookups that find entries for
                        // the key advance the counter.
                        if (weakCache.operationsSinceCleanUp++ >= 10) {
                            weakCache.cleanUp()
                        }
                    }
                }
            }
        }
        val cached = cachedImage ?: return null
        // Ensure the cached image is valid for the request.
        val bitmap = cached.bitmap
        // A null config is treated as ARGB_8888 for the validity check.
        val config = bitmap.config ?: Bitmap.Config.ARGB_8888
        // A config the request cannot accept makes the cached image invalid, whatever its size.
        val isValid = if (RequestService.isConfigValid(request, config)) {
            // Images whose extras lack the sampled flag count as unsampled.
            val isSampled = cached.extras["coil#is_sampled"] as? Boolean ?: false
            when {
                // When the original size is requested, only an unsampled image is valid.
                size == Size.ORIGINAL -> !isSampled
                // Otherwise, the cached and target sizes must match.
                else -> {
                    val transformationSize = key.extras["coil#transformation_size"] as String?
                    if (transformationSize != null) {
                        // A transformed image is only reusable at exactly the size string it was
                        // transformed at.
                        transformationSize == size.toString()
                    } else {
                        val width = bitmap.width
                        val height = bitmap.height
                        val widthDimension = size.width
                        // A dimension that is not a pixel value is treated as unbounded,
                        // Int.MAX_VALUE, which the exact-size check accepts for any bitmap size.
                        val dstWidth = if (widthDimension is PixelDimension) widthDimension.px else Int.MAX_VALUE
                        val heightDimension = size.height
                        val dstHeight = if (heightDimension is PixelDimension) heightDimension.px else Int.MAX_VALUE
                        // The multiplier is derived from the bitmap and target dimensions at the
                        // given scale, and its value feeds both branches below.
                        val multiplier = DecodeUtils.computeSizeMultiplier(width, height, dstWidth, dstHeight, scale)
                        val allowInexactSize = RequestUtils.allowInexactSize(request)
                        // The size test passes if the chosen branch passes. It also passes if the
                        // multiplier is exactly 1.0 or inexact sizes are allowed, as long as a
                        // sampled image would not have to be scaled up.
                        if (allowInexactSize) {
                            // Upscaling never counts for inexact sizes, because the multiplier is
                            // capped at 1 before the bitmap is projected onto the target. If the
                            // multiplier is 0.5 for a 200 x 100 bitmap and a target 100 pixels
                            // wide, 0.5 * 200 = 100 matches the width, and one matching side is
                            // enough.
                            val scaleUpTo1x = when {
                                multiplier > 1.0 -> 1.0
                                else -> multiplier
                            }
                            val widthChanged = abs(dstWidth - scaleUpTo1x * width) <= 1.0
                            val heightChanged = abs(dstHeight - scaleUpTo1x * height) <= 1.0
                            widthChanged || heightChanged
                        } else {
                            // The cached image's width and height must match.
                            (dstWidth == Int.MIN_VALUE || dstWidth == Int.MAX_VALUE || abs(dstWidth - width) <= 1) &&
                                    (dstHeight == Int.MIN_VALUE || dstHeight == Int.MAX_VALUE || abs(dstHeight - height) <= 1)
                        } || ((multiplier == 1.0 || allowInexactSize) && !(multiplier > 1.0 && isSampled))
                    }
                }
            }
        } else {
            false
        }
        // The cached value is returned only when every check passed; otherwise the caller gets
        // null, the same as a miss.
        return cached.takeIf { isValid }
    }

    /**
     * Builds the memory cache key from a base string made by the first matching keyer, plus extras
     * when the request has parameters or transformations. Returns null when no keyer applies, and
     * the result is then not looked up in the memory cache.
     */
    fun buildCacheKey(
        request: ImageRequest,
        data: Any,
        options: RequestOptions,
        eventListener: EventListener
    ): CacheKey? {
        val transformations = request.transformations
        val keyers = (target as ImageLoader).components.keyers
        // Find the first `Keyer` that is compatible with the type of `data`.
        var baseCacheKey: String? = null
        for (index in 0 until keyers.size) {
            val entry = keyers[index] as Pair<*, *>
            val keyer = entry.first as Keyer
            // Keyers are tried in registration order against the data's runtime class, so a keyer
            // registered for a supertype also matches its subclasses.
            if ((entry.second as Class<*>).isAssignableFrom(data.javaClass)) {
                baseCacheKey = when (keyer.kind) {
                    0 -> {
                        val file = data as File
                        // Including the last-modified time gives an edited file a new key: the
                        // path /a.png modified at time 1000 gives /a.png:1000.
                        file.path + ":" + file.lastModified()
                    }

                    else -> {
                        val uri = data as Uri
                        // Resource URIs carry the night-mode bits, so day and night variants get
                        // separate entries; in night mode the key ends in -32, the value of
                        // UI_MODE_NIGHT_YES.
                        if (uri.scheme == "android.resource") {
                            val configuration = options.context.resources.configuration
                            uri.toString() + "-" + (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
                        } else {
                            uri.toString()
                        }
                    }
                }
                // The first keyer that yields a key ends the search.
                if (baseCacheKey != null) {
                    break
                }
            }
        }
        if (baseCacheKey == null) {
            return null
        }
        val cacheKeyExtras = request.parameters.items

        // Compute the value of the key's extras.
        val keyExtras: Map<String, String> = if (cacheKeyExtras.isEmpty()) {
            emptyMap()
        } else {
            val extrasMap = LinkedHashMap<String, String>()
            val iterator = cacheKeyExtras.entries.iterator()
            if (iterator.hasNext()) {
                // Parameter values cannot supply a memory cache key.
                (iterator.next() as Map.Entry<*, *>).value!!.javaClass
                throw ClassCastException()
            }
            extrasMap
        }

        // With neither transformations nor extras, the key is the base string with an empty extras
        // map.
        if (transformations.isEmpty() && keyExtras.isEmpty()) {
            return CacheKey(baseCacheKey, emptyMap<String, String>())
        }
        val mutableExtras = keyExtras.toMutableMap()
        // Transformed images are keyed by the size they were transformed at.
        if (transformations.isNotEmpty()) {
            if (transformations.size > 0) {
                transformations[0]!!.javaClass
                throw ClassCastException()
            }
            mutableExtras["coil#transformation_size"] = options.size.toString()
        }
        return CacheKey(baseCacheKey, mutableExtras)
    }

    /**
     * Bridges a completed Task into a waiting continuation. An exception resumes it with a
     * failure, cancellation cancels it, and otherwise it resumes with the task's result. The
     * exception is checked before cancellation.
     */
    override fun onComplete(task: Task<Any?>) {
        val continuation = target as PendingContinuation
        val exception: Exception? = task.exception
        if (exception == null) {
            if (task.isCanceled) {
                continuation.cancel(null)
            } else {
                continuation.resumeWith(task.result)
            }
        } else {
            continuation.resumeWith(Result.failure<Any?>(exception))
        }
    }

    /**
     * For screen kinds 8 to 14 (12 has no case), a transport failure hides the progress bar and
     * shows the error; all other kinds ignore it.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {

        when (kind) {
            8 -> {

                val activity = target as AddClientActivity
                AppUtils.hideView(activity.llProgressBar)
                AppUtils.showErrorMessage(activity, t)

            }

            9 -> {

                val activity = target as ClientDetailActivity
                AppUtils.hideView(activity.llProgressBar)
                AppUtils.showErrorMessage(activity, t)

            }

            10 -> {

                val activity = target as LoginActivity
                AppUtils.hideView(activity.llProgressBar)
                AppUtils.showErrorMessage(activity, t)

            }

            11 -> {

                val activity = target as MainActivity
                AppUtils.hideView(activity.llProgressBar)
                AppUtils.showErrorMessage(activity, t)

            }

            13 -> {

                val activity = target as ProfileActivity
                AppUtils.hideView(activity.llProgressBar)
                AppUtils.showErrorMessage(activity, t)

            }

            14 -> {

                val activity = target as SelfMainActivity
                AppUtils.hideView(activity.llProgressBar)
                AppUtils.showErrorMessage(activity, t)

            }

            else -> {}
        }
    }

    /**
     * Each screen kind first hides its progress bar. HTTP errors then go to handleHttpError, while
     * for successful responses the body's status decides what the user sees. The body is cast each
     * time it is read, so a body of another model type throws ClassCastException.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {

        when (kind) {
            8 -> {

                val activity = target as AddClientActivity
                AppUtils.hideView(activity.llProgressBar)
                // A success status shows the server's message, marks the app instance as logged in
                // and syncing, and closes the form. Any other status falls through to a toast with
                // the server's message or a generic error.
                if (response.isSuccessful) {
                    val jStatus: JStatus = response.body() as JStatus
                    if (AppUtils.isNotEmpty(jStatus.status)) {
                        val successStatus: JStatus = response.body() as JStatus
                        if (successStatus.status.equals("success", ignoreCase = true)) {
                            val messageStatus: JStatus? = response.body() as JStatus?
                            val message = messageStatus?.message
                                ?: activity.resources.getString(R.string.error_occurred)
                            AppUtils.showToast(activity, message)
                            val appHolder = App.helper
                            // getInstance may return null, and both flags are then skipped.
                            appHolder.getInstance()?.loggedIn = true
                            appHolder.getInstance()?.syncing = true
                            activity.finish()
                            return
                        }
                    }
                    val failureStatus: JStatus? = response.body() as JStatus?
                    val failureMessage = failureStatus?.message
                        ?: activity.resources.getString(R.string.error_occurred)
                    AppUtils.showToast(activity, failureMessage)
                } else {
                    AppUtils.handleHttpError(activity, response.code(), false)
                }

            }

            9 -> {

                val activity = target as ClientDetailActivity
                AppUtils.hideView(activity.llProgressBar)
                if (response.isSuccessful) {
                    // On success the detail screen is filled with the client and its parent
                    // details, either of which may be null. Otherwise a non-empty message is shown
                    // as a toast, and an empty one shows nothing.
                    val jClient: JClient = response.body() as JClient
                    if (AppUtils.isNotEmpty(jClient.status)) {
                        val successClient: JClient = response.body() as JClient
                        if (successClient.status.equals("success", ignoreCase = true)) {
                            val clientBody: JClient? = response.body() as JClient?
                            val client: Client? = clientBody?.client
                            val detailsBody: JClient? = response.body() as JClient?
                            activity.loadData(client, detailsBody?.parentDetails)
                            return
                        }
                    }
                    val messageClient: JClient = response.body() as JClient
                    if (AppUtils.isNotEmpty(messageClient.message)) {
                        val shownClient: JClient = response.body() as JClient
                        AppUtils.showToast(activity, shownClient.message)
                    }
                } else {
                    AppUtils.handleHttpError(activity, response.code(), false)
                }

            }

            10 -> {

                val activity = target as LoginActivity
                AppUtils.hideView(activity.llProgressBar)
                // Login accepts either token-created or success as a good status.
                if (response.isSuccessful) {
                    val jUser: JUser = response.body() as JUser
                    if (AppUtils.isNotEmpty(jUser.status)) {
                        val tokenUser: JUser = response.body() as JUser
                        if (tokenUser.status.equals("token-created", ignoreCase = true) ||
                            (response.body() as JUser).status.equals("success", ignoreCase = true)
                        ) {
                            // A missing user object shows the login_user_missing toast instead.
                            if ((response.body() as JUser).user != null) {
                                val user: User = (response.body() as JUser).user!!
                                // An empty active flag counts as active. Any non-empty value other
                                // than exactly 1 shows the inactive-account dialog and stops the
                                // login.
                                if (AppUtils.isNotEmpty(user.uActive)) {
                                    if (!(response.body() as JUser).user!!.uActive.equals(
                                            "1",
                                            ignoreCase = false
                                        )
                                    ) {
                                        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
                                        builder.setTitle(activity.resources.getString(R.string.account_inactive_title))
                                        builder.setMessage(activity.getString(R.string.account_inactive_message))
                                        builder.setPositiveButton(activity.resources.getString(R.string.app_ok), DialogButtonListener(1))
                                        builder.show()
                                        return
                                    }
                                }
                                val loginBody: JUser? = response.body() as JUser?
                                if (loginBody != null) {
                                    val loggedInUser: User = loginBody.user!!
                                    // Login only continues in the background when the user has a
                                    // mobile number; without one, nothing further happens.
                                    if (AppUtils.isNotEmpty(loggedInUser.uMob)) {
                                        AsyncTask.execute(ActionRunnable(9, loggedInUser, activity))
                                        return
                                    }
                                }
                                return
                            } else {
                                AppUtils.showToast(activity, activity.resources.getString(R.string.login_user_missing))
                                return
                            }
                        }
                    }
                    // A failed status shows the server's message, or login_failed when that
                    // message is empty.
                    val messageUser: JUser = response.body() as JUser
                    val message = if (AppUtils.isNotEmpty(messageUser.message)) {
                        (response.body() as JUser).message
                    } else {
                        activity.resources.getString(R.string.login_failed)
                    }
                    AppUtils.showToast(activity, message)

                } else {
                    // Login is the only kind that passes true to handleHttpError.
                    AppUtils.handleHttpError(activity, response.code(), true)
                }

            }

            11 -> {

                val activity = target as MainActivity
                AppUtils.hideView(activity.llProgressBar)
                if (response.isSuccessful) {
                    val jUser: JUser = response.body() as JUser
                    // Each counter falls back to 0 when the body or its field is null.
                    if (AppUtils.isNotEmpty(jUser.status)) {
                        val successUser: JUser = response.body() as JUser
                        if (successUser.status.equals("success", ignoreCase = true)) {

                            activity.tvClientCount?.text = (response.body() as JUser?)?.myTotalClient ?: "0"
                            activity.tvIncentiveCount?.text = (response.body() as JUser?)?.myIncentiveTotal ?: "0"
                            activity.tvTodayLead?.text = (response.body() as JUser?)?.todayTotalLead ?: "0"
                            activity.tvLeadPending?.text = (response.body() as JUser?)?.totalPendingLead ?: "0"
                            activity.user = (response.body() as JUser?)?.user
                            val revenueUser: JUser = response.body() as JUser
                            // Revenue is shown only when revenueStatus is exactly 1; an empty or
                            // any other value hides the revenue view.
                            val revenueStatus = if (AppUtils.isNotEmpty(revenueUser.revenueStatus)) {
                                val revenueValueUser: JUser = response.body() as JUser
                                revenueValueUser.revenueStatus == "1"
                            } else {
                                false
                            }
                            activity.revenueStatus = revenueStatus
                            if (activity.revenueStatus) {
                                val revenueView: View? = activity.llRevenue
                                if (revenueView != null) {
                                    revenueView.visibility = View.VISIBLE
                                    return
                                } else {
                                    return
                                }
                            }
                            val revenueView2: View? = activity.llRevenue
                            if (revenueView2 != null) {
                                revenueView2.visibility = View.GONE
                                return
                            } else {
                                return
                            }
                        }
                    }
                    val statusUser: JUser = response.body() as JUser
                    if (AppUtils.isNotEmpty(statusUser.status)) {
                        val deviceUser: JUser = response.body() as JUser
                        // A DeviceFail status is reported in a snackbar rather than a toast.
                        if (deviceUser.status.equals("DeviceFail", ignoreCase = true)) {
                            val deviceMessageUser: JUser? = response.body() as JUser?
                            val deviceMessage = deviceMessageUser?.message
                                ?: activity.resources.getString(R.string.error_occurred)
                            AppUtils.showSnackbar(activity, deviceMessage)
                            return
                        }
                    }
                    val messageUser: JUser? = response.body() as JUser?
                    val message = messageUser?.message
                        ?: activity.resources.getString(R.string.error_occurred)
                    AppUtils.showToast(activity, message)
                } else {
                    AppUtils.handleHttpError(activity, response.code(), false)
                }

            }

            13 -> {

                val activity = target as ProfileActivity
                AppUtils.hideView(activity.llProgressBar)
                if (response.isSuccessful) {
                    val jStatus: JStatus = response.body() as JStatus
                    // Any status other than success, including an empty one, shows the server's
                    // message or a generic error, and the screen stays open.
                    if (!AppUtils.isNotEmpty(jStatus.status) ||
                        !(response.body() as JStatus).status.equals("success", ignoreCase = true)
                    ) {
                        val failureStatus: JStatus? = response.body() as JStatus?
                        val failureMessage = failureStatus?.message
                            ?: activity.resources.getString(R.string.error_occurred)
                        AppUtils.showToast(activity, failureMessage)
                        return
                    } else {
                        val messageStatus: JStatus = response.body() as JStatus
                        if (AppUtils.isNotEmpty(messageStatus.message)) {
                            val shownStatus: JStatus = response.body() as JStatus
                            AppUtils.showToast(activity, shownStatus.message)
                        }
                        val imageStatus: JStatus? = response.body() as JStatus?
                        val image = imageStatus?.image ?: ""
                        // updateUser receives an empty first argument and the returned image, or
                        // an empty string when the body has none.
                        AppUtils.updateUser("", image)
                        // After a profile update the app goes to SelfMainActivity with the
                        // existing task cleared, and the intent carries from=profile.
                        val intent = Intent(activity, SelfMainActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        intent.putExtra("from", "profile")

                        activity.startActivity(intent)
                        activity.finish()
                        return
                    }
                } else {
                    AppUtils.handleHttpError(activity, response.code(), false)
                }

            }

            14 -> {

                val activity = target as SelfMainActivity
                AppUtils.hideView(activity.llProgressBar)
                if (response.isSuccessful) {
                    val jUser: JUser = response.body() as JUser
                    if (AppUtils.isNotEmpty(jUser.status)) {
                        val successUser: JUser = response.body() as JUser
                        if (successUser.status.equals("success", ignoreCase = true)) {
                            val userBody: JUser? = response.body() as JUser?
                            if (userBody != null) {
                                val user: User = userBody.user!!
                                if (AppUtils.isNotEmpty(user.uMob)) {
                                    // On success, a user with a mobile number is handed to a
                                    // background task, and the counters are filled without waiting
                                    // for it.
                                    AsyncTask.execute(DispatchRunnable2(user, 12))
                                }
                            }
                            activity.tvClientCount.text = (response.body() as JUser?)?.myTotalClient ?: "0"
                            activity.tvIncentiveCount.text = (response.body() as JUser?)?.myIncentiveTotal ?: "0"
                            activity.tvTodayLead.text = (response.body() as JUser?)?.todayTotalLead ?: "0"
                            activity.tvLeadPending.text = (response.body() as JUser?)?.totalPendingLead ?: "0"
                            // This screen also shows the active and inactive client counts, again
                            // with 0 as the fallback.
                            activity.tvActiveCount.text = (response.body() as JUser?)?.activeTotalClient ?: "0"
                            activity.tvInactiveCount.text =
                                (response.body() as JUser?)?.inactiveTotalClient ?: "0"
                            val revenueUser: JUser = response.body() as JUser
                            val revenueStatus = if (AppUtils.isNotEmpty(revenueUser.revenueStatus)) {
                                val revenueValueUser: JUser = response.body() as JUser
                                revenueValueUser.revenueStatus == "1"
                            } else {
                                false
                            }
                            activity.revenueStatus = revenueStatus
                            if (activity.revenueStatus) {
                                val revenueView3: View? = activity.llRevenue
                                if (revenueView3 != null) {
                                    revenueView3.visibility = View.VISIBLE
                                    return
                                } else {
                                    return
                                }
                            }
                            val revenueView4: View? = activity.llRevenue
                            if (revenueView4 != null) {
                                revenueView4.visibility = View.GONE
                                return
                            } else {
                                return
                            }
                        }
                    }
                    val statusUser: JUser = response.body() as JUser
                    if (AppUtils.isNotEmpty(statusUser.status)) {
                        val deviceUser: JUser = response.body() as JUser
                        if (deviceUser.status.equals("DeviceFail", ignoreCase = true)) {
                            val deviceMessageUser: JUser? = response.body() as JUser?
                            val deviceMessage = deviceMessageUser?.message
                                ?: activity.resources.getString(R.string.error_occurred)
                            AppUtils.showSnackbar(activity, deviceMessage)
                            return
                        }
                    }
                    val messageUser: JUser? = response.body() as JUser?
                    val message = messageUser?.message
                        ?: activity.resources.getString(R.string.error_occurred)
                    AppUtils.showToast(activity, message)
                } else {
                    AppUtils.handleHttpError(activity, response.code(), false)
                }

            }

            else -> {

                // Any other kind only acts on a successful response with a non-null body and a
                // success status, and then stores the token held by target; all other outcomes are
                // ignored.
                if (response.isSuccessful && response.body() != null) {
                    val jStatus: JStatus = response.body() as JStatus
                    if (AppUtils.isNotEmpty(jStatus.status)) {
                        val successStatus: JStatus = response.body() as JStatus
                        if (successStatus.status.equals("success", ignoreCase = true)) {
                            val holder = target as TokenHolder
                            AppUtils.updateUser(holder.token, "")
                        }
                    }
                }

            }

        }
    }

    /**
     * Checks the running flag and posts the zxing_decode message under the worker's lock, so both
     * happen as one step for any code that takes the same lock; a worker that is not running gets
     * no message.
     */
    fun notifyHandler() {
        synchronized((target as DecodeWorker).lock) {
            val worker = target as DecodeWorker
            if (worker.running) {
                worker.handler.obtainMessage(R.id.zxing_decode).sendToTarget()
            }
        }
    }

    /**
     * Fills byteArray from index 0 with up to length bytes, looping because a single read may
     * return fewer. End of stream ends the loop early with a short count: if 8 bytes are asked for
     * and 5 remain, it returns 5. Only when the stream ends before any byte is read does it throw
     * EndOfStreamException, and a length of 0 returns 0.
     */
    @Throws(IOException::class)
    override fun read(
        byteArray: ByteArray,
        length: Int
    ): Int {
        var totalRead = 0
        var read = 0
        while (totalRead < length) {
            read = (target as InputStream).read(byteArray, totalRead, length - totalRead)

            if (read == -1) {
                break
            }
            totalRead += read
        }
        if (totalRead == 0 && read == -1) {
            throw EndOfStreamException()
        }
        return totalRead
    }

    /**
     * Skips up to count bytes and returns how many were actually skipped; a negative count skips
     * nothing and returns 0.
     */
    @Throws(IOException::class)
    override fun skip(count: Long): Long {
        val stream = target as InputStream
        if (count < 0) {
            return 0L
        }
        var remaining = count

        while (remaining > 0) {
            val skip = stream.skip(remaining)
            // When skip makes no progress, one byte is read to tell a stall from the end of the
            // stream: -1 stops the loop, and any other value counts as one skipped byte. For
            // example, a count of 100 that reaches the end after 40 bytes returns 40.
            if (skip <= 0) {
                if (stream.read() == -1) {
                    break
                }
                remaining--
            } else {
                remaining -= skip
            }
        }
        return count - remaining
    }

    override fun toString(): String {
        when (kind) {
            // Kind 18 appends the fragment it belongs to after the default object text.
            18 -> {
                val fragment = target as SupportRequestManagerFragment
                return super.toString() + "{fragment=" + fragment + '}'
            }

            else -> {
                return super.toString()
            }

        }
    }

    override fun onStatus(status: Int) {}

    companion object {
        /**
         * Wraps a memory-cache hit as a success result. The bitmap becomes a BitmapDrawable built
         * with the request context's resources, and the disk cache key and sampled flag are read
         * back from the cached extras, defaulting to null and false. The placeholder flag is true
         * only when a chain is given and reports it.
         */
        @JvmStatic
        fun newResult(
            chain: InterceptorChain?,
            request: ImageRequest,
            key: CacheKey,
            cachedValue: CachedValue
        ): SuccessResult {
            val bitmap = cachedValue.bitmap
            val resources: Resources = request.context.resources
            val drawable = BitmapDrawable(resources, bitmap)
            val extras = cachedValue.extras
            val diskCacheKey = extras["coil#disk_cache_key"] as? String
            val isSampled = extras["coil#is_sampled"] as? Boolean ?: false
            val isPlaceholderCached = chain != null && chain.isPlaceholderCached
            return SuccessResult(drawable, request, 1, key, diskCacheKey, isSampled, isPlaceholderCached)
        }
    }
}
