// Stand-in for the ads, billing and rating library's splash screen (com.telriro.premiumhelper.ui.splash):
// shows the app name, opens the main screen set in PremiumHelper, then finishes.
package com.telriro.premiumhelper.ui.splash

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.telriro.premiumhelper.PremiumHelper

open class PHSplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = applicationInfo.loadLabel(packageManager)
            textSize = 32f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
        })
        window.decorView.post {
            startActivity(Intent(this, PremiumHelper.getInstance().mainActivityClass))
            finish()
        }
    }
}
