/*
 * Runs a media browser service that plays a local audio library. Library items are read on
 * background threads, QueueCallback holds the play queue and the current position, and a playback
 * object plays the prepared track and reports its state changes back through PlaybackListener. A
 * session command moves the queue position, onPrepare loads and publishes that track's metadata,
 * and onPlay hands it to playback. PlaybackListener then copies each state into the session and
 * the foreground notification, and on completion onAudioCompleted picks the next track from the
 * repeat and shuffle modes. The companion object holds public process-wide flags, the library
 * snapshot and the current QueueCallback. onCreate must run first, because it sets the session,
 * the callback and the lateinit fields that the rest of the class reads.
 */
package com.pellania.simplemusicplayer

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import org.jetbrains.anko.doAsync
import kotlin.random.Random
import app.media.Audio
import app.media.AppSettings
import app.media.AudioFocusController
import app.media.MediaNotificationManager
import app.media.audioToDescription
import app.media.toMediaItem

/**
 * Is both a browser service and a LifecycleOwner. The lifecycle registry is moved only by onCreate
 * and onDestroy.
 */
class MediaPlaybackService : MediaBrowserServiceCompat (), LifecycleOwner {
    /**
     * lifecycleRegistry is lateinit, so asking for the lifecycle before onCreate throws
     * UninitializedPropertyAccessException.
     */
    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    private lateinit var lifecycleRegistry: LifecycleRegistry
    /**
     * Assigned in onCreate. onTaskRemoved and PlaybackListener use it to start, update or end the
     * foreground notification.
     */
    lateinit var serviceManager : ServiceManager

