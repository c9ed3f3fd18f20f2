// Stand-in for the ads, billing and rating library's permission record (com.telriro.premiumhelper.util).
package com.telriro.premiumhelper.util

import com.telriro.premiumhelper.Preferences

fun Preferences.onPermissionGranted(permission: String) {
    prefs.edit().putBoolean("granted_$permission", true).apply()
}
