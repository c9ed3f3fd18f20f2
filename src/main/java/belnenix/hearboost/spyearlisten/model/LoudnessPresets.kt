/*
 * Holds a display name and a short number identifying one loudness preset.
 */
package belnenix.hearboost.spyearlisten.model

data class LoudnessPresets(
    var name: String,
    var value: Short
)
