// Stand-in for the ads library's banner view (com.telriro.ads.banner): a plain "Ad" placeholder,
// hidden for a premium user.
package com.telriro.ads.banner

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.telriro.premiumhelper.PremiumHelper

class PhShimmerBannerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        setBackgroundColor(Color.parseColor("#CFD8DC"))
        minimumHeight = (50 * resources.displayMetrics.density).toInt()
        addView(TextView(context).apply {
            text = "Ad"
            setTextColor(Color.parseColor("#263238"))
            gravity = Gravity.CENTER
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        if (PremiumHelper.getInstance().hasActivePurchase()) visibility = GONE
    }
}
