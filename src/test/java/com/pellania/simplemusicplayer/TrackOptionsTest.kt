/*
 * Checks the options dialog of a library row and the multi-selection bar. In the option dialog as
 * used here, index 0 adds the track to a folder, 1 shares it, 2 shows its properties, 3 deletes it
 * after a confirm alert, and 4 queues it. Folder contents are read through MusicRepository off the
 * main thread. Deletions are confirmed against both the file and its MediaStore row. The
 * properties check sets the default time zone for its duration and restores it in a finally block.
 */
package com.pellania.simplemusicplayer

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.Folder
import device.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.SimpleTimeZone
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class TrackOptionsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Adds the folder and then looks it up by name, so that the returned Folder carries the id the
     * database gave it.
     */
    private fun makeFolder(name: String): Folder {
        MusicRepository(app).addFolder(Folder(0, name, 0, 0)).get()
        return folderNamed(name)
    }

    private fun folderNamed(name: String): Folder {
        var found: Folder? = null
        // Observes the folders LiveData until a folder with that name arrives. The observer is
        // never removed.
        MusicRepository(app).getFolders().observeForever { folders -> found = folders.firstOrNull { it.name == name } }
        Device.waitFor("folder $name") { found != null }
        return found!!
    }

    private fun folderMediaIds(folder: Folder) = inBackground { MusicRepository(app).getAudioAuxByFolder(folder) }.map { it.mediaId }

    private fun openOptions(activity: MainActivity, row: Int, option: Int) {
        activity.findViewById<RecyclerView>(R.id.audiosList).row(row).findViewById<View>(R.id.row_options_button).performClick()
        Device.idle()
        val options = activity.dialogFragment("mOptionsDialogFragment")
        // The dialog's title must be the tapped row's track title before the option is chosen.
        assertEquals(Device.library[row].title, shadowOf(options.dialog).title)
        options.dialog!!.choose(option)
    }

    /**
     * Queries MediaStore for the track's id; exactly one row means it still exists.
     */
    private fun rowExists(id: Long): Boolean =
        app.contentResolver.query(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "$id"), null, null, null, null)!!
            .use { it.count == 1 }

    @Test
    fun eachOptionDoesItsJob() {
        val activity = startWithLibrary()
        val list = activity.findViewById<RecyclerView>(R.id.audiosList)
        val track = Device.library[1]

        val folder = makeFolder("Favourites")
        openOptions(activity, 1, 0)
        activity.dialogFragment("mSelectFolderDialogFragment").dialog!!.choose(0)
        // Choosing the first folder puts the track's id, and only that id, into the folder.
        Device.waitFor("the song in the folder") { folderMediaIds(folder) == listOf(track.id) }

        openOptions(activity, 1, 1)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val stream = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", stream.scheme)
        // The shared stream is a content URI, and its bytes must equal the track file's bytes.
        assertEquals(track.file.readBytes().toList(), app.contentResolver.openInputStream(stream)!!.readBytes().toList())

        // A time zone where the file was modified at 15 o'clock, which a 12-hour clock shows as 03.
        val zone = TimeZone.getDefault()
        // The UTC hour of the file's time is lastModified / 3 600 000 mod 24, and the offset
        // shifts it to 15. For example, hour 9 gives +6 h, and hour 20 gives -5 h.
        TimeZone.setDefault(SimpleTimeZone((15 - (track.file.lastModified() / 3_600_000 % 24).toInt()) * 3_600_000, "Afternoon"))
        try {
            openOptions(activity, 1, 2)
            val properties = activity.dialogFragment("mPropertiesDialogFragment").dialog!!
            fun text(id: Int) = properties.findViewById<TextView>(id).text.toString()
            assertEquals(track.title, text(R.id.name_text))
            assertEquals(track.file.absolutePath, text(R.id.location_text))
            assertEquals("2 KB", text(R.id.size_text))
            // The expected text writes 15 as a literal hour, so it holds only under the zone set
            // above.
            assertEquals(DateFormat.format("dd/MM/yyyy 15:mm:ss", track.file.lastModified()).toString(), text(R.id.modified_text))
        } finally {
            TimeZone.setDefault(zone)
        }

        openOptions(activity, 1, 4)
        // The track is not in the play queue, because nothing has played in this test, so queueing
        // answers with audio_not_queued.
        Device.waitFor("the queue's answer") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.audio_not_queued) }

        openOptions(activity, 1, 3)
        // Cancelling the delete alert keeps both the file and the MediaStore row, and the list
        // still has four items.
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        passTime(1000)
        assertTrue(track.file.exists() && rowExists(track.id))
        assertEquals(4, list.adapter!!.itemCount)

        openOptions(activity, 1, 3)
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming removes the file and its MediaStore row. The list and the service queue then
        // lose the track.
        Device.waitFor("the deletion") { !track.file.exists() && !rowExists(track.id) }
        Device.waitFor("the list and queue without it") {
            shownTitles(list) == Device.library.map { it.title } - track.title && track.id !in serviceQueue()
        }
    }

    @Test
    fun selectionPlaysOrMovesTheSelectedSongsAndBackClearsIt() {
        val activity = startWithLibrary()
        val list = activity.findViewById<RecyclerView>(R.id.audiosList)
        val (first, _, third) = Device.library

        // A long click enters selection mode: the extended options replace the toolbar, and the
        // counter shows 1.
        list.row(0).performLongClick()
        Device.idle()
        assertEquals(View.VISIBLE, activity.extendedOptions.visibility)
        assertEquals(View.GONE, activity.toolbar.visibility)
        assertEquals("1", activity.selectedCounter.text)
        // Back leaves selection mode before anything else.
        activity.onBackPressed()
        Device.idle()
        assertEquals(View.GONE, activity.extendedOptions.visibility)
        assertEquals(View.VISIBLE, activity.toolbar.visibility)

        list.row(0).performLongClick()
        Thread.sleep(600) // a tap right after a long press is ignored, by the wall clock
        list.row(2).performClick()
        Device.idle()
        assertEquals("2", activity.selectedCounter.text)
        activity.playSelAudios.performClick()
        // Only the selected rows, 0 and 2, become the queue, and the first of them plays.
        Device.waitFor("the selection playing") { serviceQueue() == listOf(first.id, third.id) && activity.playingId() == first.id }

        openOptions(activity, 3, 4)
        // Queueing row 3 while the selection plays appends its id to the end of the queue.
        Device.waitFor("a song queued") { serviceQueue() == listOf(first.id, third.id, Device.library[3].id) }
        assertEquals(activity.getString(R.string.audio_queued), ShadowToast.getTextOfLatestToast())

        val folder = makeFolder("Road trip")
        activity.moveAudios.performClick()
        Device.idle()
        activity.dialogFragment("mSelectFolderDialogFragment").dialog!!.choose(0)
        // Moving the selection adds both ids to the folder, and the selection is cleared
        // afterwards.
        Device.waitFor("the selection in the folder") { folderMediaIds(folder).toSet() == setOf(first.id, third.id) }
        Device.waitFor("the selection cleared") { activity.extendedOptions.visibility == View.GONE }
        assertFalse(activity.mAllAudiosFragment!!.hasSelection())
    }
}
