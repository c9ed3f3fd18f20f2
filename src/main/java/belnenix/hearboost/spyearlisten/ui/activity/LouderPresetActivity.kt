/*
 * Shows a five-band equalizer screen tied to the audio session of the listening service's track,
 * plus a popup list of presets. On creation it registers a keep-screen broadcast receiver, wires
 * navigation, then builds an Equalizer, sizes the seek bars to its level range, restores saved bar
 * positions and fills the preset list. Seek bar progress is always an offset from the band
 * minimum, so progress plus bandMinLevel gives the level sent to the equalizer. Dragging a bar
 * switches the selection to the Custom entry and saves positions when the drag ends. Picking a
 * built-in preset applies it and copies the resulting levels back into the bars and preferences.
 */
package belnenix.hearboost.spyearlisten.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.audiofx.Equalizer
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.SeekBar

import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import belnenix.hearboost.spyearlisten.model.LoudnessPresets
import belnenix.hearboost.spyearlisten.service.SpyEarListeningService

import si.LouderPresetBinding
import si.PopupPresetBinding

import listener.OnPresetClickListener

import adapter.LoudnessPresetAdapter

import utils.AppNavigator
import utils.PrefKeys
import utils.PrefUtils
import utils.ServiceUtils

class LouderPresetActivity : AppCompatActivity(), SeekBar.OnSeekBarChangeListener {
    lateinit var binding: LouderPresetBinding
    lateinit var context: Context
    lateinit var prefUtils: PrefUtils
    /**
     * Filled in band order by init, so index b here drives equalizer band b in applyBandLevels.
     */
    private var seekBars = ArrayList<SeekBar>()
    private var equalizer: Equalizer? = null
    /**
     * Lower end of the equalizer's band level range, subtracted to turn levels into non-negative
     * seek bar progress.
     */
    private var bandMinLevel: Short = 0
    private var bandMaxLevel: Short = 0
    lateinit var loudnessAdapter: LoudnessPresetAdapter
    private var popupWindow: PopupWindow? = null
    /**
     * Kept so onStartTrackingTouch can scroll an open popup's list to the Custom row.
     */
    private var popupBinding: PopupPresetBinding? = null
    private var presets = ArrayList<LoudnessPresets>()

    private fun init() {
        this.context = this
        this.prefUtils = PrefUtils(this.context)
        // Must run after binding is inflated in onCreate, since the bars come from it.
        this.seekBars.add(this.binding.band1SeekBar)
        this.seekBars.add(this.binding.band2SeekBar)
        this.seekBars.add(this.binding.band3SeekBar)
        this.seekBars.add(this.binding.band4SeekBar)
        this.seekBars.add(this.binding.band5SeekBar)
        val intentFilter = IntentFilter()
        intentFilter.addAction(PrefKeys.keepScreenAction())
        // Registered here and unregistered in onDestroy; not exported, so only broadcasts from
        // within the app reach it.
        ContextCompat.registerReceiver(this, this.receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        updateScreenFlags()
    }

    private fun updateScreenFlags() {
        // Reread on each call, so a keep-screen broadcast picks up the new preference without
        // recreating the activity.
        if (this.prefUtils.isKeepScreenOn()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Converts each bar back to a level: with a range of -1500 to 1500, progress 1500 gives 1500 +
     * (-1500) = 0. Any exception ends the loop silently, leaving later bands unchanged.
     */
    private fun applyBandLevels() {
        try {
            var b = 0
            while (b < 5) {
                this.equalizer?.setBandLevel(b.toShort(), (this.seekBars[b].getProgress() + this.bandMinLevel).toShort())
                b++
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Used when there is no usable audio session or equalizer setup fails, hiding every control
     * that would need the equalizer.
     */
    private fun showError() {
        binding.presetSelector.visibility = View.INVISIBLE
        binding.equalizerContainer.visibility = View.INVISIBLE
        binding.errorView.visibility = View.VISIBLE
    }

    /**
     * A new popup is built on each open but reuses the shared adapter, so the selection highlight
     * carries over between openings.
     */
    private fun showPopup(anchorView: View) {
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupBinding = PopupPresetBinding.inflate(inflater)
        this.popupBinding = popupBinding

        val popupWindow = PopupWindow(
            popupBinding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        this.popupWindow = popupWindow
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.parseColor("#66000000")))
        popupWindow.setOnDismissListener {
            this.binding.popupOverlay.visibility = View.GONE
        }

        val layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
        popupBinding.presetRecyclerView.setLayoutManager(layoutManager)
        popupBinding.presetRecyclerView.setAdapter(this.loudnessAdapter)
        // Scrolls to the saved preset position so the current choice is visible when the list
        // opens.
        popupBinding.presetRecyclerView.smoothScrollToPosition(this.prefUtils.getInt(PrefKeys.presetKey(), 0))
        popupWindow.showAsDropDown(anchorView, 0, 25, Gravity.CENTER)
        binding.popupOverlay.visibility = View.VISIBLE
    }

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Ignores any other action; only the keep-screen action refreshes the window flag.
            if (intent.getAction() == PrefKeys.keepScreenAction()) {
                updateScreenFlags()
            }
        }
    }

    private fun setupListeners() {
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Both the system back gesture and the on-screen back button end up here, navigate
                // back, then close this activity.
                AppNavigator.navigateBack(this@LouderPresetActivity)
                finish()
            }
        })
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.presetSelector.setOnClickListener {
            showPopup(binding.presetSelector)
        }
    }

