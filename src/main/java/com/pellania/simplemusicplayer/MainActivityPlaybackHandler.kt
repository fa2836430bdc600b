package com.pellania.simplemusicplayer

import app.media.Audio

class MainActivityPlaybackHandler internal constructor(private val activity: MainActivity): (Int, List<Audio>, Int) -> Unit {
    override fun invoke(index: Int, audios: List<Audio>, seekTo: Int) {
        // The index is stored on the service before the queue is forwarded.
        com.pellania.simplemusicplayer.MediaPlaybackService.currentAudioId = index
        activity.playQueueFrom(audios, seekTo)
    }
}
