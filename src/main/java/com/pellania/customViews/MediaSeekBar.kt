/*
 * A seek bar that mirrors a MediaControllerCompat once setMediaController registers the inner
 * callback. Metadata sets the maximum to the track duration. Each playback state sets the position
 * and, while playing, starts a linear ValueAnimator that carries the bar to the end at playback
 * speed and updates the current-time label. Drag handling lives in MediaSeekBarListener, which
 * reaches the bar's labels, controller and tracking flag through the companion accessors, and
 * setting that flag makes the animator cancel on its next frame. Leaving and rejoining a window
 * saves and restores max, progress and both labels in the "saved_state" preferences.
 */
package com.pellania.customViews

import androidx.core.content.edit

class MediaSeekBar(context: android.content.Context, attrs: android.util.AttributeSet) : androidx.appcompat.widget.AppCompatSeekBar(context, attrs) {
    private var mediaController: android.support.v4.media.session.MediaControllerCompat? = null
    private var callback: com.pellania.customViews.MediaSeekBar.ControllerCallback? = null
    /**
     * Holds the last duration taken from metadata or restored from preferences, and this value,
     * not max, is what gets saved on detach.
     */
    private var savedMax: Int = -1
    private val seekListener: com.pellania.customViews.MediaSeekBarListener = com.pellania.customViews.MediaSeekBarListener(this)
    private var currentTimeView: android.widget.TextView? = null
    private var durationView: android.widget.TextView? = null
    private var seekerTimeView: android.widget.TextView? = null
    /**
     * Set while the user drags and read only by onAnimationUpdate.
     */
    private var stopRequested: Boolean = false
    private var animator: android.animation.ValueAnimator? = null
    private var prefs: android.content.SharedPreferences? = null
    /**
     * Always throws, so the listener installed through super in init stays the only one.
     */
    override fun setOnSeekBarChangeListener(listener: android.widget.SeekBar.OnSeekBarChangeListener) {
        throw UnsupportedOperationException("Cannot add listeners to a MediaSeekBar")
    }
    init {
        super.setOnSeekBarChangeListener(seekListener)
    }
    private inner class ControllerCallback: android.support.v4.media.session.MediaControllerCompat.Callback(), android.animation.ValueAnimator.AnimatorUpdateListener {
        fun updatePlaybackState(state: android.support.v4.media.session.PlaybackStateCompat?) {
            android.util.Log.i("Marvo_state", "max is = $max")
            // A new state replaces any running animation, so two animators never drive progress at
            // once.
            if (animator != null) {
                animator?.cancel()
                animator = null
            }
            // A null state puts the bar at 0, and positions are milliseconds narrowed from Long to
            // Int.
            val position: Int = state?.position?.toInt() ?: 0
            progress = position

            // While playing, animate the progress up to the end at the current playback speed
            if (state != null && state.state == android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING) {
                // Remaining milliseconds are scaled by speed, so max 200000, position 50000 and
                // speed 2.0 give 75000, while a position past max goes negative and is clamped to
                // 0.
                var timeToEnd: Int = ((max - position) / state.playbackSpeed).toInt()
                if (timeToEnd < 0) timeToEnd = 0
                animator = android.animation.ValueAnimator
                    .ofInt(position, max.toInt())
                    .setDuration(timeToEnd.toLong())
                animator?.interpolator = android.view.animation.LinearInterpolator()
                animator?.addUpdateListener(this)
                animator?.start()
            }
        }

        override fun onAnimationUpdate(valueAnimator: android.animation.ValueAnimator) {
            // Cancelling ends this run for good, and movement resumes only when a later playback
            // state starts a new animator.
            if (stopRequested) {
                valueAnimator.cancel()
                return
            }

            val p = valueAnimator.animatedValue as Int
            progress = p
            currentTimeView?.text = formatTime(p.toLong())
        }

        override fun onMetadataChanged(metadata: android.support.v4.media.MediaMetadataCompat?) {
            super.onMetadataChanged(metadata)
            val duration = metadata?.getLong(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DURATION) ?: 0L
            progress = 0
            // A null metadata gives a max of 0, and durations are narrowed from Long to Int.
            max = duration.toInt()
            savedMax = duration.toInt()
            durationView?.text = formatTime(duration)
        }

        override fun onPlaybackStateChanged(state: android.support.v4.media.session.PlaybackStateCompat?) {
            super.onPlaybackStateChanged(state)
            updatePlaybackState(state)
        }
    }
    fun detachController() {
        mediaController?.let {
            // callback is set together with the controller in setMediaController, so it is
            // non-null whenever a controller is attached.
            it.unregisterCallback(callback!!)
            callback = null
            mediaController = null
        }
    }
    fun setMediaController(controller: android.support.v4.media.session.MediaControllerCompat?) {
        // The callback on an earlier controller is dropped first.
        detachController()
        if (controller != null) {
            callback = ControllerCallback()
            controller.registerCallback(callback!!)
        }
        this.mediaController = controller
    }
    // ProgressBar has a public isAnimating of its own in the platform this builds against.
    override fun isAnimating(): Boolean {
        // True only while the playback animator is running.
        return animator?.isRunning ?: false
    }
    fun setSeekerMax(duration: Long) {
        // This does not touch savedMax, so a max set here is not the one persisted on detach.
        max = duration.toInt()
    }
    fun formatTime(timeInMilliseconds: Long) : String {
        // For example, 125000 ms gives "02:05", and 3725000 ms reaches the hour branch and gives
        // "01:02:05".
        if (timeInMilliseconds < 3600000) {
            val mins = java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)
            // Whole seconds minus the seconds already counted in whole minutes leaves the
            // remainder, from 0 to 59.
            val secs = (java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) - java.util.concurrent.TimeUnit.MINUTES.toSeconds(java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)))
            return String.format("%02d:%02d", mins, secs)
        }
        else {
            val hours = java.util.concurrent.TimeUnit.MILLISECONDS.toHours(timeInMilliseconds)
            val mins = (java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) - java.util.concurrent.TimeUnit.HOURS.toMinutes(java.util.concurrent.TimeUnit.MILLISECONDS.toHours(timeInMilliseconds)))
            val secs = (java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) - java.util.concurrent.TimeUnit.MINUTES.toSeconds(java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)))
            return String.format("%02d:%02d:%02d", hours, mins, secs)

        }
    }
    fun setCurrentTimeView(v: android.widget.TextView) {
        this.currentTimeView = v
    }
    fun setDurationTimeView(v: android.widget.TextView) {
        this.durationView = v
    }
    fun setSeekerTimeView(v: android.widget.TextView) {
        this.seekerTimeView = v
    }
    override fun onAttachedToWindow() {
        prefs = prefs ?: this.context.getSharedPreferences("saved_state", android.content.Context.MODE_PRIVATE)
        // Falls back to 100 when nothing has been saved yet.
        savedMax = prefs!!.getInt("myMax", 100)
        setSeekerMax(savedMax.toLong())
        // Deferred to a later main-thread pass, after the restored max is already applied.
        post { progress = prefs!!.getInt("progress", 0) }
        durationView?.text = prefs!!.getString("duration", "")
        currentTimeView?.text = prefs!!.getString("currentTime", "")
        super.onAttachedToWindow()
    }
    override fun onDetachedFromWindow() {
        prefs = prefs ?: this.context.getSharedPreferences("saved_state", android.content.Context.MODE_PRIVATE)
        // Each detach overwrites the saved state with the current max, position and label texts.
        prefs!!.edit { putInt("myMax", savedMax)
            putInt("progress", progress)
            // With no label view, the string template stores the literal text "null".
            putString("duration", "${this@MediaSeekBar.durationView?.text}")
            putString("currentTime", "${this@MediaSeekBar.currentTimeView?.text}")
        }
        // The bar leaves its window for good, so its animation ends with it.
        animator?.cancel()
        super.onDetachedFromWindow()
    }
    companion object {
        /** The label that shows the position while the user drags. */
        @JvmStatic
        fun getProgressLabel(owner: MediaSeekBar): android.widget.TextView? = owner.seekerTimeView

        /** While the user drags, the animator stops moving the bar. */
        @JvmStatic
        fun setTracking(owner: MediaSeekBar, tracking: Boolean) {
            // Once this is true, onAnimationUpdate cancels the running animator on its next frame.
            owner.stopRequested = tracking
        }

        @JvmStatic
        fun getController(owner: MediaSeekBar): android.support.v4.media.session.MediaControllerCompat? = owner.mediaController
    }
    fun forwardPlaybackState(state: android.support.v4.media.session.PlaybackStateCompat?) {
        // Does nothing until setMediaController has created a callback.
        callback?.updatePlaybackState(state)
    }
}