    /**
     * Needs a live equalizer, so it is only called from setupEqualizer after the Equalizer is
     * built; the try block there turns any failure into the error view.
     */
    private fun setupPresets() {
        this.presets.clear()
        this.loudnessAdapter = LoudnessPresetAdapter()
        this.loudnessAdapter.selectedPosition = this.prefUtils.getInt(PrefKeys.presetKey(), 0)
        this.loudnessAdapter.listener = object : OnPresetClickListener {
            override fun onPresetClick(view: View, loudnessPresets: LoudnessPresets) {
                // Errors while applying a preset are swallowed, so a failed pick only updates the
                // label.
                try {
                    if (popupWindow != null) {
                        popupWindow!!.dismiss()
                    }
                    binding.presetNameText.text = loudnessPresets.name
                    // Value 10 is the "Custom" entry, which has no built-in equalizer preset
                    if (loudnessPresets.value != 10.toShort()) {
                        if (equalizer != null) {
                            equalizer!!.usePreset(loudnessPresets.value)
                        }
                        val minLevel = equalizer!!.bandLevelRange[0]
                        // Setting progress from code reports fromUser as false, so
                        // onProgressChanged does not switch the selection to Custom here.
                        binding.band1SeekBar.setProgress(equalizer!!.getBandLevel(0) - minLevel)
                        binding.band2SeekBar.setProgress(equalizer!!.getBandLevel(1) - minLevel)
                        binding.band3SeekBar.setProgress(equalizer!!.getBandLevel(2) - minLevel)
                        binding.band4SeekBar.setProgress(equalizer!!.getBandLevel(3) - minLevel)
                        binding.band5SeekBar.setProgress(equalizer!!.getBandLevel(4) - minLevel)
                        // Stored as offsets from the band minimum, the same form setupEqualizer
                        // restores on the next launch.
                        prefUtils.putInt(PrefKeys.band1Key(), binding.band1SeekBar.getProgress())
                        prefUtils.putInt(PrefKeys.band2Key(), binding.band2SeekBar.getProgress())
                        prefUtils.putInt(PrefKeys.band3Key(), binding.band3SeekBar.getProgress())
                        prefUtils.putInt(PrefKeys.band4Key(), binding.band4SeekBar.getProgress())
                        prefUtils.putInt(PrefKeys.band5Key(), binding.band5SeekBar.getProgress())
                    }
                } catch (e: Exception) {
                }
            }
        }
        // Device presets fill positions 0 to numberOfPresets - 1, each with its own index as
        // value; Custom is appended after them.
        val numberOfPresets = equalizer!!.numberOfPresets
        for (presetIndex in 0 until numberOfPresets) {
            presets.add(LoudnessPresets(equalizer!!.getPresetName(presetIndex.toShort()), presetIndex.toShort()))
        }
        presets.add(LoudnessPresets("Custom", 10.toShort()))
        loudnessAdapter.presets = presets
        // Label comes from the saved preset position, defaulting to the first entry.
        this.binding.presetNameText.text = this.presets[this.prefUtils.getInt(PrefKeys.presetKey(), 0)].name
    }

