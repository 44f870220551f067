/*
 * Gathers helpers and a little shared state used across the app: numeric and string routines,
 * drawable-to-bitmap conversion, camera lookup, network checks, date and currency formatting, role
 * lookups, and UI feedback through toasts, dialogs, snackbars and notifications. The user record
 * is kept as JSON in the prefs SharedPreferences under "prefPD". saveUser writes it and updateUser
 * rewrites it, each first trying CipherCodec and falling back to plain JSON. prefs is lateinit, so
 * it must be assigned before saveUser, updateUser or a ResetTask run. loadDrawable turns the
 * shared appCompatEnabled flag off once AppCompat classes are missing, and handleHttpError keeps
 * its session dialog in dialog between calls.
 */
package app.location

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.hardware.Camera
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import android.util.Base64
import android.util.Base64OutputStream
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ContextClickListener
import utils.ChannelHelper
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.activities.NewPwdActivity
import com.drasalia.teamdifs.activities.NotificationActivity
import com.drasalia.teamdifs.models.Notifications
import com.drasalia.teamdifs.models.User
import com.drasalia.teamdifs.utils.MyFirebaseMessagingService
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import crypto.CipherCodec
import decode.DecodeUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.DateFormat
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Currency
import java.util.UUID
import java.util.regex.Pattern
import javax.crypto.Cipher
import com.google.gson.GsonBuilder
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import loader.CacheInitializer
import loader.CallFactoryInitializer
import loader.ComponentRegistry
import loader.ImageLoader
import loader.ImageLoaderBuilder
import okhttp3.internal.http2.ConnectionShutdownException
import sizing.Size
import util.ImageUtils

object AppUtils {

    /**
     * Accepts radix 2 through 36 inclusive, the range Java's Character.MIN_RADIX and MAX_RADIX
     * allow; for example 16 passes, while 1 or 37 throws IllegalArgumentException.
     */
    fun checkRadix(radix: Int) {
        if (radix !in IntRange(2, 36)) {
            throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
        }
    }

    /**
     * Computes n choose r in Int arithmetic by multiplying the top factors down from n and
     * dividing by 1, 2, 3… as it goes, which keeps partial products smaller than n! would be.
     * Example n=5, r=2: b becomes 3 and smaller is 2; at a=5, ans=5/1=5; at a=4, ans=20/2=10; the
     * loop stops at a=3, so the result is 10. Large inputs still overflow Int silently.
     */
    fun binomial(n: Int, r: Int): Int {
        var ans = 1
        var a = n
        var b = r
        var c = 1

        // Makes b the larger of r and n - r, so the first loop multiplies only the n - b = smaller
        // top factors.
        if (b < a - b) {
            b = a - b
        }
        // the smaller of r and n - r, fixed for both loops
        val smaller = n - b
        while (a > b) {
            ans *= a
            // Dividing at once keeps every partial result a whole number, since any c consecutive
            // integers are divisible by c!.
            if (c <= smaller) {
                ans /= c++
            }
            a--
        }
        // Applies any divisors the first loop did not reach.
        while (c <= smaller) {
            ans /= c++
        }
        return ans
    }

    /**
     * Returns a bitmap of the drawable at the multiplier DecodeUtils.computeSizeMultiplier picks
     * for the target size. The drawable's own bitmap is reused when its config already fits and,
     * unless considerExactScaleOnly is set, the multiplier is exactly 1.0; otherwise the drawable
     * is rendered onto a new bitmap. drawable must be non-null whenever the reuse path is not
     * taken, because of the !! below.
     */
    fun drawableToBitmap(
        drawable: Drawable?,
        config: Bitmap.Config?,
        size: Size,
        viewScaleType: Int,
        considerExactScaleOnly: Boolean
    ): Bitmap {
        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            // A null config, or one that the isHardware check flags, is replaced with ARGB_8888.
            val suitableConfig = if (config != null && !com.bumptech.glide.c_2.isHardware(config)) config else Bitmap.Config.ARGB_8888
            if (bitmap.config == suitableConfig) {
                // With considerExactScaleOnly set, a bitmap already in the right config is
                // returned as is, without checking scale.
                if (considerExactScaleOnly) return bitmap
                // Size.ORIGINAL targets the bitmap's own dimensions, which gives a multiplier for
                // an unchanged size; other sizes are converted with ImageUtils.toPx first.
                val scale = DecodeUtils.computeSizeMultiplier(
                    bitmap.width,
                    bitmap.height,
                    if (size == Size.ORIGINAL) bitmap.width else ImageUtils.toPx(size.width, viewScaleType),
                    if (size == Size.ORIGINAL) bitmap.height else ImageUtils.toPx(size.height, viewScaleType),
                    viewScaleType
                )
                // Only an exact multiplier of 1.0 allows reuse; any other value falls through to a
                // redraw.
                if (scale == 1.0) return bitmap
            }
        }
        // mutate gives this drawable state of its own, separate from other drawables loaded from
        // the same resource, before it is resized and drawn.
        val drawableClone = drawable!!.mutate()
        var originalWidth = (drawableClone as? BitmapDrawable)?.bitmap?.width ?: drawableClone.intrinsicWidth
        // Drawables without an intrinsic size, such as plain colors, report -1, so each missing
        // side falls back to 512.
        if (originalWidth <= 0) originalWidth = 512
        var originalHeight = (drawableClone as? BitmapDrawable)?.bitmap?.height ?: drawableClone.intrinsicHeight
        if (originalHeight <= 0) originalHeight = 512

