/*
 * Initializes AppNavigator with the application when the process starts, and only then starts it.
 */
package belnenix.hearboost.spyearlisten.ui.activity

import android.app.Application
import utils.AppNavigator

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        
        AppNavigator.initialize(this)
        
        AppNavigator.start()
    }
}
