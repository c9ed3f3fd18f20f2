/*
 * Runs the main listening screen: it starts and stops a foreground listening service, toggles
 * recording in it, and attaches loudness and equalizer effects to the audio session of the
 * service's AudioTrack. onCreate must run initComponents first, because context, prefUtils,
 * audioManager and the broadcast receiver are set up there and every later setup step reads them.
 * The service reports back through broadcasts: when audio becomes ready the effects are rebuilt
 * from the current seek bar and saved band levels, and when listening stops they are released and
 * the UI is reset. Saved volume, boost gain, band levels and guide state live in prefUtils and are
 * restored on each launch.
 */
package belnenix.hearboost.spyearlisten.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import androidx.transition.Fade
import com.google.android.material.snackbar.Snackbar
import belnenix.hearboost.spyearlisten.service.SpyEarListeningService
import si.EqualizerScreenBinding
import res.AnimRes
import res.AppStrings
import res.ColorRes
import utils.AppUtils
import utils.PrefKeys
import utils.PrefUtils
import utils.ServiceUtils
import com.telriro.permissions.PermissionRequester
import listener.ToggleListener
import helper.PermissionHelper

class LoadHearingActivity : AppCompatActivity() {

    private lateinit var binding: EqualizerScreenBinding
    private lateinit var context: Context
    private lateinit var prefUtils: PrefUtils
    private lateinit var blinkAnim: Animation

    /**
     * Stays null until initComponents; the volume code reads it with safe calls, so a null manager
     * skips the volume change.
     */
    private var audioManager: AudioManager? = null
    /**
     * Effects exist only while the service has an AudioTrack; releaseEffects sets both back to
     * null.
     */
    private var loudnessEnhancer: LoudnessEnhancer? = null
    private var equalizer: Equalizer? = null
    /**
     * Filled from the equalizer's bandLevelRange in setupEqualizer; band prefs are added to
     * minBandLevel.
     */
    private var minBandLevel: Short = 0
    private var maxBandLevel: Short = 0
    /**
     * Holds elapsedRealtime of the last accepted record tap, used to drop taps that come too soon
     * after it.
     */
    private var lastClickTime: Long = 0

    /**
     * Upper end of the boost in millibels; progress 100 on the boost seek bar maps to this value.
     */
    private val maxGain = 5000

    /**
     * Counts recordings started from the record button, so an ad shows on every third stop. A
     * recording started some other way leaves it at 0, and since 0 % 3 == 0, stopping that one
     * also shows the ad.
     */
    private var recordCount = 0