        val scale = DecodeUtils.computeSizeMultiplier(
            originalWidth,
            originalHeight,
            if (size == Size.ORIGINAL) originalWidth else ImageUtils.toPx(size.width, viewScaleType),
            if (size == Size.ORIGINAL) originalHeight else ImageUtils.toPx(size.height, viewScaleType),
            viewScaleType
        )
        // Example: a 200x100 source with a multiplier of 0.5 gives a 100x50 bitmap; roundToInt
        // rounds halves up.
        val width = (originalWidth * scale).roundToInt()
        val height = (scale * originalHeight).roundToInt()
        val suitableConfig = if (config != null && !com.bumptech.glide.c_2.isHardware(config)) config else Bitmap.Config.ARGB_8888
        val bitmap = Bitmap.createBitmap(width, height, suitableConfig)
        // The old bounds are saved and restored after drawing, so the drawable keeps its previous
        // layout for whoever else holds it.
        val bounds = drawableClone.bounds
        val originalLeft = bounds.left
        val originalTop = bounds.top
        val originalRight = bounds.right
        val originalBottom = bounds.bottom
        drawableClone.setBounds(0, 0, width, height)
        drawableClone.draw(Canvas(bitmap))
        drawableClone.setBounds(originalLeft, originalTop, originalRight, originalBottom)
        return bitmap
    }

    /**
     * Builds an ImageLoader from an ImageLoaderBuilder's context, defaults and options. The memory
     * cache, disk cache and call factory are wrapped in lazy, so each is created only on first
     * use. CacheInitializer gets 0 for the memory cache and 1 for the disk cache, and the
     * ComponentRegistry receives an empty list in all five of its slots.
     */
    fun createImageLoader(context: Context): ImageLoader {
        val builder = ImageLoaderBuilder(context)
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

    /**
     * The case-insensitive check compares uppercase forms and then the lowercase forms of those,
     * the same two-step test Kotlin's Char.equals with ignoreCase performs, because a few
     * characters agree in only one of the two mappings.
     */
    fun charsEqual(c1: Char, c2: Char, ignoreCase: Boolean): Boolean =
        if (ignoreCase) {
            val upperCase1 = c1.uppercaseChar()
            val upperCase2 = c2.uppercaseChar()
            upperCase1 == upperCase2 || upperCase1.lowercaseChar() == upperCase2.lowercaseChar()
        } else {
            c1 == c2
        }

    /**
     * Returns a camera index for the android.hardware.Camera API. A non-negative facing is used
     * directly as an index: it is returned if it exists, otherwise -1. A negative value picks the
     * first back-facing camera, or 0 if none faces back. With no cameras at all the result is -1.
     * Example with camera 0 facing front and camera 1 facing back: facing=1 gives 1, facing=5
     * gives -1, and facing=-1 gives 1.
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
        // index reaches numCameras only when the back-camera search found nothing or an explicit
        // index was out of range.
        if (index < numCameras) {
            return index
        }
        // Couldn't find it.
        return if (explicitRequest) -1 else 0
    }

    /**
     * Loads a drawable from targetContext, trying AppCompat with the optional libTheme first. On
     * the failures caught below it falls back to ResourcesCompat, themed with libTheme or else
     * targetContext's own theme.
     */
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
            // Missing AppCompat classes turn the AppCompat path off for every later call, through
            // the shared volatile flag.
            appCompatEnabled = false
        } catch (e: IllegalStateException) {
            // An IllegalStateException is rethrown when both contexts belong to the same package;
            // for another package's resources, the drawable is fetched again through
            // ContextCompat, without libTheme.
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
     * Maps a primitive Java class to its wrapper class: Int::class, whose Java class is the
     * primitive int, gives java.lang.Integer, and void gives java.lang.Void. Non-primitive classes
     * such as String come back unchanged.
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
     * Walks arr one position at a time, with sum holding the total not yet placed. For each
     * smaller value j tried at position i, it adds binomial(sum - j - 1, n - i - 2), the number of
     * ways to split the rest into the n - i - 1 remaining positive parts. It then subtracts the
     * splits in which a part exceeds limit, and with isDescending it subtracts one more term when
     * fixedMask is 0. Example arr=[2,1], limit=5, ascending: i=0, j=1 adds binomial(1,0)=1, and
     * 3-1 is not above 5, so the result is 1.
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
                    result -= back * (n - 1 - i)
                } else {
                    // With one position left, the remainder sum - j is that last part itself, so
                    // exactly one split is removed when it exceeds limit.
                    if (sum - j > limit) result--
                }
                j++
                fixedMask = fixedMask and (1 shl i).inv()
            }
            // When arr[i] is at least 1, j ends at arr[i] here, so this position's value is taken
            // out of sum before the next position.
            sum -= j
        }
        return result
    }

    /**
     * True only for content-scheme URIs whose authority is MediaStore's; a null uri gives false.
     */
    fun isMediaStoreUri(uri: Uri?): Boolean =
        uri != null && ContentResolver.SCHEME_CONTENT == uri.scheme
                && MediaStore.AUTHORITY == uri.authority

    /**
     * A char counts as blank if either Java check accepts it, so both control whitespace such as
     * tab (isWhitespace) and Unicode space separators such as no-break space (isSpaceChar)
     * qualify.
     */
    fun isBlankChar(c: Char) = Character.isWhitespace(c) or Character.isSpaceChar(c)

    /**
     * Wraps one value, null included, in an immutable one-element list.
     */
    fun toSingletonList(value: Any?) = Collections.singletonList(value)

    /**
     * With a theme, the context is wrapped in a ContextThemeWrapper, so AppCompat resolves theme
     * attributes against that theme, and the theme's resource configuration is applied.
     * applyOverrideConfiguration must run before the wrapper's resources are first used, which is
     * why it sits in apply right after construction. A null theme uses context as is.
     */
    fun getThemedDrawable(context: Context, resid: Int, theme: Resources.Theme?): Drawable? {
        val realContext = if (theme == null) {
            context
        } else {
            ContextThemeWrapper(context, theme).apply {
                applyOverrideConfiguration(theme.resources.configuration)
            }
        }
        return AppCompatResources.getDrawable(realContext, resid)
    }

    /**
     * Alternates characters, starting with odd, so odd must be as long as even or one longer; any
     * other difference throws. Example: odd="ace" and even="bd" give "abcde".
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

    /**
     * Serializes user with Gson, keeping null fields, and stores the result under "prefPD". Any
     * exception from CipherCodec is swallowed, and an encrypted result that isNotEmpty rejects
     * (null, empty or the text "null") also leads to the plain JSON being stored instead.
     */
    fun saveUser(user: User) {
        val mapper = GsonBuilder()
        mapper.serializeNulls()
        val jsonUser = mapper.create().toJson(user)
        var encrypted: String? = null
        try {
            val cipherCodec = CipherCodec(6)
            encrypted = cipherCodec.process(Cipher.ENCRYPT_MODE, jsonUser)
        } catch (e: Exception) {
        }
        encrypted = if (isNotEmpty(encrypted)) encrypted else jsonUser
        // apply updates the in-memory prefs at once and writes to disk asynchronously.
        prefs.edit().putString("prefPD", encrypted).apply()
    }

    /**
     * Reads the stored user, sets uFcmId and uPhoto only to values isNotEmpty accepts, and stores
     * it again, encrypted if that gives a usable result and as plain JSON otherwise. If decryption
     * yields nothing usable, the stored text itself is parsed, so records that saveUser kept as
     * plain JSON still load. Any exception, a parse failure included, leaves the stored value
     * untouched, and with nothing stored no user is produced and nothing is written.
     */
    fun updateUser(fcmId: String?, photo: String?) {
        val stored = prefs.getString("prefPD", "")
        val cipherCodec = CipherCodec(6)
        try {
            var json: String? = cipherCodec.process(Cipher.DECRYPT_MODE, stored)
            json = if (isNotEmpty(json)) json else stored
            val mapper = GsonBuilder()
            mapper.serializeNulls()
            val user = mapper.create().fromJson(json, User::class.java)
            if (user !== null) {
                if (isNotEmpty(fcmId)) {
                    user.uFcmId = fcmId
                }
                if (isNotEmpty(photo)) {
                    user.uPhoto = photo
                }
                val jsonUser = mapper.create().toJson(user)
                val encrypted = cipherCodec.process(Cipher.ENCRYPT_MODE, jsonUser)
                if (isNotEmpty(encrypted)) {
                    prefs.edit().putString("prefPD", encrypted).apply()
                } else {
                    prefs.edit().putString("prefPD", jsonUser).apply()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Read by loadDrawable from any thread; nothing in this object sets it back to true once it is
     * cleared.
     */
    @Volatile
    @JvmField
    var appCompatEnabled = true
    /**
     * Must be assigned before saveUser, updateUser or a ResetTask touches it, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences

    /**
     * Holds the last session-expired dialog built by handleHttpError, so a later 401 can find it
     * still showing.
     */
    var dialog: AlertDialog? = null

    var activityRef: WeakReference<*>? = null

    val emailPattern = Pattern.compile(
        "^[a-zA-Z0-9#_~!$&'()*+,;=:.\"<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$"
    )

    /**
     * Does nothing when context is null.
     */
    fun showToast(context: Context?, message: String?) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Maps the four known role codes to string resources. An empty role, a role that isNotEmpty
     * rejects, or an unknown role gives "", and the result can still be null if activity.resources
     * is null.
     */
    fun getRoleTitle(activity: AppCompatActivity, role: String?): String? {
        var roleName: String? = ""
        if (isNotEmpty(role)) {
            roleName = when (role) {
                "TeamLeader" -> activity.resources?.getString(R.string.app_role_title3)
                "BranchManager" -> activity.resources?.getString(R.string.app_role_title1)
                "Dealer" -> activity.resources?.getString(R.string.app_role_title4)
                "AreaSalesManager" -> activity.resources?.getString(R.string.app_role_title2)
                else -> ""
            }
        }
        return roleName
    }

    /**
     * Runs the mode 0 ResetTask through AsyncTask's shared serial executor, off the UI thread.
     * That task later casts context to Activity, so an Activity must be passed here.
     */
    @JvmStatic
    fun executeAsync(context: Context) = AsyncTask.execute(ResetTask(context, 0))

    /**
     * Returns the name of the first UserRole whose code equals id, or null when id is null or no
     * role matches.
     */
    fun getRoleNameById(id: Int?): String? {
        for (role in UserRole.values()) {
            id?.let { check -> if (role.code == check) return role.name }
        }
        return null
    }

    /**
     * Shows the err_network toast as a side effect when offline.
     */
    fun isNetworkAvailableOrToast(context: Context): Boolean {
        if (isNetworkAvailable(context)) {
            return true
        } else {
            showToast(context, context.resources?.getString(R.string.err_network))
        }
        return false
    }

    /**
     * Asks only about the mobile and Wi-Fi network types, through the per-type getNetworkInfo;
     * other transports are not consulted. The result is true when whichever of the two exists
     * reports connected.
     */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        val wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (mobileInfo != null || wifiInfo != null) {
            if (mobileInfo == null) {
                return wifiInfo!!.isConnected
            } else if (wifiInfo == null) {
                return mobileInfo.isConnected
            } else if (mobileInfo.isConnected || wifiInfo.isConnected) {
                return true
            }
        }
        return false
    }

    /**
     * Empties the list in place when it has items, and notifies the adapter even when the list was
     * null or already empty.
     */
    @JvmStatic
    fun clearAndRefresh(dataList: MutableList<*>?, adapter: RecyclerView.Adapter<*>?) {
        if (isListNotEmpty(dataList)) {
            dataList!!.clear()
        }

        adapter?.notifyDataSetChanged()
    }

    /**
     * Streams the file through a Base64OutputStream into memory; the DEFAULT flag inserts line
     * breaks into the output, and the whole encoded file is held as one String.
     */
    fun encodeFileToBase64(imageFile: File): String {
        var encodedString = ""
        ByteArrayOutputStream().use {
            Base64OutputStream(it, Base64.DEFAULT).use { stream ->
                FileInputStream(imageFile).use { fInputStream ->
                    fInputStream.apply { fInputStream.copyTo(stream) }
                }
            }
            // Read only after the Base64 stream is closed so the final block is flushed
            encodedString = it.toString()
        }
        return encodedString
    }

    /**
     * Undoes showProgress: it clears FLAG_NOT_TOUCHABLE so the window accepts touches again, even
     * when layout is null, and hides the layout only if it is visible.
     */
    fun hideProgress(activity: Activity?, layout: LinearLayout?) {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        layout?.apply {
            if (visibility == View.VISIBLE) visibility = View.GONE
        }
    }

    fun hideView(layout: LinearLayout?) {
        layout?.apply {
            if (visibility == View.VISIBLE) visibility = View.GONE
        }
    }

    /**
     * Formats today as yyyy-MM-dd, using the device's default time zone and locale.
     */
    fun getCurrentDate(): String {
        val calendar = Calendar.getInstance()
        return SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
    }

    /**
     * Rewrites a yyyy-MM-dd date as dd-MM-yyyy and returns unparseable input unchanged.
     * SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of failing,
     * and text after a valid date prefix is ignored.
     */
    fun convertDateFormat(inputDate: String): String {
        val inputDateFormatString = "yyyy-MM-dd"
        val outputDateFormatString = "dd-MM-yyyy"

        return try {
            val inputDateFormat: DateFormat = SimpleDateFormat(inputDateFormatString)
            val outputDateFormat: DateFormat = SimpleDateFormat(outputDateFormatString)
            val date = inputDateFormat.parse(inputDate)
            date?.let { outputDateFormat.format(it) } ?: inputDate
        } catch (e: ParseException) {
            inputDate
        }
    }

    /**
     * Prefers Settings.Secure.ANDROID_ID; if that is null or empty, a random UUID is returned, and
     * it differs on every call because it is not stored.
     */
    fun getDeviceId(activity: AppCompatActivity): String {
        val androidID =
            Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)
        return (if (androidID != null && androidID.isNotEmpty()) androidID
        else UUID.randomUUID().toString())
    }

    /**
     * Parses roleId as an Int and returns the matching UserRole label inside parentheses with
     * inner spaces, as in "( label )"; no match gives "". A non-numeric roleId makes toInt throw
     * NumberFormatException.
     */
    fun getRoleLabelById(roleId: String?): String? {
        if (isNotEmpty(roleId)) {
            for (role in UserRole.values()) {
                if (roleId?.let { role.code == it.toInt() } == true) {
                    return "( ${role.label} )"
                }
            }
        }
        return ""
    }

    /**
     * On API 24 and above, FROM_HTML_MODE_COMPACT separates block elements with single newlines;
     * older versions use the legacy single-argument parser.
     */
    @Suppress("DEPRECATION")
    fun fromHtmlText(value: String): Spanned {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT)
            }
            else -> {
                Html.fromHtml(value)
            }
        }
    }

    /**
     * Returns "" when context or its resources are null.
     */
    fun getStringOrEmpty(context: Context?, resourceId: Int): String {
        return context?.resources?.getString(resourceId) ?: ""
    }

    /**
     * Treats null, "" and the text "null" in any letter case as empty; whitespace-only strings
     * pass. Most null checks in this object go through this rule.
     */
    @JvmStatic
    fun isNotEmpty(value: String?): Boolean {
        return !(value.isNullOrEmpty() || value.equals("null", ignoreCase = true))
    }

    fun isListNotEmpty(sampleList: List<*>?): Boolean {
        return sampleList?.isNotEmpty() ?: false
    }

    /**
     * Passes when field is accepted by isNotEmpty and is not blank after trimming every character
     * up to and including the space code, control characters among them. Otherwise it sets a red
     * error on editText and focuses it, and editText must then be non-null.
     */
    fun validateNotEmpty(editText: EditText?, field: String?): Boolean {
        if (isNotEmpty(field) && field!!.trim { it <= ' ' }.isNotEmpty()) {
            return true
        }
        editText!!.error = HtmlCompat.fromHtml(
            "<font color='red'>Field Cannot be empty.</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        editText.requestFocus()
        return false
    }

    /**
     * Maps each role code to another role code, for example "Dealer" gives "AreaSalesManager";
     * "SalesPerson", unknown roles and empty roles give "".
     */
    fun getNextRole(role: String?): String {
        var roleName = ""
        if (isNotEmpty(role)) {
            roleName = when (role) {
                "TeamLeader" -> "SalesPerson"
                "BranchManager" -> "Dealer"
                "Dealer" -> "AreaSalesManager"
                "AreaSalesManager" -> "TeamLeader"
                else -> ""
            }
        }
        return roleName
    }

    /**
     * Sets err_entry_password when isNotEmpty rejects password, and err_entry_new_password when it
     * is shorter than 4 characters, each time showing a red error and focusing editText. Example:
     * "abc" fails the length check, while "abcd" passes.
     */
    fun validatePassword(
        context: NewPwdActivity,
        password: String?,
        editText: TextInputEditText
    ): Boolean {
        if (isNotEmpty(password)) {
            if (password!!.length < 4) {
                editText.error =
                    Html.fromHtml("<font color='red'>" + context.resources.getString(R.string.err_entry_new_password) + "</font>")
                editText.requestFocus()
                return false
            }
            return true
        }
        editText.error =
            Html.fromHtml("<font color='red'>" + context.resources.getString(R.string.err_entry_password) + "</font>")
        editText.requestFocus()
        return false
    }

    /**
     * Uses the framework AlertDialog, not the AppCompat one kept in dialog; it cannot be
     * cancelled, so only the OK button closes it.
     */
    fun showAlertDialog(context: Context, title: String?, message: String?) {
        val alertDialog = android.app.AlertDialog.Builder(context)
        alertDialog.setTitle(title)
        alertDialog.setMessage(message)
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton(
            context.resources.getString(R.string.app_ok)
        ) { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * The three network exceptions are all IOException subclasses, so they must be matched before
     * the general IOException branch would take them. Any other throwable shows its localized
     * message, then its plain message, then err_unknown_error, and a null throwable shows
     * err_connectivity.
     */
    fun showErrorMessage(context: Context, throwable: Throwable?) {
        if (throwable != null) {
            when (throwable) {
                is SocketTimeoutException -> {
                    val error = context.resources?.getString(R.string.err_connection_time_out)
                    showToast(context, error)
                }
                is UnknownHostException -> {
                    val error = context.resources?.getString(R.string.err_no_internet)
                    showToast(context, error)
                }
                is ConnectionShutdownException -> {
                    val error = context.resources?.getString(R.string.err_conn_shutdown)
                    showToast(context, error)
                }
                is IOException -> {
                    val error = context.resources?.getString(R.string.common_error_message)
                    showToast(context, error)
                }
                else -> {
                    val message = if (throwable.localizedMessage != null) {
                        throwable.localizedMessage
                    } else if (throwable.message != null) {
                        throwable.message
                    } else {
                        context.resources?.getString(R.string.err_unknown_error)
                    }
                    showToast(context, message)
                }
            }
        } else showToast(context, context.resources.getString(R.string.err_connectivity))
    }

    /**
     * context must be an Activity, since it is cast to find the content root view; the Ok action
     * is handled by ContextClickListener with mode 3.
     */
    fun showSnackbar(context: Context, message: String) {
        val snackbar = Snackbar.make(
            (context as Activity).findViewById(android.R.id.content),
            message,
            Snackbar.LENGTH_LONG
        )
        snackbar.setAction("Ok", ContextClickListener(context, 3))
        snackbar.show()
    }

    /**
     * A 401 on an API call only shows a toast. For any other 401, an already showing session
     * dialog is dismissed and no new one appears; if none is showing, a non-cancelable dialog is
     * built, kept in dialog and shown, and its relogin button only dismisses it. 500 and 404 get
     * their own toasts, and every other code, 2xx included, gets the generic one.
     */
    fun handleHttpError(context: Context, statusCode: Int, isApiCall: Boolean) {
        when (statusCode) {
            401 -> {
                if (isApiCall) {
                    showToast(context, context.resources.getString(R.string.err_access_denied))
                } else {
                    val title = context.resources.getString(R.string.app_dialog_title)
                    val msg = context.resources.getString(R.string.err_session_expired)

                    if (dialog?.isShowing == true) {
                        dialog?.dismiss()
                    } else {
                        val builder = AlertDialog.Builder(context)
                        builder.setTitle(title)
                        builder.setMessage(msg)
                        builder.setCancelable(false)
                        builder.setPositiveButton(
                            context.resources.getString(R.string.app_relogin)
                        ) { dialog: DialogInterface, which: Int -> dialog.dismiss() }

                        dialog = builder.create()
                        dialog!!.show()
                    }
                }
            }
            500 -> showToast(context,
                context.resources.getString(R.string.err_internal_server_error))
            404 -> showToast(context,
                context.resources.getString(R.string.err_not_page_found))
            else -> showToast(context, context.resources.getString(R.string.err_something_went_wrong))
        }
    }

    /**
     * Formats rupees with no fraction digits, laid out by the default locale's currency format.
     * Fractions round HALF_EVEN, so "12.5" gives 12 and "13.5" gives 14 before the symbol is
     * added, and a non-numeric value throws NumberFormatException.
     */
    fun formatCurrency(value: String): String {
        val numberFormat = NumberFormat.getCurrencyInstance()
        numberFormat.maximumFractionDigits = 0
        numberFormat.currency = Currency.getInstance("INR")
        return numberFormat.format(value.toDouble())
    }

    /**
     * Posts a notification that opens NotificationActivity with isFrom=true. nId serves as both
     * the notification id and the PendingIntent request code, so each distinct nId gets its own
     * entry and intent, and nId must be non-null. On API 26 and above a channel is created from
     * the title before posting, because notifications there require one.
     */
    fun showNotification(notificationModel: Notifications, service: MyFirebaseMessagingService) {

        val notificationManager =
            service.getSystemService(AppCompatActivity.NOTIFICATION_SERVICE) as NotificationManager
        val soundUri: Uri = RingtoneManager
            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val intent = Intent(service, NotificationActivity::class.java)

        intent.putExtra("isFrom", true)


        var pendingIntent: PendingIntent? = null

        // CLEAR_TOP with SINGLE_TOP reuses a NotificationActivity already at the top of the task
        // instead of stacking another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            val NOTIFICATION_CHANNEL_ID = "0"
            ChannelHelper.init()
            val notificationChannel = ChannelHelper.createChannel(notificationModel.nTitle)
            notificationChannel.enableVibration(true)
            notificationChannel.description = notificationModel.nMessage
            notificationManager.createNotificationChannel(notificationChannel)

            val builder = NotificationCompat.Builder(service, NOTIFICATION_CHANNEL_ID)
            // FLAG_UPDATE_CURRENT keeps an existing PendingIntent with the same request code but
            // replaces its extras with these.
            pendingIntent = PendingIntent.getActivity(
                service,
                notificationModel.nId!!,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            builder.setContentTitle(notificationModel.nTitle)
                .setSmallIcon(R.drawable.app_splash_image)
                .setContentText(notificationModel.nMessage)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        service.resources,
                        R.drawable.app_splash_image
                    )
                )
                .setContentIntent(pendingIntent)
                .setSound(soundUri)

            notificationManager.notify(notificationModel.nId!!, builder.build())

        } else {
            // FLAG_ONE_SHOT lets this PendingIntent fire only once; below API 26 the intent
            // carries no CLEAR_TOP flags.
            pendingIntent = PendingIntent.getActivity(
                service, notificationModel.nId!!,
                intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
            // The channel-less builder constructor is used on these older versions, with color and
            // big-text style set directly.
            val builder = NotificationCompat.Builder(service)
                .setContentTitle(notificationModel.nTitle)
                .setContentText(notificationModel.nMessage)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(service, R.color.colorPrimary))
                .setSound(soundUri)
                .setSmallIcon(R.drawable.app_splash_image)
                .setContentIntent(pendingIntent)
                .setStyle(NotificationCompat.BigTextStyle().setBigContentTitle(notificationModel.nTitle)
                    .bigText(notificationModel.nMessage))
            notificationManager.notify(notificationModel.nId!!, builder.build())
        }
    }

    /**
     * Blocks touches on the whole window while the progress layout is visible; when layout is
     * null, neither the flag nor the visibility changes. Call hideProgress to restore touches.
     */
    @Suppress("DEPRECATION")
    fun showProgress(activity: Activity?, layout: LinearLayout?) {
        layout?.apply {
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            visibility = View.VISIBLE
        }
    }

    fun showView(layout: LinearLayout?) {
        layout?.apply {
            visibility = View.VISIBLE
        }
    }
}
