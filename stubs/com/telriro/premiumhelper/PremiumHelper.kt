// Stand-in for the ads, billing and rating library's PremiumHelper (com.telriro.premiumhelper):
// billing always answers unpaid; its screens are plain dialogs.
package com.telriro.premiumhelper

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import timber.log.Timber

class Preferences(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("premium_helper", Context.MODE_PRIVATE)
}

class PremiumHelper private constructor(application: Application, val mainActivityClass: Class<out Activity>) {
    val pref = Preferences(application)
    private var premium = false

    fun hasActivePurchase() = premium

    // Only tests call this: nothing in the app can make the user premium.
    fun setPremiumForTest(value: Boolean) {
        premium = value
    }

    fun showPaywall(activity: Activity, source: String) {
        Timber.d("paywall from %s", source)
        show(activity, "Premium", "Premium is not available in this build.")
    }

    fun showInterstitialAd(activity: Activity) {
        if (!premium && !activity.isFinishing) show(activity, "Ad", "Interstitial ad stand-in")
    }

    fun showSettings(activity: Activity) = show(activity, "Settings", "No settings in this build.")

    fun showRateDialog(fm: FragmentManager) = RateDialog().show(fm, RateDialog.TAG)

    fun onBack(activity: Activity) = Timber.d("back from %s", activity.localClassName)

    private fun show(activity: Activity, title: String, message: String) {
        AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    companion object {
        private lateinit var instance: PremiumHelper

        fun initialize(application: Application, mainActivityClass: Class<out Activity>) {
            instance = PremiumHelper(application, mainActivityClass)
        }

        fun getInstance() = instance
    }
}

class RateDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle("Rate this app")
            .setMessage("Rating is not available in this build.")
            .setPositiveButton(android.R.string.ok, null).create()

    companion object {
        const val TAG = "rate_dialog"
    }
}
