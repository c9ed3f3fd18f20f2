package belnenix.hearboost.spyearlisten

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.media.MediaFormat
import android.media.audiofx.AudioEffect
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.os.Looper
import android.provider.MediaStore
import belnenix.hearboost.spyearlisten.service.SpyEarListeningService
import belnenix.hearboost.spyearlisten.ui.activity.LoadHearingActivity
import belnenix.hearboost.spyearlisten.ui.activity.StartActivity
import hostmedia.MediaStoreProvider
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioEffect
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowEqualizer
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.nio.ByteBuffer

/**
 * The host's part of a run in Robolectric: the device's media provider, AAC encoder and microphone,
 * the launcher's start, and the system's running of the services the app starts.
 */
object AppHost {
    val app: Application get() = RuntimeEnvironment.getApplication()
    private var service: ServiceController<SpyEarListeningService>? = null

    /** The microphone gives this byte pattern; [micBytes] counts what it gave. */
    @Volatile var micBytes = 0L

    /** The audio effects the app made, each with the session it attached to. */
    val effects = mutableListOf<Pair<AudioEffect, Int>>()

    fun setUp() {
        effects.clear()
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        ShadowMediaCodec.addEncoder(
            MediaFormat.MIMETYPE_AUDIO_AAC,
            ShadowMediaCodec.CodecConfig(4096, 4096) { input: ByteBuffer, output: ByteBuffer -> output.put(input) }
        )
        micBytes = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                Thread.sleep(5)
                for (i in 0 until size) data[offset + i] = micByte(micBytes + i)
                micBytes += size
                return size
            }
        })
    }

    fun micByte(index: Long): Byte = (index % 251).toByte()

    fun tearDown() {
        service?.destroy()
        service = null
        ShadowAudioRecord.clearSource()
        ShadowMediaCodec.clearCodecs()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Launches the app as Android's launcher does and follows the splash to the main screen. */
    fun launchMain(): LoadHearingActivity {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setComponent(ComponentName(app, StartActivity::class.java))
        val start = Robolectric.buildActivity(StartActivity::class.java, launch).setup().get()
        idle()
        return follow(start, LoadHearingActivity::class.java)
    }

    /** Opens the screen that [from] started, as the system would. */
    fun <T : Activity> follow(from: Activity, screen: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get().also { idle() }
    }

    /** Delivers the intents the app sent to its service, and tells the app whether it runs. */
    fun runServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            val controller = service ?: Robolectric.buildService(SpyEarListeningService::class.java, intent).create()
            service = controller
            controller.withIntent(intent).startCommand(0, 1)
            idle()
            if (shadowOf(controller.get()).isStoppedBySelf) {
                controller.destroy()
                service = null
                idle()
            }
        }
        val manager = app.getSystemService(ActivityManager::class.java)
        shadowOf(manager).setServices(listOfNotNull(service?.let {
            ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, SpyEarListeningService::class.java) }
        }))
    }
}

private fun <T : AudioEffect> attach(type: Class<T>, effect: T, vararg args: Int) {
    Shadow.invokeConstructor(type, effect, *args.map { ClassParameter.from(Int::class.java, it) }.toTypedArray())
    AppHost.effects += effect to args.last()
}

/** The device's equalizer: -1500..1500 mB, 10 presets; preset p sets band b to p*100 - b*200. */
@Implements(Equalizer::class)
class DeviceEqualizer : ShadowEqualizer() {
    @RealObject lateinit var real: Equalizer
    val levels = ShortArray(5)
    @Implementation fun __constructor__(priority: Int, session: Int) = attach(Equalizer::class.java, real, priority, session)
    @Implementation fun getBandLevelRange() = shortArrayOf(-1500, 1500)
    @Implementation fun getNumberOfPresets(): Short = 10
    @Implementation fun getPresetName(p: Short) = "Preset $p"
    @Implementation fun usePreset(p: Short) {
        for (b in 0..4) levels[b] = (p * 100 - b * 200).toShort()
    }
    @Implementation fun setBandLevel(b: Short, l: Short) { levels[b.toInt()] = l }
    @Implementation fun getBandLevel(b: Short) = levels[b.toInt()]
}

/** The device's loudness enhancer. */
@Implements(LoudnessEnhancer::class)
class DeviceLoudnessEnhancer : ShadowAudioEffect() {
    @RealObject lateinit var real: LoudnessEnhancer
    @Implementation fun __constructor__(session: Int) = attach(LoudnessEnhancer::class.java, real, session)
}
