package utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.telriro.premiumhelper.PremiumHelper
import timber.log.Timber

/**
 * Premium state, events, interstitial ads and the paywall, all from the ads/billing stand-in.
 */
object AppUtils {

    val isNoAdsPurchase: Boolean
        get() = PremiumHelper.getInstance().hasActivePurchase()

    fun logEvent(name: String) = Timber.d("event %s", name)

    fun showAd(activity: Activity, delayMs: Long) {
        Handler(Looper.getMainLooper()).postDelayed({ PremiumHelper.getInstance().showInterstitialAd(activity) }, delayMs)
    }

    fun openPremium(activity: Activity, source: String) = PremiumHelper.getInstance().showPaywall(activity, source)
}
