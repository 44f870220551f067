package app.location

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.hardware.Camera
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.drasalia.teamdifs.models.User
import crypto.CipherCodec
import decode.DecodeUtils
import json.JsonMapper
import loader.CacheInitializer
import loader.CallFactoryInitializer
import loader.ComponentRegistry
import loader.ImageLoader
import loader.ImageLoaderBuilder
import size.ImageSize
import util.ImageUtils
import java.util.Collections
import kotlin.math.roundToInt
import kotlin.reflect.KClass

/**
 * Shared helpers. prefs must be assigned before saveUser or updateUser runs, or the lateinit
 * access throws.
 */
object AppUtils {

    /**
     * Accepts 2 through 36 inclusive, the range of radixes Character digit conversion supports.
     */
    fun checkRadix(radix: Int) {
        if (radix !in IntRange(2, 36)) {
            throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
        }
    }

    /**
     * Computes C(n, r). It multiplies from n down past max(r, n - r) and divides by 1..min(r, n -
     * r) as it goes, so each partial value stays a whole number. Example: binomial(5, 2) = 5/1,
     * then 20/2 = 10. Work is in Int, so large inputs can exceed Int range. When r > n, both loops
     * are skipped and the result is 1.
     */
    fun binomial(n: Int, r: Int): Int {
        var ans = 1
        var a = n
        var b = r
        var c = 1

        if (b < a - b) {
            b = a - b
        }
        // the smaller of r and n - r, fixed for both loops
        val smaller = n - b
        while (a > b) {
            ans *= a
            if (c <= smaller) {
                ans /= c++
            }
            a--
        }
        while (c <= smaller) {
            ans /= c++
        }
        return ans
    }

    fun drawableToBitmap(
        drawable: Drawable?,
        config: Bitmap.Config?,
        size: ImageSize,
        viewScaleType: Int,
        considerExactScaleOnly: Boolean
    ): Bitmap {
        // Returns the drawable's own bitmap only when its config already matches. It must then
        // either be called with considerExactScaleOnly or need a scale of exactly 1.0.
        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            // A null config, or one rejected by this check, becomes ARGB_8888.
            val suitableConfig = if (config != null && !com.bumptech.glide.c_2.g(config)) config else Bitmap.Config.ARGB_8888
            if (bitmap.config == suitableConfig) {
                if (considerExactScaleOnly) return bitmap
                val scale = DecodeUtils.computeSizeMultiplier(
                    bitmap.width,
                    bitmap.height,
                    if (size == ImageSize.ORIGINAL) bitmap.width else ImageUtils.toPx(size.width, viewScaleType),
                    if (size == ImageSize.ORIGINAL) bitmap.height else ImageUtils.toPx(size.height, viewScaleType),
                    viewScaleType
                )
                if (scale == 1.0) return bitmap
            }
        }
        // A null drawable throws here. mutate() keeps size changes from spreading to other
        // drawables loaded from the same resource.
        val drawableClone = drawable!!.mutate()
        var originalWidth = (drawableClone as? BitmapDrawable)?.bitmap?.width ?: drawableClone.intrinsicWidth
        // Drawables with no intrinsic size report zero or less, so 512 is used instead.
        if (originalWidth <= 0) originalWidth = 512
        var originalHeight = (drawableClone as? BitmapDrawable)?.bitmap?.height ?: drawableClone.intrinsicHeight
        if (originalHeight <= 0) originalHeight = 512