    /**
     * Asks for notification permission only on API 33 and above and only when it is not already
     * granted, with request code 2.
     */
    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionHelper.hasPermission(context, "android.permission.POST_NOTIFICATIONS")) {
                PermissionHelper.requestPermission(
                    this,
                    "Allowing this permission will enable us to show notifications or improve the app's behavior when running in the foreground.",
                    2,
                    "android.permission.POST_NOTIFICATIONS"
                )
            }
        }

    }

    /**
     * Each call releases the old enhancer and builds a new one on the service's current session,
     * so a gain change or a new session always ends up on a fresh effect. With no AudioTrack the
     * enhancer stays null and the gain is dropped.
     */
    private fun applyLoudnessGain(gain: Int) {

        try {
            loudnessEnhancer?.release()
        } catch (_: Exception) {
        }

        loudnessEnhancer = createLoudnessEnhancer()


        loudnessEnhancer?.let {
            try {
                it.setEnabled(true)
                it.setTargetGain(gain)
            } catch (_: Exception) {
            }
        }
    }


    private fun updateDisableIconVisibility() {
        binding.image1.visibility = if (AppUtils.isNoAdsPurchase) View.GONE else View.VISIBLE
    }

    private fun setupListeners() {
        // Selecting the slide starts or stops the service and then updates the screen to match.
        binding.slideLeft.setOnChangeListener(object : ToggleListener {
            override fun onCheckedChange(check: Boolean) {
                // setListeningUi stores the new state in knob.isSelected, so a second change event
                // for a state already shown starts or stops nothing.
                if (binding.slideLeft.knob.isSelected == check) return
                if (check) startListening() else stopListening()
                setListeningUi(check)
            }

            override fun onProgress(progress: Int) {
            }

            override fun onStart() {

            }

            override fun onComplete() {
            }
        })
        // Posted so the toggle is set to the actual service state once the slides are laid out.
        binding.slideLeft.post {
            val isRunning = ServiceUtils.isServiceRunning(context, SpyEarListeningService::class.java)
            if (isRunning) {
                binding.slideLeft.turnOn()
                binding.slideRight.turnOn()

            } else {
                binding.slideLeft.turnOff()
                binding.slideRight.turnOff()

            }
        }
        // The card is shown only while RECORD_AUDIO is missing; tapping it runs the permission
        // request.
        binding.bottomCard.setOnClickListener {
            permissionRequester.request()
        }
        // Both taps dismiss the guide for good, and updateControlsVisibility then hides the
        // overlay and asks for notification permission.
        binding.image8.setOnClickListener {
            prefUtils.setShowGuide(false)
            updateControlsVisibility()
        }
        binding.bottomFrame.setOnClickListener {
            prefUtils.setShowGuide(false)
            updateControlsVisibility()
        }

        binding.one.setOnClickListener {
            // ignore taps that come within a second of the last one
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) return@setOnClickListener
            lastClickTime = SystemClock.elapsedRealtime()
            val recording = SpyEarListeningService.isRecording()
            // Starting sends an intent extra of true to the running service, stopping sends false.
            // When startService throws on start, the blink is left running, no snackbar shows and
            // recordCount is not increased.
            if (!recording) {
                binding.image2.startAnimation(blinkAnim)
                try {
                    startService(
                        Intent(context, SpyEarListeningService::class.java)
                            .putExtra(PrefKeys.extraRecord(), true)
                    )
                    showSnackbar("Recording is started")
                    AppUtils.logEvent("recording_started")
                } catch (_: Exception) {
                    return@setOnClickListener

                }
                recordCount++
            } else {

                binding.image2.clearAnimation()
                try {
                    startService(
                        Intent(context, SpyEarListeningService::class.java)
                            .putExtra(PrefKeys.extraRecord(), false)
                    )
                    showSnackbar("Recording is stopped")
                    AppUtils.logEvent("recording_stopped")
                    if (recordCount % 3 == 0) {
                        AppUtils.showAd(this, 500)
                    }
                } catch (_: Exception) {

                }
            }
        }

        binding.two.setOnClickListener {
            // The preset screen opens only while the service holds an AudioTrack.
            if (SpyEarListeningService.audioTrack() == null) {
                return@setOnClickListener
            }
            startActivity(Intent(context, LouderPresetActivity::class.java))
        }
        binding.three.setOnClickListener {
            startActivity(Intent(context, MoreActivity::class.java))
        }
        binding.two2.setOnClickListener {
            startActivity(Intent(context, MyCreationActivity::class.java))
        }
        binding.image1.setOnClickListener {
            AppUtils.openPremium(this, "main_screen_toolbar")
        }
    }


    /**
     * Built as a field so it is ready before onCreate; granting hides the permission card and
     * starts listening right away. A denial that is not permanent does nothing, and a permanent
     * one offers the settings dialog.
     */
    private val permissionRequester =
        PermissionRequester(this, "android.permission.RECORD_AUDIO")
            .setOnGranted {
                binding.bottomCard.visibility = View.GONE
                startListening()
            }
            .setOnDenied { pr, permanent ->
                if (permanent) {
                    pr.showSettingsDialog(
                        getString(AppStrings.permissionDialogTitle),
                        getString(AppStrings.permissionDialogMessage),
                        getString(AppStrings.permissionDialogPositive),
                        getString(AppStrings.permissionDialogNegative)
                    )
                }
            }

    /**
     * Uses priority 0 on the service's session and returns early, leaving equalizer null, when no
     * track exists. Any exception while creating or setting bands is swallowed, so a device
     * without five bands keeps whatever was set before the failure.
     */
    private fun setupEqualizer() {

        try {
            equalizer?.release()
        } catch (_: Exception) {
        }

        try {
            val track = SpyEarListeningService.audioTrack() ?: return
            equalizer = Equalizer(0, track.audioSessionId).apply {
                setEnabled(true)
                minBandLevel = bandLevelRange[0]
                maxBandLevel = bandLevelRange[1]

                // stored band levels are offsets from the lowest supported level
                setBandLevel(0, (minBandLevel + prefUtils.getInt(PrefKeys.band1Key(), PrefKeys.band1Default())).toShort())
                setBandLevel(1, (minBandLevel + prefUtils.getInt(PrefKeys.band2Key(), PrefKeys.band2Default())).toShort())
                setBandLevel(2, (minBandLevel + prefUtils.getInt(PrefKeys.band3Key(), PrefKeys.band3Default())).toShort())
                setBandLevel(3, (minBandLevel + prefUtils.getInt(PrefKeys.band4Key(), PrefKeys.band4Default())).toShort())
                setBandLevel(4, (minBandLevel + prefUtils.getInt(PrefKeys.band5Key(), PrefKeys.band5Default())).toShort())
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Called at startup and again whenever the keep-screen broadcast arrives.
     */
    private fun updateScreenOn() {
        if (prefUtils.isKeepScreenOn()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Registered in initComponents and unregistered in onDestroy.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {

                PrefKeys.keepScreenAction() -> {
                    updateScreenOn()
                }

                PrefKeys.actionAudioReady() -> {
                    // The gain is rebuilt from the seek bar, so for progress 24 the enhancer gets
                    // 24 * 5000 / 100 = 1200.
                    applyLoudnessGain(toGain(binding.seekHertz2.progress))
                    setupEqualizer()
                    updateCircleVisibility()

                }

                // Resets the screen when the service stops listening by itself, not only when the
                // toggle is used.
                PrefKeys.actionListenStopped() -> {
                    releaseEffects()
                    binding.image2.clearAnimation()
                    binding.titleText.text = resources.getString(AppStrings.statusIdle)
                    setListeningUi(false)
                    binding.slideLeft.turnOff()
                    binding.slideRight.turnOff()
                }
            }
        }
    }

    /**
     * Disables and releases both effects, swallowing errors, then clears the fields so later calls
     * see null. Used on stop, on the listen-stopped broadcast and in onDestroy.
     */
    private fun releaseEffects() {
        try {
            loudnessEnhancer?.setEnabled(false)
            loudnessEnhancer?.release()
        } catch (_: Exception) {
        }
        loudnessEnhancer = null
        try {
            equalizer?.setEnabled(false)
            equalizer?.release()
        } catch (_: Exception) {
        }
        equalizer = null
    }

    private fun createLoudnessEnhancer(): LoudnessEnhancer? {
        return try {
            // Returns null when the service has no AudioTrack or when creating the effect throws.
            LoudnessEnhancer(SpyEarListeningService.audioTrack()?.audioSessionId ?: return null)
        } catch (_: Exception) {
            null
        }
    }


    private fun setupSeekBars() {

        binding.seekHertz.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The stream volume is the percent of the stream maximum, rounded down: progress
                // 50 with a maximum of 15 gives 50 * 15 / 100 = 7. This also runs when the
                // progress is set in code below, so the value is saved again.
                val max = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
                audioManager?.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    progress * max / 100,
                    0
                )
                prefUtils.putInt(PrefKeys.keyVolume(), progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        binding.seekHertz2.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The stored gain is the rounded value: a saved 1230 loads as progress 1230 * 100
                // / 5000 = 24 and is saved back as 24 * 5000 / 100 = 1200.
                val gain = toGain(progress)
                applyLoudnessGain(gain)
                prefUtils.putInt(PrefKeys.keyBoostGain(), gain)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // The volume is set here as well, since assigning an unchanged progress of 50 does not
        // fire the listener.
        val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
        audioManager?.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            prefUtils.getInt(PrefKeys.keyVolume(), 50) * maxVolume / 100,
            0
        )
        binding.seekHertz.progress = prefUtils.getInt(PrefKeys.keyVolume(), 50)

        binding.seekHertz2.progress =
            gainToProgress(prefUtils.getInt(PrefKeys.keyBoostGain(), 1200))
    }

    // seek bar works in percent, the loudness enhancer in millibels up to maxGain
    private fun gainToProgress(value: Int): Int = value * 100 / maxGain

    /**
     * Inverse of gainToProgress; progress 100 gives 5000.
     */
    private fun toGain(value: Int): Int = value * maxGain / 100


    private fun showSnackbar(message: String) {
        Snackbar.make(binding.clRoot, message, Snackbar.LENGTH_SHORT)
            .apply {
                setBackgroundTint(ContextCompat.getColor(context, ColorRes.snackbarBackground))
                setTextColor(ContextCompat.getColor(context, ColorRes.snackbarText))
                show()
            }
    }

    /**
     * Sends the listen extra as true to a foreground service; the blink and snackbar here only
     * reflect the auto-record setting, since the service itself handles recording.
     */
    private fun startListening() {

        binding.slideLeft.turnOn()
        setListeningUi(true)
        ContextCompat.startForegroundService(
            context,
            Intent(context, SpyEarListeningService::class.java).putExtra(PrefKeys.extraListen(), true)
        )
        if (prefUtils.isAutoRecord()) {
            binding.image2.startAnimation(blinkAnim)
            showSnackbar("Recording is started")
        }
    }

    /**
     * Effects are released before the stop intent, so nothing stays attached to the session that
     * is ending.
     */
    private fun stopListening() {
        if (SpyEarListeningService.isRecording()) {
            showSnackbar("Recording is stopped")
        }
        releaseEffects()

        startService(
            Intent(context, SpyEarListeningService::class.java).putExtra(PrefKeys.extraListen(), false)
        )
        binding.image2.clearAnimation()
        binding.titleText.text = resources.getString(AppStrings.statusIdle)
    }

    /**
     * Switches the screen between its listening and idle looks, with fades. image3 becomes
     * INVISIBLE, not GONE, so it keeps its layout space, and the equalizer area drops to half
     * alpha when idle.
     */
    private fun setListeningUi(check: Boolean) {
        val activeVisibility = if (check) View.VISIBLE else View.INVISIBLE
        val inActiveVisibility = if (check) View.GONE else View.VISIBLE
        binding.slideLeft.knob.isSelected = check

        animateVisibility(binding.image4, activeVisibility)

        animateVisibility(binding.image3, if (check) View.INVISIBLE else View.VISIBLE)
        animateVisibility(binding.image5, inActiveVisibility)
        animateVisibility(binding.image6, inActiveVisibility)
        // While listening, the bottom circle shows only until an AudioTrack exists; when idle it
        // is always shown.
        if (check) {
            updateCircleVisibility()
        } else {
            animateVisibility(binding.bottomCircle, View.VISIBLE)
        }
        animateVisibility(binding.image7, inActiveVisibility)
        binding.clEq.alpha = if (check) 1.0f else 0.5f
        if (check) {
            binding.lottie1.playAnimation()
            animateVisibility(binding.lottie1, activeVisibility)
        } else {
            binding.lottie1.pauseAnimation()
            animateVisibility(binding.lottie1, View.GONE)
        }
    }

    /**
     * Shows the guide overlay while the guide pref is on; once it is off, every call hides it and
     * runs the notification permission check.
     */
    private fun updateControlsVisibility() {
        if (prefUtils.isShowGuide()) {
            binding.topFrame.visibility = View.VISIBLE
            binding.bottomFrame.visibility = View.VISIBLE
            binding.frameContainer.visibility = View.VISIBLE
            binding.lottie2.playAnimation()
        } else {
            binding.topFrame.visibility = View.GONE
            binding.bottomFrame.visibility = View.GONE
            binding.frameContainer.visibility = View.GONE
            binding.lottie2.pauseAnimation()
            requestNotificationPermission()
        }
    }

    private fun updateCircleVisibility() {
        animateVisibility(
            binding.bottomCircle,
            if (SpyEarListeningService.audioTrack() != null) View.GONE else View.VISIBLE
        )
    }


    /**
     * Fades only the given view over 100 ms by default, inside its parent; the parent must be a
     * ViewGroup or the cast throws.
     */
    private fun animateVisibility(view: View, visibility: Int, duration: Long = 100L) {
        val transition = Fade().apply {
            setDuration(duration)
            addTarget(view)
        }
        TransitionManager.beginDelayedTransition(view.parent as ViewGroup, transition)
        view.visibility = visibility
    }

    private fun initComponents() {
        context = this
        prefUtils = PrefUtils(this)
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        blinkAnim = AnimationUtils.loadAnimation(context, AnimRes.blink)
        // Not exported, so only broadcasts from inside the app reach the receiver.
        IntentFilter().apply {
            addAction(PrefKeys.keepScreenAction())
            addAction(PrefKeys.actionAudioReady())
            addAction(PrefKeys.actionListenStopped())
            ContextCompat.registerReceiver(
                this@LoadHearingActivity,
                receiver,
                this,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
        // Status text from the service is shown only while this activity is at least started,
        // because the observer is bound to it.
        SpyEarListeningService.statusText().observe(this) { binding.titleText.text = it }
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                // While the service runs, Back sends the task to the background so listening
                // continues; otherwise the activity finishes.
                override fun handleOnBackPressed() {
                    if (ServiceUtils.isServiceRunning(context, SpyEarListeningService::class.java)) moveTaskToBack(
                        true
                    ) else finish()
                }
            })
    }

    private fun initPermissionState() {
        updateControlsVisibility()
        // The permission card is hidden once RECORD_AUDIO is granted and shown otherwise.
        binding.bottomCard.visibility =
            if (PermissionHelper.hasPermission(context, "android.permission.RECORD_AUDIO")) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = EqualizerScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ServiceUtils.setupWindow(this)
        initComponents()
        updateScreenOn()
        initPermissionState()
        setupListeners()
        setupSeekBars()
        // When returning to a running service, the screen is restored to its listening look. The
        // saved gain is applied as stored, without the rounding that the seek bar adds.
        if (ServiceUtils.isServiceRunning(context, SpyEarListeningService::class.java)) {
            if (prefUtils.isAutoRecord()) binding.image2.startAnimation(blinkAnim)
            setListeningUi(true)
            applyLoudnessGain(prefUtils.getInt(PrefKeys.keyBoostGain(), 1200))
        }
        AppUtils.logEvent("main_screen")
    }

    override fun onDestroy() {
        releaseEffects()
        // Pairs with the registration in initComponents.
        unregisterReceiver(receiver)
        super.onDestroy()

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the premium icon hides as soon as the no-ads purchase is
        // detected.
        updateDisableIconVisibility()

    }

}
