/*
 * Lists recordings and plays one at a time through a single shared MediaPlayer, with a
 * multi-select mode as well. A tap toggles selection while in multi-select mode and otherwise
 * starts or stops playback. A long press enters multi-select mode unless audio is playing.
 * Playback state lives in three places that must stay in step: mediaPlayer, each model's isPlaying
 * flag and a ProgressTimer that refreshes the playing row. Selection is held twice, as models in
 * selectedRecordings and as positions in selectedStates. Both context and listener must be set
 * before use: context supplies the inflater, and listener is dereferenced with !!.
 */
package adapter

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import belnenix.hearboost.spyearlisten.model.MyCreationModel
import belnenix.hearboost.spyearlisten.service.SpyEarListeningService
import res.AppStrings
import si.RecordingItemBinding
import utils.ServiceUtils

class RecordingAdapter : RecyclerView.Adapter<RecordingAdapter.RecordingViewHolder>() {
    var context: Context? = null
    var mediaPlayer: MediaPlayer? = null
        private set
    var multiSelectMode: Boolean = false
    var recordings: ArrayList<MyCreationModel> = ArrayList()
    var listener: RecordingListener? = null
    val selectedRecordings: ArrayList<MyCreationModel> = ArrayList()
    /**
     * Keyed by row position rather than by model, while selectedRecordings holds the matching
     * models.
     */
    private val selectedStates = SparseBooleanArray(0)
    /**
     * Index of the row most recently started. It is redrawn before a new clip starts so that its
     * progress bar is hidden.
     */
    private var playingPosition = 0
    private var progressTimer: CountDownTimer? = null

