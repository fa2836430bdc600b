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