    private fun setupEqualizer() {
        // No track or an audio session id of 0 sends the screen straight to the error view instead
        // of building an equalizer.
        val track = SpyEarListeningService.audioTrack()
        var audioSessionId: Int? = null
        if (track != null) {
            audioSessionId = track.getAudioSessionId()
        }
        if (audioSessionId != null && audioSessionId != 0) {
            try {
                // Releases any earlier instance before replacing it so its audio effect resources
                // are freed.
                if (this.equalizer != null) {
                    this.equalizer!!.release()
                }
            } catch (e: Exception) {
            }
            try {
                // Priority 0 on the service track's session; the effect only changes that track's
                // output.
                this.equalizer = Equalizer(0, audioSessionId)
                this.equalizer!!.setEnabled(true)
                this.bandMinLevel = this.equalizer!!.bandLevelRange[0]
                this.bandMaxLevel = this.equalizer!!.bandLevelRange[1]
                // Max is the span of the range, so with -1500 to 1500 each bar runs 0 to 3000.
                binding.band1SeekBar.setMax((this.bandMaxLevel - bandMinLevel))
                binding.band2SeekBar.setMax((this.bandMaxLevel - bandMinLevel))
                binding.band3SeekBar.setMax((this.bandMaxLevel - bandMinLevel))
                binding.band4SeekBar.setMax((this.bandMaxLevel - bandMinLevel))
                binding.band5SeekBar.setMax((this.bandMaxLevel - bandMinLevel))
                // Saved offsets are restored before listeners are attached, so these calls do not
                // reach this activity's change callbacks.
                binding.band1SeekBar.setProgress(this.prefUtils.getInt(PrefKeys.band1Key(), PrefKeys.band1Default())
                )
                binding.band2SeekBar.setProgress(this.prefUtils.getInt(PrefKeys.band2Key(), PrefKeys.band2Default())
                )
                binding.band3SeekBar.setProgress(this.prefUtils.getInt(PrefKeys.band3Key(), PrefKeys.band3Default())
                )
                binding.band4SeekBar.setProgress(this.prefUtils.getInt(PrefKeys.band4Key(), PrefKeys.band4Default())
                )
                binding.band5SeekBar.setProgress(this.prefUtils.getInt(PrefKeys.band5Key(), PrefKeys.band5Default())
                )
                for (i in 0..4) {
                    this.seekBars[i].setOnSeekBarChangeListener(this)
                }
                // Pushes the restored positions into the new equalizer, since it starts with its
                // own levels.
                applyBandLevels()
                setupPresets()
            } catch (e: Exception) {
                showError()
            }
        } else {
            showError()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        // Edge-to-edge is enabled before super.onCreate, and init must follow inflation because it
        // reads the bars from binding.
        super.onCreate(savedInstanceState)
        this.binding = LouderPresetBinding.inflate(layoutInflater)
        setContentView(this.binding.getRoot())
        ServiceUtils.setupWindow(this)
        init()
        setupListeners()
        setupEqualizer()
    }

    /**
     * Releases the equalizer and unregisters the receiver that init registered, so neither
     * outlives the activity.
     */
    override fun onDestroy() {
        try {
            if (this.equalizer != null) {
                this.equalizer!!.release()
            }
        } catch (e: Exception) {
        }
        this.equalizer = null
        unregisterReceiver(this.receiver)
        super.onDestroy()
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only drags by the user change the sound; progress set from code is ignored here.
        if (fromUser) {
            applyBandLevels()
            // Marks Custom without a list refresh; the visible update happens in
            // onStartTrackingTouch.
            this.loudnessAdapter.selectedPosition = 10
        }
    }

    /**
     * Touching any bar switches the saved preset and the label to position 10, refreshing and
     * scrolling the list if the popup exists.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        this.loudnessAdapter.selectedPosition = 10
        this.loudnessAdapter.notifyDataSetChanged()
        if (this.popupBinding != null) {
            popupBinding!!.presetRecyclerView.smoothScrollToPosition(10)
        }
        this.prefUtils.putInt(PrefKeys.presetKey(), 10)
        this.binding.presetNameText.text = this.presets[this.prefUtils.getInt(PrefKeys.presetKey(), 0)].name
    }

    /**
     * Persists all five bars as offsets when a drag ends, so intermediate values during a drag are
     * not written.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        this.prefUtils.putInt(PrefKeys.band1Key(), binding.band1SeekBar.getProgress())
        this.prefUtils.putInt(PrefKeys.band2Key(), binding.band2SeekBar.getProgress())
        this.prefUtils.putInt(PrefKeys.band3Key(), binding.band3SeekBar.getProgress())
        this.prefUtils.putInt(PrefKeys.band4Key(), binding.band4SeekBar.getProgress())
        this.prefUtils.putInt(PrefKeys.band5Key(), binding.band5SeekBar.getProgress())
    }
}