    override fun getItemCount(): Int {
        return recordings.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordingViewHolder {
        val binding = RecordingItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return RecordingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecordingViewHolder, position: Int) {
        val creation = recordings[position]
        holder.binding.checkIcon.visibility = if (this.multiSelectMode) View.VISIBLE else View.GONE
        holder.binding.playIcon.visibility = if (!this.multiSelectMode) View.VISIBLE else View.GONE
        holder.binding.playIcon.isSelected = creation.isPlaying
        holder.binding.progressBar.visibility = if (creation.isPlaying) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the row layout steady while the menu is unavailable.
        holder.binding.menuButton.visibility = if (this.multiSelectMode || creation.isPlaying) View.INVISIBLE else View.VISIBLE
        holder.binding.checkIcon.isSelected = selectedStates.get(position)
        holder.binding.nameText.text = creation.fileName
        // While a clip plays, detailsText is left to ProgressTimer, which writes the elapsed time
        // against the duration.
        if (!creation.isPlaying) {
            holder.binding.detailsText.text = creation.date + " | " + creation.duration
        }
        holder.binding.menuButton.setOnClickListener { view -> onMenuClicked(creation, position, view) }
        holder.itemView.setOnClickListener { view -> onItemClicked(creation, position, holder, view) }
        holder.itemView.setOnLongClickListener { view -> onItemLongClicked(creation, position, view) }
    }

    private fun onMenuClicked(creation: MyCreationModel, position: Int, view: View?) {
        // The menu is refused with a toast while audio is playing.
        mediaPlayer?.takeIf { it.isPlaying }?.let {
            Toast.makeText(context, context!!.resources.getString(AppStrings.menuBlockedWhilePlaying), Toast.LENGTH_SHORT).show()
            return
        }
        listener!!.onRecordingMenuRequested(view!!, creation, position)
    }

    private fun onItemClicked(creation: MyCreationModel, position: Int, holder: RecordingViewHolder, view: View?) {
        if (this.multiSelectMode) {
            // Deselecting the last selected row leaves multi-select mode and redraws every row, so
            // the check icons disappear.
            if (selectedStates.get(position)) {
                selectedRecordings.remove(creation)
                selectedStates.delete(position)
                if (selectedRecordings.isEmpty()) {
                    multiSelectMode = false
                    notifyDataSetChanged()
                } else {
                    notifyItemChanged(position)
                }
            } else {
                selectedRecordings.add(creation)
                selectedStates.put(position, true)
                notifyItemChanged(position)
            }
            listener!!.onSelectionChanged(creation, this.multiSelectMode)
            return
        }
        // Playback is refused while the listening service runs.
        if (ServiceUtils.isServiceRunning(
                context!!,
                SpyEarListeningService::class.java
            )
        ) {
            Toast.makeText(context, "First stop hearing then play recording", Toast.LENGTH_SHORT).show()
            return
        }

        holder.binding.progressBar.progress = 0f
        // Any clip that is playing is stopped first, so there is never more than one player.
        mediaPlayer?.takeIf { it.isPlaying }?.let {
            it.stop()
            it.release()
            mediaPlayer = null
            progressTimer?.cancel()
        }
        // Tapping the row that is already playing only stops it.
        if (creation.isPlaying) {
            holder.binding.progressBar.visibility = View.GONE
            creation.isPlaying = false
            mediaPlayer?.takeIf { it.isPlaying }?.let {
                it.stop()
                it.release()
                mediaPlayer = null
                progressTimer?.cancel()
            }
            notifyItemChanged(position)
        } else {
            holder.binding.progressBar.visibility = View.VISIBLE
            // Every isPlaying flag is cleared before the new row is marked.
            recordings.forEach { recording ->
                mediaPlayer?.takeIf { it.isPlaying && recording.isPlaying }?.let {
                    it.stop()
                    it.release()
                    mediaPlayer = null
                    progressTimer?.cancel()
                }
                recording.isPlaying = false
            }
            notifyItemChanged(playingPosition)
            recordings[position].isPlaying = true
            try {
                val player = MediaPlayer()
                mediaPlayer = player
                player.setAudioStreamType(AudioManager.STREAM_MUSIC)
                // The uri is preferred and the file path is the fallback, so at least one of them
                // must be non-null.
                if (recordings[position].uri != null ){
                    player.setDataSource(context!!, recordings[position].uri!!)
                }else{
                    player.setDataSource(recordings[position].file!!.absolutePath)
                }

                player.setOnCompletionListener(createCompletionListener())
                // prepare() is synchronous, so the duration is known straight after it and can set
                // progressMax.
                player.prepare()
                player.start()
                playingPosition = position
                holder.binding.progressBar.progressMax = player.duration.toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                // The broken player is released and the row left unmarked, so no timer starts.
                mediaPlayer?.release()
                mediaPlayer = null
                recordings[position].isPlaying = false
                holder.binding.progressBar.visibility = View.GONE
            }
            // The timer starts only if setup succeeded. It runs for the clip's duration with a
            // tick every 200 ms, so a 5000 ms clip gives about 25 refreshes.
            if (mediaPlayer != null && recordings[position].isPlaying) { // start progress
                progressTimer?.cancel()
                progressTimer = null
                val timer = ProgressTimer(this, position, holder, mediaPlayer!!.duration.toLong())
                this.progressTimer = timer
                timer.start()
            }
            notifyItemChanged(playingPosition)
        }
        // Reached on both the start path and the stop path, but not in multi-select mode, which
        // returns earlier.
        listener!!.onPlaybackChanged()
    }

    private fun onItemLongClicked(creation: MyCreationModel, position: Int, view: View?): Boolean {
        // Returning false leaves the long press unconsumed while audio plays.
        if (mediaPlayer?.isPlaying == true) {
            return false
        }
        if (!this.multiSelectMode) {
            this.multiSelectMode = true
            // multiSelectMode is true at this point, so this marks the pressed row as selected.
            selectedStates.put(position, this.multiSelectMode)
            selectedRecordings.add(creation)
            notifyDataSetChanged()
            listener!!.onSelectionChanged(creation, this.multiSelectMode)
            return true
        }
        // A long press while already in multi-select mode is consumed without changing anything.
        return true
    }

    private fun createCompletionListener(): MediaPlayer.OnCompletionListener {
        return MediaPlayer.OnCompletionListener { player -> this.onPlaybackCompleted(player) }
    }

    /**
     * Clears every isPlaying flag, releases the finished player and redraws all rows when a clip
     * ends.
     */
    private fun onPlaybackCompleted(player: MediaPlayer?) {
        recordings.forEach { recording ->
            // A completed player no longer reports isPlaying, so only the row's flag is checked.
            this.mediaPlayer?.takeIf { recording.isPlaying }?.let {
                it.stop()
                it.release()
                this.mediaPlayer = null
                progressTimer?.cancel()
            }
            recording.isPlaying = false
        }
        notifyDataSetChanged()
        listener!!.onPlaybackChanged()
    }

    /**
     * Marks every row as selected without changing multiSelectMode. The listener receives null
     * because no single model changed.
     */
    fun selectAll() {
        selectedStates.clear()
        selectedRecordings.clear()
        notifyDataSetChanged()
        selectedRecordings.addAll(recordings)
        for (i in recordings.indices) {
            selectedStates.put(i, true)
        }
        notifyDataSetChanged()
        listener?.onSelectionChanged(null, this.multiSelectMode)
    }

    /**
     * Empties the selection but stays in multi-select mode, unlike resetSelection.
     */
    fun clearSelection() {
        selectedStates.clear()
        selectedRecordings.clear()
        notifyDataSetChanged()
        listener?.onSelectionChanged(null, this.multiSelectMode)
    }

    /**
     * Empties the selection and leaves multi-select mode, so the play icons return.
     */
    fun resetSelection() {
        selectedStates.clear()
        selectedRecordings.clear()
        this.multiSelectMode = false
        notifyDataSetChanged()
        listener?.onSelectionChanged(null, this.multiSelectMode)
    }

    class RecordingViewHolder(binding: RecordingItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val binding: RecordingItemBinding = binding
    }

    /**
     * onSelectionChanged receives a null model when the selection changes in bulk.
     */
    interface RecordingListener {
        fun onPlaybackChanged()
        fun onRecordingMenuRequested(view: View, myCreationModel: MyCreationModel, position: Int)
        fun onSelectionChanged(recordingModel: MyCreationModel?, isMultiSelect: Boolean)
    }

    // Updates the progress bar and elapsed time of the playing item while it plays.
    class ProgressTimer(
        private val adapter: RecordingAdapter,
        private val position: Int,
        private val holder: RecordingViewHolder,
        duration: Long
    ) : CountDownTimer(duration, 200) {
        /**
         * Empty, so the fallback in onTick does nothing. Ticks stop only when the timer is
         * cancelled or its duration runs out.
         */
        override fun onFinish() {}

        override fun onTick(millisUntilFinished: Long) {
            // Each tick checks that the player is still playing and that the row still exists and
            // is still marked, so a shrunk list or a stopped clip does not cause an update.
            adapter.mediaPlayer?.takeIf { it.isPlaying && adapter.recordings.isNotEmpty() && position < adapter.recordings.size && adapter.recordings[position].isPlaying }?.let {
                holder.binding.progressBar.progress = it.currentPosition.toFloat()
                holder.binding.detailsText.text = ServiceUtils.formatDuration(
                    adapter.context, it.currentPosition
                ) + " / " + adapter.recordings[position].duration
                // Rebinds the row. Because the row is marked as playing, onBindViewHolder keeps
                // the progress bar visible and leaves the text written here unchanged.
                adapter.notifyItemChanged(position)
            } ?: onFinish()
        }
    }

    /**
     * Flags are cleared and the player released only if something is playing. The redraw happens
     * either way.
     */
    fun stopPlayback() {
        mediaPlayer?.takeIf { it.isPlaying }?.let { player ->
            recordings.forEach { it.isPlaying = false }
            player.stop()
            player.release()
            mediaPlayer = null
            progressTimer?.cancel()
        }
        notifyDataSetChanged()
    }
}
