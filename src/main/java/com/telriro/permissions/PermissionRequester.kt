/*
 * Wraps one runtime permission request for an AppCompatActivity and routes the outcome to optional
 * callbacks. request() calls onGranted when the permission is already held, calls onAskAgain once
 * when a rationale is due, or otherwise opens the system dialog, whose answer reaches onResult.
 * Both methods share the ask-again flag from BasePermissionRequester, and onResult clears it after
 * every answer. A grant is also recorded in PremiumHelper's preferences.
 */
package com.telriro.permissions

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.util.onPermissionGranted
import permissionutils.checkPermission
import timber.log.Timber

class PermissionRequester(activity: AppCompatActivity, private val permission: String) :
    BasePermissionRequester(activity) {
    private var onGranted: ((PermissionRequester) -> Unit)? = null
    private var onRationale: ((PermissionRequester) -> Unit)? = null
    private var onAskAgain: ((PermissionRequester) -> Unit)? = null
    private var onDenied: ((PermissionRequester, permDeny: Boolean) -> Unit)? = null

    /**
     * AndroidX requires registerForActivityResult before the activity is started, so this
     * requester must be built during activity setup.
     */
    private val launcher: ActivityResultLauncher<String> =
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            onResult(it)
        }

    /**
     * Both setters return this so calls can be chained before request().
     */
    fun setOnGranted(action: (PermissionRequester) -> Unit): PermissionRequester {
        this.onGranted = action
        return this
    }

    fun setOnDenied(action: (PermissionRequester, permDeny: Boolean) -> Unit): PermissionRequester {
        this.onDenied = action
        return this
    }

    private fun onResult(isGranted: Boolean) {
        when {
            isGranted -> {
                onGranted?.invoke(this)
                val pref = PremiumHelper.getInstance().pref
                pref.onPermissionGranted(permission)
            }
            // Denied but rationale allowed goes to onRationale, or to onDenied with false when no
            // onRationale is set. Otherwise onDenied gets true unless onAskAgain preceded this launch.
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) ->
                onRationale?.invoke(this) ?: onDenied?.invoke(this, false)
            else -> onDenied?.invoke(this, !isAskAgain())
        }
        // Clearing the flag lets a later request() offer onAskAgain again after this answer.
        setAskAgain(false)
    }

    override fun request() {
        val action = when {
            activity.checkPermission(permission) -> onGranted
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                    && !isAskAgain() && onAskAgain != null -> {
                // The flag makes the next request() skip this branch and launch the dialog, so a
                // denial then reports permDeny false.
                setAskAgain(true)
                onAskAgain
            }
            else -> {
                try {
                    launcher.launch(permission)
                    // Returning skips the immediate callback, because the outcome arrives later
                    // through onResult.
                    return
                } catch (ex: Throwable) {
                    Timber.d(ex)
                    onRationale
                }
            }
        }
        action?.invoke(this)
    }

    override fun getLauncher(): ActivityResultLauncher<*> = launcher
}
