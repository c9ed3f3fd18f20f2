/*
 * Runs the More screen, which has two settings switches saved through PrefUtils and buttons that
 * hand off to AppNavigator and AppUtils. onCreate inflates the layout, registers a receiver and
 * wires the handlers. The keep-screen switch saves its value and sends a broadcast, which this
 * same activity's receiver catches to set or clear the window flag. onResume refreshes the parts
 * of the screen that depend on premium status.
 */
package belnenix.hearboost.spyearlisten.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import si.ActivityMoreBinding
import res.AppStrings
import utils.AppNavigator
import utils.AppUtils
import utils.PrefKeys
import utils.PrefUtils
import utils.ServiceUtils

/**
 * "More" screen; listens to the keep-screen-on broadcast so the window flag follows
 * the stored setting.
 */
class MoreActivity : AppCompatActivity() {

    lateinit var binding: ActivityMoreBinding
    lateinit var context: Context
    /**
     * These three fields are assigned in init(). Reading context or prefUtils before init() runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var prefUtils: PrefUtils

    /**
     * The receiver ignores other actions. It reads the stored setting again instead of the intent,
     * so the flag always matches what is saved, even if several broadcasts arrive.
     */
    private val keepScreenOnReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            if (intent.action == PrefKeys.keepScreenAction()) {
                applyKeepScreenFlag()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        binding = ActivityMoreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ServiceUtils.setupWindow(this)
        // init() must run before restoreSwitches and showVersion, because both read the fields it
        // assigns.
        init()
        setupListeners()
        restoreSwitches()
        // Listeners are attached after the switches are restored, so setting isChecked from
        // preferences does not save again or send a broadcast.
        bindSwitchListeners()
        showVersion()
    }

    override fun onDestroy() {
        // Matches the single registration made in init() during onCreate.
        unregisterReceiver(keepScreenOnReceiver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen returns to the front, so premium and terms visibility pick up
        // changes made elsewhere, such as on the paywall.
        updateViews()
    }

    private fun init() {
        context = this
        prefUtils = PrefUtils(context)

        // Re-apply the keep-screen-on flag whenever the setting is broadcast
        val filter = IntentFilter().apply {
            addAction(PrefKeys.keepScreenAction())
        }
        
        // Not exported, so broadcasts from other apps cannot reach this receiver.
        ContextCompat.registerReceiver(this, keepScreenOnReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // Applies the saved value once at startup, since no broadcast has arrived yet.
        applyKeepScreenFlag()
    }

    private fun applyKeepScreenFlag() {
        if (prefUtils.isKeepScreenOn()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    private fun showVersion() {
        // If the package lookup fails, the screen shows -1 as the version.
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (_: Exception) {
            "-1"
        }
        // Shows the app name, a space, and then the version, for example the name followed by 1.2.
        binding.versionText.text = String.format("%s %s", context.getString(AppStrings.appName), version)
    }

    private fun restoreSwitches() {
        binding.loudnessSwitch.isChecked = prefUtils.isLoudnessEnabled()
        binding.keepScreenSwitch.isChecked = prefUtils.isKeepScreenOn()
    }

    private fun bindSwitchListeners() {
        binding.loudnessSwitch.setOnCheckedChangeListener { _, isChecked ->
            prefUtils.setLoudnessEnabled(isChecked)
        }

        binding.keepScreenSwitch.setOnCheckedChangeListener { _, isChecked ->
            prefUtils.setKeepScreenOn(isChecked)
            // Broadcast so MoreActivity (and any visible screens) react immediately
            val intent = Intent(PrefKeys.keepScreenAction()).apply {
                setPackage("belnenix.hearboost.spyearlisten")
            }
            // The activity's own receiver picks this up and calls applyKeepScreenFlag, so the
            // window changes without recreating the screen.
            sendBroadcast(intent)
        }
    }

    private fun updateViews() {
        val premium = AppNavigator.isPremium()
        with(binding) {
            // Premium users do not see the settings button or the banner, and the label offers
            // subscription management instead of an upgrade.
            settingsButton.isGone = premium
            premiumBanner.isGone = premium
            premiumLabel.text = if (premium) {
                getString(AppStrings.manageSubscription)
            } else {
                getString(AppStrings.upgradeToPremium)
            }
            termsButton.isGone = !AppNavigator.shouldShowTerms()
        }
    }

    private fun setupListeners() {
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                // The on-screen back button calls onBackPressed, so it and the system back gesture
                // both call AppNavigator.onExit before finishing.
                override fun handleOnBackPressed() {
                    AppNavigator.onExit(this@MoreActivity)
                    finish()
                }
            }
        )
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.settingsButton.setOnClickListener { AppNavigator.navigateToScreen(this, "settings_screen") }
        binding.feedbackButton.setOnClickListener { AppNavigator.sendFeedback(this) }
        binding.shareButton.setOnClickListener { AppNavigator.shareApp(this) }
        binding.showDialogButton.setOnClickListener { AppNavigator.showDialog(this.supportFragmentManager) }
        binding.aboutButton.setOnClickListener { AppNavigator.openAbout(this) }
        binding.languageButton.setOnClickListener { AppNavigator.openLanguage(this) }
        binding.termsButton.setOnClickListener { AppNavigator.openTerms(this) }
        binding.paywallButton.setOnClickListener { AppUtils.openPremium(this, "more_screen") }
    }
}
