package app.location

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import android.util.Base64
import android.util.Base64OutputStream
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import app.analysis.Logger
import app.listeners.SnackbarActionListener

import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.activities.NewPwdActivity
import com.drasalia.teamdifs.activities.NotificationActivity
import com.drasalia.teamdifs.models.Notifications
import com.drasalia.teamdifs.utils.MyFirebaseMessagingService
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText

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
import java.util.Currency
import java.util.UUID
import java.util.regex.Pattern

import okhttp3.internal.http2.ConnectionShutdownException

object AppUtils {
    /**
     * Holds the last session-expired dialog so a repeated 401 can find it; it keeps a reference to
     * the Context it was built with.
     */
    var dialog: AlertDialog? = null

    var activityRef: WeakReference<*>? = null

    /**
     * Domain labels allow only letters, digits and hyphens. No dot is required, so "a@b" matches.
     */
    val emailPattern = Pattern.compile(
        "^[a-zA-Z0-9#_~!$&'()*+,;=:.\"<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$"
    )

    fun showToast(context: Context?, message: String?) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    fun getRoleTitle(activity: AppCompatActivity, role: String?): String? {
        var roleName: String? = ""
        if (isNotEmpty(role)) {
            // Unknown roles give "". A null Resources gives null.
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

    fun executeAsync(context: Context) = AsyncTask.execute(BackgroundTask(context, 0))

    fun getRoleNameById(id: Int?): String? {
        for (role in UserRole.values()) {
            // A null id never matches and returns null. The first role with an equal code wins.
            id?.let { check -> if (role.code == check) return role.name }
        }
        return null
    }

    fun isNetworkAvailableOrToast(context: Context): Boolean {
        if (isNetworkAvailable(context)) {
            return true
        } else {
            showToast(context, context.resources?.getString(R.string.err_network))
        }
        return false
    }

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val cM = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val nF = cM.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        val nW = cM.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        // Only mobile and Wi-Fi are checked, so other transports report false. Both missing also
        // gives false.
        if (nF != null || nW != null) {
            if (nF == null) {
                return nW!!.isConnected
            } else if (nW == null) {
                return nF.isConnected
            } else if (nF.isConnected || nW.isConnected) {
                return true
            }
        }
        return false
    }

    fun clearAndRefresh(dataList: MutableList<*>?, adapter: RecyclerView.Adapter<*>?) {
        if (isListNotEmpty(dataList)) {
            dataList!!.clear()
        }

        // The adapter is notified even when the list was null or already empty.
        adapter?.notifyDataSetChanged()
    }

    fun encodeFileToBase64(imageFile: File): String {
        var encodedString = ""
        // Base64.DEFAULT wraps output lines, so the result contains newlines.
        ByteArrayOutputStream().use {
            Base64OutputStream(it, Base64.DEFAULT).use { stream ->
                FileInputStream(imageFile).use { fInputStream ->
                    fInputStream.apply { Logger.copyStream(fInputStream, stream) }
                }
            }
            // Read only after the Base64 stream is closed so the final block is flushed
            encodedString = it.toString()
        }
        return encodedString
    }

    fun hideProgress(activity: Activity?, layout: LinearLayout?) {
        // The touch block is cleared even when layout is null, so a progress view that was never
        // shown cannot leave the window stuck.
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

    fun getCurrentDate(): String {
        val calendar = Calendar.getInstance()
        // Uses the default locale and time zone.
        return SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
    }

    fun convertDateFormat(inputDate: String): String {
        val inputDateFormatString = "yyyy-MM-dd"
        val outputDateFormatString = "dd-MM-yyyy"

        return try {
            val inputDateFormat: DateFormat = SimpleDateFormat(inputDateFormatString)
            val outputDateFormat: DateFormat = SimpleDateFormat(outputDateFormatString)
            // Parsing is lenient and ignores trailing text, so an out-of-range month rolls over
            // rather than failing. Unparseable input is returned unchanged.
            val date = inputDateFormat.parse(inputDate)
            date?.let { outputDateFormat.format(it) } ?: inputDate
        } catch (e: ParseException) {
            inputDate
        }
    }

    fun getDeviceId(activity: AppCompatActivity): String {
        val androidID =
            Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)
        // The fallback UUID is new on each call, so the id is not stable when ANDROID_ID is
        // missing.
        return (if (androidID != null && androidID.isNotEmpty()) androidID
        else UUID.randomUUID().toString())
    }

    fun getRoleLabelById(roleId: String?): String? {
        if (isNotEmpty(roleId)) {
            for (role in UserRole.values()) {
                // toInt() throws NumberFormatException on a non-numeric id. The literal "null" is
                // filtered out by isNotEmpty first. No match returns "", not null.
                if (roleId?.let { role.code == it.toInt() } == true) {
                    return "( ${role.label} )"
                }
            }
        }
        return ""
    }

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

    fun getStringOrEmpty(context: Context?, resourceId: Int): String {
        return context?.resources?.getString(resourceId) ?: ""
    }

    fun isNotEmpty(value: String?): Boolean {
        // The literal text "null" in any case counts as empty, as do null and "".
        return !(value.isNullOrEmpty() || value.equals("null", ignoreCase = true))
    }

    fun isListNotEmpty(sampleList: List<*>?): Boolean {
        return sampleList?.isNotEmpty() ?: false
    }

    fun validateNotEmpty(editText: EditText?, field: String?): Boolean {
        // The trim drops all characters up to space, so whitespace-only input fails. editText may
        // be null only when the field is valid.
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

    fun getNextRole(role: String?): String {
        var roleName = ""
        if (isNotEmpty(role)) {
            // Unknown or empty roles give "".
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

    fun validatePassword(
        context: NewPwdActivity,
        password: String?,
        editText: TextInputEditText
    ): Boolean {
        if (isNotEmpty(password)) {
            // Passwords shorter than 4 characters are rejected. The literal "null" counts as no
            // password.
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

    fun showAlertDialog(context: Context, title: String?, message: String?) {
        val alertDialog = android.app.AlertDialog.Builder(context)
        alertDialog.setTitle(title)
        alertDialog.setMessage(message)
        // Not cancelable, so only the OK button closes the dialog.
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton(
            context.resources.getString(R.string.app_ok)
        ) { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
        }
        alertDialog.show()
    }

    fun showErrorMessage(context: Context, throwable: Throwable?) {
        if (throwable != null) {
            // Order matters: SocketTimeoutException, UnknownHostException and
            // ConnectionShutdownException are all IOException subclasses, so they must be matched
            // before the IOException branch.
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
                    // localizedMessage defaults to message, so the second branch is reached only
                    // when a subclass overrides it to return null.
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

    fun showSnackbar(context: Context, message: String) {
        val snackbar = Snackbar.make(
            (context as Activity).findViewById(android.R.id.content),
            message,
            Snackbar.LENGTH_LONG
        )
        snackbar.setAction("Ok", SnackbarActionListener(context, 3))
        snackbar.show()
    }

    fun handleHttpError(context: Context, statusCode: Int, isApiCall: Boolean) {
        when (statusCode) {
            401 -> {
                if (isApiCall) {
                    showToast(context, context.resources.getString(R.string.err_access_denied))
                } else {
                    val title = context.resources.getString(R.string.app_dialog_title)
                    val msg = context.resources.getString(R.string.err_session_expired)

                    // A 401 while this dialog is still showing only dismisses it and shows nothing
                    // new, so two 401s in a row close the session-expired prompt instead of
                    // stacking a second one.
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
     * Throws NumberFormatException on non-numeric input. With zero fraction digits the value is
     * rounded half-even, so "1234.5" shows as 1,234 and "1235.5" as 1,236. The symbol and grouping
     * follow the default locale.
     */
    fun formatCurrency(value: String): String {
        val numberFormat = NumberFormat.getCurrencyInstance()
        numberFormat.maximumFractionDigits = 0
        numberFormat.currency = Currency.getInstance("INR")
        return numberFormat.format(value.toDouble())
    }

    fun showNotification(notificationModel: Notifications, service: MyFirebaseMessagingService) {

        val notificationManager =
            service.getSystemService(AppCompatActivity.NOTIFICATION_SERVICE) as NotificationManager
        val soundUri: Uri = RingtoneManager
            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val intent = Intent(service, NotificationActivity::class.java)

        intent.putExtra("isFrom", true)


        var pendingIntent: PendingIntent? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Reuses an existing NotificationActivity on top instead of stacking another one.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            val NOTIFICATION_CHANNEL_ID = "0"
            ChannelHelper.init()
            val notificationChannel = ChannelHelper.createChannel(notificationModel.nTitle)
            androidx.core.view.accessibility.e_2.r(notificationChannel)
            notificationChannel.description = notificationModel.nMessage
            // Creating a channel with an existing id updates its name and description rather than
            // adding a second channel, so calling this on every message is allowed.
            notificationManager.createNotificationChannel(notificationChannel)

            val builder = NotificationCompat.Builder(service, NOTIFICATION_CHANNEL_ID)
            // nId is both the request code and the notification id, so a repeated id replaces the
            // earlier notification and its PendingIntent extras. A null nId throws here.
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
            // FLAG_ONE_SHOT lets this intent fire only once.
            pendingIntent = PendingIntent.getActivity(
                service, notificationModel.nId!!,
                intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
            val builder = NotificationCompat.Builder(service)
                .setContentTitle(notificationModel.nTitle)
                .setContentText(notificationModel.nMessage)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(service, R.color.colorPrimary))
                .setSound(soundUri)
                .setSmallIcon(R.drawable.app_splash_image)
                .setContentIntent(pendingIntent)
                .setStyle(NotificationCompat.BigTextStyle().setBigContentTitle(notificationModel.nMessage)
                    .bigText(notificationModel.nTitle))
            notificationManager.notify(notificationModel.nId!!, builder.build())
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE blocks every touch on the window until hideProgress clears it. It is set
     * only when layout is non-null.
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
