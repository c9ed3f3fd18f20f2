/*
 * Base for permission requesters tied to an activity. Subclasses supply request and their result
 * launcher, and can use the shared dialog that sends the user to the system settings. The askAgain
 * flag is only stored here, for subclasses or callers to read.
 */
package com.telriro.permissions

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

abstract class BasePermissionRequester(val activity: AppCompatActivity) {
    private var askAgain = false

    fun isAskAgain(): Boolean = askAgain

    fun setAskAgain(askAgain: Boolean) {
        this.askAgain = askAgain
    }

    abstract fun request()

    abstract fun getLauncher(): ActivityResultLauncher<*>

    // The positive button opens this app's page in the system settings.
    fun showSettingsDialog(title: String, message: String, positive: String, negative: String) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ ->
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                )
            }
            .setNegativeButton(negative, null)
            .show()
    }
}
