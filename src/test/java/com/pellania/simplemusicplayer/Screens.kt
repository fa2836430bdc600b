package com.pellania.simplemusicplayer

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import device.Device

/** Starts the app on the device stand-in, grants the storage permission and waits for the list. */
fun startWithLibrary(): MainActivity {
    Device.boot()
    val activity = Device.launch().get()
    Device.answerPermission(activity, granted = true)
    Device.waitFor("the library") { shownTitles(activity.findViewById(R.id.audiosList)).size == Device.library.size }
    return activity
}

/** The titles of the rows a list shows, top to bottom. */
fun shownTitles(list: RecyclerView, titleId: Int = R.id.row_title): List<String> =
    (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(titleId).text.toString() }

fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

/** A private field of the app's code, as the tests inspect it. */
@Suppress("UNCHECKED_CAST")
fun <T> Any.privateField(name: String): T =
    javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

/** The app's player, inside the running MediaPlaybackService. */
fun player(): android.media.MediaPlayer? =
    Device.service.get().privateField<LocalPlayback>("playback").privateField("mediaPlayer")

/** The service's queue, as media ids. */
fun serviceQueue(): List<Long> =
    MediaPlaybackService::class.java.getDeclaredField("queueCallback").apply { isAccessible = true }
        .get(null).let { (it as MediaPlaybackService.QueueCallback).getQueueList() }
        .map { it.description.mediaId!!.toLong() }

fun MainActivity.playingId(): Long? = mediaController?.metadata?.description?.mediaId?.toLong()

fun MainActivity.playbackState(): Int? = mediaController?.playbackState?.state

/** Lets the playing track run to its end. */
fun finishTrack() {
    val player = player()!!
    player.seekTo(player.duration - 20)
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
    Device.idle()
}
