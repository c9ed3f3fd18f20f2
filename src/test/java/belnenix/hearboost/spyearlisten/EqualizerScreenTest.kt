/*
 * Robolectric tests of the equalizer preset screen reached from the main screen. They run with
 * shadows for the platform equalizer and loudness enhancer, so the band levels the app sets can be
 * read back. Before opening the screen, each test grants microphone permission and switches
 * listening on. Preset index and band values live in preferences, so a choice made on the screen
 * outlives closing it and reaches an equalizer created later when listening restarts. Bar progress
 * and band level differ by a fixed 1500: a bar at 1500 means level 0.
 */
package belnenix.hearboost.spyearlisten

import android.Manifest
import android.media.audiofx.Equalizer
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import belnenix.hearboost.spyearlisten.service.SpyEarListeningService
import belnenix.hearboost.spyearlisten.ui.activity.LoadHearingActivity
import belnenix.hearboost.spyearlisten.ui.activity.LouderPresetActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import ri.ViewIds
import java.time.Duration
import utils.PrefKeys
import utils.PrefUtils

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceEqualizer::class, DeviceLoudnessEnhancer::class])
class EqualizerScreenTest {
    @Before fun setUp() = AppHost.setUp()
    @After fun tearDown() = AppHost.tearDown()

    /**
     * Toggles listening with a down/up touch on the slide switch, then lets AppHost run services
     * so the service has started or stopped before the next assertion.
     */
    private fun tapListen(main: LoadHearingActivity) {
        val s = main.findViewById<View>(ViewIds.slideLeft)!!
        for (a in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            s.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 5f, 5f, 0))
        }
        AppHost.runServices()
    }

    /**
     * Grants RECORD_AUDIO before launching, since without it the preset screen does not open (see
     * the second test), then switches listening on.
     */
    private fun listening(): LoadHearingActivity {
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        return AppHost.launchMain().also { tapListen(it) }
    }

    /**
     * Taps the second bottom button and returns the preset screen that AppHost.follow builds from
     * the started intent.
     */
    private fun open(main: LoadHearingActivity): LouderPresetActivity {
        main.findViewById<View>(ViewIds.two)!!.performClick()
        return AppHost.follow(main, LouderPresetActivity::class.java)
    }

    /**
     * Stored preset index, 0 when nothing has been saved.
     */
    private fun preset() = PrefUtils(AppHost.app).getInt(PrefKeys.presetKey(), 0)

    /**
     * Newest equalizer entry in AppHost.effects, as a pair of effect and audio session id;
     * restarting listening adds a new one, so only the last entry is read.
     */
    private fun lastEqualizer() = AppHost.effects.last { it.first is Equalizer }

    /** The band levels of the newest equalizer. */
    private fun levels() = Shadow.extract<DeviceEqualizer>(lastEqualizer().first).levels.map { it.toInt() }

    /**
     * The five band bars in band order, so index 1 is the second band.
     */
    private val LouderPresetActivity.bars
        get() = binding.run { listOf(band1SeekBar, band2SeekBar, band3SeekBar, band4SeekBar, band5SeekBar) }
    private val LouderPresetActivity.name get() = binding.presetNameText.text.toString()

    private fun LouderPresetActivity.popup(): RecyclerView {
        binding.presetSelector.performClick()
        // The selector list opens in a popup window that is laid out on the main looper, so the
        // looper is advanced before the list is looked up.
        settle()
        return shadowOf(AppHost.app).latestPopupWindow.contentView.findViewById(ViewIds.presetRecyclerView)!!
    }

    /**
     * Advances the main looper clock by one second, which runs delayed posts as well as queued
     * ones.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    /**
     * Throws if the row at p is not bound, which is why pick scrolls to it first.
     */
    private fun RecyclerView.row(p: Int) = findViewHolderForAdapterPosition(p)!!.itemView
    private fun RecyclerView.pick(p: Int) = scrollToPosition(p).also { settle() }.let { row(p).performClick() }
    private fun RecyclerView.text(p: Int) = row(p).findViewById<TextView>(ViewIds.presetText)!!

    /**
     * Drives the bar's listener in the order a touch drag does, with fromUser true on the change,
     * so the screen handles it as a user edit.
     */
    private fun drag(bar: SeekBar, to: Int) = shadowOf(bar).onSeekBarChangeListener.run {
        onStartTrackingTouch(bar)
        bar.progress = to
        onProgressChanged(bar, to, true)
        onStopTrackingTouch(bar)
    }

    @Test
    fun presetAndDraggedBandAreRememberedAndReachTheMainEqualizer() {
        // Fresh install: every bar sits at 1500 (level 0) and preset 0 is selected.
        val main = listening()
        var screen = open(main)
        assertEquals(List(5) { 1500 }, screen.bars.map { it.progress })
        assertEquals("Preset 0", screen.name)
        // Picking preset 3 pushes its levels straight to the running equalizer.
        screen.popup().row(3).performClick()
        assertEquals("Preset 3", screen.name)
        assertEquals(listOf(300, 100, -100, -300, -500), levels())
        // Bar 2 at 2500 gives level 2500 - 1500 = 1000, and editing any band turns the preset into
        // Custom.
        drag(screen.bars[1], 2500)
        assertEquals(listOf(300, 1000, -100, -300, -500), levels())
        assertEquals("Custom", screen.name)
        screen.binding.backButton.performClick()
        assertTrue(screen.isFinishing)

        // The reopened screen shows the stored levels as bars, each at level + 1500: 300 → 1800,
        // 1000 → 2500, -500 → 1000.
        screen = open(main)
        assertEquals(listOf(1800, 2500, 1400, 1200, 1000), screen.bars.map { it.progress })
        assertEquals("Custom", screen.name)
        // Stopping and starting listening creates a new equalizer, which must sit on the new
        // track's session and receive the stored custom levels.
        tapListen(main)
        tapListen(main)
        assertEquals(SpyEarListeningService.audioTrack()!!.audioSessionId, lastEqualizer().second)
        assertEquals(listOf(300, 1000, -100, -300, -500), levels())
    }

    @Test
    fun withoutListeningTheScreenDoesNotOpenAndShowsTheErrorView() {
        // RECORD_AUDIO is never granted and the switch is never tapped, so nothing is listening.
        val main = AppHost.launchMain()
        main.findViewById<View>(ViewIds.two)!!.performClick()
        assertNull(shadowOf(main).nextStartedActivity)
        // Built directly to check what the screen shows when it starts while not listening.
        val screen = Robolectric.buildActivity(LouderPresetActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, screen.binding.errorView.visibility)
        assertEquals(View.INVISIBLE, screen.binding.equalizerContainer.visibility)
        assertEquals(View.INVISIBLE, screen.binding.presetSelector.visibility)
    }

    @Test
    fun offsetsSpanTheLevelRangeAndCustomKeepsTheLevels() {
        // Stored before launch: band 1 at the bar minimum, band 5 at the maximum, and preset 10,
        // the Custom entry.
        PrefUtils(AppHost.app).run {
            putInt(PrefKeys.band1Key(), 0)
            putInt(PrefKeys.band5Key(), 3000)
            putInt(PrefKeys.presetKey(), 10)
        }
        val screen = open(listening())
        // Every bar spans 0..3000, so levels run from -1500 to 1500.
        assertEquals(List(5) { 3000 }, screen.bars.map { it.max })
        assertEquals(listOf(0, 1500, 1500, 1500, 3000), screen.bars.map { it.progress })
        // 0 → -1500 and 3000 → 1500, while unset bands default to the midpoint 1500 → 0.
        assertEquals(listOf(-1500, 0, 0, 0, 1500), levels())
        assertEquals("Custom", screen.name)

        var list = screen.popup()
        // The list has 11 entries; the last one (index 10) is Custom and is marked selected as the
        // stored preset.
        assertEquals(11, list.adapter!!.itemCount)
        assertEquals("Custom", list.text(10).text.toString())
        assertTrue(list.text(10).isSelected)
        // Choosing preset 2 applies its levels and stores index 2.
        list.pick(2)
        assertEquals(listOf(200, 0, -200, -400, -600), levels())
        assertEquals(2, preset())
        list = screen.popup()
        assertTrue(list.text(2).isSelected)
        assertFalse(list.text(3).isSelected)
        // Choosing Custom again does not bring back the earlier custom bands; it keeps preset 2's
        // levels, so the bars read 200 + 1500 = 1700 down to -600 + 1500 = 900.
        list.pick(10)
        assertEquals("Custom", screen.name)
        assertEquals(listOf(200, 0, -200, -400, -600), levels())
        assertEquals(listOf(1700, 1500, 1300, 1100, 900), screen.bars.map { it.progress })
        assertEquals(10, preset())
        // A pick also closes the popup.
        assertFalse(shadowOf(AppHost.app).latestPopupWindow.isShowing)
    }
}
