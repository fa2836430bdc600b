/*
 * Stand-in for Android's media session service, the system's side of MediaSession and
 * MediaController, which Robolectric doesn't have (its sessions and controllers are cut off from
 * each other). Each session the app creates gets a record here that keeps what the session
 * publishes (playback state, metadata, queue, extras, flags) for its controllers and tells their
 * callbacks of each change, and hands each transport control, custom action, command and media
 * button from a controller to the session's callback, as the real service does across processes.
 * Registered for the tests and the start in robolectric.properties.
 */
package device

import android.content.Intent
import android.content.pm.ParceledListSlice
import android.media.MediaMetadata
import android.media.Rating
import android.media.session.ISession
import android.media.session.ISessionCallback
import android.media.session.ISessionController
import android.media.session.ISessionControllerCallback
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.ParcelableListBinder
import android.media.session.PlaybackState
import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import android.os.Process
import android.view.KeyEvent
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ClassName
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaSessionManager
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

@Implements(MediaSessionManager::class)
class MediaSessionService : ShadowMediaSessionManager() {
    @Implementation
    protected fun createSession(
        @ClassName("android.media.session.MediaSession\$CallbackStub") callback: Any, tag: String, sessionInfo: Bundle?
    ): ISession = SessionRecord(callback as ISessionCallback, tag).session
}

/** MediaController runs its own code, talking to the session through the record's controller. */
@Implements(MediaController::class)
class SessionMediaController

private class SessionRecord(private val callback: ISessionCallback, private val tag: String) {
    private var playbackState: PlaybackState? = null
    private var metadata: MediaMetadata? = null
    private var queue: List<MediaSession.QueueItem>? = null
    private var extras: Bundle? = null
    private var flags = 0L
    private val controllerCallbacks = CopyOnWriteArrayList<ISessionControllerCallback>()

    val controller: ISessionController = binderProxy(ISessionController::class.java, ::onController)
    val session: ISession = binderProxy(ISession::class.java, ::onSession)

    private fun onSession(name: String, args: Array<Any?>): Any? = when (name) {
        "getController" -> controller
        "setPlaybackState" -> {
            playbackState = args[0] as PlaybackState?
            tellControllers { it.onPlaybackStateChanged(playbackState) }
        }
        "setMetadata" -> {
            metadata = args[0] as MediaMetadata?
            tellControllers { it.onMetadataChanged(metadata) }
        }
        "getBinderForSetQueue" -> ParcelableListBinder(MediaSession.QueueItem::class.java) { setQueue(it) }
        "resetQueue" -> setQueue(null)
        "setExtras" -> {
            extras = args[0] as Bundle?
            tellControllers { it.onExtrasChanged(extras) }
        }
        "setFlags" -> flags = (args[0] as Int).toLong()
        "sendEvent" -> tellControllers { it.onEvent(args[0] as String, args[1] as Bundle?) }
        "destroySession" -> tellControllers { it.onSessionDestroyed() }
        else -> null // activity, receivers, intents, volume: nothing for controllers here
    }

    private fun setQueue(items: List<MediaSession.QueueItem>?) {
        queue = items
        tellControllers { it.onQueueChanged(items?.let { list -> ParceledListSlice(list) }) }
    }

    /**
     * getRatingType always answers RATING_NONE and the session's setRatingType is dropped, while
     * Android's service reports the type the session set.
     */
    private fun onController(name: String, args: Array<Any?>): Any? = when (name) {
        "registerCallback" -> controllerCallbacks.add(args[1] as ISessionControllerCallback)
        "unregisterCallback" -> controllerCallbacks.removeIf {
            it.asBinder() == (args[0] as ISessionControllerCallback).asBinder()
        }
        "getPlaybackState" -> playbackState
        "getMetadata" -> metadata
        "getQueue" -> queue?.let { ParceledListSlice(it) }
        "getExtras" -> extras
        "getFlags" -> flags
        "getPackageName" -> RuntimeEnvironment.getApplication().packageName
        "getTag" -> tag
        "getSessionInfo" -> Bundle()
        "getRatingType" -> Rating.RATING_NONE
        "sendMediaButton" -> {
            val intent = Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, args[1] as KeyEvent)
            callback.onMediaButtonFromController(args[0] as String, Process.myPid(), Process.myUid(), intent)
            true
        }
        else -> command(name, args)
    }

    /**
     * A transport control or command from a controller (package first): the session callback's
     * method of the same meaning, called with the caller's pid and uid after the package.
     */
    private fun command(name: String, args: Array<Any?>): Any? {
        val target = RENAMED[name] ?: ("on" + name.replaceFirstChar { it.uppercase() })
        val method = ISessionCallback::class.java.methods
            .firstOrNull { it.name == target && it.parameterCount == args.size + 2 } ?: return null
        method.invoke(callback, args[0], Process.myPid(), Process.myUid(), *args.copyOfRange(1, args.size))
        return null
    }

    private fun tellControllers(event: (ISessionControllerCallback) -> Unit) {
        controllerCallbacks.forEach(event)
    }

    companion object {
        private val RENAMED = mapOf(
            "skipToQueueItem" to "onSkipToTrack",
            "sendCustomAction" to "onCustomAction",
            "sendCommand" to "onCommand"
        )

        /** An in-process binder whose interface answers through [handler]. */
        private fun <T : IInterface> binderProxy(type: Class<T>, handler: (String, Array<Any?>) -> Any?): T {
            val binder = Binder()
            val instance = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
                when (method.name) {
                    "asBinder" -> binder
                    "hashCode" -> System.identityHashCode(self)
                    "equals" -> self === args?.get(0)
                    "toString" -> "${type.simpleName} of the media session stand-in"
                    else -> handler(method.name, args ?: emptyArray()).takeIf { method.returnType != Void.TYPE }
                        ?: defaultOf(method.returnType)
                }
            })
            binder.attachInterface(instance, type.name)
            return instance
        }

        private fun defaultOf(type: Class<*>): Any? = when (type) {
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            java.lang.Float.TYPE -> 0f
            else -> null
        }
    }
}
