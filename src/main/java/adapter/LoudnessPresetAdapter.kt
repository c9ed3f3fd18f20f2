/*
 * Shows loudness presets as a list with one highlighted row. Tapping a row moves the highlight and
 * redraws every row. It then stores that preset's value under the preset preference key and passes
 * the tap to the optional listener. The Context and PrefUtils are created in onCreateViewHolder,
 * so they exist before any click handler can run.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import belnenix.hearboost.spyearlisten.model.LoudnessPresets
import si.PresetItemBinding
import listener.OnPresetClickListener
import utils.PrefKeys
import utils.PrefUtils

class LoudnessPresetAdapter : RecyclerView.Adapter<LoudnessPresetAdapter.PresetViewHolder>() {
    lateinit var context: Context
    lateinit var prefUtils: PrefUtils
    var presets: ArrayList<LoudnessPresets> = ArrayList()
    var listener: OnPresetClickListener? = null
    /**
     * Starts at the first row. The adapter never reads the saved preset back to set this, so that
     * is left to whoever owns the adapter.
     */
    var selectedPosition = 0

    override fun getItemCount(): Int {
        return presets.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetViewHolder {
        context = parent.context
        prefUtils = PrefUtils(context)
        return PresetViewHolder(PresetItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: PresetViewHolder, position: Int) {
        val preset = presets[position]
        val isSelected = selectedPosition == position
        holder.binding.presetText.isSelected = isSelected
        holder.binding.presetText.text = preset.name
        // The handler keeps the position from bind time, so it relies on the list not shifting
        // between bind and tap.
        holder.itemView.setOnClickListener { view: View ->
            selectedPosition = position
            // A full redraw is needed so the row that was highlighted before is cleared as well as
            // the new one being marked.
            notifyDataSetChanged()
            prefUtils.saveValue(PrefKeys.presetKey(), preset.value)
            listener?.onPresetClick(view, preset)
        }
    }

    class PresetViewHolder(binding: PresetItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val binding: PresetItemBinding = binding
    }
}
