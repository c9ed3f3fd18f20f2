package utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings, kept in one SharedPreferences file.
 */
class PrefUtils(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("hearboost_prefs", Context.MODE_PRIVATE)

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun saveValue(key: String, value: Any) {
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is String -> editor.putString(key, value)
            is Number -> editor.putInt(key, value.toInt())
        }
        editor.apply()
    }

    fun isShowGuide(): Boolean = prefs.getBoolean(PrefKeys.keyShowGuide(), true)

    fun setShowGuide(show: Boolean) = saveValue(PrefKeys.keyShowGuide(), show)

    fun isKeepScreenOn(): Boolean = prefs.getBoolean(PrefKeys.keyKeepScreenOn(), false)

    fun setKeepScreenOn(keepOn: Boolean) = saveValue(PrefKeys.keyKeepScreenOn(), keepOn)

    fun isAutoRecord(): Boolean = prefs.getBoolean(PrefKeys.keyAutoRecord(), false)

    fun isLoudnessEnabled(): Boolean = prefs.getBoolean(PrefKeys.keyLoudness(), true)

    fun setLoudnessEnabled(enabled: Boolean) = saveValue(PrefKeys.keyLoudness(), enabled)
}