        val scale = DecodeUtils.computeSizeMultiplier(
            originalWidth,
            originalHeight,
            if (size == ImageSize.ORIGINAL) originalWidth else ImageUtils.toPx(size.width, viewScaleType),
            if (size == ImageSize.ORIGINAL) originalHeight else ImageUtils.toPx(size.height, viewScaleType),
            viewScaleType
        )
        // Example: a 1000x500 source with scale 0.5 gives a 500x250 bitmap.
        val width = (originalWidth * scale).roundToInt()
        val height = (scale * originalHeight).roundToInt()
        val suitableConfig = if (config != null && !com.bumptech.glide.c_2.g(config)) config else Bitmap.Config.ARGB_8888
        val bitmap = Bitmap.createBitmap(width, height, suitableConfig)
        val bounds = drawableClone.bounds
        val originalLeft = bounds.left
        val originalTop = bounds.top
        val originalRight = bounds.right
        val originalBottom = bounds.bottom
        // Bounds are set to the target size only for drawing, then restored so the caller sees the
        // drawable unchanged.
        drawableClone.setBounds(0, 0, width, height)
        drawableClone.draw(Canvas(bitmap))
        drawableClone.setBounds(originalLeft, originalTop, originalRight, originalBottom)
        return bitmap
    }

    fun createImageLoader(context: Context): ImageLoader {
        val builder = ImageLoaderBuilder(context)
        // Both caches and the call factory are lazy, so none is built until the loader first needs
        // it.
        val memoryCache = lazy(CacheInitializer(builder, 0))
        val diskCache = lazy(CacheInitializer(builder, 1))
        val callFactory = lazy(CallFactoryInitializer.INSTANCE)
        val empty = emptyList<Any>()
        val components = ComponentRegistry(empty, empty, empty, empty, empty)
        return ImageLoader(
            builder.context,
            builder.defaults,
            memoryCache,
            diskCache,
            callFactory,
            components,
            builder.options
        )
    }

    fun charsEqual(c1: Char, c2: Char, ignoreCase: Boolean): Boolean =
        if (ignoreCase) {
            // Some characters match only after both uppercasing and lowercasing, so both forms are
            // compared.
            val upperCase1 = c1.toUpperCase()
            val upperCase2 = c2.toUpperCase()
            upperCase1 == upperCase2 || upperCase1.toLowerCase() == upperCase2.toLowerCase()
        } else {
            c1 == c2
        }

    /**
     * A non-negative facing is used directly as a camera index. A negative one picks the first
     * back-facing camera. Returns -1 when there are no cameras or the given index is out of range.
     */
    fun findCameraId(facing: Int): Int {
        var name = "d0.p"
        val numCameras = Camera.getNumberOfCameras()
        if (numCameras == 0) {
            Log.w(name, "No cameras!")
            return -1
        }

        var explicitRequest = (facing >= 0)
        var index = facing
        if (!explicitRequest) {
            // no camera ID was specified, so find the first back-facing one
            index = 0
            while (index < numCameras) {
                val info = Camera.CameraInfo()
                Camera.getCameraInfo(index, info)
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    break
                }
                index++
            }
        }
        if (index < numCameras) {
            return index
        }
        // Couldn't find it.
        return if (explicitRequest) -1 else 0
    }

    fun loadDrawable(
        callerContext: Context,
        targetContext: Context,
        drawableResId: Int,
        libTheme: Resources.Theme?
    ): Drawable? {
        try {
            if (appCompatEnabled) {
                return getThemedDrawable(targetContext, drawableResId, libTheme)
            }
        } catch (e: NoClassDefFoundError) {
            // Once AppCompat is found missing, later calls in this process skip it. The flag is
            // volatile so every thread sees the change.
            appCompatEnabled = false
        } catch (e: IllegalStateException) {
            // The same-package failure is rethrown. For another package, the lookup falls back to
            // that package's plain drawable.
            if (callerContext.packageName == targetContext.packageName) {
                throw e
            } else {
                return ContextCompat.getDrawable(targetContext, drawableResId)
            }
        } catch (e: Resources.NotFoundException) {
            // fall back to the plain resources lookup below
        }
        return ResourcesCompat.getDrawable(targetContext.resources, drawableResId, libTheme ?: targetContext.theme)
    }

    /**
     * Example: Int::class gives java.lang.Integer. Non-primitive classes are returned unchanged.
     */
    fun getBoxedClass(clazz: KClass<*>) =
        clazz.java.let { if (!it.isPrimitive) it else
            when (it.name) {
                "boolean" -> java.lang.Boolean::class.java
                "byte" -> java.lang.Byte::class.java
                "char" -> java.lang.Character::class.java
                "short" -> java.lang.Short::class.java
                "int" -> java.lang.Integer::class.java
                "float" -> java.lang.Float::class.java
                "long" -> java.lang.Long::class.java
                "double" -> java.lang.Double::class.java
                "void" -> java.lang.Void::class.java
                else -> it
            }
        }

    /**
     * For each position but the last, each smaller value j adds the compositions of the remaining
     * total into the remaining positive parts, C(sum - j - 1, n - i - 2). Example: arr [2,1,1] at
     * i = 0, j = 1 adds C(2,1) = 2.
     */
    fun countPartitions(arr: IntArray, limit: Int, isDescending: Boolean): Int {
        val n = arr.size
        var sum = arr.sum()
        var result = 0
        var fixedMask = 0

        for (i in 0 until n - 1) {
            fixedMask = fixedMask or (1 shl i)
            var j = 1
            while (j < arr[i]) {
                result += binomial(sum - j - 1, n - i - 2)
                if (isDescending && fixedMask == 0 && sum - j - (n - i - 1) >= (n - i - 1)) {
                    result -= binomial(sum - j - (n - i), n - i - 2)
                }
                // remove combinations with an element above the limit
                if (n - i - 1 > 1) {
                    var back = 0
                    var k = sum - j - (n - i - 2)
                    while (k > limit) {
                        back += binomial(sum - j - k - 1, n - i - 3)
                        k--
                    }
                    // Any of the n - 1 - i later positions could hold the oversized part, so the
                    // count is multiplied by that.
                    result -= back * (n - 1 - i)
                } else {
                    if (sum - j > limit) result--
                }
                j++
                fixedMask = fixedMask and (1 shl i).inv()
            }
            // For arr[i] >= 1, j equals arr[i] here, so sum becomes the total still to place.
            sum -= j
        }
        return result
    }

    fun isMediaStoreUri(uri: Uri?): Boolean =
        uri != null && ContentResolver.SCHEME_CONTENT == uri.scheme
                && MediaStore.AUTHORITY == uri.authority

    /**
     * isSpaceChar also covers no-break spaces, which isWhitespace excludes.
     */
    fun isBlankChar(c: Char) = Character.isWhitespace(c) or Character.isSpaceChar(c)

    fun toSingletonList(value: Any?) = Collections.singletonList(value)

    fun getThemedDrawable(context: Context, resid: Int, theme: Resources.Theme?): Drawable? {
        val realContext = if (theme == null) {
            context
        } else {
            ContextThemeWrapper(context, theme).apply {
                // This must run before the wrapper's resources are first used.
                applyOverrideConfiguration(theme.resources.configuration)
            }
        }
        return AppCompatResources.getDrawable(realContext, resid)
    }

    /**
     * odd must be as long as even or one longer. Example: ("ace", "bd") gives "abcde".
     */
    fun interleave(odd: String, even: String): String {
        val distance = odd.length - even.length
        if (distance !in IntRange(0, 1)) {
            throw IllegalArgumentException("Invalid input received")
        }

        val sb = StringBuilder(odd.length + even.length)
        for (i in odd.indices) {
            sb.append(odd[i])
            if (even.length > i) {
                sb.append(even[i])
            }
        }
        return sb.toString()
    }

    fun saveUser(user: User) {
        val mapper = JsonMapper()
        // Null fields are kept, so a later read sees every field.
        mapper.serializeNulls = true
        val jsonUser = mapper.create().toJson(user)
        var enptdata: String? = null
        try {
            val chiperCodec = CipherCodec(6)
            enptdata = chiperCodec.process(1, jsonUser)
        } catch (e: Exception) {
        }
        // If the codec fails or gives an invalid result, plain JSON is stored. updateUser accepts
        // either form.
        enptdata = if (CommonUtils.isValid(enptdata)) enptdata else jsonUser
        prefs.edit().putString("prefPD", enptdata).apply()
    }

    fun updateUser(fcmId: String?, photo: String?) {
        // A missing key reads as "". Any failure below leaves the stored value untouched.
        val endata = prefs.getString("prefPD", "")
        val cipherCodec = CipherCodec(6)
        try {
            var d: String? = cipherCodec.process(2, endata)  // decrypt
            d = if (CommonUtils.isValid(d)) d else endata
            val mapper = JsonMapper()
            mapper.serializeNulls = true
            val user = mapper.create().fromJson(d) as User?
            if (user !== null) {
                // Only valid values overwrite the stored fields.
                if (CommonUtils.isValid(fcmId)) {
                    user.setUFcmId(fcmId)
                }
                if (CommonUtils.isValid(photo)) {
                    user.setUPhoto(photo)
                }
                val jsonUser = mapper.create().toJson(user)
                val endata = cipherCodec.process(1, jsonUser)
                if (CommonUtils.isValid(endata)) {
                    prefs.edit().putString("prefPD", endata).apply()
                } else {
                    prefs.edit().putString("prefPD", jsonUser).apply()
                }
            }
        } catch (e: Exception) {
        }
    }

    @Volatile
    @JvmField
    var appCompatEnabled = true
    lateinit var prefs: SharedPreferences
}
