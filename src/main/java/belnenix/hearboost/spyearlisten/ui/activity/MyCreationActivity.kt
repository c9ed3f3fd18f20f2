package belnenix.hearboost.spyearlisten.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import belnenix.hearboost.spyearlisten.model.MyCreationModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import res.AppStrings
import si.ListScreenBinding
import databinding.PopupMenuBinding
import adapter.RecordingAdapter
import dialog.ConfirmDialog
import dialog.RenameDialog
import utils.AppNavigator
import utils.PrefKeys
import utils.PrefUtils
import utils.ServiceUtils
import utils.StorageAccess
import utils.StorageUtils

/**
 * SimpleDateFormat here only formats dates for display, so a fixed pattern with the default locale
 * is used.
 */
@SuppressLint("SimpleDateFormat")
class MyCreationActivity : AppCompatActivity() {

        /**
         * Registered as a field because result launchers must be registered before the activity
         * reaches STARTED. Results are routed to onDeleteResult.
         */
        private val intentSenderLauncher =
                registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
                    onDeleteResult(result)
                }


    lateinit var myCreationAdapter: RecordingAdapter
    lateinit var context: Context
    lateinit var binding: ListScreenBinding
    lateinit var prefUtils: PrefUtils
    private var pendingModel: MyCreationModel? = null
    /**
     * This is not cleared in onDeleteResult, because every consent launch in deleteModel sets it
     * again.
     */
    private var pendingIsAndroid10: Boolean = false // True for API 29 (Q).

    /**
     * Holds the continuation of a delete queue while a consent request is open. Only one request
     * can be pending at a time.
     */
    private var pendingOnComplete: (() -> Unit)? = null // Deferred until the delete result arrives.
    private var loadJob: Job? = null

    val myCreations = ArrayList<MyCreationModel>();
    /**
     * Shared by every load, for example 1700000000000 ms becomes "14-11-2023" in the device time
     * zone.
     */
    val dateFormat = SimpleDateFormat("dd-MM-yyyy")

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    /**
     * On Back Arrow Clicked
     */
    private fun onBackArrowClicked(view: View) {
        onBackPressed()
    }

    /**
     * On Select All Audio Files Clicked
     */
    private fun onSelectAllClicked(view: View) {
        // This works as a toggle: when every item is already selected, the tap clears the
        // selection instead.
        if (myCreationAdapter.selectedRecordings.size == myCreations.size) {
            myCreationAdapter.clearSelection()
        } else {
            myCreationAdapter.selectAll()
        }
    }

    /**
     * On Delete Clicked
     */
    private fun onDeleteClicked(view: View) {
        if (myCreationAdapter.selectedRecordings.isNotEmpty()) {
            ConfirmDialog(context).apply {
                // The default dialog message is kept for a single item and replaced only when more
                // than one is selected.
                if (myCreationAdapter.selectedRecordings.size > 1)
                    binding.message.text = getString(AppStrings.deleteManyMessage)

                listener = object : ConfirmDialog.Listener {
                    override fun onConfirm() {
                        // The selection is copied so that removing items and resetting the
                        // selection during the run cannot change what is still queued.
                        val queue = ArrayDeque(myCreationAdapter.selectedRecordings)
                        // Deletes one model at a time and continues from each model's completion
                        // callback. This is needed because a consent request finishes
                        // asynchronously and only one pending slot exists.
                        fun deleteNext() {
                            if (queue.isEmpty()) {
                                myCreationAdapter.resetSelection()
                                updateEmptyState()
                                return
                            }
                            // Each queued item calls deleteNext once; the final call resets the
                            // selection and refreshes the empty state.
                            deleteModel(queue.removeFirst(), ::deleteNext)
                        }
                        deleteNext()
                    }
                }

                show()
            }
        } else {
            Toast.makeText(context, "Select at least one audio file", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Callback invoked after the user responds to a system delete request.
     *
     * Behavior:
     *  - The pending fields are cleared and the pending callback is invoked in every case.
     *  - On success (user approved deletion):
     *      - Removes the pending item from the in-memory list; on API 29 access is checked again first.
     *  - On failure or cancellation:
     *      - Shows an error toast.
     */
    private fun onDeleteResult(result: ActivityResult) {
        // Take a snapshot and immediately clear the pending fields to avoid re-entrancy issues
        val model = pendingModel
        // The callback is read before the fields are cleared, so a delete started from inside it
        // can store its own pending state.
        val onComplete = pendingOnComplete
        pendingModel = null
        pendingOnComplete = null

        // Even with no pending model, onComplete still runs below, so a delete queue never stalls.
        if (model != null) {
            val success = result.resultCode == Activity.RESULT_OK
            if (success) {
                if (pendingIsAndroid10) {
                    // API 29: verify through StorageAccess before removing from list.
                    when (StorageUtils.checkUri(context, model.uri!!)) {
                        is StorageAccess.Granted -> removeFromList(model)
                        else -> Toast.makeText(context, AppStrings.errorMessage, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Otherwise a successful result implies the item is gone.
                    removeFromList(model)
                }
            } else {
                Toast.makeText(context, AppStrings.errorMessage, Toast.LENGTH_SHORT).show()
            }
        }
        // Runs on success, failure and cancel alike, which advances the multi-delete queue.
        onComplete?.invoke()
    }

    /**
     * Deletes a single [model] and invokes the provided callback when the deletion flow finishes.
     *
     * Behavior:
     * - For MediaStore-backed items ([MyCreationModel.uri] != null) access is checked through StorageUtils.checkUri:
     *   - Granted: the item is removed from the list and onComplete is invoked.
     *   - RequiresConsent: the system consent request is launched via intentSenderLauncher; [pendingModel],
     *     [pendingIsAndroid10] and [pendingOnComplete] are stored and onComplete is invoked later from [onDeleteResult].
     *   - Denied: an error toast is shown and onComplete is invoked.
     * - For file-backed items ([MyCreationModel.file] != null) the file is deleted synchronously; the item is removed
     *   from the list if deletion succeeded or the file no longer exists, otherwise an error toast is shown.
     *   onComplete is invoked afterwards.
     *
     * @param model      The MyCreationModel to delete (either file-backed or MediaStore-backed).
     * @param onComplete Callback to be invoked when the deletion flow finishes.
     */
    private fun deleteModel(model: MyCreationModel, onComplete: () -> Unit) {
        val fileUri = model.uri
        // A model holds either a uri or a file; the uri is checked first when both are set.
        if (fileUri != null) {
            // Centralised URI access check (Granted / RequiresConsent / Denied).
            when (val access = StorageUtils.checkUri(context, fileUri)) {
                is StorageAccess.Granted -> {
                    // Access granted — remove the item from the list right away.
                    removeFromList(model)
                    onComplete()
                }
                is StorageAccess.RequiresConsent -> {
                    // System consent dialog required; the flow finishes in onDeleteResult.
                    pendingModel = model
                    // Recorded at launch time so onDeleteResult knows whether to run the extra
                    // access check.
                    pendingIsAndroid10 = Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
                    pendingOnComplete = onComplete
                    intentSenderLauncher.launch(
                        IntentSenderRequest.Builder(access.intentSender).build()
                    )
                }
                is StorageAccess.Denied -> {
                    Toast.makeText(context, AppStrings.errorMessage, Toast.LENGTH_SHORT).show()
                    // A denied item is kept in the list, but the queue still moves on to the next
                    // one.
                    onComplete()
                }
            }
        } else {
            val file = model.file
            // A file that is already missing counts as deleted and is removed from the list
            // without an error.
            if (file != null && file.exists()) {
                // File-backed recording — delete it directly.
                if (file.delete()) {
                    removeFromList(model)
                } else {
                    Toast.makeText(context, AppStrings.errorMessage, Toast.LENGTH_SHORT).show()
                }
            } else {
                removeFromList(model)
            }
            // Both file outcomes finish synchronously, so completion is signalled here.
            onComplete()
        }
    }

    private fun loadWithPermission() {
        // Step 1: Check and request the storage permission if this API level needs one.
        val perm = storagePermission()
        if (perm != null && ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
            // The result comes back through onRequestPermissionsResult, which triggers a reload.
            ActivityCompat.requestPermissions(this, arrayOf(perm), STORAGE_PERMISSION_REQUEST_CODE)
            // Still load — the list is loaded again once the permission result arrives.
            loadAllData()
            return
        }

        // Step 2: Load all recordings in background (permission granted or not required).
        loadAllData()
    }

    private fun loadAllData() {
        // Cancels any earlier load so it cannot race this one into updateList with a stale list.
        loadJob?.cancel()
        loadJob = CoroutineScope(Dispatchers.IO).launch {

            // Views may only be touched on the main thread; this coroutine runs on the IO
            // dispatcher.
            runOnUiThread { showProgress() }
            val items = ArrayList<MyCreationModel>()

            // Pass 1 — recording files on disk:
            StorageUtils.recordingsDir(context)
                .listFiles()
                ?.forEach { file ->
                    ensureActive()
                    items.add(MyCreationModel(
                        file         = file,
                        uri          = null,
                        fileName     = file.name,
                        duration     = formatDuration(file.absolutePath, null),
                        date         = dateFormat.format(file.lastModified()),
                        isPlaying    = false,
                        lastModified = file.lastModified()
                    ))
                }

            // Pass 2 — MediaStore entries:
            StorageUtils.queryMediaStore(context)
                .forEach { (uri, name, lastModified) ->
                    ensureActive()
                    items.add(MyCreationModel(
                        file         = null,
                        uri          = uri,
                        fileName     = name,
                        duration     = formatDuration(null, uri),
                        date         = dateFormat.format(lastModified),
                        isPlaying    = false,
                        lastModified = lastModified
                    ))
                }

            // Disk files and MediaStore entries are merged into one list, newest first by
            // lastModified.
            items.sortByDescending { it.lastModified }

            // Skipped when a newer load cancelled this one on the main thread first.
            withContext(Dispatchers.Main) { updateList(items) }
        }
    }

    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun updateList(list: ArrayList<MyCreationModel>) {
        // Replaces the list in place, because the adapter holds this same ArrayList instance.
        myCreations.clear()
        myCreations.addAll(list)
        updateEmptyState()
        myCreationAdapter.notifyDataSetChanged()

        binding.progressBar.visibility = View.GONE
    }

    private fun formatDuration(absolutePath: String?, uri: Uri?): String {
        val retriever = MediaMetadataRetriever()
        // Each model opens its own retriever, and the finally block releases it even when reading
        // fails.
        return try {
            if (uri != null) {
                retriever.setDataSource(context, uri)
            } else if (absolutePath != null) {
                retriever.setDataSource(absolutePath)
            }
            // If there is no data source or no duration key, extractMetadata yields null,
            // "null".toLong() throws, and the catch shows a zero duration.
            ServiceUtils.formatDuration(context, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toString().toLong())
        } catch (e: Exception) {
            ServiceUtils.formatDuration(context, 0)
        } finally {
            retriever.release()
        }
    }

    private fun firstVisiblePosition(): Int {
        val layoutManager = binding.listView.layoutManager as LinearLayoutManager
        return layoutManager.findFirstVisibleItemPosition()
    }

    /**
     * Sets up the main layout components.
     *
     * Initializes the context and preferences, registers the preference receiver,
     * applies the window flags and installs the back press handling.
     */
    private fun setupViews() {

        context = this
        // Must be set before updateWindowFlags below, which reads the preferences.
        prefUtils = PrefUtils(context)

        // Register for preference updates so settings from other screens (like toggling 'Keep screen on') apply instantly.
        val filter = IntentFilter().apply { addAction(PrefKeys.keepScreenAction()) }
        // NOT_EXPORTED limits the receiver to broadcasts from this app. It is unregistered in
        // onDestroy.
        ContextCompat.registerReceiver(this@MyCreationActivity, refreshReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // Apply the user's 'keep screen on' preference.
        updateWindowFlags()

        // Handle back gesture/button press
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back first leaves multi-select mode; only a second back leaves the screen.
                if (myCreationAdapter.multiSelectMode) {
                    myCreationAdapter.resetSelection()
                } else {
                    AppNavigator.openHome(this@MyCreationActivity)
                    finish()
                }
            }
        })
    }

    /**
     * Sets up the adapter and sets it to the recyclerview.
     *
     */
    private fun setupAdapter() {

        // Set up adapter
        myCreationAdapter = RecordingAdapter()
        myCreationAdapter.listener = object: RecordingAdapter.RecordingListener {
            private fun onShareRequested(window: PopupWindow, myCreationModel: MyCreationModel, view: View) {
                window.dismiss()
                shareModel(myCreationModel)
            }

            /**
             * Launches a dialog to get new recording name from user
             *
             * @param window The current popup window
             * @param myCreationModel The recording to rename
             * @param view The view that caused this dispatch
             */
            private fun onRenameRequested(window: PopupWindow, myCreationModel: MyCreationModel, view: View) {
                window.dismiss()
                RenameDialog(context)
                    .apply {
                        // Strips only the last extension, for example "rec_1.aac" becomes "rec_1".
                        // A name with no dot stays whole.
                        defaultName = myCreationModel.fileName
                            .substringBeforeLast(".")
                        validator = { newName -> validateName(myCreationModel, newName) }
                        renameListener = object : RenameDialog.Listener {
                            override fun onRename(newName: String) {

                                // Every rename forces the ".aac" extension, whatever the old
                                // extension was.
                                val fullName = "$newName.aac"
                                // indexOf relies on MyCreationModel equality to find this entry in
                                // the list.
                                val index = myCreations.indexOf(myCreationModel)

                                if (myCreationModel.uri != null) {
                                    // app-recorded — rename via MediaStore
                                    val success = StorageUtils.renameMediaFile(this@MyCreationActivity.context, myCreationModel.uri!!, fullName)
                                    if (success) {
                                        myCreations[index].fileName = fullName
                                        myCreationAdapter.notifyItemChanged(index)
                                    }

                                } else {
                                    // legacy file — rename via File API
                                    val oldFile = myCreationModel.file
                                    val newFile = File(oldFile!!.parentFile, fullName)
                                    if (oldFile.renameTo(newFile)) {
                                        myCreations[index].file = newFile
                                        myCreations[index].fileName = newFile.name
                                        myCreationAdapter.notifyItemChanged(index)
                                    }
                                }

                            }
                        }
                    }
                    .show()
            }

            /**
             * Launches a dialog to confirm recording deleting
             *
             * @param window The current popup window
             * @param myCreationModel The recording to delete
             * @param view The view that caused this dispatch
             */
            private fun onRecordingDeleteRequested(window: PopupWindow, myCreationModel: MyCreationModel, view: View) {
                window.dismiss()
                ConfirmDialog(context)
                    .apply {
                        listener = object : ConfirmDialog.Listener {
                            override fun onConfirm() {
                                deleteModel(myCreationModel) {
                                    myCreationAdapter.resetSelection()
                                    updateEmptyState()
                                }
                            }
                        }
                    }
                    .show()
            }

            /**
             * Validates [candidate] as the new name of a recording for the rename dialog.
             *
             * @param model     The recording being renamed.
             * @param candidate The proposed new name.
             * @return true when no other recording has the name with the ".aac" that onRename adds.
             */
            private fun validateName(model: MyCreationModel, candidate: String): Boolean {
                return if (model.uri != null) {
                    // app-recorded — check MediaStore
                    StorageUtils.isDisplayNameFree(context, "$candidate.aac")
                } else {
                    // legacy file — check File API
                    val dir = StorageUtils.recordingsDir(context)
                    !File(dir, "$candidate.aac").exists()
                }
            }

            /**
             * On Recording Menu Requested
             */
            override fun onRecordingMenuRequested(view: View, myCreationModel: MyCreationModel, position: Int) {
                val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val binding = PopupMenuBinding.inflate(inflater)
                val popupView = binding.root

                val popupWindow = PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
                )

                val xOff = 100
                // When the tapped row is the first visible one, the popup is lifted 200 px;
                // otherwise it drops straight down from the row.
                val yOff = if (firstVisiblePosition() == position) -200 else 0
                popupWindow.showAsDropDown(view, xOff, yOff)

                binding.shareButton.setOnClickListener { onShareRequested(popupWindow, myCreationModel, it) }
                binding.renameButton.setOnClickListener { onRenameRequested(popupWindow, myCreationModel, it) }
                binding.deleteButton.setOnClickListener { onRecordingDeleteRequested(popupWindow, myCreationModel, it) }
            }

            /**
             * Updates the UI according to the number of selected recording model items
             *
             * @param recordingModel The selected or unselected model
             * @param isMultiSelect True while multi-select mode is on
             */
            override fun onSelectionChanged(recordingModel: MyCreationModel?, isMultiSelect: Boolean) {
                // The right panel shows while multi-select mode is on, and hides once it ends.
                binding.rightPanel.visibility = if (isMultiSelect) View.VISIBLE
                else View.GONE

                // update Fourth Image UI
                binding.fourthImage.isSelected =
                    myCreationAdapter.selectedRecordings.size == myCreations.size

                // update Subtitle UI
                binding.listSubtitleText.text = "${myCreationAdapter.selectedRecordings.size} Files Selected"
            }

            override fun onPlaybackChanged() {
                val isAnyPlaying = myCreations.any { it.isPlaying }
                if (isAnyPlaying) {
                    if (myCreations.isNotEmpty()) {
                        // INVISIBLE hides the left panel during playback but keeps its space, so
                        // the layout does not shift.
                        binding.leftPanel.visibility = View.INVISIBLE
                    } else {
                        binding.leftPanel.visibility = View.GONE
                    }
                } else if (myCreations.isNotEmpty()) {
                    binding.leftPanel.visibility = View.VISIBLE
                } else {
                    binding.leftPanel.visibility = View.GONE
                }
            }
        }

        myCreationAdapter.context = context
        // The adapter shares the same ArrayList, so later changes only need notify calls.
        myCreationAdapter.recordings = myCreations
        
        // Attach adapter to RecyclerView
        binding.listView.adapter = myCreationAdapter
        (binding.listView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        
        // Called last so the adapter is attached before updateList runs.
        loadWithPermission() // Triggers background loading
    }

    /**
     * On Binding Clicks
     */
    private fun onBindingClicks() {
        binding.firstImage.setOnClickListener { onBackClicked(it) }
        binding.secondImage.setOnClickListener { onBackArrowClicked(it) }
        binding.fourthImage.setOnClickListener { onSelectAllClicked(it) }
        binding.thirdImage.setOnClickListener { onDeleteClicked(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before setContentView so the window is set up for edge-to-edge before the layout
        // is attached.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Init binding
        binding = ListScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ServiceUtils.setupWindow(this)

        // setupViews must run before setupAdapter because the adapter reads context.
        setupViews()

        onBindingClicks()

        setupAdapter()

        AppNavigator.trackScreen("recording_screen");
    }
    /**
     * On Destroy
     */
    override fun onDestroy() {
        // Pairs with the registration in setupViews.
        unregisterReceiver(refreshReceiver)
        loadJob?.cancel()
        // Stops playback in case onStop was skipped.
        myCreationAdapter.stopPlayback()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After permission dialog closes, reload with whatever access was granted.
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            loadAllData()
        }
    }

    private fun removeFromList(model: MyCreationModel) {
        // indexOf returns -1 for an item that is already gone; that case is skipped so
        // notifyItemRemoved only ever gets a valid index.
        myCreations.indexOf(model).takeIf { it >= 0 }?.let { index ->
            myCreations.removeAt(index)
            myCreationAdapter.notifyItemRemoved(index)
        }
    }

    private val refreshReceiver = object : BroadcastReceiver() {
        /**
         * Dispatches incoming broadcast intents.
         */
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                PrefKeys.keepScreenAction() -> updateWindowFlags()
            }
        }
    }
    private fun updateWindowFlags() {
        if (prefUtils.isKeepScreenOn()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    private fun storagePermission(): String? = when {
        // API 33+ needs READ_MEDIA_AUDIO, API 29–32 need READ_EXTERNAL_STORAGE, and below 29 no
        // permission is requested here.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
            Manifest.permission.READ_MEDIA_AUDIO
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ->
            Manifest.permission.READ_EXTERNAL_STORAGE
        else -> null
    }

    override fun onStop() {
        // Playback stops whenever the screen leaves the foreground.
        myCreationAdapter.stopPlayback()
        super.onStop()
    }

    private fun shareModel(model: MyCreationModel) {
        val uri: Uri = model.uri
            ?: model.file?.let { FileProvider.getUriForFile(context, "${packageName}.provider", it) }
            ?: return

        val shareMessage = """
                ${getString(AppStrings.shareText)}
                
                Check out the App at: https://play.google.com/store/apps/details?id=${packageName}
                """.trimIndent()
        val intent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_TEXT, shareMessage)
            type = "audio/*"
            putExtra(Intent.EXTRA_STREAM, uri)
        }

        AppNavigator.startChooser(this, intent, AppStrings.shareChooserTitle)
    }

    private fun updateEmptyState() {
        val hasRecordings = myCreations.isNotEmpty()
        // When the list is empty, listTitleText is shown in place of the list and left panel.
        binding.listView.visibility = if (hasRecordings) View.VISIBLE else View.GONE
        binding.leftPanel.visibility = if (hasRecordings) View.VISIBLE else View.GONE
        binding.listTitleText.visibility = if (hasRecordings) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * Used only to tell this screen's storage request apart in onRequestPermissionsResult.
         */
        private const val STORAGE_PERMISSION_REQUEST_CODE = 501
    }

}
