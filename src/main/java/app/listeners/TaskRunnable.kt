/*
 * Runs one of several tasks picked by a type code, casting owner, obj and obj2 to what each branch
 * needs. Type 0 loads attendance on AtdListActivity. Type 1 sends a paged attendance request for
 * AttendanceFragment2. Type 3 asks for the permission a file pick needs. Other values close the
 * picker and hand the files to its listener.
 */
package app.listeners

import android.Manifest
import android.os.Build
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import api.ApiService
import app.attendance.AttendanceCallback2
import app.attendance.AttendanceFragment2
import app.imagepicker.FilePickerDialog
import app.imagepicker.PickerPermissionListener
import app.location.AppUtils
import params.RequestParams
import params.ParamUtils
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.activities.AtdListActivity
import com.drasalia.teamdifs.utils.imagepicker.models.FileData
import com.karumi.dexter.Dexter

class TaskRunnable(
    private val owner: Any,
    private val obj: Any?,
    private val type: Int,
    private val obj2: Any
) : Runnable {

    /**
     * Only reorders its arguments, taking type first and a String as obj.
     */
    constructor(type: Int, obj: String?, owner: Any, obj2: Any) : this(owner, obj, type, obj2)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            0 -> AtdListActivity.loadAttendance(
                owner as AtdListActivity,
                obj as String,
                obj2 as String
            )
            1 -> {
                val activity = owner as FragmentActivity
                val fragment = obj2 as AttendanceFragment2
                val from = obj as String

                // With no network, the fragment's loading state is reset and no request is made.
                if (!AppUtils.isNetworkAvailable(activity)) {
                    fragment.resetLoading()
                    return
                }

                val uroleFk = fragment.uroleFk

                // Session fields come from the App singleton and filters from the fragment. Each
                // null becomes an empty string, so these keys are sent even when they are unset.
                val params = RequestParams().apply {
                    ParamUtils.addTime(this, "time")

                    put("uId", App.getInstance()?.userId ?: "")
                    put("uMob", App.getInstance()?.userMobile ?: "")
                    put("uUcode", App.getInstance()?.userCode ?: "")
                    put("param", App.getInstance()?.userToken ?: "")

                    put("userCode", fragment.userCode ?: "")
                    put("ubmFk", fragment.ubmFk ?: "")
                    put("uroleFk", uroleFk ?: "")
                    put("sDate", fragment.startDate ?: "")
                    put("eDate", fragment.endDate ?: "")
                    put("cType", fragment.status ?: "")

                    // The role name is added only when uroleFk is present. It must parse as an
                    // Int, or toInt throws.
                    if (AppUtils.isNotEmpty(uroleFk)) {
                        put("type", AppUtils.getRoleNameById(uroleFk!!.toInt()) ?: "")
                    }

                    // "firstTime" resets the offset to 0, and any other call starts after the rows
                    // already held, giving 0, 10, 20. The stored value changes before the
                    // request is sent.
                    fragment.scrollPosition =
                        if (from == "firstTime") 0 else fragment.attendanceList.size

                    put("offset", fragment.scrollPosition.toString())
                    put("limit", "10")
                }

                // The progress layout is shown only for a first load when the fragment is not
                // already loading.
                if (from == "firstTime" && !fragment.isLoading) {
                    AppUtils.showProgress(fragment.activity, fragment.loadingLayout)
                }

                // The reply goes to AttendanceCallback2, which receives the same from value.
                ApiClient.getClient()
                    .create(ApiService::class.java)
                    .getAttendanceByDate(params)
                    .enqueue(AttendanceCallback2(fragment, from))
            }
            3 -> {
                val dialog = owner as FilePickerDialog
                // On Android 13 and later, audio picks request READ_MEDIA_AUDIO and other
                // non-document picks READ_MEDIA_IMAGES. Documents and older versions request
                // READ_EXTERNAL_STORAGE.
                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    dialog.fileType != "PICK_DOCUMENT"
                ) {
                    if (dialog.fileType == "PICK_AUDIO") Manifest.permission.READ_MEDIA_AUDIO
                    else Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                }

                // obj holds the pick type handed to the permission listener. It is separate from
                // the dialog's own fileType used above.
                val activity = obj2 as FragmentActivity
                val type = obj as String

                // Dexter checks the chosen permission and requests it if needed.
                // PickerPermissionListener gets the result together with the dialog, the activity
                // and the pick type.
                Dexter.withContext(activity)
                    .withPermissions(permission)
                    .withListener(PickerPermissionListener(dialog, activity, type))
                    .check()
            }
            else -> {
                // Type 2 has no branch of its own, so it reaches this default as well.
                val dialog = owner as FilePickerDialog
                // Dismissing with state loss allowed lets this run even after the activity has
                // saved its state. It happens before the files are delivered.
                dialog.dismissAllowingStateLoss()

                val listener = dialog.listener
                // obj is the pick type and obj2 the file list. With no listener set, nothing is
                // delivered.
                listener?.handlePickedFiles(
                    obj as String,
                    obj2 as ArrayList<FileData>
                )
            }
        }
    }
}
