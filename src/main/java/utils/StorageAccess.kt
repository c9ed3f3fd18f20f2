package utils

import android.content.IntentSender

/**
 * What StorageUtils.checkUri found: the item is deleted, the user must consent first, or it is refused.
 */
sealed class StorageAccess {
    object Granted : StorageAccess()
    class RequiresConsent(val intentSender: IntentSender) : StorageAccess()
    object Denied : StorageAccess()
}
