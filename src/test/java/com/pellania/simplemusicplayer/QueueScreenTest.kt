/*
 * Exercises the queue screen opened from the player. Its rows can be reordered by dragging a
 * handle, and removed through a long press or a row's more button followed by a popup item. A
 * tapped row plays. The screen closes by its close button, the queue button, Up or Back. Each
 * change is checked against the service's queue through serviceQueue() and against the activity's
 * playing id. Drags and long presses are built from MotionEvents that share one down time, and
 * passTime advances the main looper clock between them.
 */
package com.pellania.simplemusicplayer

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.media.Folder
import device.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QueueScreenTest {
    /**
     * Plays row 0, then opens the queue screen, which is recognised by the "Queue" action bar
     * title.
     */
    private fun playFirstAndOpenQueue(): MainActivity {
        val activity = startWithLibrary()
        activity.findViewById<RecyclerView>(R.id.audiosList).row(0).performClick()
        Device.waitFor("playback") { activity.playingId() == Device.library[0].id && player()?.isPlaying == true }
        activity.showPlaylist.performClick()
        Device.waitFor("the queue screen") { activity.supportActionBar?.title == "Queue" }
        return activity
    }

    /**
     * Returns null whenever the queue screen is not shown; the closing test relies on that.
     */
    private fun queueRows(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.playlist)

    /** Drags a row by its handle, [rows] rows down, with touches as a finger would make them. */
    private fun dragDown(list: RecyclerView, from: Int, rows: Int) {
        val row = list.row(from)
        val handle = row.findViewById<View>(R.id.drag_item)
        // The finger lands at the centre of the drag handle, converted from row coordinates to
        // list coordinates.
        val x = row.left + handle.left + handle.width / 2f
        var y = row.top + handle.top + handle.height / 2f
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, x, y, 0))
            // Each touch is followed by 20 ms of clock, so the drag is spaced in time the way a
            // real one is.
            passTime(20)
        }
        touch(MotionEvent.ACTION_DOWN)
        // There are four moves of a quarter row each per row. For rows = 2 that makes 10 moves, a
        // 2.5-row drop, enough to pass the second row.
        repeat(rows * 4 + 2) {
            y += row.height / 4f
            touch(MotionEvent.ACTION_MOVE)
        }
        touch(MotionEvent.ACTION_UP)
        Device.idle()
    }

    /** Holds a finger on [row] past the long-press time, then lifts it. */
    private fun longPress(row: View) {
        val start = SystemClock.uptimeMillis()
        row.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, row.width / 2f, row.height / 2f, 0))
        // One second is longer than the long-press timeout, so the popup opens before the finger
        // lifts.
        passTime(1000)
        row.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, row.width / 2f, row.height / 2f, 0))
        Device.idle()
    }

    @Test
    fun removingQueuedTracksKeepsThePlayingOneAndWhatShufflePlaysNext() {
        val activity = startWithLibrary()
        // The first id is not needed. The others name the library's tracks 1 to 3.
        val (_, night, river, chime) = Device.library.map { it.id }
        activity.findViewById<RecyclerView>(R.id.audiosList).row(1).performClick()
        Device.waitFor("playback") { activity.playingId() == night && player()?.isPlaying == true }
        activity.showPlaylist.performClick()
        Device.waitFor("the queue screen") { activity.supportActionBar?.title == "Queue" }
        val list = queueRows(activity)
        Device.waitFor("the queue's rows") { laidOutTitles(list, R.id.audio_name) == Device.library.map { it.title } }

        longPress(list.row(0))
        choosePopupItem(0)
        // Removing the row before the playing one leaves night still playing. Next must then go to
        // river, which shows that the playing position moved back with the removal.
        Device.waitFor("the row before the playing one removed") { serviceQueue() == listOf(night, river, chime) }
        assertEquals(night, activity.playingId())
        activity.skipNext.performClick()
        Device.waitFor("the track after the playing one") { activity.playingId() == river && player()!!.isPlaying }

        activity.findViewById<View>(R.id.play_shuffle).performClick()
        Device.waitFor("shuffle") { MediaPlaybackService.shuffleMode == 1 }
        // With shuffle on, the rows still appear in queue order, so row 0 is Night Drive.
        Device.waitFor("the queue's rows again") { laidOutTitles(list, R.id.audio_name) == listOf("Night Drive", "River Song", "Chime") }
        list.row(0).findViewById<View>(R.id.audio_more).performClick()
        choosePopupItem(0)
        Device.waitFor("a track the shuffle had ahead removed") { serviceQueue() == listOf(river, chime) }
        // After Night Drive is removed, finishing river leaves chime as the only track the shuffle
        // can play.
        finishTrack()
        Device.waitFor("the one track left in the shuffle") { activity.playingId() == chime && player()!!.isPlaying }
    }

    @Test
    fun theQueueScreenListsReordersRemovesAndPlays() {
        val activity = playFirstAndOpenQueue()
        val ids = Device.library.map { it.id }
        val list = queueRows(activity)
        Device.waitFor("the queue's rows") { laidOutTitles(list, R.id.audio_name) == Device.library.map { it.title } }
        // The queue screen shows Up, and it hides the search and filter menu items.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP)
        assertFalse(activity.toolbar.menu.findItem(R.id.search).isVisible)
        assertFalse(activity.toolbar.menu.findItem(R.id.filter).isVisible)
        val playingColor = ContextCompat.getColor(activity, R.color.playing_text)
        // The playing track's row uses the playing_text colour.
        assertEquals(playingColor, list.row(0).findViewById<TextView>(R.id.audio_name).currentTextColor)

        dragDown(list, 0, 2)
        // Dragging row 0 down two rows puts it at index 2. Playback keeps the same track and stays
        // playing.
        Device.waitFor("the service's new order") { serviceQueue() == listOf(ids[1], ids[2], ids[0], ids[3]) }
        assertEquals(ids[0], activity.playingId())
        assertEquals(true, player()!!.isPlaying)

        list.row(3).findViewById<View>(R.id.audio_more).performClick()
        choosePopupItem(0)
        Device.waitFor("the row removed in the service") { serviceQueue() == listOf(ids[1], ids[2], ids[0]) }

        // After the removal, row 1 holds ids[2].
        list.row(1).performClick()
        Device.waitFor("the tapped row playing") { activity.playingId() == ids[2] && player()!!.isPlaying }

        list.row(1).findViewById<View>(R.id.audio_more).performClick()
        choosePopupItem(0)
        // Removing the playing row stops playback and hides the player container. player() may
        // then be null, hence the check that it is not true rather than that it is false.
        Device.waitFor("the playing row removed and stopped") {
            serviceQueue() == listOf(ids[1], ids[0]) && activity.playerContainer.visibility == View.GONE
        }
        assertNotEquals(true, player()?.isPlaying)
    }

    @Test
    fun eachWayOfClosingReturnsToTheScreenBelowAndBackWalksTheScreens() {
        val activity = playFirstAndOpenQueue()
        val appName = activity.getString(R.string.app_name)
        activity.findViewById<View>(R.id.close_playlist).performClick()
        Device.waitFor("closed by its button") { activity.supportActionBar?.title == appName && queueRows(activity) == null }

        activity.showPlaylist.performClick()
        Device.waitFor("open") { queueRows(activity) != null }
        activity.showPlaylist.performClick()
        Device.waitFor("closed by the queue button") { activity.supportActionBar?.title == appName && queueRows(activity) == null }

        activity.showPlaylist.performClick()
        Device.waitFor("open again") { queueRows(activity) != null }
        activity.onSupportNavigateUp()
        Device.waitFor("closed by Up") { activity.supportActionBar?.title == appName && queueRows(activity) == null }

        activity.showPlaylist.performClick()
        Device.waitFor("open once more") { queueRows(activity) != null }
        // Back is pressed twice with 500 ms of clock between; only the state after the second
        // press is checked.
        activity.onBackPressed()
        passTime(500)
        activity.onBackPressed()
        Device.waitFor("closed by back") { activity.supportActionBar?.title == appName && queueRows(activity) == null }

        // The folder is added through the repository and awaited, so that the folders list has a
        // row to open.
        MusicRepository(RuntimeEnvironment.getApplication()).addFolder(Folder(0, "Evening", 0, 0)).get()
        activity.findViewById<View>(R.id.folders).performClick()
        Device.waitFor("the folders") { activity.findViewById<RecyclerView>(R.id.folders_list)?.let { laidOutTitles(it, R.id.folder_name) } == listOf("Evening") }
        activity.findViewById<RecyclerView>(R.id.folders_list).row(0).performClick()
        Device.waitFor("the folder") { activity.supportActionBar?.title == "Evening" }
        // Back walks down one screen at a time: folder, then folders, then the library.
        activity.onBackPressed()
        Device.waitFor("back to the folders") { activity.supportActionBar?.title == "Folders" }
        activity.onBackPressed()
        Device.waitFor("back to the library") { activity.supportActionBar?.title == appName && activity.findViewById<View>(R.id.audiosList) != null }
    }
}
