package com.pellania.simplemusicplayer

import app.media.Audio

class MainActivityPlaybackHandler internal constructor(private val activity: MainActivity): (Int, List<Audio>, Int) -> Unit {
    override fun invoke(folderId: Int, audios: List<Audio>, position: Int) {
        // The folder id is stored on the service before the queue is forwarded.
        MediaPlaybackService.playingFolderId = folderId
        activity.playQueueFrom(audios, position)
    }
}
