/*
 * Robolectric tests of the main screen. They cover the microphone permission card and its dialogs,
 * the listen switch that starts and stops the listening service, and recording into MediaStore.
 * They also cover the volume and boost sliders, the guide panel, and the effects attached to the
 * playback session. Each test launches the screen through AppHost, drives it by touches or clicks,
 * then lets AppHost run services and idle before asserting. Played audio is captured from
 * ShadowAudioTrack and compared with AppHost.micByte at each offset. Volume, boost gain, guide
 * state and band levels persist in preferences across relaunches.
 */
package belnenix.hearboost.spyearlisten

import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.media.AudioManager
import android.media.AudioRecord
import android.media.audiofx.AudioEffect
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import belnenix.hearboost.spyearlisten.service.SpyEarListeningService
import belnenix.hearboost.spyearlisten.ui.activity.LoadHearingActivity
import belnenix.hearboost.spyearlisten.ui.view.slideswitch.SlideViewVertical
import com.telriro.permissions.PermissionRequester
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.*
import res.AppStrings
import ri.ViewIds
import utils.PrefKeys
import utils.PrefUtils
import utils.StorageUtils
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceEqualizer::class, DeviceLoudnessEnhancer::class])
class MainScreenTest {
    @Before fun setUp() = AppHost.setUp()
    @After fun tearDown() = AppHost.tearDown()

