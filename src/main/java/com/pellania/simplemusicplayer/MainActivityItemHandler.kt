/*
 * A function object that hands one Audio to MainActivity.sendQueueItem when invoked.
 */
package com.pellania.simplemusicplayer

import app.media.Audio

class MainActivityItemHandler internal constructor(private val activity: MainActivity): (Audio) -> Unit {
    override fun invoke(item: Audio) {
        activity.sendQueueItem(item)
    }
}
