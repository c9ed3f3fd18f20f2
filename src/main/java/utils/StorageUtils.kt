package utils

import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * Where the app's recordings live: files in recordingsDir, and MediaStore audio under RELATIVE_PATH.
 */
object StorageUtils {
    const val RELATIVE_PATH = "Music/HearBoost/"

    private val collection: Uri get() = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

    fun recordingsDir(context: Context): File =
        File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Recordings").apply { mkdirs() }

    /** (uri, display name, last modified in ms) of the app's MediaStore recordings. */
    fun queryMediaStore(context: Context): List<Triple<Uri, String, Long>> {
        val items = ArrayList<Triple<Uri, String, Long>>()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return items
        val projection = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_MODIFIED)
        context.contentResolver.query(collection, projection, "${MediaStore.MediaColumns.RELATIVE_PATH}=?", arrayOf(RELATIVE_PATH), null)?.use {
            while (it.moveToNext()) {
                items.add(Triple(ContentUris.withAppendedId(collection, it.getLong(0)), it.getString(1), it.getLong(2) * 1000))
            }
        }
        return items
    }

    /** Deletes the item, or answers the system's consent request for it. */
    fun checkUri(context: Context, uri: Uri): StorageAccess = try {
        context.contentResolver.delete(uri, null, null)
        StorageAccess.Granted
    } catch (e: SecurityException) {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                StorageAccess.RequiresConsent(MediaStore.createDeleteRequest(context.contentResolver, listOf(uri)).intentSender)
            Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && e is RecoverableSecurityException ->
                StorageAccess.RequiresConsent(e.userAction.actionIntent.intentSender)
            else -> StorageAccess.Denied
        }
    }

    fun renameMediaFile(context: Context, uri: Uri, name: String): Boolean = try {
        val values = ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, name) }
        context.contentResolver.update(uri, values, null, null) > 0
    } catch (e: SecurityException) {
        false
    }

    fun isDisplayNameFree(context: Context, name: String): Boolean =
        context.contentResolver.query(
            collection, arrayOf(MediaStore.MediaColumns._ID),
            "${MediaStore.MediaColumns.RELATIVE_PATH}=? AND ${MediaStore.MediaColumns.DISPLAY_NAME}=?",
            arrayOf(RELATIVE_PATH, name), null
        )?.use { it.count == 0 } ?: true
}