    /**
     * On API 22 and later this asks whether the device is locked. Older versions fall back to the
     * deprecated restricted-input check. updateNotification uses the result to decide whether to
     * drop foreground status when playback pauses.
     */
    private fun isKeyguardLocked() : Boolean {
        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            keyguardManager.isDeviceLocked
        } else {
            @Suppress("DEPRECATION")
            keyguardManager.inKeyguardRestrictedInputMode()
        }
    }

    /**
     * clientPackageName, clientUid and rootHints are not read, so every client gets the same root
     * id and no extras.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        return BrowserRoot(AudioRepository.getRootId(), null)
    }

    /**
     * parentId is not read, so every browse request gets the whole library. The repository query
     * runs inside doAsync, and the result is sent from that background block.
     */
    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        val repo = AudioRepository(this@MediaPlaybackService)
        // detach must be called before this method returns without a result, or the browser
        // library treats the request as unanswered. After detaching, sendResult can be called
        // later from the doAsync block.
        result.detach()

        doAsync {
            val audios = repo.getMediaItems()

            // Only the first load fills the shared audioList. After that, loadAudios replaces it,
            // because it also prunes the queue.
            if (!isLoaded) {
                audioList.clear()
                audioList.addAll(audios)
            }

            when {
                // An empty queue is filled from the library; setQueue also restores any saved
                // position. A queue that already has items is only published to the session again.
                queueCallback != null && queueCallback?.getQueueSize() == 0 -> queueCallback?.setQueue(audios)
                else -> mediaSession?.setQueue(queueCallback?.getQueueList())
            }

            // isUpdating marks that the library count changed since the first load. Example: 120
            // items loaded before and 118 now.
            if (isLoaded && audioList.size != audios.size) {
                isUpdating = true
            }

            result.sendResult(audios)

            // librarySize is set here only on the first load. loadAudios compares later counts
            // against it.
            if (librarySize < 0) {
                librarySize = audios.size
            }

            isLoaded = true
        }
    }

    /**
     * The fields below live for the whole process rather than one service instance. They are
     * public, so other code can read and set them.
     */
    companion object {
        /**
         * The library snapshot. findMissingIds compares against it, and "play_all_audios" fills
         * the queue from it.
         */
        var audioList = ArrayList<MediaBrowserCompat.MediaItem>()
        var isCreated = false
        var isLoaded = false
        var hasStarted = false

        /**
         * -1 means unset. setQueue restores the position from savedQueueIndex when playlistIndex
         * is set, then resets both to -1 so the restore happens once.
         */
        var playlistIndex = -1
        var savedQueueIndex = -1
        var librarySize = -1

        private var notificationHelper: MediaNotificationManager? = null

        /**
         * playMode holds a PlaybackStateCompat repeat mode, and 0 is REPEAT_MODE_NONE. shuffleMode
         * starts at -1, which is SHUFFLE_MODE_INVALID, so shuffle is off until onSetShuffleMode is
         * called.
         */
        var playMode = 0
        var shuffleMode = -1
        private val settings = AppSettings()
        /**
         * Points at the callback of the most recently created service, so loadAudios and
         * onLoadChildren reach that instance's queue.
         */
        private var queueCallback: QueueCallback? = null
        var onMediaItemsChange : ((List<MediaBrowserCompat.MediaItem>) -> Unit)? = null
        var onMediaItemsDeleted : ((List<Long>) -> Unit)? = null
        /**
         * Reset to -1 by every queue edit that adds or removes items individually.
         */
        var playingFolderId = -1
        /**
         * Set true by play requests and by completion, and false by pause and stop. On
         * STATE_STOPPED, PlaybackListener reads it to choose between pausing and tearing the
         * service down.
         */
        var isActive = false
        /**
         * Written by onPrepare. "action_remove_from_queue_item" compares its media id to tell
         * whether the track being removed is the one playing.
         */
        var currentMetadata : MediaMetadataCompat? = null
        var isPrepared = false
        var mediaController : MediaControllerCompat? = null
        var isUpdating = false

        /**
         * Reads the library again on a background thread. Changes are detected by count only:
         * listeners are notified, the queue is pruned and audioList is replaced only when a
         * previous count exists and differs. A rescan that keeps the count the same changes
         * nothing.
         */
        fun loadAudios (ctx: Context) {
            val repo = AudioRepository(ctx)

            doAsync {
                val audios = repo.getMediaItems()

                audios.let {
                    if (librarySize >= 0) {
                        if (audios.size != librarySize) {
                            onMediaItemsChange?.invoke(audios)
                            // Computed before audioList is replaced, because findMissingIds
                            // compares the new items against the old list.
                            val missingIds = findMissingIds(audios)

                            if (missingIds.size > 0) {
                                queueCallback?.removeItems(missingIds)
                                onMediaItemsDeleted?.invoke(missingIds)
                            }

                            audioList.clear()
                            audioList.addAll(audios)
                        }
                    }
                }

                // Recorded on every run, including the first, so the next call has a count to
                // compare with.
                librarySize = audios.size
            }
        }

        /**
         * Returns the ids in audioList that are absent from the new items. Example: current ids
         * [1, 2, 3] and new ids [1, 3] give [2]. Items without a media id count as -1, and a
         * non-numeric id makes toLong throw NumberFormatException.
         */
        private fun findMissingIds(audios: List<MediaBrowserCompat.MediaItem>): ArrayList<Long> {
            val currentIds = ArrayList(audioList.map { it.description.mediaId?.toLong() ?: -1 })
            val newIds = ArrayList(audios.map { it.description.mediaId?.toLong() ?: -1 })
            val mIds = ArrayList<Long>()

            for (id in currentIds) {
                if (!newIds.contains(id)) {
                    mIds.add(id)
                }
            }

            return mIds
        }
    }

    /**
     * Set once startForegroundService has been issued, and cleared by stopService, so the start
     * happens only once per run.
     */
    private var isForeground = false
    /**
     * True while a notification posted by updateNotification is showing outside foreground mode.
     * startForegroundNotification clears it.
     */
    private var notificationPending = false

    /**
     * The position a run of playback started from, separate from QueueCallback's current index.
     * isLastIndex checks whether the next position wraps back to it, so playback without repeat
     * stops after one pass. Skip-to-item, shuffle and setQueue set it.
     */
    var queueIndex: Int = 0
    private var mediaSession: MediaSessionCompat? = null
    private lateinit var stateBuilder: PlaybackStateCompat.Builder
    private lateinit var playback: AudioFocusController
    private val TAG = "MediaPlaybackService"
    /**
     * Holds the last state reported to PlaybackListener.
     */
    private var lastPlaybackState : Int = -1

    /**
     * The order matters. The session must exist before the callback is attached and its token
     * published. Playback is created last because PlaybackListener reaches mediaSession and
     * serviceManager, which must already be set.
     */
    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        serviceManager = ServiceManager()

        // The registry is moved through CREATED to STARTED so that lifecycle-aware observers see a
        // started owner for as long as the service lives.
        lifecycleRegistry = LifecycleRegistry(this)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        lifecycleRegistry.currentState = Lifecycle.State.STARTED

        mediaSession = MediaSessionCompat(baseContext, TAG)
        mediaSession!!.setFlags(
            MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS or
                    MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or
                    MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS)

        // The first published state offers only play and play/pause actions.
        stateBuilder = PlaybackStateCompat.Builder()
            .setActions(PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PLAY_PAUSE)
        mediaSession!!.setPlaybackState(stateBuilder.build())

        // Stored in the companion object as well as set on the session, so the static loadAudios
        // reaches this instance's queue.
        queueCallback = QueueCallback()
        mediaSession!!.setCallback(queueCallback)
        // Set the session's token so that client activities can communicate with it.
        sessionToken = mediaSession!!.sessionToken
        notificationHelper = MediaNotificationManager(this)

        playback = LocalPlayback(this, PlaybackListener())
        playback.setPlaybackListener { }
        playback.setCallback { }

        isCreated = true
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The notification's buttons and a headset's media button arrive here as MEDIA_BUTTON
        // intents, which the session turns into its transport controls.
        MediaButtonReceiver.handleIntent(mediaSession, intent)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Releasing the session after the notification helper ends controller access to this instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        notificationHelper?.onDestroy()

        // Service is being killed, so make sure we release our resources
        mediaSession?.release()
    }

    /**
     * Runs when the app's task is removed from recents. Playback is stopped through the callback,
     * and then the notification and the service are ended.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        queueCallback?.onStop()
        serviceManager.stopService()
        super.onTaskRemoved(rootIntent)
    }

    inner class ServiceManager {
        /**
         * Removes the notification, stops the service and clears isCreated and isForeground, so
         * the next play request starts the service in the foreground again.
         */
        fun stopService() {
            stopForeground(true)
            stopSelf()
            isCreated = false
            isForeground = false
        }

        /**
         * Both playback.currentMetadata and sessionToken are asserted non-null, so calling this
         * before a track is prepared throws. On the first call the service is also started as a
         * started service, so it keeps running after clients unbind.
         */
        fun startForegroundNotification(state: PlaybackStateCompat) {
            val notification = notificationHelper?.createNotification(playback.currentMetadata!!, state, sessionToken!!)

            if (!isForeground) {
                val i = Intent(this@MediaPlaybackService, MediaPlaybackService::class.java)
                // On API 26 and later this requires a startForeground call soon after, and that
                // call is made right below.
                ContextCompat.startForegroundService(this@MediaPlaybackService, i)
                isForeground = true
            }

            // updateNotification uses the same id 412, so its posts replace this notification
            // instead of adding a second one.
            startForeground(412, notification)
            notificationPending = false
        }

        /**
         * Used on pause. Foreground status is dropped while the device is unlocked, but the
         * notification stays (false). It is then reposted under the same id with the paused state.
         */
        fun updateNotification(state: PlaybackStateCompat) {
            // While locked, the service stays in the foreground, so the paused notification cannot
            // be dismissed.
            if (!isKeyguardLocked()) {
                stopForeground(false)
            }

            val notification = notificationHelper?.createNotification(playback.currentMetadata!!, state, sessionToken!!)
            notificationHelper?.notificationManager?.notify(412, notification)
            notificationPending = true
        }
    }

    /**
     * Chooses what follows a finished track. Repeat-one plays the same metadata again. Repeat-all
     * moves to a random or the next track. With no repeat, shuffle plays from the pool until it is
     * empty, while the linear order stops once it wraps back to queueIndex.
     */
    fun onAudioCompleted() {
        if (playMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
            playCurrentAudio()
        }
        else if (playMode == PlaybackStateCompat.REPEAT_MODE_ALL) {
            // With repeat-all, playRandom refills the pool when it runs out, so shuffle never
            // ends.
            if (shuffleMode == PlaybackStateCompat.SHUFFLE_MODE_ALL) {
                queueCallback?.playRandom()
            } else {
                queueCallback?.skipNext()
            }
        }
        else {  //no repeat
            // When the pool is empty, resetShuffle refills it and prepares the current track
            // without playing, which ends the shuffled pass.
            if (shuffleMode == PlaybackStateCompat.SHUFFLE_MODE_ALL){
                if (queueCallback?.hasShuffleQueue() == true) {
                    queueCallback?.playRandom()
                } else {
                    queueCallback?.resetShuffle()
                }
            }
            else if (queueCallback?.isLastIndex() == true) {
                // Example: with three items, queueIndex 0 and index 2, the next position wraps to
                // 0. advanceIndex then prepares item 0 but does not play it.
                queueCallback?.advanceIndex()
            }
            else {
                queueCallback?.skipNext()
            }
        }
    }

    /**
     * onPlay reuses the metadata already prepared, so the same track starts again.
     */
    fun playCurrentAudio() {
        queueCallback?.onPlay()
    }

    /**
     * Session callback that owns the queue and the current position. It runs on session callbacks
     * and is also called from the doAsync blocks in onLoadChildren and loadAudios. Each queue
     * item's queueId is its numeric media id, and -1 is used when the id is missing.
     */
    inner class QueueCallback : MediaSessionCompat.Callback() {
        /**
         * Items are kept in play order, and index and shuffleIndexes refer to positions in this
         * list.
         */
        private var queueItems = ArrayList<MediaSessionCompat.QueueItem>()
        /**
         * The current position, or -1 when no item has been chosen yet.
         */
        private var index = -1
        /**
         * Metadata of the last prepared item. onPlay sends it to playback until onPrepare replaces
         * it.
         */
        private var metadata: MediaMetadataCompat? = null
        private var queueChanged = false
        /**
         * Positions not yet played in the current shuffled pass. Its values are positions, so
         * every removal or move must keep them aligned.
         */
        private var shuffleIndexes = ArrayList<Int>()

        /**
         * Appends a single description unless an item with the same media id is already queued. A
         * null media id is checked as -2, which no item has (items without an id count as -1), so
         * items without an id are always added, with queueId -1.
         */
        override fun onAddQueueItem(description: MediaDescriptionCompat?) {
            super.onAddQueueItem(description)

            var queued = false

            //we don't want to add duplicates.
            if (!containsId(description?.mediaId?.toLong() ?: -2)) {
                // The first item added to an empty queue becomes current (index 0). Later
                // additions leave index unchanged.
                queueItems.add(MediaSessionCompat.QueueItem(description, description?.mediaId?.toLong() ?: -1))
                shuffleIndexes.add(queueItems.size - 1)
                index = if (index == -1) 0 else index
                mediaSession?.setQueue(queueItems)
                queued = true
            }

            // Clients learn the outcome from the session extras, which are published whether or
            // not the item was added.
            val extras = Bundle()
            extras.putString("action_items_type", "action_queue_item")
            extras.putBoolean("action_item_queued", queued)
            extras.putLong("id_item_queued", description?.mediaId?.toLong() ?: -1)
            mediaSession?.setExtras(extras)
        }

        /**
         * Only playback and the active flag change. The queue, index and metadata stay as they
         * are, so a later play resumes the same track.
         */
        override fun onStop() {
            super.onStop()
            playback.stop()
            isActive = false
        }

        /**
         * Loads and publishes the metadata of the item at index, and activates the session on
         * first use. It does not start playback.
         */
        override fun onPrepare() {
            super.onPrepare()
            // Nothing is prepared while index names no queue item: -1, an emptied queue, or past the
            // end.
            if(index !in queueItems.indices) return
            val mediaId = queueItems[index].description.mediaId
            metadata = AudioRepository.getMetadata(baseContext, mediaId ?: "")
            mediaSession?.setMetadata(metadata)
            currentMetadata = metadata
            // The session is activated here, so controllers and media buttons reach it once a
            // track has been prepared.
            if (mediaSession != null && !mediaSession!!.isActive) {
                mediaSession!!.isActive = true
            }
        }

        /**
         * Dispatches the named actions. Results go back to clients through session extras tagged
         * with "action_items_type".
         */
        override fun onCustomAction(action: String?, extras: Bundle?) {
            super.onCustomAction(action, extras)
            when (action) {
                "play_all_audios" -> {
                    // The queue is rebuilt from the library only when the counts differ. Contents
                    // that differ but have the same count keep the old queue.
                    if (audioList.size != getQueueSize()) {
                        queueCallback?.setQueue(audioList)
                        mediaSession?.setQueue(queueCallback?.getQueueList())
                    }
                    var currentAudioIndex = 0
                    // Bundle.getLong returns 0 for a missing key, so audioId is null only when no
                    // extras are sent. When no item matches, index keeps its previous value.
                    val audioId = extras?.getLong("mediaId")
                    for (item in queueItems) {
                        val itemId = item.description.mediaId?.toLong() ?: -1
                        if (audioId != null && itemId == audioId) {
                            index = currentAudioIndex
                        }
                        currentAudioIndex++
                    }

                    // Prepare must come before play, because onPlay uses the metadata that
                    // onPrepare loads.
                    onPrepare()
                    onPlay()
                    // Recorded so that the next setQueue, such as one from onLoadChildren on an
                    // empty queue, restores this position.
                    playlistIndex = index
                    savedQueueIndex = playlistIndex
                }

                "action_set_queue" -> {
                    // Replaces the queue with the serialized playlist, and the shuffle pool gets
                    // every new position. The metadata already prepared is kept until the next
                    // onPrepare.
                    val playlist = extras?.getSerializable("playlist") as ArrayList<Audio>
                    queueItems.clear()
                    shuffleIndexes.clear()
                    for (i in playlist) {
                        val description : MediaDescriptionCompat = i.audioToDescription()
                        queueItems.add(MediaSessionCompat.QueueItem(description, description.mediaId?.toLong() ?: -1))
                        shuffleIndexes.add(queueItems.size - 1)
                    }
                    // The new queue keeps the old index when it was set, and starts at 0 when that
                    // is past the end of a shorter playlist.
                    index = if (index == -1 || index >= queueItems.size) 0 else index
                    mediaSession?.setQueue(queueItems)
                }

                "action_move_item" -> {
                    // Missing keys read as 0. Any position out of range, including a current index
                    // of -1, ends the move with no change.
                    val from = extras?.getInt("from") ?: 0
                    val to = extras?.getInt("to") ?: 0
                    if (index !in queueItems.indices || from !in queueItems.indices || to !in queueItems.indices) {
                        return
                    }
                    // Kept by reference so the current position can be found again by media id
                    // after the list is reordered.
                    val nowPlaying = queueItems[index]

                    if (to != from) {
                        val item = queueItems[from]
                        queueItems.removeAt(from)
                        queueItems.add(to, item)
                    }

                    // Example: queue [A, B, C] with index 1 (B), moving from 0 to 2, gives [B, C,
                    // A]. B is now at 0, so index becomes 0.
                    var currentIndex = 0
                    for (item in queueItems) {
                        if (item.description.mediaId == nowPlaying.description.mediaId) {
                            index = currentIndex
                        }
                        currentIndex++
                    }
                }

                "action_queue_items" -> {
                    // Appends each audio not already queued, matching on Audio.id. The extras list
                    // only the audios that were actually added.
                    val items = extras?.getSerializable("audios") as ArrayList<Audio>
                    var queued = false
                    val itemsQueued = ArrayList<Audio>()

                    for (i in items) {
                        //we don't want to add duplicates
                        if (!containsId(i.id)) {
                            // The queueId is the audio's id, so onSkipToQueueItem can find it
                            // later.
                            queueItems.add(MediaSessionCompat.QueueItem(i.toMediaItem().description, i.id))
                            itemsQueued.add(i)
                            shuffleIndexes.add(queueItems.size - 1)
                            index = if (index == -1) 0 else index
                            queued = true
                        }
                    }

                    val result = Bundle()
                    result.putString("action_items_type", "action_queue_items")
                    result.putBoolean("action_item_queued", queued)
                    result.putSerializable("id_items_queued", itemsQueued)
                    mediaSession?.setExtras(result)
                }

                "action_queue_item" -> {
                    val item = extras?.getSerializable("audio") as Audio
                    var queued = false

                    //we don't want to add duplicates
                    if(!containsId(item.id)) {
                        queueItems.add(MediaSessionCompat.QueueItem(item.toMediaItem().description, item.id))
                        shuffleIndexes.add(queueItems.size - 1)
                        index = if (index == -1) 0 else index
                        queued = true
                    }

                    // The queue no longer holds just the playing folder once another audio joins it.
                    if (queued) {
                        playingFolderId = -1
                    }

                    val result = Bundle()
                    result.putString("action_items_type", "action_queue_item")
                    result.putBoolean("action_item_queued", queued)
                    result.putLong("id_item_queued", item.toMediaItem().description.mediaId?.toLong() ?: -1)
                    mediaSession?.setExtras(result)
                }

                "action_remove_item" -> {
                    // Finds the position of the requested media id. The loop runs to the end, so
                    // the last match wins.
                    var itemIndex = -1
                    // getLong returns 0 when the key is missing, so a missing id matches only an
                    // item whose id is 0.
                    val itemId = extras?.getLong("mediaId")
                    var currentItemIndex = 0

                    for (i in queueItems) {
                        val currentItemId = queueItems[currentItemIndex].description.mediaId?.toLong() ?: -1
                        if (itemId != null && itemId == currentItemId) {
                            itemIndex = currentItemIndex
                        }
                        currentItemIndex++
                    }

                    // Example: a queue of 3 with index 2 and the item at 2 removed. onItemRemoved
                    // leaves index at 2, which is now past the end of 2 items, so it wraps to 0.
                    if (itemIndex >= 0) {
                        queueItems.removeAt(itemIndex)
                        onItemRemoved(itemIndex)
                        // Wraps to 0 when the removal leaves the saved position past the end.
                        queueIndex = if (queueIndex >= queueItems.size) 0 else queueIndex
                        index = if (index >= queueItems.size) 0 else index

                        playingFolderId = -1
                    }
                }

                "action_remove_from_queue_item" -> {
                    val item = extras?.getSerializable("audio") as Audio
                    // Compared by numeric id against the metadata last prepared. Missing ids on
                    // either side count as -1.
                    val isCurrentAudio = (currentMetadata?.description?.mediaId?.toLong() ?: -1) == item.id

                    if (isCurrentAudio) {
                        // stop playback
                        onStop()
                    }

                    var removed = true
                    // removeById drops the last item with the id, the one findQueueItem finds.
                    val position = queueItems.indexOf(findQueueItem(item.id))

                    // position is taken before removal because removeById changes the list. It is
                    // -1 only when the id is absent, and then this branch is skipped.
                    if (containsId(item.id) && removeById(item.id)) {
                        onItemRemoved(position)
                        index = if (index == -1) 0 else index
                    } else {
                        removed = false
                    }

                    if (removed) {
                        playingFolderId = -1
                    }

                    val result = Bundle()
                    result.putString("action_items_type", "action_remove_from_queue_item")
                    result.putBoolean("action_item_was_removed_from_queued", removed)
                    result.putBoolean("playing_audio_removed", isCurrentAudio)
                    result.putLong("id_item_removed_from_queue", item.toMediaItem().description.mediaId?.toLong() ?: -1)

                    mediaSession?.setExtras(result)
                }
            }
        }

        /**
         * Removes the first item with a matching media id and republishes the queue. An unknown id
         * returns without change.
         */
        override fun onRemoveQueueItem(description: MediaDescriptionCompat?) {
            super.onRemoveQueueItem(description)
            // QueueItem has no equality of its own, so the item is found by its media id.
            val audioIndex = queueItems.indexOfFirst { it.description.mediaId == description?.mediaId }
            if (audioIndex < 0) return

            queueItems.removeAt(audioIndex)
            onItemRemoved(audioIndex)
            // Emptying the queue sets index back to -1, so onPrepare and onPlay do nothing until
            // items are added.
            index = if (queueItems.isEmpty()) -1 else index

            mediaSession?.setQueue(queueItems)
        }

        /**
         * Plays the prepared metadata. It prepares first when nothing has been prepared. If there
         * is still no metadata (index out of range), it returns without setting the flags.
         */
        override fun onPlay() {
            super.onPlay()
            if (!hasQueueItems()) return
            if (metadata == null) onPrepare()
            playback.setMetadata(metadata ?: return)
            // isPrepared stays true from here on, because nothing in this class sets it back to
            // false.
            isActive = true
            isPrepared = true
        }

        override fun onSeekTo(position: Long) {
            super.onSeekTo(position)
            playback.seekTo(position)
        }

        /**
         * Clearing isActive means a later STATE_STOPPED releases playback and stops the service
         * instead of pausing again.
         */
        override fun onPause() {
            super.onPause()
            playback.pause()
            isActive = false
        }

        override fun onSkipToNext() {
            super.onSkipToNext()
            skipNext()
        }

        override fun onSkipToPrevious() {
            super.onSkipToPrevious()
            skipPrevious()
        }

        /**
         * Matches against queueId, which this class sets to each item's media id. If nothing
         * matches, index is unchanged and the current item is played again.
         */
        override fun onSkipToQueueItem(id: Long) {
            super.onSkipToQueueItem(id)
            // This local shadows the field, which is reached through this.index.
            var index = 0
            for (item in queueItems) {
                if (id == item.queueId) {
                    this.index = index
                }
                index++
            }
            // Marks the chosen item as the start of a new pass, so playback without repeat runs a
            // full lap from it.
            queueIndex = this.index
            onPrepare()
            onPlay()
        }

        /**
         * Compares the media id as a string, and the last match wins. queueIndex is left
         * unchanged, unlike onSkipToQueueItem.
         */
        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            super.onPlayFromMediaId(mediaId, extras)
            var currentAudioIndex = 0
            for (item in queueItems) {
                if (item.description.mediaId == mediaId) {
                    index = currentAudioIndex
                }

                currentAudioIndex++
            }

            onPrepare()
            onPlay()
        }

        /**
         * Stored in the companion object, where onAudioCompleted and playRandom read it.
         */
        override fun onSetRepeatMode(repeatMode: Int) {
            super.onSetRepeatMode(repeatMode)
            playMode = repeatMode
        }

        /**
         * Turning shuffle on starts a new pass: the current position becomes queueIndex and the
         * pool holds every other position. Example: 4 items with index 2 give a pool of [0, 1, 3].
         * Turning it off leaves the pool as it is.
         */
        override fun onSetShuffleMode(shuffleMode: Int) {
            super.onSetShuffleMode(shuffleMode)
            MediaPlaybackService.shuffleMode = shuffleMode

            if(MediaPlaybackService.shuffleMode == PlaybackStateCompat.SHUFFLE_MODE_ALL) {
                queueIndex = index
                shuffleIndexes.clear()

                var currentIndex = 0
                for (item in queueItems) {
                    shuffleIndexes.add(currentIndex)
                    currentIndex++
                }

                // Kotlin's remove(element) on a list of Int removes the value, so the current
                // track leaves the pool.
                shuffleIndexes.remove(index)
            }
        }

        /**
         * Compares numeric media ids. Items without an id count as -1.
         */
        fun containsId(id: Long) : Boolean {
            return queueItems.any { (it.description.mediaId?.toLong() ?: -1) == id }
        }

        // Removes the last queue item with the given media id
        private fun removeById(id: Long) : Boolean {
            // The loop runs to the end, so itemIndex ends at the last match. That is the same item
            // findQueueItem returns.
            var itemIndex = -1
            var currentIndex = 0
            for (item in queueItems) {
                if ((item.description.mediaId?.toLong() ?: -1) == id) {
                    itemIndex = currentIndex
                }
                currentIndex++
            }

            if (itemIndex >= 0) {
                queueItems.removeAt(itemIndex)
                return true
            }
            return false
        }

        // After the queue item at position is removed, index and queueIndex keep to their tracks,
        // and the shuffle pool loses that position while the positions after it move down by one.
        private fun onItemRemoved(position: Int) {
            // Example: pool [0, 2, 3] and position 1 removed. There is no value 1 to remove, and
            // the shift gives [0, 1, 2]. A current index of 3 becomes 2.
            shuffleIndexes.remove(position)
            shuffleIndexes.replaceAll { if (it > position) it - 1 else it }
            // Removing the current item itself leaves index pointing at whatever moved into its
            // place.
            if (position < index) index--
            if (position < queueIndex) queueIndex--
        }

        fun getQueueSize() : Int {
            return queueItems.size
        }

        private fun hasQueueItems() : Boolean {
            return queueItems.isNotEmpty()
        }

        /**
         * Returns the live list, not a copy, so edits through it skip onItemRemoved and the
         * session update.
         */
        fun getQueueList() : ArrayList<MediaSessionCompat.QueueItem> {
            return queueItems
        }

        /**
         * Returns the last item with the id, or null when there is none.
         */
        fun findQueueItem(mediaId: Long) : MediaSessionCompat.QueueItem? {
            return queueItems.findLast { (it.description.mediaId?.toLong() ?: -1) == mediaId }
        }

        /**
         * Called from loadAudios on a background thread. Each removal goes through onItemRemoved
         * so the pool and positions stay aligned. Both positions then wrap to 0 if they are past
         * the end, and the queue is republished once.
         */
        fun removeItems(ids: List<Long>) {
            for (id in ids) {
                val item = findQueueItem(id)
                if (item != null) {
                    val position = queueItems.indexOf(item)
                    queueItems.removeAt(position)
                    onItemRemoved(position)
                }
            }
            queueIndex = if (queueIndex >= queueItems.size) 0 else queueIndex
            index = if (index >= queueItems.size) 0 else index
            mediaSession?.setQueue(queueItems)
        }

        /**
         * With a single item that is playing, the track restarts instead of advancing.
         */
        fun skipNext() {
            if (queueItems.size == 1 && playback.isPlaying) {
                playback.seekTo(0)
                return
            }

            // Shuffle takes the next track from the pool instead of the next position.
            if (shuffleMode == PlaybackStateCompat.SHUFFLE_MODE_ALL) {
                queueCallback?.playRandom()
            }
            else if (!queueItems.isEmpty()) {
                index++
                index = if (index > queueItems.size - 1) 0 else index
                // Playback continues only if it was playing or marked active. Otherwise the next
                // item is only prepared, so the next play starts there.
                if (playback.isPlaying || isActive) {
                    onPrepare()
                    onPlay()
                }
                else  {
                    onPrepare()
                }
            }
        }

        /**
         * A single item that is not playing falls through and is prepared again. Shuffle picks a
         * random track, as skipNext does, rather than going back.
         */
        fun skipPrevious() {
            if (queueItems.size == 1) {
                if (playback.isPlaying) {
                    playback.seekTo(0)
                    return
                }
            }

            if (shuffleMode == PlaybackStateCompat.SHUFFLE_MODE_ALL) {
                queueCallback?.playRandom()
                return
            }

            // Steps back and wraps from the first item to the last. Example: index 0 of 5 becomes
            // 4.
            if (!queueItems.isEmpty()) {
                index--
                index = if (index < 0) queueItems.size - 1 else index
                if (playback.isPlaying || isActive) {
                    onPrepare()
                    onPlay()
                }
                else  {
                    onPrepare()
                }
            }
        }

        /**
         * Replaces the queue from browser items, and the shuffle pool gets every position.
         * hasStarted is cleared and queueChanged is set.
         */
        fun setQueue (list : List<MediaBrowserCompat.MediaItem>) {
            queueIndex = 0
            index = 0
            queueItems.clear()
            shuffleIndexes.clear()
            for (item in list) {
                queueItems.add(MediaSessionCompat.QueueItem(item.description, item.description.mediaId?.toLong() ?: -1))
                shuffleIndexes.add(queueItems.size - 1)
            }
            mediaSession?.setQueue(queueItems)
            // The saved position is applied and then bounded. Example: savedQueueIndex 5 with a
            // new list of 3 items wraps to 0.
            index = if (playlistIndex >= 0) savedQueueIndex else index
            queueIndex = if (savedQueueIndex >= 0) savedQueueIndex else queueIndex
            queueIndex = if (queueIndex >= queueItems.size) 0 else queueIndex
            index = if (index >= queueItems.size) 0 else index
            // The saved position is cleared so it is restored only once.
            playlistIndex = -1
            savedQueueIndex = -1
            hasStarted = false
            queueChanged = true
        }

        /**
         * Items without a media id appear as -1.
         */
        fun getQueueMediaIds() : List<Long>{
            return queueItems.map { it.description.mediaId?.toLong() ?: -1 }
        }

        /**
         * The next position wraps like skipNext does, and is compared with the position the pass
         * started from.
         */
        fun isLastIndex() : Boolean {
            val lastIndex = if (index + 1 > queueItems.size - 1) 0 else index + 1
            return lastIndex == queueIndex
        }

        /**
         * Moves to the next position and wraps, but only prepares, so playback stays stopped on
         * that item.
         */
        fun advanceIndex() {
            index++
            index = if (index > queueItems.size - 1) 0 else index
            onPrepare()
        }

        /**
         * Refills the pool with every position, including the current one, then prepares the
         * current track without playing it.
         */
        fun resetShuffle() {
            shuffleIndexes.clear()

            var currentIndex = 0
            for (item in queueItems) {
                shuffleIndexes.add(currentIndex)
                currentIndex++
            }

            onPrepare()
        }

        fun hasShuffleQueue() : Boolean {
            return shuffleIndexes.isNotEmpty()
        }

        /**
         * Picks a random unplayed position. An empty pool is first filled with every position
         * except the current one.
         */
        fun playRandom() {
            if (shuffleIndexes.isEmpty()) {
                var currentIndex = 0
                for (item in queueItems) {
                    shuffleIndexes.add(currentIndex)
                    currentIndex++
                }

                // With a single item the current position stays in the pool, so the next remove
                // below empties it.
                if (shuffleIndexes.size > 1) shuffleIndexes.remove(index)
            }

            // Takes the current track out of the pool: remove removes the value index, not the
            // entry at that position.
            shuffleIndexes.remove(index)

            // The refill includes the current position, so the track just played can come up
            // again.
            if (shuffleIndexes.size == 0) {
                // Once the pool is empty, shuffle stops unless repeat-all is on. With
                // repeat-all the pool is refilled with every position and the cycle starts again.
                if (playMode != PlaybackStateCompat.REPEAT_MODE_ALL) return
                //repeat the shuffle if was one element left and repeat all is on
                var currentIndex = 0
                for (i in queueItems) {
                    shuffleIndexes.add(currentIndex)
                    currentIndex++
                }
            }

            // The chosen position leaves the pool, so each position plays at most once per pass.
            val randomIndex = Random.nextInt(0, shuffleIndexes.size)
            index = shuffleIndexes[randomIndex]
            shuffleIndexes.removeAt(randomIndex)

            if (playback.isPlaying || isActive) {
                onPrepare()
                onPlay()
            }
            else  {
                onPrepare()
            }

            // The shuffled track becomes the start position that isLastIndex compares against.
            queueIndex = index
            index = queueIndex
        }
    }

    /**
     * Receives callbacks from playback and keeps the session, the notification and the service
     * lifetime in step with them.
     */
    inner class PlaybackListener : LocalPlayback.Listener() {
        /**
         * Wired as the handler for a finished track.
         */
        override fun onCompletion() {
            // Setting isActive first makes the isPlaying-or-isActive checks in skipNext and
            // playRandom start the next track instead of only preparing it.
            isActive = true
            onAudioCompleted()
        }

        /**
         * Every state is published to the session first, so controllers see it before the
         * notification changes.
         */
        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            mediaSession?.setPlaybackState(state)

            // PLAYING, STOPPED and PAUSED are handled here. Any other state is only published.
            when (state.state) {
                PlaybackStateCompat.STATE_PLAYING -> serviceManager.startForegroundNotification(state)
                PlaybackStateCompat.STATE_STOPPED -> {
                    // A stop while still active is turned into a pause. Only a stop after pause or
                    // stop has cleared isActive releases playback and ends the service.
                    if (isActive) {
                        queueCallback?.onPause()
                    }
                    else {
                        // Playback is released before the service stops, so it is freed before the
                        // service ends.
                        playback.release()
                        serviceManager.stopService()
                    }
                }
                // Pausing keeps the notification but may leave foreground mode, as set out in
                // updateNotification.
                PlaybackStateCompat.STATE_PAUSED -> serviceManager.updateNotification(state)
            }

            lastPlaybackState = state.state
        }
    }
}
