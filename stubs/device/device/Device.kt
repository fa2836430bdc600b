/*
 * Stand-in for what Android's device does for this app and Robolectric doesn't: a new process's
 * state, the MediaStore provider with a handful of sample tracks on disk (and their media info for
 * MediaPlayer), the binding of MediaPlaybackService for a MediaBrowser, the launcher, the system's
 * permission dialog, the delivery of intents started for the running service, and animations
 * switched off.
 */
package device

import android.animation.ValueAnimator
import android.app.Application
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.ViewModelProvider
import androidx.media.MediaBrowserServiceCompat
import com.pellania.simplemusicplayer.AudioListFragment
import com.pellania.simplemusicplayer.FolderRoomDatabase
import com.pellania.simplemusicplayer.MainActivity
import com.pellania.simplemusicplayer.MediaPlaybackService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

object Device {
    /** One sample track: a file written to disk and its MediaStore row. */
    class Track(
        val title: String, val artist: String, val album: String, val durationMs: Int,
        val external: Boolean = true, val music: Boolean = true
    ) {
        lateinit var file: File
        var id = -1L
    }

    lateinit var tracks: List<Track>
        private set
    lateinit var service: ServiceController<MediaPlaybackService>
        private set

    /** The music rows as the library lists them: external first, each volume by title. */
    val library: List<Track>
        get() = tracks.filter { it.music && it.external }.sortedBy { it.title.lowercase() } +
                tracks.filter { it.music && !it.external }.sortedBy { it.title.lowercase() }

    private val app: Application
        get() = RuntimeEnvironment.getApplication()

    /**
     * Boots the device for a new process of the app: the MediaStore with the sample tracks, and the
     * app's MediaPlaybackService created and bound for MediaBrowsers.
     */
    fun boot(): Device {
        startNewProcess()
        // Animations off, as on a test device: Robolectric's clock would otherwise jump to the end
        // of each animation, such as the seek bar's run to the end of the track.
        ValueAnimator.setDurationScale(0f)
        // A device the app has not run on yet: none of its databases.
        app.databaseList().forEach { app.deleteDatabase(it) }
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        tracks = listOf(
            Track("Morning Light", "Ada Brooks", "Horizons", 180_000),
            Track("River Song", "Ben Carter", "Waters", 200_000),
            Track("Night Drive", "Ada Brooks", "Horizons", 150_000),
            Track("Voice Memo", "Recorder", "Memos", 30_000, music = false),
            Track("Chime", "System Sounds", "Ringtones", 5_000, external = false)
        )
        tracks.forEach { store(it) }
        startService()
        return this
    }

    /** Android starts the service anew for the next process; its files and data stay. */
    fun restart() {
        startNewProcess()
        startService()
    }

    private fun startService() {
        service = Robolectric.buildService(MediaPlaybackService::class.java).create()
        val binder = service.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaPlaybackService::class.java), binder
        )
    }

    private fun store(track: Track) {
        val folder = if (track.external) File(Environment.getExternalStorageDirectory(), "Music")
        else File(app.filesDir, "media/audio")
        folder.mkdirs()
        track.file = File(folder, track.title.replace(' ', '_') + ".mp3")
        track.file.writeBytes(ByteArray(2048 + track.title.length) { it.toByte() })
        val values = ContentValues().apply {
            put(MediaStore.Audio.Media.DATA, track.file.absolutePath)
            put(MediaStore.Audio.Media.TITLE, track.title)
            put(MediaStore.Audio.Media.ARTIST, track.artist)
            put(MediaStore.Audio.Media.ALBUM, track.album)
            put(MediaStore.Audio.Media.ALBUM_ID, track.album.hashCode().toLong())
            put(MediaStore.Audio.Media.TRACK, 1)
            put(MediaStore.Audio.Media.IS_MUSIC, if (track.music) 1 else 0)
            put(MediaStore.Audio.Media.SIZE, track.file.length())
            put(MediaStore.Audio.Media.DURATION, track.durationMs)
            put(MediaStore.Audio.Media.DATE_MODIFIED, track.file.lastModified() / 1000)
        }
        val table = if (track.external) MediaStore.Audio.Media.EXTERNAL_CONTENT_URI else MediaStore.Audio.Media.INTERNAL_CONTENT_URI
        track.id = app.contentResolver.insert(table, values)!!.lastPathSegment!!.toLong()
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource(track.file.absolutePath), ShadowMediaPlayer.MediaInfo(track.durationMs, 0)
        )
    }

    /** The launcher: starts the activity its intent names, through to the resumed, visible screen. */
    fun launch(): ActivityController<MainActivity> {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val activity = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        val intent = Intent(launcher).setComponent(ComponentName(activity.packageName, activity.name))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * The system's permission dialog: answers the activity's last request as the user would.
     * [askAgain] is whether the system would let the app ask again after a refusal.
     */
    fun answerPermission(activity: MainActivity, granted: Boolean, askAgain: Boolean = true) {
        val request = shadowOf(activity).lastRequestedPermission
        val permissions = request.requestedPermissions
        if (granted) shadowOf(app).grantPermissions(*permissions)
        else permissions.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, askAgain) }
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, permissions, IntArray(permissions.size) { result })
        idle()
    }

    /** Hands the intents started for the running service (MEDIA_BUTTON, foreground starts) to it. */
    fun deliverServiceStarts() {
        idle()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            if (intent.component?.className == MediaPlaybackService::class.java.name) {
                // Every start is delivered with start id 1, while Android gives each start of a
                // service a new, increasing id.
                service.get().onStartCommand(intent, 0, 1)
            }
        }
        idle()
    }

    /** Lets the main thread run what is due. */
    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main thread, 50 ms of its clock at a time, until [condition] holds (10 s at most). */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    /**
     * What a new process starts with: the static state of the app's classes, and of the
     * ViewModel factory that holds the Application, as they are first loaded (Robolectric keeps
     * loaded classes from one test to the next).
     */
    private fun startNewProcess() {
        MediaPlaybackService.audioList = ArrayList()
        MediaPlaybackService.isCreated = false
        MediaPlaybackService.isLoaded = false
        MediaPlaybackService.hasStarted = false
        MediaPlaybackService.playlistIndex = -1
        MediaPlaybackService.savedQueueIndex = -1
        MediaPlaybackService.librarySize = -1
        MediaPlaybackService.playMode = 0
        MediaPlaybackService.shuffleMode = -1
        MediaPlaybackService.onMediaItemsChange = null
        MediaPlaybackService.onMediaItemsDeleted = null
        MediaPlaybackService.playingFolderId = -1
        MediaPlaybackService.isActive = false
        MediaPlaybackService.currentMetadata = null
        MediaPlaybackService.isPrepared = false
        MediaPlaybackService.mediaController = null
        MediaPlaybackService.isUpdating = false
        setStatic(MediaPlaybackService::class.java, "notificationHelper", null)
        setStatic(MediaPlaybackService::class.java, "queueCallback", null)
        setStatic(AudioListFragment::class.java, "audioAdapter", null)
        MainActivity.staticMetadata = null
        MainActivity.searchExpanded = false
        FolderRoomDatabase.getInstance()?.close()
        FolderRoomDatabase.setInstance(null)
        setStatic(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance", null)
    }

    private fun setStatic(owner: Class<*>, name: String, value: Any?) {
        owner.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
    }
}
