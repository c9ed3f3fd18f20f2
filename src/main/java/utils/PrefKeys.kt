package utils

/**
 * One name for each stored setting, broadcast action and intent extra of the app.
 */
object PrefKeys {
    fun keyVolume() = "volume"
    fun keyBoostGain() = "boost_gain"
    fun presetKey() = "preset"

    // equalizer bands, stored as offsets from the lowest band level
    fun band1Key() = "band1"
    fun band2Key() = "band2"
    fun band3Key() = "band3"
    fun band4Key() = "band4"
    fun band5Key() = "band5"
    fun band1Default() = 1500
    fun band2Default() = 1500
    fun band3Default() = 1500
    fun band4Default() = 1500
    fun band5Default() = 1500

    fun keyShowGuide() = "show_guide"
    fun keyKeepScreenOn() = "keep_screen_on"
    fun keyAutoRecord() = "auto_record"
    fun keyLoudness() = "loudness_enabled"

    fun keepScreenAction() = "belnenix.hearboost.spyearlisten.KEEP_SCREEN_ON"
    fun actionAudioReady() = "belnenix.hearboost.spyearlisten.AUDIO_READY"
    fun actionListenStopped() = "belnenix.hearboost.spyearlisten.LISTEN_STOPPED"

    fun extraListen() = "listen"
    fun extraRecord() = "record"
}
