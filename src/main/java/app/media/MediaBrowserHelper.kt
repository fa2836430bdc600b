/*
 * The call order matters. connect builds the browser and stores the callback, start connects at
 * most once until stop, and stop unregisters the callback and disconnects. When the connection
 * succeeds, the inner ConnectionCallback builds the controller, publishes it as mediaController,
 * runs the onConnected hook and then subscribes. SubscriptionCallback forwards each load to the
 * onChildrenLoaded hook.
 */
package app.media

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat

/**
 * Connects a MediaBrowserCompat to a media browser service: once connected it makes the
 * MediaControllerCompat from the session token, registers the caller's controller callback and
 * subscribes to the service's root. Subclasses receive the controller in onConnected and what the
 * root loads in onChildrenLoaded.
 */
open class MediaBrowserHelper(private val context: Context, private val serviceClass: Class<*>) {
    private var mediaBrowser: MediaBrowserCompat? = null
    private var controllerCallback: MediaControllerCompat.Callback? = null
    /**
     * Pairs start with stop, so repeated start calls connect only once and a stop without a start
     * disconnects nothing.
     */
    private var started = false

    var mediaController: MediaControllerCompat? = null
        private set

    val transportControls: MediaControllerCompat.TransportControls?
        get() = mediaController?.transportControls

    /**
     * Must come before start: start only connects a browser that already exists, so start without
     * connect does nothing.
     */
    fun connect(callback: MediaControllerCompat.Callback) {
        controllerCallback = callback
        mediaBrowser = MediaBrowserCompat(context, ComponentName(context, serviceClass), ConnectionCallback(), null)
    }

    fun start() {
        if (!started) {
            started = true
            mediaBrowser?.connect()
        }
    }

    fun stop() {
        // The callback is unregistered before mediaController is cleared; in the reverse order the
        // controller would already be null and the callback would stay registered.
        controllerCallback?.let { mediaController?.unregisterCallback(it) }
        mediaController = null
        if (started) {
            started = false
            mediaBrowser?.disconnect()
        }
    }

    open fun onConnected(mediaController: MediaControllerCompat) {}

    open fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {}

    private inner class ConnectionCallback : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            val browser = mediaBrowser ?: return
            val controller = MediaControllerCompat(context, browser.sessionToken)
            controllerCallback?.let { controller.registerCallback(it) }
            // mediaController is set before the hook runs, so transportControls already works
            // inside an override of onConnected.
            mediaController = controller
            onConnected(controller)
            browser.subscribe(browser.root, SubscriptionCallback())
        }
    }

    private inner class SubscriptionCallback : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
            this@MediaBrowserHelper.onChildrenLoaded(parentId, children)
        }
    }
}
