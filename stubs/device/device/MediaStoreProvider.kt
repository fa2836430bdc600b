/*
 * Stand-in for the device's MediaStore: a ContentProvider under the authority "media" that serves
 * the external and internal audio tables (content://media/{external,internal}/audio/media and
 * .../audio/media/<id>) from an in-memory SQLite database. It honours projection, selection,
 * selection arguments and sort order, and updates and deletes by selection or by row uri, as the
 * app's rename and delete expect of the real MediaStore.
 */
package device

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

class MediaStoreProvider : ContentProvider() {
    private lateinit var database: SQLiteDatabase

    override fun onCreate(): Boolean {
        database = SQLiteDatabase.create(null)
        for (table in TABLES) {
            database.execSQL(
                "CREATE TABLE $table (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, " +
                        "artist TEXT, album TEXT, album_id INTEGER, track INTEGER, is_music INTEGER, " +
                        "_size INTEGER, duration INTEGER, date_modified INTEGER, title_key TEXT)"
            )
        }
        // The two volumes number their rows apart, as a device's do in practice.
        database.execSQL("INSERT INTO sqlite_sequence (name, seq) VALUES ('internal_audio', 100000)")
        return true
    }

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor {
        val (where, args) = rowSelection(uri, selection, selectionArgs)
        val cursor = database.query(table(uri), projection, where, args, null, null, sortOrder)
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values)
        // This stub's title_key is just the lowercased title, which is not how the real MediaStore
        // builds its key.
        row.put("title_key", row.getAsString("title")?.lowercase())
        val id = database.insert(table(uri), null, row)
        context!!.contentResolver.notifyChange(uri, null)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val (where, args) = rowSelection(uri, selection, selectionArgs)
        val row = ContentValues(values)
        if (row.containsKey("title")) row.put("title_key", row.getAsString("title")?.lowercase())
        val count = database.update(table(uri), row, where, args)
        if (count > 0) context!!.contentResolver.notifyChange(uri, null)
        return count
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val (where, args) = rowSelection(uri, selection, selectionArgs)
        val count = database.delete(table(uri), where, args)
        if (count > 0) context!!.contentResolver.notifyChange(uri, null)
        return count
    }

    /**
     * Every uri, a row uri included, gets the directory type in this stub; the real MediaStore
     * gives vnd.android.cursor.item/audio for a row uri.
     */
    override fun getType(uri: Uri): String = "vnd.android.cursor.dir/audio"

    /** content://media/<volume>/audio/media[/<id>] -> the volume's table. */
    private fun table(uri: Uri): String {
        val segments = uri.pathSegments
        require(segments.size >= 3 && segments[1] == "audio" && segments[2] == "media") { "Unknown uri $uri" }
        return when (segments[0]) {
            "external" -> TABLES[0]
            "internal" -> TABLES[1]
            else -> throw IllegalArgumentException("Unknown volume in $uri")
        }
    }

    /** A row uri's id joins the caller's selection as one more argument. */
    private fun rowSelection(uri: Uri, selection: String?, selectionArgs: Array<String>?): Pair<String?, Array<String>?> {
        val id = uri.pathSegments.getOrNull(3) ?: return Pair(selection, selectionArgs)
        val where = if (selection.isNullOrEmpty()) "_id = ?" else "($selection) AND _id = ?"
        return Pair(where, (selectionArgs ?: emptyArray()) + id)
    }

    companion object {
        private val TABLES = arrayOf("external_audio", "internal_audio")
    }
}
