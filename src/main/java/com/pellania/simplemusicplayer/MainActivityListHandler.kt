/*
 * A function object that passes a whole Audio list to MainActivity.sendQueueItems on each call.
 */
package com.pellania.simplemusicplayer

import app.media.Audio

class MainActivityListHandler internal constructor(private val activity: MainActivity): (ArrayList<Audio>) -> Unit {
    override fun invoke(list: ArrayList<Audio>) {
        activity.sendQueueItems(list)
    }
}
