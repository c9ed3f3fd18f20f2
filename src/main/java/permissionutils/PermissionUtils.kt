/*
 * Context extension that returns true only when checkSelfPermission reports PERMISSION_GRANTED for
 * the given permission.
 */
package permissionutils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

fun Context.checkPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
