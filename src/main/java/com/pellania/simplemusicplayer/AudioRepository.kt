/*
 * Every read goes through query, which always filters on is_music = 1, can add one "column = ?"
 * condition with its argument, and maps each cursor row through toAudio. getMediaItems joins the
 * external table and the internal table. getMetadata and getAudio look up a single id. renameAudio
 * writes the title through the content resolver, trying the external table before the internal
 * one.
 */
package com.pellania.simplemusicplayer

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import app.media.Audio
import app.media.toMediaItem

/**
 * Reads the device's music from MediaStore: the rows with is_music=1 of the external and the
 * internal audio tables, each as an Audio whose uri is the file path.
 */
class AudioRepository(private val context: Context) {

    /** The whole library, external tracks first, as playable media items. */
    fun getMediaItems(): MutableList<MediaBrowserCompat.MediaItem> =
        (query(context, true, null, null) + query(context, false, null, null))
            .map { it.toMediaItem() }
            .toMutableList()

    companion object {
        private const val ROOT_ID = "root"

        // These are the columns toAudio reads; each must be listed here, because
        // getColumnIndexOrThrow throws for a column missing from the cursor.
        private val PROJECTION = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATE_MODIFIED
        )

        fun getRootId(): String = ROOT_ID

        /** The track's metadata, with its file path as the media uri; null when no row has the id. */
        fun getMetadata(context: Context, mediaId: String): MediaMetadataCompat? {
            // A media id that is not a number, such as the root id "root", gives null without any
            // query.
            val id = mediaId.toLongOrNull() ?: return null
            // The external table is tried first; an id found in neither table gives null.
            val audio = getAudio(context, id, true) ?: getAudio(context, id, false) ?: return null
            return MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, audio.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, audio.artist)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, audio.album)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, audio.duration)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, audio.uri)
                .build()
        }

        // Returns only the first match. The id travels as a bound argument, not as text inside the
        // selection.
        fun getAudio(context: Context, mediaId: Long, external: Boolean): Audio? =
            query(context, external, "${MediaStore.Audio.Media._ID} = ?", mediaId.toString()).firstOrNull()

        /** Writes the track's new title to MediaStore; false when no row was changed. */
        fun renameAudio(context: Context, newName: String, id: Long): Boolean {
            val values = ContentValues()
            values.put(MediaStore.Audio.Media.TITLE, newName)
            val selection = "${MediaStore.Audio.Media._ID} = ?"
            val args = arrayOf(id.toString())
            // The || short-circuits: the internal table is updated only when no external row
            // changed, so an id present in both tables is renamed only in the external one.
            return context.contentResolver.update(tableUri(true), values, selection, args) > 0 ||
                    context.contentResolver.update(tableUri(false), values, selection, args) > 0
        }

        private fun tableUri(external: Boolean): Uri =
            if (external) MediaStore.Audio.Media.EXTERNAL_CONTENT_URI else MediaStore.Audio.Media.INTERNAL_CONTENT_URI

        /** The music rows of one table, narrowed by an optional "column = ?" selection. */
        private fun query(context: Context, external: Boolean, selection: String?, arg: String?): List<Audio> {
            // The is_music condition and its "1" come first, so an added selection's argument
            // follows in placeholder order. For id 42 the result is "is_music = ? AND _id = ?"
            // with args ["1", "42"].
            var where = "${MediaStore.Audio.Media.IS_MUSIC} = ?"
            val args = arrayListOf("1")
            // A selection without an argument, or an argument without a selection, is ignored,
            // which returns the whole music table.
            if (selection != null && arg != null) {
                where += " AND $selection"
                args.add(arg)
            }
            val audios = ArrayList<Audio>()
            // A null cursor from the resolver gives an empty list; use closes the cursor even if
            // reading a row throws.
            context.contentResolver.query(
                tableUri(external), PROJECTION, where, args.toTypedArray(), MediaStore.Audio.Media.DEFAULT_SORT_ORDER
            )?.use { cursor ->
                while (cursor.moveToNext()) audios.add(toAudio(cursor, external))
            }
            return audios
        }

        private fun toAudio(cursor: Cursor, external: Boolean): Audio {
            // A text column that is null reads as an empty string, so Audio never gets a null
            // title, artist, album or path.
            fun text(column: String) = cursor.getString(cursor.getColumnIndexOrThrow(column)) ?: ""
            fun number(column: String) = cursor.getLong(cursor.getColumnIndexOrThrow(column))
            // The arguments are positional in Audio's order. The table the row came from becomes
            // the external flag, and the last three values are the same for every row.
            return Audio(
                text(MediaStore.Audio.Media.TITLE),
                text(MediaStore.Audio.Media.ARTIST),
                text(MediaStore.Audio.Media.ALBUM),
                number(MediaStore.Audio.Media.ALBUM_ID),
                text(MediaStore.Audio.Media.DATA),
                number(MediaStore.Audio.Media._ID),
                external,
                number(MediaStore.Audio.Media.SIZE),
                number(MediaStore.Audio.Media.DURATION),
                number(MediaStore.Audio.Media.DATE_MODIFIED),
                false,
                false,
                -1
            )
        }
    }
}
