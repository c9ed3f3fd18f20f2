// Stand-in for the device's media provider (MediaStore, authority "media"), for the Robolectric host
// only: tests and the launcher register it with
// Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY); the app never does.
// One table holds the audio items of every volume; an item's bytes are the file filesDir/media/<_id>.
// Like the real one it hides pending items from queries, and refuses update, delete and writing for an
// item whose owner_package_name is another package (SecurityException), so tests can make one.
package hostmedia

import android.app.PendingIntent
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.MediaColumns
import java.io.File
import java.io.FileNotFoundException

class MediaStoreProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT, title TEXT, " +
                "mime_type TEXT, relative_path TEXT, date_added INTEGER, date_modified INTEGER, duration INTEGER, " +
                "_size INTEGER DEFAULT 0, is_pending INTEGER DEFAULT 0, owner_package_name TEXT)"
        )
        return true
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val now = System.currentTimeMillis() / 1000
        val v = copy(values)
        if (!v.containsKey(MediaColumns.OWNER_PACKAGE_NAME)) v.put(MediaColumns.OWNER_PACKAGE_NAME, context!!.packageName)
        if (!v.containsKey(MediaColumns.DATE_ADDED)) v.put(MediaColumns.DATE_ADDED, now)
        if (!v.containsKey(MediaColumns.DATE_MODIFIED)) v.put(MediaColumns.DATE_MODIFIED, now)
        return ContentUris.withAppendedId(uri, db.insertOrThrow("audio", null, v))
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        select(uri, projection, "is_pending=0" + (selection?.let { " AND ($it)" } ?: ""), selectionArgs, sortOrder)

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val ids = ownIds(uri, selection, selectionArgs)
        for (id in ids) {
            db.update("audio", copy(values).apply { put(MediaColumns.SIZE, file(id).length()) }, "_id=?", arrayOf("$id"))
        }
        return ids.size
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val ids = ownIds(uri, selection, selectionArgs)
        for (id in ids) {
            file(id).delete()
            db.delete("audio", "_id=?", arrayOf("$id"))
        }
        return ids.size
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val ids = if ("w" in mode) ownIds(uri, null, null)
            else select(uri, arrayOf("_id"), null, null, null).use { c -> List(c.count) { c.moveToNext(); c.getLong(0) } }
        val id = ids.singleOrNull() ?: throw FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(file(id), ParcelFileDescriptor.parseMode(mode))
    }

    // MediaStore.createDeleteRequest asks for the system's consent screen here.
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (method != "create_delete_request") return null
        // The stub ignores arg and extras, so the uris to delete are never read, and its
        // PendingIntent only opens an activity for hostmedia.DELETE_REQUEST in this package.
        // MediaStore's PendingIntent opens the system consent screen, which deletes the items once
        // the user agrees.
        val intent = Intent("hostmedia.DELETE_REQUEST").setPackage(context!!.packageName)
        return Bundle().apply { putParcelable("result", PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)) }
    }

    private fun file(id: Long) = File(context!!.filesDir, "media").apply { mkdirs() }.resolve("$id")

    private fun copy(values: ContentValues?) = ContentValues().apply {
        values?.let { putAll(it) }
        getAsString(MediaColumns.RELATIVE_PATH)?.let { if (!it.endsWith("/")) put(MediaColumns.RELATIVE_PATH, "$it/") }
    }

    // An item uri (.../audio/media/<_id>) narrows the selection to that item.
    private fun select(uri: Uri, columns: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        // Only the last path segment is read, so every uri, whatever its volume or media type,
        // reaches the one audio table. MediaStore instead routes each uri by its volume and table.
        val id = uri.lastPathSegment?.toLongOrNull()
        val where = listOfNotNull(id?.let { "_id=?" }, selection?.let { "($it)" }).joinToString(" AND ")
        val allArgs = listOfNotNull(id?.toString()) + args.orEmpty()
        return db.query("audio", columns, where.ifEmpty { null }, allArgs.toTypedArray(), null, null, sortOrder)
    }

    private fun ownIds(uri: Uri, selection: String?, args: Array<String>?): List<Long> {
        val ids = ArrayList<Long>()
        select(uri, arrayOf("_id", MediaColumns.OWNER_PACKAGE_NAME), selection, args, null).use { c ->
            while (c.moveToNext()) {
                // This stub throws a plain SecurityException. MediaStore on Android 10 and later
                // throws RecoverableSecurityException, a subclass that carries a user action, so
                // code that catches only that subclass will not catch this one.
                if (c.getString(1) != context!!.packageName) throw SecurityException("${context!!.packageName} does not own $uri")
                ids.add(c.getLong(0))
            }
        }
        return ids
    }
}