    private val app get() = AppHost.app
    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!
    private fun Activity.status() = v<android.widget.TextView>(ViewIds.titleText).text.toString()
    private fun str(id: Int) = app.getString(id)
    /**
     * Advances the main looper by 1100 ms by default, which is long enough to pass the record
     * button's quick-tap window (see the last test).
     */
    private fun later(ms: Long = 1100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Granting is optional, so the permission card can be tested while the permission is still
     * missing.
     */
    private fun launch(grant: Boolean = true): Activity {
        if (grant) shadowOf(app).grantPermissions(RECORD_AUDIO)
        return AppHost.launchMain().also { later() }
    }

    /**
     * A down/up pair at (10, 10) toggles the slide switch, and services are then run so the
     * listening state has settled.
     */
    private fun tap(view: View) {
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, 10f, 0))
        AppHost.runServices()
    }

    private fun click(main: Activity, id: Int) {
        main.v<View>(id).performClick()
        AppHost.runServices()
        later()
    }

    /**
     * Polls against the real clock for up to five seconds and fails the test on timeout; audio
     * work advances outside the main looper, so each round sleeps 10 ms and idles.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.nanoTime() + 5_000_000_000
        while (!check()) {
            assertTrue(System.nanoTime() < end)
            Thread.sleep(10)
            AppHost.idle()
        }
    }

    // the system's permission dialog answers
    private fun answer(main: Activity, result: Int) {
        // The request must ask for RECORD_AUDIO alone; the result intent reuses the platform's
        // permission names and results extras, which the activity's permission contract reads to
        // report the answer.
        val asked = shadowOf(main).nextStartedActivity
        val names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        assertArrayEquals(arrayOf(RECORD_AUDIO), asked.getStringArrayExtra(names))
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, Intent().putExtra(names, arrayOf(RECORD_AUDIO))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result)))
        AppHost.runServices()
    }

    /**
     * Newest recorded effect of type T, cast and paired with the session id it was created on.
     */
    private inline fun <reified T : AudioEffect> effect() = AppHost.effects.last { it.first is T }.let { it.first as T to it.second }

    /**
     * Confirms the latest dialog; the cast throws if the dialog on top is not an AlertDialog.
     */
    private fun positive() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.idle()
    }

    @Test
    fun permissionCardOffersSettingsWhenDeniedForGoodAndListensWhenGranted() {
        // Started without RECORD_AUDIO, so the permission card is shown.
        val main = launch(grant = false)
        val card = main.v<View>(ViewIds.bottomCard)
        assertEquals(View.VISIBLE, card.visibility)
        card.performClick()
        // A denial while no rationale is due counts as permanent, so the dialog that follows leads
        // to the app's details settings.
        answer(main, PERMISSION_DENIED)
        positive()
        val settings = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:belnenix.hearboost.spyearlisten", settings.dataString)

        // Second attempt: granting hides the card and starts listening at once.
        card.performClick()
        shadowOf(app).grantPermissions(RECORD_AUDIO)
        answer(main, PERMISSION_GRANTED)
        assertEquals(View.GONE, card.visibility)
        assertNotNull(SpyEarListeningService.audioTrack())
        assertEquals(str(AppStrings.statusListening), main.status())
    }

    @Test
    fun denialWhileRationaleIsAllowedStillReachesOnDenied() {
        // The requester is built between create() and start(), since Activity Result API
        // registrations must happen before the activity is started.
        val screen = Robolectric.buildActivity(LoadHearingActivity::class.java).create()
        var permanent: Boolean? = null
        val requester = PermissionRequester(screen.get(), RECORD_AUDIO).setOnDenied { _, p -> permanent = p }
        screen.start().resume()
        // With a rationale due, the denial is not permanent, so onDenied must receive false.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true)
        requester.request()
        answer(screen.get(), PERMISSION_DENIED)
        assertEquals(false, permanent)
    }

    @Test
    fun listenSwitchPlaysMicrophoneThroughServiceAndScreenFollowsIt() {
        val heard = ByteArrayOutputStream()
        // Collects every buffer written to an AudioTrack; the lock is needed because the writes
        // come from outside the test thread.
        ShadowAudioTrack.addAudioDataListener { _, data, _ -> synchronized(heard) { heard.write(data) } }
        val main = launch()
        val slide = main.v<SlideViewVertical>(ViewIds.slideLeft)
        val circle = main.v<View>(ViewIds.bottomCircle)
        tap(slide)
        waitFor { synchronized(heard) { heard.size() > 8192 } }
        val bytes = synchronized(heard) { heard.toByteArray() }
        // The first 8192 bytes played must equal the microphone bytes in order, so the service
        // passes the audio through unchanged.
        for (i in 0 until 8192) assertEquals(AppHost.micByte(i.toLong()), bytes[i])
        assertEquals(str(AppStrings.statusListening), main.status())
        assertEquals(View.GONE, circle.visibility)

        tap(slide)
        assertNull(SpyEarListeningService.audioTrack())
        assertEquals(str(AppStrings.statusIdle), main.status())
        assertEquals(View.VISIBLE, circle.visibility)

        tap(slide)
        assertNotNull(SpyEarListeningService.audioTrack())
        // the microphone fails: the service stops on its own side and the screen resets
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(d: ByteArray, o: Int, s: Int, b: Boolean) = AudioRecord.ERROR_INVALID_OPERATION
        })
        waitFor { SpyEarListeningService.audioTrack() == null }
        assertFalse(slide.knob.isActivated || slide.knob.isSelected)
        assertEquals(str(AppStrings.statusIdle), main.status())
        assertEquals(View.VISIBLE, circle.visibility)
    }

    @Test
    fun recordOnAndOffLeavesNewRecordingOfWhatIsHeard() {
        val main = launch()
        tap(main.v(ViewIds.slideLeft))
        // Button one toggles recording while listening is on.
        click(main, ViewIds.one)
        assertTrue(SpyEarListeningService.isRecording())
        assertEquals(str(AppStrings.statusRecording), main.status())
        val from = AppHost.micBytes
        // Waits until more than 20000 further microphone bytes have been produced, so the file has
        // content.
        waitFor { AppHost.micBytes > from + 20000 }
        click(main, ViewIds.one)
        assertFalse(SpyEarListeningService.isRecording())
        assertEquals(str(AppStrings.statusListening), main.status())

        val (uri, name) = StorageUtils.queryMediaStore(app).single()
        assertTrue(name.endsWith(".aac"))
        val bytes = app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        // 0xFFF1 is the ADTS sync word for MPEG-4 AAC without CRC, whose header is 7 bytes long,
        // so the payload starts at byte 7.
        assertEquals(0xFFF1, (bytes[0].toInt() and 0xFF shl 8) or (bytes[1].toInt() and 0xFF))
        // Recording can begin at any point of the microphone stream, so the first payload byte is
        // taken as the starting offset, and the next 1000 bytes must follow micByte from there.
        val start = bytes[7].toLong() and 0xFF
        for (i in 0 until 1000) assertEquals(AppHost.micByte(start + i), bytes[7 + i])
    }

    @Test
    fun slidersSetAndRememberVolumeAndBoost() {
        // Boost gain is stored as progress × 50: 1249 / 50 truncates to progress 24, and progress
        // 30 stores 1500.
        PrefUtils(app).putInt(PrefKeys.keyBoostGain(), 1249)
        var main = launch()
        val audio = app.getSystemService(AudioManager::class.java)!!
        // nothing stored yet: half volume
        assertEquals(50, main.v<SeekBar>(ViewIds.seekHertz).progress)
        // Volume is the progress percentage of the music stream's maximum, using integer division.
        assertEquals(50 * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertEquals(24, main.v<SeekBar>(ViewIds.seekHertz2).progress)
        main.v<SeekBar>(ViewIds.seekHertz).progress = 60
        main.v<SeekBar>(ViewIds.seekHertz2).progress = 30
        assertEquals(60 * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertEquals(1500, PrefUtils(app).getInt(PrefKeys.keyBoostGain(), 0))
        main.finish()
        // The relaunched screen reads both sliders back from storage.
        main = launch()
        assertEquals(60, main.v<SeekBar>(ViewIds.seekHertz).progress)
        assertEquals(30, main.v<SeekBar>(ViewIds.seekHertz2).progress)
    }

    @Test
    fun guideClosesForGoodThenNotificationPermissionIsAsked() {
        var main = launch()
        assertEquals(View.VISIBLE, main.v<View>(ViewIds.topFrame).visibility)
        // Closing the guide hides it and shows a dialog whose positive button requests
        // POST_NOTIFICATIONS.
        main.v<View>(ViewIds.image8).performClick()
        assertEquals(View.GONE, main.v<View>(ViewIds.topFrame).visibility)
        positive()
        assertArrayEquals(arrayOf(POST_NOTIFICATIONS), shadowOf(main).lastRequestedPermission.requestedPermissions)
        main.finish()
        // A closed guide stays closed after relaunch.
        main = launch()
        assertEquals(View.GONE, main.v<View>(ViewIds.topFrame).visibility)
    }

    @Test
    fun effectsFollowSlidersAndStoredBands() {
        // Band 1 at 0 and band 3 at 3000 map to levels -1500 and 1500; unset bands stay at 0.
        PrefUtils(app).putInt(PrefKeys.band1Key(), 0)
        PrefUtils(app).putInt(PrefKeys.band3Key(), 3000)
        val main = launch()
        tap(main.v(ViewIds.slideLeft))
        // Progress 40 gives a target gain of 40 × 50 = 2000 millibels.
        main.v<SeekBar>(ViewIds.seekHertz2).progress = 40
        val (eq, eqSession) = effect<Equalizer>()
        val (boost, boostSession) = effect<LoudnessEnhancer>()
        val session = SpyEarListeningService.audioTrack()!!.audioSessionId
        // Both effects must attach to the playback track's own session rather than the global
        // output session 0.
        assertNotEquals(0, session)
        assertEquals(listOf(session, session), listOf(eqSession, boostSession))
        assertEquals(listOf<Short>(-1500, 0, 1500, 0, 0), (0 until 5).map { eq.getBandLevel(it.toShort()) })
        assertEquals(2000f, boost.targetGain)
        tap(main.v(ViewIds.slideLeft))
        // Stopping listening must release both effects, after which their calls throw
        // IllegalStateException.
        for (e in listOf(eq, boost)) assertThrows(IllegalStateException::class.java) { e.enabled }
    }

    @Test
    fun recordButtonIgnoresQuickTapsAndEveryThirdRecordingShowsAnAd() {
        val main = launch()
        tap(main.v(ViewIds.slideLeft))
        for (n in 1..3) {
            // Two clicks with no looper time between them: the second is ignored, so recording
            // stays on.
            repeat(2) { main.v<View>(ViewIds.one).performClick(); AppHost.runServices() }
            assertTrue(SpyEarListeningService.isRecording())
            // Passes the quick-tap window so that the next click stops recording.
            later()
            click(main, ViewIds.one)
            assertFalse(SpyEarListeningService.isRecording())
            // Only the third recording is followed by an alert dialog titled "Ad".
            assertEquals(n == 3, ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title } == "Ad")
        }
    }
}
