/*
 * Checks playback that MediaPlaybackService drives for the screen. A tapped row plays with the
 * whole library as its queue, with a foreground notification. The transport buttons wrap at both
 * ends, and the seek bar moves the player. Track completion follows the repeat and shuffle modes,
 * and queue commands come from a session client. Pausing comes from the notification, noisy audio
 * and loss of audio focus, and the service stops when the task is removed. The tests read the
 * service's MediaPlayer and queue through the reflective helpers player() and serviceQueue(), and
 * read the activity's MediaController for the playing id and state.
 */
package com.pellania.simplemusicplayer

import android.app.Notification
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import device.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    /**
     * Media ids in Device.library order, recomputed on each access, so that index i names the
     * track on row i.
     */
    private val library get() = Device.library.map { it.id }

    private fun startPlaying(row: Int): MainActivity {
        val activity = startWithLibrary()
        activity.findViewById<RecyclerView>(R.id.audiosList).row(row).performClick()
        // The wait needs both the PLAYING state and the tapped row's id, because a state left over
        // from an earlier track would not prove the tap worked.
        Device.waitFor("playback") { activity.playbackState() == STATE_PLAYING && activity.playingId() == library[row] }
        return activity
    }

    @Test
    fun tappingARowPlaysItWithTheLibraryAsQueue() {
        val activity = startPlaying(1)
        // Row 1 was tapped, yet the queue holds all four ids in library order.
        assertEquals(library, serviceQueue())
        assertTrue(player()!!.isPlaying)
        assertEquals("Night Drive", activity.mainAudioTitle.text)
        assertEquals(R.drawable.ic_pause, shadowOf(activity.play.drawable).createdFromResId)
        val service = shadowOf(Device.service.get())
        // The foreground notification id the service is expected to use.
        assertEquals(412, service.lastForegroundNotificationId)
        val notification = service.lastForegroundNotification
        assertEquals("Night Drive", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // The actions run in this order; the pause action sits at index 1, which the media-button
        // test sends.
        assertEquals(listOf("Previous", "Pause", "Next"), notification.actions.map { it.title.toString() })
    }

    @Test
    fun controlsToggleSkipWithWrapAndSeek() {
        // Starting on the last row, index 3, lets the next and previous buttons show wrapping.
        val activity = startPlaying(3)
        activity.play.performClick()
        Device.waitFor("pause") { activity.playbackState() == STATE_PAUSED }
        assertFalse(player()!!.isPlaying)
        activity.play.performClick()
        Device.waitFor("play") { activity.playbackState() == STATE_PLAYING }

        activity.skipNext.performClick()
        // Next from index 3 goes to index 0.
        Device.waitFor("next wraps to the first") { activity.playingId() == library[0] }
        activity.skipPrevious.performClick()
        // Previous from index 0 goes back to index 3, and pressing it once more reaches index 2.
        Device.waitFor("previous wraps to the last") { activity.playingId() == library[3] }
        activity.skipPrevious.performClick()
        Device.waitFor("previous") { activity.playingId() == library[2] && player()!!.isPlaying }

        val bar = activity.playerProgress
        // Touch x positions are derived from the bar's width, so the drag waits until the bar is
        // laid out. The max must equal the duration, so that progress counts milliseconds.
        Device.waitFor("the seek bar's duration") { bar.max == player()!!.duration && bar.width > 0 }
        val y = bar.height / 2f
        // The drag starts at 10 % of the width and ends at half of it. The progress should
        // therefore end near half the duration, which is why it is checked to exceed a quarter.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.width * 0.1f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, bar.width / 2f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, bar.width / 2f, y, 0))
        val dragged = bar.progress
        Device.idle()
        assertTrue(dragged > player()!!.duration / 4)
        // After the main looper idles, the player's position must be within 500 ms of the bar's
        // progress.
        assertEquals(dragged.toDouble(), player()!!.currentPosition.toDouble(), 500.0)
    }

    @Test
    fun completionFollowsTheRepeatMode() {
        val activity = startPlaying(1)
        finishTrack()
        // With repeat off, completing track 1 starts track 2.
        Device.waitFor("no repeat: the next track") { activity.playingId() == library[2] && player()!!.isPlaying }

        activity.findViewById<RecyclerView>(R.id.audiosList).row(3).performClick()
        Device.waitFor("the last track") { activity.playingId() == library[3] }
        finishTrack()
        // Completing the last track with repeat off moves to track 0 but leaves it paused.
        Device.waitFor("no repeat at the end: the first, not playing") {
            activity.playingId() == library[0] && activity.playbackState() == STATE_PAUSED
        }
        assertFalse(player()!!.isPlaying)

        activity.findViewById<RecyclerView>(R.id.audiosList).row(3).performClick()
        Device.waitFor("the last track again") { activity.playingId() == library[3] && player()!!.isPlaying }
        // Per the labels of the waits, clicking the repetition button steps playMode from 0 to 2,
        // then to 1, then back to 0.
        activity.playRepetition.performClick()
        Device.waitFor("repeat all") { MediaPlaybackService.playMode == 2 }
        finishTrack()
        Device.waitFor("repeat all wraps and plays") { activity.playingId() == library[0] && player()!!.isPlaying }

        activity.playRepetition.performClick()
        Device.waitFor("repeat one") { MediaPlaybackService.playMode == 1 }
        finishTrack()
        Device.waitFor("repeat one replays") { activity.playingId() == library[0] && player()!!.isPlaying }
        // A position under one second shows that the same track restarted from its beginning
        // instead of staying at its end.
        assertTrue(player()!!.currentPosition < 1000)

        activity.playRepetition.performClick()
        Device.waitFor("repeat off") { MediaPlaybackService.playMode == 0 }
    }

    @Test
    fun shufflePlaysEachTrackOnceBeforeAnyRepeats() {
        val activity = startPlaying(0)
        // Repeat-all is turned on together with shuffle before any track is finished.
        activity.playRepetition.performClick()
        activity.findViewById<android.view.View>(R.id.play_shuffle).performClick()
        Device.waitFor("shuffle and repeat all") { MediaPlaybackService.shuffleMode == 1 && MediaPlaybackService.playMode == 2 }
        // The starting track plus three completions gives four ids. Each wait needs an id that
        // differs from the one before it, and the final set comparison needs all four library
        // tracks.
        val played = mutableListOf(activity.playingId())
        repeat(3) {
            finishTrack()
            Device.waitFor("a shuffled track") { activity.playingId() != played.last() && player()!!.isPlaying }
            played += activity.playingId()
        }
        assertEquals(library.toSet(), played.toSet())
    }

    @Test
    fun queueCommandsOfASessionClientLeaveThePositionInTheQueue() {
        // Playback starts on index 3 so that the new two-track queue no longer reaches the current
        // position.
        val activity = startPlaying(3)
        val controller = activity.mediaController!!
        val app = RuntimeEnvironment.getApplication()
        val (first, second) = Device.library.take(2).map { AudioRepository.getAudio(app, it.id, it.external)!! }
        // The custom action replaces the queue with the first two tracks. Going to the previous
        // track then plays the second, which is the last item of the shorter queue.
        controller.transportControls.sendCustomAction("action_set_queue", Bundle().apply { putSerializable("playlist", arrayListOf(first, second)) })
        controller.transportControls.skipToPrevious()
        Device.waitFor("the shorter queue's last track") { activity.playingId() == second.id && player()!!.isPlaying }

        // Removal runs first through the session's removeQueueItem and then through the custom
        // action, and each leaves one fewer id.
        controller.removeQueueItem(MediaDescriptionCompat.Builder().setMediaId(first.id.toString()).build())
        Device.waitFor("the item removed") { serviceQueue() == listOf(second.id) }
        controller.transportControls.sendCustomAction("action_remove_item", Bundle().apply { putLong("mediaId", second.id) })
        Device.waitFor("an empty queue") { serviceQueue().isEmpty() }
        // On an empty queue, skipping to an item leaves the playing id unchanged. Only an idle is
        // needed, because nothing is expected to change.
        controller.transportControls.skipToQueueItem(second.id)
        Device.idle()
        assertEquals(second.id, activity.playingId())
    }

    @Test
    fun theTitleStopsScrollingOnceItsScreenIsDestroyed() {
        // The ActivityController is kept so that the screen can be destroyed later in the test.
        val screen = launchWithLibrary()
        val activity = screen.get()
        activity.findViewById<RecyclerView>(R.id.audiosList).row(0).performClick()
        Device.waitFor("playback") { activity.playbackState() == STATE_PLAYING }
        val title = activity.mainAudioTitle
        passTime(100)
        // The title's private offset field must change over 100 ms while playback runs; that shows
        // it is scrolling.
        val scrolled = title.privateField<Int>("offset")
        passTime(100)
        assertTrue(title.privateField<Int>("offset") != scrolled)

        screen.pause().stop().destroy()
        val left = title.privateField<Int>("offset")
        passTime(100)
        // After destroy, 100 ms more leaves the offset unchanged.
        assertEquals(left, title.privateField<Int>("offset"))
    }

    @Test
    fun mediaButtonsNoiseFocusLossAndClosingTheTaskStopPlaying() {
        val activity = startPlaying(0)
        val pause = shadowOf(Device.service.get()).lastForegroundNotification.actions[1].actionIntent
        pause.send()
        // The pending intent starts the service, so the start is handed on before waiting for the
        // pause.
        Device.deliverServiceStarts()
        Device.waitFor("the notification's pause") { activity.playbackState() == STATE_PAUSED }

        activity.play.performClick()
        Device.waitFor("play") { player()!!.isPlaying }
        // The noisy-audio broadcast pauses playback.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        Device.waitFor("noisy pauses") { activity.playbackState() == STATE_PAUSED }

        activity.play.performClick()
        Device.waitFor("play again") { player()!!.isPlaying }
        val audioManager = RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)
        // The listener from the last focus request is called directly. A lost focus both pauses
        // and releases the player, so player() returns null.
        shadowOf(audioManager).lastAudioFocusRequest.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        Device.waitFor("focus loss pauses") { activity.playbackState() == STATE_PAUSED }
        assertNull(player())

        activity.play.performClick()
        Device.waitFor("play once more") { player()?.isPlaying == true }
        // Removing the task releases the player and makes the service stop itself.
        Device.service.get().onTaskRemoved(Intent())
        Device.idle()
        assertNull(player())
        assertTrue(shadowOf(Device.service.get()).isStoppedBySelf)
    }
}
