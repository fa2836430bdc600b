/*
 * setMetadata builds and prepares one MediaPlayer per track and calls the inherited resume, while
 * the overridden onResume, onPause and onStop drive that player. Every state change goes through
 * reportState, which stamps the player's position and calls the playback listener and then the
 * Listener. When a track ends, paused is reported, then the setCallback lambda and the Listener's
 * onCompletion run.
 */
package com.pellania.simplemusicplayer

import android.content.Context
import android.media.MediaPlayer
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.media.AudioFocusController

/**
 * Plays, with a MediaPlayer, the file named by the metadata's METADATA_KEY_MEDIA_URI, and reports
 * each playback state to the listener.
 */
class LocalPlayback(context: Context, private val listener: Listener) : AudioFocusController(context) {

    abstract class Listener {
        abstract fun onCompletion()

        abstract fun onPlaybackStateChanged(state: PlaybackStateCompat)
    }

    private var mediaPlayer: MediaPlayer? = null
    private var metadata: MediaMetadataCompat? = null
    /**
     * Both lambdas default to no-ops, so completion and reportState can call them before anyone
     * sets them.
     */
    private var callback: () -> Unit = {}
    private var playbackListener: () -> Unit = {}

    override val isPlaying: Boolean
        get() = mediaPlayer?.isPlaying ?: false

    override val currentMetadata: MediaMetadataCompat?
        get() = metadata

    /**
     * Loads the track unless it is the one already loaded (which then resumes where it stopped),
     * and starts it once audio focus is granted.
     */
    override fun setMetadata(playbackMetaData: MediaMetadataCompat) {
        val mediaId = playbackMetaData.description.mediaId
        // The player is rebuilt when none exists or the media id changes. The same id keeps the
        // prepared player and its position, so resume continues from where it stopped.
        if (mediaPlayer == null || mediaId != metadata?.description?.mediaId) {
            release()
            mediaPlayer = MediaPlayer().apply {
                setDataSource(playbackMetaData.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))
                // prepare is synchronous: setMetadata waits until the file is ready and throws if
                // it cannot be read.
                prepare()
                setOnCompletionListener {
                    reportState(PlaybackStateCompat.STATE_PAUSED)
                    callback()
                    listener.onCompletion()
                }
            }
        }
        // metadata is stored even when the player was kept, so currentMetadata always reflects the
        // latest call.
        metadata = playbackMetaData
        resume()
    }

    override fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    override fun setPlaybackListener(playbackListener: () -> Unit) {
        this.playbackListener = playbackListener
    }

    override fun onResume() {
        mediaPlayer?.start()
        reportState(PlaybackStateCompat.STATE_PLAYING)
    }

    override fun onPause() {
        // Pauses the player only while it plays but reports paused either way, for example after a
        // track has completed.
        if (isPlaying) mediaPlayer?.pause()
        reportState(PlaybackStateCompat.STATE_PAUSED)
    }

    override fun onStop() {
        // Releasing first leaves reportState with no player, so the stopped state always carries
        // position 0.
        release()
        reportState(PlaybackStateCompat.STATE_STOPPED)
    }

    override fun seekTo(position: Long) {
        val player = mediaPlayer ?: return
        // The Long position is narrowed to the Int that MediaPlayer.seekTo takes.
        player.seekTo(position.toInt())
        // The reported state follows what the player is actually doing rather than any requested
        // state.
        reportState(if (player.isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED)
    }

    override fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun setVolume(volume: Float) {
        mediaPlayer?.setVolume(volume, volume)
    }

    private fun reportState(state: Int) {
        // With no player, the position falls back to 0.
        val position = mediaPlayer?.currentPosition?.toLong() ?: 0L
        // Every state advertises the same seven actions at a playback speed of 1.
        val playbackState = PlaybackStateCompat.Builder()
            .setActions(
                PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
                        PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SEEK_TO or
                        PlaybackStateCompat.ACTION_STOP
            )
            .setState(state, position, 1f)
            .build()
        // The internal listener runs before the Listener receives the state.
        playbackListener()
        listener.onPlaybackStateChanged(playbackState)
    }
}
