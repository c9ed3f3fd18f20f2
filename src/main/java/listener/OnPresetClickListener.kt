/*
 * Callback for a tap on a preset, with the tapped view and its LoudnessPresets value.
 */
package listener

import android.view.View
import belnenix.hearboost.spyearlisten.model.LoudnessPresets

interface OnPresetClickListener {
    fun onPresetClick(view: View, loudnessPresets: LoudnessPresets)
}
