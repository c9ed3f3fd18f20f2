/*
 * Checks a single permission, and requests it only after the user accepts a rationale dialog.
 */
package helper

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import permissionutils.checkPermission

object PermissionHelper {
    /**
     * True only when the permission is granted, through the shared Context extension.
     */
    fun hasPermission(context: Context, permission: String): Boolean = context.checkPermission(permission)

    // Shows the rationale first; its button opens the system request.
    fun requestPermission(activity: Activity, rationale: String, requestCode: Int, permission: String) {
        AlertDialog.Builder(activity)
            .setMessage(rationale)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
            }
            .show()
    }
}
