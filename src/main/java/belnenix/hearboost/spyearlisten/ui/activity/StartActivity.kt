/*
 * Declares StartActivity, which adds nothing and inherits all behavior from its splash base class.
 */
package belnenix.hearboost.spyearlisten.ui.activity

import com.telriro.premiumhelper.ui.splash.PHSplashActivity

class StartActivity : PHSplashActivity()
