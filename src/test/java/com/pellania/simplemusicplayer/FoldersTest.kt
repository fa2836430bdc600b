/*
 * End-to-end Robolectric tests of folders through MainActivity: making, renaming and deleting
 * them, filling them from the audio picker, playing them, and keeping them across a restart.
 * Private helpers read the database through FolderRoomDatabase and MusicRepository, read laid-out
 * row titles from the RecyclerViews, and drive the picker dialog. Each UI step is followed by
 * Device.waitFor or Device.idle before asserting, since the lists and database writes land later.
 */
package com.pellania.simplemusicplayer

import android.content.ContentUris
import android.content.DialogInterface
import android.database.Cursor
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.loader.app.LoaderManager
import androidx.loader.content.AsyncTaskLoader
import androidx.recyclerview.widget.RecyclerView
import app.media.Folder
import app.media.QueueItem
import device.Device
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FoldersTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun folders(): List<Folder> {
        var value: List<Folder>? = null
        // Attaches a new observer to allFolders on each call and returns once a list has arrived.
        FolderRoomDatabase.companion.getDatabase(app).folderDao().allFolders.observeForever { value = it }
        Device.waitFor("the folders") { value != null }
        return value!!
    }

    /**
     * Gives the folder's media ids in the order the repository returns them; later assertions rely
     * on that order.
     */
    private fun trackIds(folder: Folder) = inBackground { MusicRepository(app).getAudioAuxByFolder(folder) }.map { it.mediaId }

    private fun shownFolders(activity: MainActivity): List<String>? =
        laidOutTitles(activity.findViewById(R.id.folders_list), R.id.folder_name)

    private fun folderSongs(activity: MainActivity): List<String>? =
        laidOutTitles(activity.findViewById(R.id.audiosList), R.id.audio_name)

    /** From the library: the folders screen, then the screen of its only folder [name]. */
    private fun openOnlyFolder(activity: MainActivity, name: String) {
        activity.findViewById<View>(R.id.folders).performClick()
        // Waits until the list shows exactly one folder before tapping row 0.
        Device.waitFor("the folder $name") { shownFolders(activity) == listOf(name) }
        activity.findViewById<RecyclerView>(R.id.folders_list).row(0).performClick()
    }

    /** A new process of the app, launched again with [songs] in its library, on its only folder [name]. */
    private fun restartIntoFolder(name: String, songs: Int): MainActivity {
        // The relaunched activity is used only after its library shows every song, so the caller
        // passes how many to expect.
        Device.restart()
        val again = Device.launch().get()
        Device.waitFor("the library again") { laidOutTitles(again.findViewById(R.id.audiosList))?.size == songs }
        openOnlyFolder(again, name)
        return again
    }

    /** In the audio picker: for each search, the rows to choose; then adds them. */
    private fun pickTracks(activity: MainActivity, vararg picks: Pair<String, List<Int>>) {
        val dialog = activity.dialogFragment("mSelectAudioDialogFragment").dialog!!
        val rows = dialog.findViewById<RecyclerView>(R.id.recycler)
        for ((search, chosen) in picks) {
            dialog.findViewById<EditText>(R.id.search).setText(search)
            // Computes the expected rows from Device.library with the same case-insensitive match
            // on title, artist or album, then compares them to the shown titles sorted
            // alphabetically.
            val matching = Device.library.filter { track -> listOf(track.title, track.artist, track.album).any { it.contains(search, true) } }
            Device.waitFor("the picker's rows for '$search'") { laidOutTitles(rows) == matching.map { it.title }.sorted() }
            // Chosen indexes are positions in that filtered, title-sorted list, not indexes into
            // the library.
            chosen.forEach { rows.row(it).performClick() }
        }
        // A single confirm adds the rows chosen across every search.
        dialog.findViewById<View>(R.id.confirm_button).performClick()
        Device.idle()
    }

    @Test
    fun foldersAreMadeFilledPlayedEditedAndKept() {
        val activity = startWithLibrary()
        activity.findViewById<View>(R.id.folders).performClick()
        Device.waitFor("the folders screen") { activity.supportActionBar?.title == "Folders" }

        activity.findViewById<View>(R.id.new_folder).performClick()
        // A name of two spaces is refused with the invalid-name toast, and no folder is created,
        // as the two-folder check below shows.
        answerAlert("  ")
        assertEquals(activity.getString(R.string.invalid_name), ShadowToast.getTextOfLatestToast())
        activity.findViewById<View>(R.id.new_folder).performClick()
        answerAlert("Road trip")
        activity.findViewById<View>(R.id.new_folder).performClick()
        answerAlert("Old")
        // The list is by name, so Old comes before Road trip even though it was made later.
        Device.waitFor("two folders") { shownFolders(activity) == listOf("Old", "Road trip") }

        val list = activity.findViewById<RecyclerView>(R.id.folders_list)
        list.row(1).findViewById<View>(R.id.folder_more).performClick()
        // In the folder menu, item 0 leads to a rename here and item 1 to a delete later.
        choosePopupItem(0)
        answerAlert("Trips")
        Device.waitFor("the renamed folder") { shownFolders(activity) == listOf("Old", "Trips") }
        val old = folders().first { it.name == "Old" }

        list.row(0).performClick()
        // An empty folder shows the no_audios view, and tapping it opens the picker.
        Device.waitFor("the empty folder") { activity.supportActionBar?.title == "Old" && activity.findViewById<View>(R.id.no_audios)?.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.no_audios).performClick()
        Device.idle()
        pickTracks(activity, "" to listOf(3))
        Device.waitFor("a track in Old") { trackIds(old).size == 1 }
        activity.onBackPressed()
        Device.waitFor("back to the folders") { activity.supportActionBar?.title == "Folders" && shownFolders(activity) == listOf("Old", "Trips") }

        activity.findViewById<RecyclerView>(R.id.folders_list).row(1).performClick()
        Device.waitFor("the Trips folder") { activity.supportActionBar?.title == "Trips" }
        activity.onOptionsItemSelected(activity.toolbar.menu.findItem(R.id.filter))
        Device.idle()
        // Two searches choose three rows: rows 0 and 1 for "brook" and row 0 for "waters"; the
        // wait below checks that these are the library's first three tracks.
        pickTracks(activity, "brook" to listOf(0, 1), "waters" to listOf(0))
        val trips = folders().first { it.name == "Trips" }
        val (first, second, third) = Device.library
        Device.waitFor("three tracks in Trips") { trackIds(trips).toSet() == setOf(first.id, second.id, third.id) }

        val tracks = activity.findViewById<RecyclerView>(R.id.audiosList)
        Device.waitFor("the folder's rows") { folderSongs(activity)?.size == 3 }
        activity.findViewById<View>(R.id.play_folder_audios).performClick()
        // Playing the folder must queue exactly its tracks, in folder order, and start the first.
        Device.waitFor("the folder playing") { serviceQueue() == trackIds(trips) && activity.playingId() == trackIds(trips)[0] }
        tracks.row(1).performClick()
        val playing = trackIds(trips)[1]
        Device.waitFor("its second track") { activity.playingId() == playing }
        // The playing row is marked with the selected_text color.
        Device.waitFor("the highlight") {
            tracks.row(1).findViewById<TextView>(R.id.audio_name).currentTextColor == ContextCompat.getColor(activity, R.color.selected_text)
        }

        activity.onOptionsItemSelected(activity.toolbar.menu.findItem(R.id.filter))
        Device.idle()
        pickTracks(activity, "chime" to listOf(0))
        // Adding to the playing folder brings up an alert; accepting it must also append the track
        // to the service's queue.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Library index 3 is the track titled Chime.
        val chime = Device.library[3].id
        Device.waitFor("the new track queued too") { serviceQueue().last() == chime && chime in trackIds(trips) }

        tracks.row(0).findViewById<View>(R.id.audio_more).performClick()
        choosePopupItem(1)
        // A title containing a slash is refused with the same invalid-name toast.
        answerAlert("a/b")
        assertEquals(activity.getString(R.string.invalid_name), ShadowToast.getTextOfLatestToast())
        tracks.row(0).findViewById<View>(R.id.audio_more).performClick()
        choosePopupItem(1)
        answerAlert("Sunrise")
        val renamed = trackIds(trips)[0]
        // The rename is written to MediaStore and read back from the external table through
        // AudioRepository.
        assertEquals("Sunrise", AudioRepository.getAudio(app, renamed, true)!!.title)
        Device.waitFor("the new name shown") { shownTitles(tracks, R.id.audio_name)[0] == "Sunrise" }

        tracks.row(2).findViewById<View>(R.id.audio_more).performClick()
        // Menu item 2 removes the third row after a confirmation, leaving first, second and chime
        // in that order.
        choosePopupItem(2)
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Device.waitFor("the track removed") { trackIds(trips) == listOf(first.id, second.id, chime) }

        activity.onBackPressed()
        passTime(500)
        // After one back press from the folder, the compressed player layout is expected to be
        // visible.
        assertEquals(View.VISIBLE, activity.layPlayerCompressed.visibility)
        activity.onBackPressed()
        Device.waitFor("the folders again") { activity.supportActionBar?.title == "Folders" && shownFolders(activity) == listOf("Old", "Trips") }
        val oldRow = activity.findViewById<RecyclerView>(R.id.folders_list).row(0)
        oldRow.findViewById<View>(R.id.folder_more).performClick()
        choosePopupItem(1)
        // Deleting Old also empties its tracks, because MusicRepository.deleteFolder removes the
        // folder's AudioAux rows.
        Device.waitFor("Old deleted with its tracks") { folders().map { it.name } == listOf("Trips") && trackIds(old).isEmpty() }

        // The restarted app lists four library songs, and the folder keeps the renamed first track
        // and the remaining order.
        val again = restartIntoFolder("Trips", 4)
        Device.waitFor("its tracks after a restart") {
            shownTitles(again.findViewById(R.id.audiosList), R.id.audio_name) == listOf("Sunrise", "Night Drive", "Chime")
        }
    }

    @Test
    fun thePickersSearchDropsItsOldRowsAndItsLoadsEndWithTheDialog() {
        val activity = startWithLibrary()
        MusicRepository(app).addFolder(Folder(0, "Evening", 0, 0)).get()
        openOnlyFolder(activity, "Evening")
        Device.waitFor("the empty folder") { activity.findViewById<View>(R.id.no_audios)?.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.no_audios).performClick()
        Device.idle()
        val picker = activity.dialogFragment("mSelectAudioDialogFragment")
        val rows = picker.dialog!!.findViewById<RecyclerView>(R.id.recycler)
        Device.waitFor("the picker's rows") { laidOutTitles(rows) == Device.library.map { it.title }.sorted() }

        picker.dialog!!.findViewById<EditText>(R.id.search).setText("chime")
        // The next frame lays out what asked for it, before the loaders answer.
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(rows.height, View.MeasureSpec.EXACTLY))
        rows.layout(rows.left, rows.top, rows.right, rows.bottom)
        // Only the emptied list is laid out here, so none of the unfiltered rows survive the new
        // search.
        assertEquals("rows of the emptied list", 0, rows.childCount)
        Device.waitFor("the search's row") { laidOutTitles(rows) == listOf("Chime") }

        picker.dismiss()
        Device.idle()
        // Changes MediaStore after the dialog is gone. The wait below reads AsyncTaskLoader's
        // private mTask by reflection and passes once loaders 0 and 1 are absent or have no task.
        app.contentResolver.delete(ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, Device.library[3].id), null, null)
        Device.idle()
        val task = AsyncTaskLoader::class.java.getDeclaredField("mTask").apply { isAccessible = true }
        Device.waitFor("the loads that the activity keeps, answered") {
            listOf(0, 1).all { id -> LoaderManager.getInstance(activity).getLoader<Cursor>(id)?.let { task.get(it) } == null }
        }
        // The activity is still on the folder's screen once the loads are over.
        assertEquals("Evening", activity.supportActionBar?.title)
    }

    @Test
    fun aSongDeletedFromTheDeviceLeavesItsFolderAndTheOtherSongsStay() {
        // Returns a controller whose pause, stop, restart and resume steps drive the activity's
        // lifecycle below.
        val screen = launchWithLibrary()
        val activity = screen.get()
        val repository = MusicRepository(app)
        repository.addFolder(Folder(0, "Everything", 0, 0)).get()
        val everything = folders().single()
        // Rows 1 to 4 in library order, so a media id (River Song's 2) names another song's row.
        Device.library.forEach { repository.addAudioAux(QueueItem(0, everything.id, it.id, it.external, -1)).get() }
        openOnlyFolder(activity, "Everything")
        Device.waitFor("its songs") { folderSongs(activity) == Device.library.map { it.title } }

        // The song is deleted from MediaStore and from disk while the activity is stopped, so the
        // folder has to drop it when the screen resumes.
        screen.pause().stop()
        val (first, second, deleted, fourth) = Device.library
        app.contentResolver.delete(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, deleted.id), null, null)
        deleted.file.delete()
        screen.restart().resume()
        val kept = listOf(first, second, fourth)
        // The removal must show both in the stored ids and in the shown titles, with the other
        // three kept in library order.
        Device.waitFor("the song gone from the folder") { trackIds(everything) == kept.map { it.id } && folderSongs(activity) == kept.map { it.title } }

        val again = restartIntoFolder("Everything", 3)
        Device.waitFor("its songs after a restart") { folderSongs(again) == kept.map { it.title } }
        // After a new process, the folder still holds exactly the three kept ids.
        assertEquals(kept.map { it.id }, trackIds(everything))
    }
}
