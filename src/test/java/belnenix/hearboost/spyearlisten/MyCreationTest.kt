/*
 * Robolectric tests of the recordings screen. It merges files in the app's recordings folder with
 * MediaStore audio rows, sorts them newest first, and plays, selects, renames, shares and deletes
 * them. file() and media() create the two kinds of items, each with a duration in the metadata
 * retriever shadow so rows can show their length. The list may load off the main looper, so open()
 * polls until rows or the empty title appear. Menus open in popup windows and dialogs are taken as
 * the latest shown, so helpers act on whatever the last action opened.
 */
package belnenix.hearboost.spyearlisten

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore.Audio.Media
import android.view.View
import android.widget.TextView
import belnenix.hearboost.spyearlisten.service.SpyEarListeningService
import belnenix.hearboost.spyearlisten.ui.activity.MyCreationActivity
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import dialog.ConfirmDialog
import dialog.RenameDialog
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import res.AppStrings
import ri.ViewIds
import utils.StorageUtils
import java.io.File
import java.io.IOException
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyCreationTest {
    private val app get() = AppHost.app
    private val dir get() = StorageUtils.recordingsDir(app)

    @Before fun setUp() {
        AppHost.setUp()
        // Every player reports a 5000 ms duration, matching the file metadata.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }
    }
    @After fun tearDown() = AppHost.tearDown()

    // Noon UTC of 12-09-2019, 03-03-2021, 06-06-2022, 15-11-2023, 02-02-2024
    private val t = longArrayOf(1568289600, 1614772800, 1654516800, 1700049600, 1706875200)

    /**
     * The file's content is its own name, so a renamed file's text shows where it came from;
     * setLastModified takes milliseconds while t holds seconds.
     */
    private fun file(name: String, sec: Long) = File(dir, name).apply {
        writeText(name); setLastModified(sec * 1000); addMetadata(path, METADATA_KEY_DURATION, "5000")
    }

    /**
     * Rows may be owned by another package; the list still shows them, but deleting them goes
     * through a consent request (see the last test). Their 65000 ms duration shows as 1:05.
     */
    private fun media(name: String, sec: Long, owner: String = app.packageName): Uri {
        val v = ContentValues().apply {
            put(Media.DISPLAY_NAME, name); put(Media.RELATIVE_PATH, StorageUtils.RELATIVE_PATH)
            // DATE_MODIFIED is in seconds, unlike a file's millisecond time.
            put(Media.DATE_MODIFIED, sec); put(Media.OWNER_PACKAGE_NAME, owner)
        }
        return app.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, v)!!
            .also { addMetadata(DataSource.toDataSource(app, it), METADATA_KEY_DURATION, "65000") }
    }

    private fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Follows the intent from the main screen's button, then polls for up to five real seconds
     * until items are loaded or the empty title shows.
     */
    private fun open(main: Activity = AppHost.launchMain()): MyCreationActivity {
        main.findViewById<View>(ViewIds.two2)!!.performClick()
        val a = AppHost.follow(main, MyCreationActivity::class.java)
        val end = System.currentTimeMillis() + 5000
        while (a.myCreations.isEmpty() && a.binding.listTitleText.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(10); AppHost.idle()
        }
        idle()
        return a
    }

    /**
     * Looks rows up by layout position, so only rows that are laid out can be found.
     */
    private fun row(a: MyCreationActivity, i: Int) = a.binding.listView.layoutManager!!.findViewByPosition(i)!!
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id)!!.text.toString()
    private fun names(a: MyCreationActivity) = List(a.myCreationAdapter.itemCount) { text(row(a, it), ViewIds.nameText) }

    /**
     * Opens the row's popup menu and clicks one of its items.
     */
    private fun menu(a: MyCreationActivity, i: Int, button: Int) {
        row(a, i).findViewById<View>(ViewIds.menuButton)!!.performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(button)!!.performClick()
        idle()
    }

    /**
     * Types a name and confirms, returning the dialog so callers can check whether it stayed open.
     */
    private fun rename(name: String) = (ShadowDialog.getLatestDialog() as RenameDialog).apply {
        binding.nameInput.setText(name); binding.confirmButton.performClick(); idle()
    }

    private fun confirm(ok: Boolean = true) = (ShadowDialog.getLatestDialog() as ConfirmDialog).apply {
        (if (ok) binding.confirmButton else binding.cancelButton).performClick(); idle()
    }

    /**
     * True while the row is still present in MediaStore.
     */
    private fun exists(uri: Uri) = app.contentResolver.query(uri, null, null, null, null)!!.use { it.count == 1 }

    @Test
    fun listsFilesAndMediaStoreNewestFirstOrSaysEmpty() {
        val main = AppHost.launchMain()
        var a = open(main)
        // Empty state: title shown, list hidden.
        assertEquals(View.VISIBLE, a.binding.listTitleText.visibility)
        assertEquals(View.GONE, a.binding.listView.visibility)
        // Created after the first open, so the second open must reload the list.
        file("old.aac", t[0]); media("mid.aac", t[3]); file("new.aac", t[4])
        a = open(main)
        assertEquals(View.GONE, a.binding.listTitleText.visibility)
        // Both sources merge and sort by time: t[4] file, t[3] MediaStore row, t[0] file.
        assertEquals(listOf("new.aac", "mid.aac", "old.aac"), names(a))
        // Details show the date, then the duration as m:ss: 65000 ms → 1:05 and 5000 ms → 0:05.
        assertEquals("15-11-2023 | 1:05", text(row(a, 1), ViewIds.detailsText))
        assertEquals("12-09-2019 | 0:05", text(row(a, 2), ViewIds.detailsText))
    }

    @Test
    fun playsAndStopsWithProgressButNotWhileListeningAndReleasesItsPlayer() {
        file("a.aac", t[0])
        val a = open()
        val am = shadowOf(app.getSystemService(ActivityManager::class.java))
        // With the listening service reported as running, playback is refused with a toast.
        am.setServices(listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, SpyEarListeningService::class.java) }))
        row(a, 0).performClick()
        assertEquals("First stop hearing then play recording", ShadowToast.getTextOfLatestToast())
        assertNull(a.myCreationAdapter.mediaPlayer)
        am.setServices(emptyList())
        row(a, 0).performClick()
        // After 1100 ms the bar reads at least 1000 of 5000, and the details switch to elapsed /
        // total.
        idle(1100)
        assertTrue(a.myCreationAdapter.mediaPlayer!!.isPlaying)
        val bar = row(a, 0).findViewById<CircularProgressBar>(ViewIds.progressBar)!!
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(5000f, bar.progressMax)
        assertTrue(bar.progress >= 1000f)
        assertTrue(row(a, 0).findViewById<View>(ViewIds.playIcon)!!.isSelected)
        assertEquals("0:01 / 0:05", text(row(a, 0), ViewIds.detailsText))
        assertEquals(View.INVISIBLE, a.binding.leftPanel.visibility)
        // Tapping the playing row stops and releases the player and restores the row and panel.
        row(a, 0).performClick()
        idle()
        assertNull(a.myCreationAdapter.mediaPlayer)
        assertEquals(View.GONE, row(a, 0).findViewById<View>(ViewIds.progressBar)!!.visibility)
        assertFalse(row(a, 0).findViewById<View>(ViewIds.playIcon)!!.isSelected)
        assertEquals("12-09-2019 | 0:05", text(row(a, 0), ViewIds.detailsText))
        assertEquals(View.VISIBLE, a.binding.leftPanel.visibility)
        // played to its end, the player is released
        row(a, 0).performClick()
        // 5500 ms runs past the 5000 ms length.
        idle(5500)
        assertNull(a.myCreationAdapter.mediaPlayer)
        assertEquals(View.VISIBLE, a.binding.leftPanel.visibility)
        // a source that fails leaves no player and no row marked playing
        ShadowMediaPlayer.addException(DataSource.toDataSource(File(dir, "a.aac").absolutePath), IOException())
        row(a, 0).performClick()
        idle(1100)
        assertNull(a.myCreationAdapter.mediaPlayer)
        assertFalse(row(a, 0).findViewById<View>(ViewIds.playIcon)!!.isSelected)
        assertEquals(View.GONE, row(a, 0).findViewById<View>(ViewIds.progressBar)!!.visibility)
        assertEquals("12-09-2019 | 0:05", text(row(a, 0), ViewIds.detailsText))
    }

    @Test
    fun longPressSelectAllAndDeleteAfterConfirm() {
        file("a.aac", t[0]); file("b.aac", t[1]); val c = media("c.aac", t[2])
        val a = open()
        // A long press enters selection with one item and shows checkboxes on every row.
        row(a, 0).performLongClick()
        idle()
        assertEquals(View.VISIBLE, a.binding.rightPanel.visibility)
        assertEquals("1 Files Selected", a.binding.listSubtitleText.text.toString())
        assertTrue(row(a, 0).findViewById<View>(ViewIds.checkIcon)!!.isSelected)
        assertEquals(View.VISIBLE, row(a, 2).findViewById<View>(ViewIds.checkIcon)!!.visibility)
        // fourthImage toggles select-all: all 3, then none, then all 3; it is selected only when
        // every item is.
        for (n in listOf(3, 0, 3)) {
            a.binding.fourthImage.performClick()
            assertEquals("$n Files Selected", a.binding.listSubtitleText.text.toString())
            assertEquals(n == 3, a.binding.fourthImage.isSelected)
        }
        a.binding.thirdImage.performClick()
        // Cancelling keeps all three rows.
        assertEquals(app.getString(AppStrings.deleteManyMessage), confirm(false).binding.message.text.toString())
        assertEquals(3, names(a).size)
        a.binding.thirdImage.performClick()
        confirm()
        // Confirming deletes both files and the app's own MediaStore row, leaving an empty list
        // and a closed selection panel.
        assertFalse(File(dir, "a.aac").exists() || File(dir, "b.aac").exists() || exists(c))
        assertEquals(View.VISIBLE, a.binding.listTitleText.visibility)
        assertEquals(View.GONE, a.binding.rightPanel.visibility)
    }

    @Test
    fun renameRefusesEmptyAndTakenNamesThenListsNewName() {
        // List order is a, b (MediaStore), then c, d (files).
        val m = media("a.aac", t[3]); media("b.aac", t[2]); file("c.aac", t[1]); file("d.aac", t[0])
        val a = open()
        menu(a, 0, ViewIds.renameButton)
        // The dialog shows the name without its .aac extension.
        assertEquals("a", (ShadowDialog.getLatestDialog() as RenameDialog).binding.nameInput.text.toString())
        // Empty and taken names keep the dialog open with an error on the input.
        for ((name, error) in listOf("" to AppStrings.recNameEmpty, "b" to AppStrings.recNameTaken)) {
            val d = rename(name)
            assertTrue(d.isShowing)
            assertEquals(app.getString(error), d.binding.nameInput.error.toString())
        }
        assertFalse(rename("e").isShowing)
        // Renaming a MediaStore item changes its DISPLAY_NAME and keeps the extension.
        app.contentResolver.query(m, arrayOf(Media.DISPLAY_NAME), null, null, null)!!.use { it.moveToFirst(); assertEquals("e.aac", it.getString(0)) }
        // Row 2 is file c: d is taken, while f is accepted and the file keeps c's content.
        menu(a, 2, ViewIds.renameButton)
        assertTrue(rename("d").isShowing)
        rename("f")
        // Sorting is by time, so renaming leaves positions unchanged.
        assertEquals(listOf("e.aac", "b.aac", "f.aac", "d.aac"), names(a))
        assertEquals("c.aac", File(dir, "f.aac").readText())
    }

    @Test
    fun shareOffersTheRecordingUri() {
        file("a.aac", t[0]); val m = media("b.aac", t[1])
        val a = open()
        // Row 0 (b, the newer item) shares its MediaStore URI; row 1 (file a) shares a content URI
        // from the app's provider authority that reads back the file's text.
        for ((i, check) in listOf<(Uri) -> Unit>({ assertEquals(m, it) }, {
            assertEquals("${app.packageName}.provider", it.authority)
            assertEquals("a.aac", app.contentResolver.openInputStream(it)!!.reader().readText())
        }).withIndex()) {
            menu(a, i, ViewIds.shareButton)
            val chooser = shadowOf(a).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            check(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra(Intent.EXTRA_STREAM)!!)
        }
    }

    @Test
    fun deleteQueueGoesOnPastRefusedAndConsentItems() {
        // x and w belong to another package, so deleting them needs consent through an intent
        // sender.
        val x = media("x.aac", t[4], "other.app")
        // a non-empty folder named like a recording: its delete() fails
        File(dir, "z.aac").apply { mkdir(); File(this, "part").writeText("z"); setLastModified(t[2] * 1000) }
        val w = media("w.aac", t[1], "other.app"); file("v.aac", t[0])
        val a = open()
        row(a, 0).performLongClick()
        a.binding.fourthImage.performClick()
        a.binding.thirdImage.performClick()
        confirm()
        // Deletion stops at the first item that needs consent, so all four rows remain until it is
        // answered.
        assertEquals(4, names(a).size)
        // OK removes x from the list, then z fails and stays and w asks again; CANCELED keeps w, v
        // is deleted and the queue ends, with one toast per step.
        val steps = listOf(Activity.RESULT_OK to listOf("z.aac", "w.aac", "v.aac"), Activity.RESULT_CANCELED to listOf("z.aac", "w.aac"))
        for ((i, step) in steps.withIndex()) {
            // The result is dispatched straight to the registry, so the MediaStore rows stay in
            // place and only the list follows the answer.
            a.activityResultRegistry.dispatchResult(shadowOf(a).lastIntentSenderRequest.requestCode, step.first, null)
            idle()
            assertEquals(step.second, names(a))
            assertEquals(i + 1, ShadowToast.shownToastCount())
        }
        // The latest toast is the generic error message.
        assertEquals(app.getString(AppStrings.errorMessage), ShadowToast.getTextOfLatestToast())
        assertFalse(File(dir, "v.aac").exists())
        assertTrue(exists(x) && exists(w))
        assertEquals(View.GONE, a.binding.rightPanel.visibility)
        // Deleting w alone from its menu asks for consent again, and OK leaves only the folder z.
        menu(a, 1, ViewIds.deleteButton)
        confirm()
        a.activityResultRegistry.dispatchResult(shadowOf(a).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, null)
        idle()
        assertEquals(listOf("z.aac"), names(a))
    }
}
