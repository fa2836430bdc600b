/*
 * Ties playback control to Android audio focus and to the becoming-noisy broadcast, and leaves the
 * actual player to subclasses through the abstract hooks and properties. Callers use pause, resume
 * and stop. Each of these adjusts focus and the noisy receiver before it calls the matching on*
 * hook. The inner listener shares the pausedByFocusLoss flag with these methods: a transient loss
 * sets it, so pause keeps focus and the next gain resumes playback. The receiver is registered
 * only after a resume that got focus, so unplugging the output pauses playback only while it is
 * active.
 */
package app.media

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.support.v4.media.MediaMetadataCompat

/**
 * Wraps Android AudioFocus + Becoming Noisy events.
 */
abstract class AudioFocusController(context: Context) {

    abstract val isPlaying: Boolean
    protected abstract fun onPause()
    protected abstract fun onResume()
    protected abstract fun onStop()

    abstract fun setMetadata(playbackMetaData: MediaMetadataCompat)
    abstract fun setCallback(callback: () -> Unit)

    abstract fun setPlaybackListener(playbackListener: () -> Unit)

    abstract val currentMetadata: MediaMetadataCompat?

    abstract fun seekTo(position: Long)

    abstract fun release()

    abstract fun setVolume(volume: Float)

    private val fullVolume = 1.0f
    /**
     * Volume applied when another app may duck this one. Full volume is restored on the next focus
     * gain, but only if playback is still running.
     */
    private val duckVolume = 0.2f

    private var appContext: Context?
    private var focusListener: AudioFocusListener? = null
    private var audioManager: AudioManager? = null

    /**
     * True only between a transient focus loss that paused playback and the next gain or
     * successful resume. While it is set, pause does not abandon focus.
     */
    private var pausedByFocusLoss: Boolean = false

    init {
        // Only the application context is kept, so the controller does not hold on to the caller's
        // context.
        this.appContext = context.applicationContext
        this.audioManager = appContext
            ?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        this.focusListener = AudioFocusListener()
    }

    fun pause() {
        if (!pausedByFocusLoss) {
            focusListener?.abandonFocus()
        }
        unregisterNoisyReceiver()
        onPause()
    }

    fun resume() {
        // Nothing starts unless the system grants focus. A denied request leaves the flag, the
        // receiver and playback unchanged.
        if (focusListener?.requestFocus() == true) {
            // Focus is held again, so a later pause gives it up.
            pausedByFocusLoss = false
            registerNoisyReceiver()
            onResume()
        }
    }

    fun stop() {
        focusListener?.abandonFocus()
        unregisterNoisyReceiver()
        onStop()
    }

    /* BECOMING NOISY */
    private var registered: Boolean = false

    private val noisyFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    private val becomingNoisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The isPlaying check keeps a player that is already paused from being paused again.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action && isPlaying) {
                pause()
            }
        }
    }

    private fun registerNoisyReceiver() {
        if (!registered) {
            appContext?.registerReceiver(becomingNoisyReceiver, noisyFilter)
            registered = true
        }
    }

    private fun unregisterNoisyReceiver() {
        if (registered) {
            appContext?.unregisterReceiver(becomingNoisyReceiver)
            registered = false
        }
    }


    /*
     * Requests, abandons and reacts to audio focus.
     */
    private inner class AudioFocusListener : AudioManager.OnAudioFocusChangeListener {

        fun requestFocus(): Boolean {
            return audioManager?.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }

        fun abandonFocus() {
            audioManager?.abandonAudioFocus(this)
        }

        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS -> {
                    // On permanent loss, focus is given up and playback is stopped. The flag is
                    // cleared so that a later gain does not resume.
                    audioManager?.abandonAudioFocus(this)
                    pausedByFocusLoss = false
                    stop()
                }

                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (isPlaying) {
                    pausedByFocusLoss = true
                    pause()
                }

                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> setVolume(duckVolume)
                AudioManager.AUDIOFOCUS_GAIN -> {
                    // Playback resumes automatically only after a transient loss that paused it. A
                    // gain that follows ducking just restores the volume.
                    if (pausedByFocusLoss && !isPlaying) {
                        resume()
                    } else if (isPlaying) {
                        setVolume(fullVolume)
                    }
                    pausedByFocusLoss = false
                }
            }
        }
    }

}
