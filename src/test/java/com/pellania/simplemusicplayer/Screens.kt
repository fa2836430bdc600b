package com.pellania.simplemusicplayer

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import device.Device
import org.robolectric.android.controller.ActivityController

/** Starts the app on the device stand-in, grants the storage permission and waits for the list. */
fun launchWithLibrary(): ActivityController<MainActivity> {
    Device.boot()
    val screen = Device.launch()
    Device.answerPermission(screen.get(), granted = true)
    // Waits for laid-out rows, since the adapter can hold the items before the list shows them.
    Device.waitFor("the library") { laidOutTitles(screen.get().findViewById(R.id.audiosList)) == Device.library.map { it.title } }
    return screen
}

fun startWithLibrary(): MainActivity = launchWithLibrary().get()

/** The titles of the rows a list shows, top to bottom. */
fun shownTitles(list: RecyclerView, titleId: Int = R.id.row_title): List<String> =
    (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(titleId).text.toString() }

/**
 * The titles a list shows once its rows are laid out from its adapter's current items; null while
 * they may be stale (an update not laid out yet, or an adapter emptied without a notice).
 */
fun laidOutTitles(list: RecyclerView, titleId: Int = R.id.row_title): List<String>? =
    if (list.hasPendingAdapterUpdates() || list.isLayoutRequested || list.adapter?.itemCount != list.childCount) null
    else shownTitles(list, titleId)

/**
 * Throws if the position has no laid-out view holder, for instance off screen.
 */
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

/**
 * Null until the controller is connected and has metadata.
 */
fun MainActivity.playingId(): Long? = mediaController?.metadata?.description?.mediaId?.toLong()

fun MainActivity.playbackState(): Int? = mediaController?.playbackState?.state

/** Lets the playing track run to its end. */
fun finishTrack() {
    val player = player()!!
    // 20 ms before the end, then 100 ms of clock, so the track completes and the completion
    // handling runs.
    player.seekTo(player.duration - 20)
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
    Device.idle()
}

/** Runs [work] on a background thread, as Room requires of the app's reads and writes. */
fun <T> inBackground(work: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().submit(work).get()

/** Taps row [index] of the list that a shown AlertDialog (options, folders) holds. */
fun android.app.Dialog.choose(index: Int) {
    val list = (this as android.app.AlertDialog).listView
    Device.waitFor("the dialog's rows") { list.adapter.count > index }
    list.performItemClick(list.adapter.getView(index, null, list), index, list.adapter.getItemId(index))
    Device.idle()
}

fun latestAlert(): android.app.AlertDialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog

/** Lets the clock pass [millis], as the app's click guards and delays count it. */
fun passTime(millis: Long) {
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis))
}

fun MainActivity.dialogFragment(tag: String): androidx.fragment.app.DialogFragment =
    supportFragmentManager.findFragmentByTag(tag) as androidx.fragment.app.DialogFragment

/** Taps row [index] of the popup menu shown last (a PopupMenu's list window). */
fun choosePopupItem(index: Int) {
    // The popup is taken to be the window added last. This reads a private field of the window
    // manager.
    val windows = android.view.WindowManagerGlobal.getInstance().privateField<List<android.view.View>>("mViews")
    val list = findList(windows.last())!!
    list.performItemClick(list.adapter.getView(index, null, list), index, list.adapter.getItemId(index))
    Device.idle()
}

private fun findList(view: android.view.View): android.widget.ListView? = when (view) {
    is android.widget.ListView -> view
    is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
    else -> null
}

/** Types [text] into the shown alert's text field and taps its positive button. */
fun answerAlert(text: String) {
    val alert = latestAlert()
    // The first text field found in the alert's view tree gets the text.
    findEditText(alert.window!!.decorView)!!.setText(text)
    alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
    Device.idle()
}

private fun findEditText(view: android.view.View): android.widget.EditText? = when (view) {
    is android.widget.EditText -> view
    is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
    else -> null
}
