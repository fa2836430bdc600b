/*
 * Hosts the music player's main screen. It switches the song list, folders, folder contents and
 * queue screens inside one content container, and drives the playback service through a media
 * controller. Commands go out as transport controls or as custom actions whose Bundles carry ids
 * or serialized audios. Results come back through ControllerCallback (playback state, queue,
 * extras, metadata) and PlaybackBrowser (loaded children), which refill the local playlist and
 * queue lists and update the player views. Setup follows the storage permission, and a browser is
 * connected only once it is held. A drag on an auxiliary view resizes the top player between two
 * heights.
 */
package com.pellania.simplemusicplayer

import android.Manifest
import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.graphics.PorterDuff
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES
import android.os.Build.VERSION_CODES.LOLLIPOP
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat.QueueItem
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.DragEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.View.DragShadowBuilder
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SearchView.OnQueryTextListener
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.pellania.customViews.CarouselTextView
import com.pellania.customViews.MediaSeekBar
import app.audio.ConfirmDialog
import app.media.Audio
import app.media.FoldersFragment
import app.media.MediaBrowserHelper
import app.media.MusicViewModel
import app.media.PlayerStatus
import app.media.dpToPx
import app.media.getAudioFromItem
import app.media.getAudioFromQueueItem
import app.media.getScreenWidth
import app.media.pxToDp
import utils.DimensionsUtils
import java.util.ArrayList
import kotlin.math.abs
import kotlin.math.hypot

/**
 * Keeps two local audio lists. The playlist mirrors the loaded library and is where ids reported
 * back by the service are looked up. The queue mirrors the service queue and changes through
 * onQueueChanged and through queue/remove extras.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Set from PlaybackBrowser.onChildrenLoaded, or taken from
     * MediaPlaybackService.mediaController when the service already exists; stays null until one
     * of these happens.
     */
    var mediaController: MediaControllerCompat? = null
    /**
     * Every custom action is sent with ?. on this field, so commands issued before a controller
     * arrives are dropped without error.
     */
    var transportControls: MediaControllerCompat.TransportControls? = null

    private var playbackViewModel: MusicViewModel? = null
    /**
     * Created lazily on the first folder selection in showFolderAudios; its playback and
     * single-item handlers are attached only at that creation.
     */
    var folderAudiosFragment: FolderAudiosFragment? = null

    /**
     * Filled in place (cleared, then re-added) from service media items, so its reference never
     * changes while the activity lives.
     */
    val playlist = ArrayList<Audio>()
    /**
     * Readable from outside but replaced only here; it is mutated in place by queue callbacks,
     * extras and deletions.
     */
    var queue = ArrayList<Audio>()
        private set

    /**
     * Holds the action bar title captured when the queue screen opens; updateTitle reuses it while
     * the folder audios screen is shown.
     */
    private var mTitle = ""
    /**
     * Written to the saved state under "mStatus" and restored in onCreate; tracks whether the
     * queue screen and the player are visible, plus the shuffle and repeat choices.
     */
    private var mStatus = PlayerStatus(false, false, false, 0, false)

    private var toast: Toast? = null
    /**
     * Becomes true or false when an expand/collapse animation reaches its end value or when a drag
     * goes past a height bound; toggleTopPlayerHeight reads it to choose a direction.
     */
    private var topPlayerExpanded = false
    /**
     * Updated only from playback state callbacks or, on creation, from
     * MediaPlaybackService.isActive; it decides pause versus play and whether title carousels
     * start.
     */
    private var isPlaying = false
    /**
     * Set on ACTION_DRAG_ENTERED and compared at drop time to tell a tap from a drag.
     */
    private var dragStartTime = 0L
    private var dragStartY = 0f
    /**
     * -1 means no drag position has been recorded since the last drop; a drop that finds -1 is
     * treated as a tap.
     */
    private var lastDragY = -1f

    var mAllAudiosFragment: AudioListFragment? = null
        private set
    private var mFoldersFragment: FoldersFragment? = null
    private var mPlaylistFragment: PlaylistFragment? = null
    private var mMediaBrowser: MediaBrowserHelper? = null
    private var mPlaybackState: PlaybackStateCompat? = null

    private var searchMenuItem: MenuItem? = null
    private var queryTextListener: ((String) -> Unit)? = null

    /**
     * Pixel bounds (from 76 dp and 34 dp) that a manual drag may set on the top player; they are
     * compared directly with layoutParams.height.
     */
    private var maxPlayerHeight = 0
    private var minPlayerHeight = 0
    /**
     * Registered in onCreate because activity result launchers must be registered before the
     * activity reaches the started state.
     */
    lateinit var storagePermissionLauncher: ActivityResultLauncher<String>
    private var rationaleDialog: ConfirmDialog? = null

    lateinit var moveAudios: ImageView
    lateinit var playSelAudios: ImageView
    lateinit var playerProgress: MediaSeekBar
    lateinit var toolbar: Toolbar
    lateinit var laLoading: LottieAnimationView
    lateinit var playerCompressed: CarouselTextView
    lateinit var flProgress: FrameLayout
    lateinit var layPlayerCompressed: RelativeLayout
    lateinit var playerContainer: FrameLayout
    lateinit var contentId: LinearLayout
    lateinit var showHideMoreOpts: ImageView
    lateinit var showPlaylist: ImageView
    private lateinit var playShuffle: ImageView
    lateinit var playRepetition: ImageView
    lateinit var skipPrevious: ImageView
    lateinit var play: ImageView
    lateinit var skipNext: ImageView
    lateinit var audioDuration: TextView
    lateinit var mainAudioTitle: CarouselTextView
    private lateinit var topPlayerHeight: RelativeLayout
    lateinit var maskBorder: RelativeLayout
    lateinit var audioCurrTime: TextView
    private lateinit var myToastTv: TextView
    lateinit var viewCenter: View
    private lateinit var viewAux: View
    lateinit var extendedOptions: RelativeLayout
    lateinit var selectedCounter: TextView

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Registration comes first, ahead of any view work, so the launcher exists before the
        // permission check further down may launch it.
        storagePermissionLauncher = registerForActivityResult(RequestPermission(), ::onPermissionResult)

        setContentView(R.layout.activity_main)

        // Must run before anything else touches the player views, because most of them live in
        // player_layout, which initViews inflates into player_container.
        this.initViews()
        this.bindViews()
        this.setSupportActionBar(this.toolbar)
        // The loading overlay stays up until a media list arrives and hideProgress runs, either
        // from the items-change callback or 600 ms after updateAllAudiosList.
        this.showLoading()

        // A restored PlayerStatus replaces the default one only when the saved Bundle actually
        // holds it.
        if (savedInstanceState != null && savedInstanceState.getSerializable("mStatus") != null) this.mStatus =
            savedInstanceState.getSerializable("mStatus") as PlayerStatus

        this.maxPlayerHeight = DimensionsUtils.dip(this, 76f)
        this.minPlayerHeight = DimensionsUtils.dip(this, 34f)

        // Activity-scoped view model, used here only to delete auxiliary records for media ids the
        // service reports as deleted.
        this.playbackViewModel = ViewModelProviders.of(this).get(MusicViewModel::class.java)

        // Fields start null on each new instance, so a fresh list fragment is built here before
        // any callbacks are attached to it.
        if (this.mAllAudiosFragment == null) this.mAllAudiosFragment = AudioListFragment()

        // Both helpers only register callbacks on mAllAudiosFragment, so they must run after it is
        // created.
        this.setFoldersFragment()
        this.bindPlaylistCallbacks()

        this.mAllAudiosFragment?.setOnPlayNewAudio(::onPlayNewAudio)
        this.mAllAudiosFragment?.setOnQueueAudio(::onQueueAudio)
        this.mAllAudiosFragment?.setOnAudioDeleted(::onAudioDeleted)

        // A static hook on the service that each onCreate overwrites, so only the latest activity
        // receives library updates. The conversion runs on the caller's thread, and only the view
        // updates are posted to the UI thread.
        MediaPlaybackService.onMediaItemsChange = { mediaItems ->
            val audios = toAudioList(mediaItems)
            runOnUiThread {
                this.mAllAudiosFragment?.setAudios(audios)
                // An empty library makes the list's counter view visible; any audio hides it.
                if (audios.size > 0) this.mAllAudiosFragment?.setCounterVisible(false)
                else this.mAllAudiosFragment?.setCounterVisible(true)
                hideProgress()
            }
        }

        // Each deleted media id is removed from the folder view, the queue screen, the view
        // model's auxiliary data and the local queue, in that order.
        MediaPlaybackService.onMediaItemsDeleted = { deletedItems -> run {
            deletedItems.forEach {
                folderAudiosFragment?.removeAudio(it)
                mPlaylistFragment?.removeAudioById(it)
                this.playbackViewModel?.deleteAudioAuxByMediaId(it)
                removeFromQueueList(it)
            }
        } }

        // An empty string means the permission is already held, so the list shows at once;
        // otherwise the request runs, and onPermissionResult later shows the list and connects.
        val permission = getRequiredPermission(this)
        if (permission.isEmpty()) showAllAudiosFragment()
        else this.storagePermissionLauncher.launch(permission)

        this.moveAudios.setOnClickListener { this.onMoveAudiosClick(this, it) }

        this.playSelAudios.setOnClickListener { this.onPlaySelAudiosClick(this, it) }

        // Without the permission no browser is created here; onPermissionResult connects one after
        // a grant.
        if (permission.isEmpty()) {

            // When the service is not running, a browser is connected to start it. When it is
            // running, its static controller and audio list are reused so the list fills right
            // away.
            if (!MediaPlaybackService.isCreated) {
                this.mMediaBrowser =
                    PlaybackBrowser(this, MediaPlaybackService::class.java)
                this.mMediaBrowser!!.connect(ControllerCallback())
            } else {
                this.mediaController = MediaPlaybackService.mediaController
                this.transportControls =
                    mediaController?.transportControls
                this.playlist.clear()
                MediaPlaybackService.audioList.forEach {
                    this.playlist.add(it.getAudioFromItem())
                }
                this.updateAllAudiosList()
            }

            // In the reuse branch the browser field is still null at this point, so a browser gets
            // connected in both branches whenever the permission is held.
            if (this.mMediaBrowser == null) {
                this.mMediaBrowser =
                    PlaybackBrowser(this, MediaPlaybackService::class.java)
                this.mMediaBrowser!!.connect(ControllerCallback())
            }
        }
        Log.i("Marlowen", "MediaPlaybackService.playerStarted = " + MediaPlaybackService.isLoaded)
        // With a loaded service, the play state and title are restored from the service. Otherwise
        // the shared metadata is cleared, so onConnected cannot apply an old duration.
        if (MediaPlaybackService.isCreated && MediaPlaybackService.isLoaded) {
            this.isPlaying = MediaPlaybackService.isActive
            this.updateMetadata(MediaPlaybackService.currentMetadata)
            this.refreshCurrentFragment()
        } else staticMetadata = null
    }

    /**
     * The full player starts GONE; updateMetadata later shows it via expandPlayer when the first
     * metadata arrives.
     */
    private fun initViews() {

        this.findViewById<FrameLayout>(R.id.player_container).let { playerContainer = it }

        this.playerContainer.visibility = View.GONE
        val mInflater = layoutInflater
        val player = mInflater.inflate(R.layout.player_layout, null)
        // Clearing the container first keeps exactly one player layout inside it.
        this.playerContainer.removeAllViews()
        this.playerContainer.addView(player)

        // Player controls are looked up inside playerContainer, so binding has to follow addView
        // or those lookups would return null and fail the lateinit assignments.
        this.bindViews()

        this.play.setOnClickListener { this.onTogglePlayClick(this, it) }

        this.skipPrevious.setOnClickListener { this.onSkipPreviousClick(this, it) }

        this.skipNext.setOnClickListener { this.onSkipNextClick(this, it) }

        this.playerCompressed.setOnClickListener { this.onExpandClick(this, it) }

        this.showPlaylist.setOnClickListener { this.onToggleStatusClick(this, it) }

        this.playShuffle.setOnClickListener { this.onShuffleClick(this, it) }

        this.playRepetition.setOnClickListener { this.onRepeatClick(this, it) }

        // The seek bar receives the three text views it writes into: current time, duration and
        // the seeker label.
        this.playerProgress.setCurrentTimeView(this.audioCurrTime)

        this.playerProgress.setDurationTimeView(this.audioDuration)

        this.playerProgress.setSeekerTimeView(this.myToastTv)

        // Needs showHideMoreOpts, viewCenter and viewAux, all bound above.
        this.setupDragListeners()
    }

    /**
     * Activity-level views are found from the window, and player controls from playerContainer.
     * Calling this before the player layout is added would leave the player lookups null.
     */
    private fun bindViews() {

        this.findViewById<ImageView>(R.id.move_audios).let { moveAudios = it }

        this.findViewById<ImageView>(R.id.play_sel_audios).let { playSelAudios = it }

        this.findViewById<Toolbar>(R.id.toolbar).let { toolbar = it }

        this.findViewById<LottieAnimationView>(R.id.la_loading).let { laLoading = it }

        this.findViewById<CarouselTextView>(R.id.player_compressed).let { playerCompressed = it }

        this.findViewById<FrameLayout>(R.id.fl_progress).let { flProgress = it }

        this.findViewById<RelativeLayout>(R.id.lay_player_compressed).let { layPlayerCompressed = it }

        this.findViewById<FrameLayout>(R.id.player_container).let { playerContainer = it }

        this.playerContainer.findViewById<LinearLayout>(R.id.content_id).let { contentId = it }

        this.playerContainer.findViewById<ImageView>(R.id.show_hide_more_opts).let { showHideMoreOpts = it }

        this.playerContainer.findViewById<ImageView>(R.id.show_playlist).let { showPlaylist = it }

        this.playerContainer.findViewById<ImageView>(R.id.play_shuffle).let { playShuffle = it }

        this.playerContainer.findViewById<ImageView>(R.id.play_repetition).let { playRepetition = it }

        this.playerContainer.findViewById<ImageView>(R.id.skip_previous).let { skipPrevious = it }

        this.playerContainer.findViewById<ImageView>(R.id.play).let { play = it }

        this.playerContainer.findViewById<ImageView>(R.id.skip_next).let { skipNext = it }

        this.playerContainer.findViewById<TextView>(R.id.audio_duration).let { audioDuration = it }

        this.playerContainer.findViewById<MediaSeekBar>(R.id.player_progress).let { playerProgress = it }

        this.playerContainer.findViewById<CarouselTextView>(R.id.main_audio_title).let { mainAudioTitle = it }

        this.findViewById<RelativeLayout>(R.id.top_player_height).let { topPlayerHeight = it }

        this.findViewById<RelativeLayout>(R.id.mask_border).let { maskBorder = it }

        this.findViewById<TextView>(R.id.audio_curr_time).let { audioCurrTime = it }

        this.findViewById<TextView>(R.id.my_toast).let { myToastTv = it }

        this.findViewById<View>(R.id.view_center).let { viewCenter = it }

        this.findViewById<View>(R.id.view_aux).let { viewAux = it }

        this.findViewById<RelativeLayout>(R.id.extendedOptions).let { extendedOptions = it }

        this.findViewById<TextView>(R.id.selected_counter).let { selectedCounter = it }
    }

    /**
     * Touches on either handle start a system drag owned by viewAux, and all drag events for
     * resizing then arrive at onDragEvent through viewAux's listener.
     */
    private fun setupDragListeners() {

        val dragListener = View.OnDragListener { v, event -> this.onDragEvent(this, v, event) }

        this.showHideMoreOpts.setOnTouchListener { v, event -> this.onShowHideTouch(this, v, event) }

        this.viewCenter.setOnTouchListener { v, event -> this.onViewCenterTouch(this, v, event) }

        this.viewAux.setOnDragListener(dragListener)
    }

    /**
     * Shrinks the full player with a circular reveal centred near its top-right corner, then swaps
     * in the compressed bar. For example, with cx = 900 px and cy = 60 px, the start radius is
     * hypot(900, 60) ≈ 902 px, the distance from the centre to the top-left corner.
     */
    private fun collapsePlayer() {

        if (SDK_INT >= LOLLIPOP) {
            val cx = getScreenWidth(this) - 60.dpToPx()
            val cy = 20.dpToPx()
            val finalRadius = hypot(cx.toDouble(), cy.toDouble()).toFloat()

            val anim =
                ViewAnimationUtils.createCircularReveal(this.playerContainer, cx, cy, finalRadius, 0f)
            anim.duration = 300
            anim.addListener(object : AnimatorListener {

                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // The swap waits for the animation end because the reveal needs the container
                    // visible while it runs.
                    playerContainer.visibility = View.INVISIBLE
                    layPlayerCompressed.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            anim.start()
        } else {
            this.playerContainer.visibility = View.INVISIBLE
            this.layPlayerCompressed.visibility = View.VISIBLE
        }
        // The compressed title scrolls only while audio is playing.
        if (this.isPlaying) playerCompressed.startAnimating()
    }

    /**
     * Grows the full player from radius 0 to the same radius used by collapsePlayer. If creating
     * or starting the reveal throws, the player is still made visible, just without animation.
     */
    private fun expandPlayer() {

        this.layPlayerCompressed.visibility = View.GONE
        if (SDK_INT >= LOLLIPOP) {
            val cx = getScreenWidth(this) - 60.dpToPx()
            val cy = 20.dpToPx()
            val finalRadius = hypot(cx.toDouble(), cy.toDouble()).toFloat()
            try {
                val anim =
                    ViewAnimationUtils.createCircularReveal(this.playerContainer, cx, cy, 0f, finalRadius)
                anim.duration = 300
                // Visibility is set before start so the reveal has something to draw.
                this.playerContainer.visibility = View.VISIBLE
                anim.start()
            } catch (ignored: Throwable) {
                this.playerContainer.visibility = View.VISIBLE
            }
        } else this.playerContainer.visibility = View.VISIBLE
        if (this.isPlaying) mainAudioTitle.startAnimating()
    }

    /**
     * Shows the player if neither form is visible and writes the title into both carousels. It
     * also re-attaches the collapse click on every metadata update.
     */
    private fun updateMetadata(metadata: MediaMetadataCompat?) {

        val description = metadata?.description

        if (!this.isAnyPlayerVisible) this.showPlayerWithStatus()

        this.playerCompressed.setCarouselText(description?.title.toString())

        this.mainAudioTitle.setCarouselText(description?.title.toString())

        this.contentId.setOnClickListener { this.onCollapseClick(this, it) }
    }

    /**
     * The whole list is serialized into the Bundle under "playlist"; the service replaces its
     * queue on "action_set_queue".
     */
    private fun setQueue(audios: ArrayList<Audio>) {

        val args = Bundle()
        args.putSerializable("playlist", audios)
        this.transportControls?.sendCustomAction("action_set_queue", args)
    }

    /**
     * args carries the "from" and "to" positions reported by the queue screen.
     */
    private fun sendMoveItem(args: Bundle) {

        this.transportControls?.sendCustomAction("action_move_item", args)
    }

    /**
     * Linear scan of the loaded library. With duplicate ids the last match wins; it returns null
     * when no audio matches.
     */
    private fun findAudioById(id: Long): Audio? {

        var found: Audio? = null
        for (audio in this.playlist) if (audio.id == id) found = audio
        return found
    }

    /**
     * On a grant the list is shown and a browser is connected and started explicitly, because
     * onStart already ran while the browser was still null. On a denial, a rationale dialog
     * appears when the system allows one; otherwise only a long toast is shown.
     */
    private fun onPermissionResult(granted: Boolean) {

        if (granted) {
            this.showAllAudiosFragment()
            this.mMediaBrowser =
                PlaybackBrowser(this, MediaPlaybackService::class.java)
            this.mMediaBrowser!!.connect(ControllerCallback())
            this.mMediaBrowser?.start()
        } else {
            val permission = getRequiredPermission(this)
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) this.showRationaleDialog(permission)
            else Toast.makeText(this, this.getString(R.string.permission_denied), Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Only registers the callback that opens the folders screen from the song list.
     */
    private fun setFoldersFragment() {

        this.mAllAudiosFragment?.setOnShowFolders(::onShowFolders)
    }

    // Opens the playlist (queue) screen over the current content
    private fun showPlaylistFragment() {

        // The fragment is reused between openings, but its listeners are set again on every
        // opening.
        if (this.mPlaylistFragment == null) this.mPlaylistFragment = PlaylistFragment()

        this.mPlaylistFragment?.setOnRemoveAudioFromQueueListener { sendRemoveFromQueue(it) }
        this.mPlaylistFragment?.setOnClosePlaylistListener {
            closePlaylist()
            // popBackStack is asynchronous, so the highlight refresh is posted 500 ms later
            // instead of running while the queue fragment may still count as added.
            Handler().postDelayed({ refreshCurrentFragment() }, 500)
            showPlaylist.setColorFilter(
                ContextCompat.getColor(this, R.color.inactive_icon),
                PorterDuff.Mode.SRC_IN
            )
        }

        // Adds the fragment only when it is not already shown. Before adding, it hands over the
        // current local queue, and the back-stack entry lets popBackStack remove it.
        if (!this.mPlaylistFragment!!.isAdded) {
            this.mPlaylistFragment?.updatePlaylist(this.queue)

            this.supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.playlist_enter,
                    R.anim.playlist_exit,
                    R.anim.playlist_enter,
                    R.anim.playlist_exit
                )
                .add(R.id.content, mPlaylistFragment!!, "mPlaylistFragment")
                .addToBackStack(null)
                .commit()
        }
        // onToggleStatusClick reads this flag to decide between opening and closing.
        this.mStatus.setPlaylistVisible(true)
        // Before the move is sent, the library size is reset to -1, so the next load only records
        // it, and the folder highlight is cleared.
        this.mPlaylistFragment?.setOnItemMovedListener { from, to ->
            MediaPlaybackService.librarySize = -1
            folderAudiosFragment?.clearPlaying()
            // from and to are the positions the queue screen reports after a drag-reorder.
            val args = Bundle()
            args.putInt("from", from)
            args.putInt("to", to)
            sendMoveItem(args)
        }
        // The service is asked to play by media id, passed as a string.
        this.mPlaylistFragment?.setOnPlayAudioListener { mediaId ->
            transportControls?.playFromMediaId(mediaId.toString(), null)
        }
        // Saves the current title so updateTitle can restore it for the folder audios screen.
        this.mTitle = supportActionBar?.title.toString()

        // Triggers onPrepareOptionsMenu, which hides search and filter while the queue fragment is
        // added.
        this.invalidateOptionsMenu()
    }

    /**
     * Pops the back stack only when the queue fragment is added, then refreshes the titles. When
     * the song list is the visible screen, the Up/home arrow is turned off.
     */
    private fun closePlaylist() {

        if (this.mPlaylistFragment != null) {
            if (this.mPlaylistFragment!!.isAdded) this.supportFragmentManager.popBackStack()
        }
        this.mStatus.setPlaylistVisible(false)
        this.mAllAudiosFragment?.updateTitle()
        this.folderAudiosFragment?.updateTitle()
        this.updateTitle()
        if (this.mAllAudiosFragment?.isAdded == true) {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            supportActionBar?.setDisplayShowHomeEnabled(false)
        }
    }

    /**
     * Replaces the content without a back-stack entry; !! relies on onCreate having built the
     * fragment.
     */
    private fun showAllAudiosFragment() {

        this.supportFragmentManager.beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            .replace(R.id.content, mAllAudiosFragment!!, "mAllAudiosFragment")
            .commit()
    }

    /**
     * Maps each browser item through getAudioFromItem and keeps the service's order.
     */
    private fun toAudioList(mediaItems: List<MediaBrowserCompat.MediaItem>): ArrayList<Audio> {

        val items = ArrayList<Audio>()

        mediaItems.forEach {
            items.add(it.getAudioFromItem())
        }
        return items
    }

    private fun toggleTopPlayerHeight() {
        if (this.topPlayerExpanded) this.collapseTopPlayer()
        else this.expandTopPlayer()

    }

    /**
     * Animates the top player from its current height, converted to dp, up to 72 dp over 200 ms.
     * Each frame is converted back to px by onExpandAnimationUpdate; for example, from 30 the
     * frames run 30 → 72.
     */
    private fun expandTopPlayer() {
        val valueAnimator = ValueAnimator.ofInt(maskBorder.layoutParams.height.pxToDp(), 72)
        valueAnimator.duration = 200
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        valueAnimator.addUpdateListener { this.onExpandAnimationUpdate(this, it) }
        valueAnimator.start()
    }

    /**
     * Chooses between pause and play from the last reported playback state, not from the button
     * image.
     */
    private fun togglePlayback() {

        if (this.isPlaying) transportControls?.pause()
        else transportControls?.play()

    }

    /**
     * Both views get the same height on every frame. The expanded flag and icon change only on the
     * frame equal to the 72 dp end value, so an animation that stops early leaves them untouched.
     */
    private fun onExpandAnimationUpdate(activity: MainActivity, valueAnimator: ValueAnimator) {

        val value = valueAnimator.animatedValue as Int
        topPlayerHeight.layoutParams.height =
            DimensionsUtils.dip(activity, value)
        maskBorder.layoutParams.height =
            DimensionsUtils.dip(activity, value)
        topPlayerHeight.requestLayout()
        maskBorder.requestLayout()
        if (value == 72) {
            topPlayerExpanded = true
            showHideMoreOpts.setImageResource(R.drawable.ic_more_opts_expanded)
        }
    }

    /**
     * Counts only the full player; the compressed bar is ignored.
     */
    private fun isPlayerVisible(): Boolean {
        return playerContainer.visibility == View.VISIBLE
    }

    /**
     * Shows the player and records it in the saved status so a restore knows it was visible.
     */
    private fun showPlayerWithStatus() {

        this.expandPlayer()
        this.mStatus.setPlayerVisible(true)
    }

    /**
     * True when either the full player or the compressed bar is showing; updateMetadata uses it to
     * avoid re-expanding a visible player.
     */
    private val isAnyPlayerVisible: Boolean
        get() = (this.playerContainer.visibility == View.VISIBLE || this.layPlayerCompressed.visibility == View.VISIBLE)

    /**
     * Replaces the toolbar with the bar shown while songs are selected; showToolbar swaps them
     * back.
     */
    private fun showExtendedOptions() {

        this.extendedOptions.visibility = View.VISIBLE
        this.toolbar.visibility = View.GONE
    }

    /**
     * The service answers through extras of type "action_queue_item", handled in onExtrasChanged,
     * which adds the audio to the local queue.
     */
    internal fun sendQueueItem(audio: Audio) {

        val args = Bundle()
        args.putSerializable("audio", audio)
        transportControls?.sendCustomAction("action_queue_item", args)
    }

    /**
     * Accepting the dialog launches the permission request again; declining closes the activity.
     */
    private fun showRationaleDialog(permission: String) {

        this.rationaleDialog = ConfirmDialog()
        this.rationaleDialog!!.setListener { granted ->
            if (granted) storagePermissionLauncher.launch(permission)
            else finish()
        }
        this.rationaleDialog?.show(this.supportFragmentManager, "mRationaleDialogFragment")
    }

    /**
     * The service answers with "action_queue_items" extras carrying the queued audios.
     */
    internal fun sendQueueItems(audios: ArrayList<Audio>) {

        val args = Bundle()
        args.putSerializable("audios", audios)
        transportControls?.sendCustomAction("action_queue_items", args)
    }

    /**
     * Cancels any toast still on screen so rapid taps do not stack messages.
     */
    private fun showToast(stringId: Int) {

        if (this.toast != null) this.toast!!.cancel()

        this.toast = Toast.makeText(this, stringId, Toast.LENGTH_SHORT)
        this.toast?.show()
    }

    /**
     * Removes at most one entry, the last one whose id matches; nothing changes when the id is
     * absent.
     */
    private fun removeFromQueueList(mediaId: Long) {

        var removePosition = -1
        for ((position, audio) in this.queue.withIndex()) if (audio.id == mediaId) removePosition = position
        if (removePosition >= 0) this.queue.removeAt(removePosition)
    }

    /**
     * Goes through the browser helper's controls, not the transportControls field, so it does
     * nothing while mMediaBrowser is null.
     */
    private fun skipPrevious() {

        mMediaBrowser?.transportControls?.skipToPrevious()
    }

    private fun skipNext() {

        mMediaBrowser?.transportControls?.skipToNext()
    }

    /**
     * Sent when the list reports a deleted audio; the service gets only the media id.
     */
    private fun sendRemoveItem(audio: Audio) {

        val args = Bundle()
        args.putLong("mediaId", audio.id)
        this.transportControls?.sendCustomAction("action_remove_item", args)
    }

    private fun stopCarousels() {

        this.mainAudioTitle.stopAnimating()
        this.playerCompressed.stopAnimating()
    }

    /**
     * Copies the audios into an ArrayList so the queue can be serialized, replaces the service
     * queue, then skips to the audio id at position. position must be a valid index into audios.
     */
    internal fun playQueueFrom(audios: List<Audio>, position: Int) {

        val audioList = ArrayList<Audio>()
        audioList.addAll(audios)
        this.setQueue(audioList)
        this.transportControls?.skipToQueueItem(audios[position].id)
    }

    private fun startCarousels() {

        this.mainAudioTitle.startAnimating()
        this.playerCompressed.startAnimating()
    }

    /**
     * The first added screen decides the title: songs, then folder contents, then folders. The
     * queue screen is not in the chain, so the title stays unchanged while it is the only one
     * added.
     */
    private fun updateTitle() {

        if (mAllAudiosFragment?.isAdded == true) setActionBarTitle(getString(R.string.app_name))

        else if (folderAudiosFragment?.isAdded == true) setActionBarTitle(mTitle)

        else if (mFoldersFragment?.isAdded == true) setActionBarTitle(getString(R.string.folders))
    }

    /**
     * Invalidating the menu also re-runs onPrepareOptionsMenu, which may swap the toolbar and
     * selection bar.
     */
    fun setActionBarTitle(title: String) {

        supportActionBar?.title = title

        invalidateOptionsMenu()
    }

    /**
     * Holds a single listener; setting a new one replaces the old one.
     */
    fun setOnQueryText(onQueryText: (String) -> Unit) {

        this.queryTextListener = onQueryText
    }

    /**
     * Shows the counter only for an empty playlist, passes the list to the fragment, and hides the
     * loading overlay 600 ms later.
     */
    private fun updateAllAudiosList() {

        if (this.playlist.size > 0) this.mAllAudiosFragment?.setCounterVisible(false)
        else this.mAllAudiosFragment?.setCounterVisible(true)

        this.mAllAudiosFragment?.setAudios(this.playlist)

        Handler().postDelayed({ this.hideProgress() }, 600)
    }

    /**
     * Registers what happens when a folder is picked: the folder audios fragment gets the folder,
     * its list handler is attached again, and it replaces the content without a back-stack entry.
     * handleBack handles returning to folders.
     */
    private fun showFolderAudios() {

        mFoldersFragment?.setOnFolderSelected { folder ->
            if (folderAudiosFragment == null) {
                folderAudiosFragment = FolderAudiosFragment()
                folderAudiosFragment?.setOnPlayFolderAudios(MainActivityPlaybackHandler(this))
                folderAudiosFragment?.setOnQueueAudio(MainActivityItemHandler(this))
            }
            folderAudiosFragment?.setFolder(folder)
            folderAudiosFragment?.setOnQueueAudios(MainActivityListHandler(this))

            supportFragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.content, folderAudiosFragment as FolderAudiosFragment, "mFolderAudiosFragment")
                .commit()
        }
    }

    /**
     * The folders fragment is built once and reused; the folder-selection callback is registered
     * again on every visit.
     */
    private fun showFoldersScreen() {

        if (this.mFoldersFragment == null) this.mFoldersFragment = FoldersFragment()

        this.supportFragmentManager.beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            .replace(R.id.content, mFoldersFragment as FoldersFragment, "mFoldersFragment")
            .commit()

        this.showFolderAudios()
    }

    /**
     * Asks the service to play from this audio by its media id through the "play_all_audios"
     * action.
     */
    private fun sendPlayAllAudios(audio: Audio) {

        val args = Bundle()
        args.putLong("mediaId", audio.id)
        this.transportControls?.sendCustomAction("play_all_audios", args)
    }

    /**
     * The service replies with "action_remove_from_queue_item" extras, which update the local
     * queue and may hide the player.
     */
    private fun sendRemoveFromQueue(audio: Audio) {

        val args = Bundle()
        args.putSerializable("audio", audio)
        this.transportControls?.sendCustomAction("action_remove_from_queue_item", args)
    }

    /**
     * Reads the current mode from the service's static shuffleMode. ALL switches to NONE; any
     * other value switches to ALL. The button tint, saved status and toast follow the new mode.
     */
    private fun onShuffleClick(activity: MainActivity, v: View) {

        if (MediaPlaybackService.shuffleMode == PlaybackStateCompat.SHUFFLE_MODE_ALL) {
            this.transportControls?.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_NONE)
            playShuffle.setColorFilter(
                ContextCompat.getColor(activity, R.color.inactive_icon),
                PorterDuff.Mode.SRC_IN
            )
            this.mStatus.setShuffleOn(false)
            this.showToast(R.string.shuffle_off)
        } else {
            this.transportControls?.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_ALL)
            this.playShuffle.setColorFilter(
                ContextCompat.getColor(activity, R.color.active_icon),
                PorterDuff.Mode.SRC_IN
            )
            this.mStatus.setShuffleOn(true)
            this.showToast(R.string.shuffle_on)
        }
    }

    /**
     * Cycles the service's repeat mode NONE → ALL → ONE → NONE. Any value other than NONE or ALL,
     * for example ONE, falls to the last branch and becomes NONE.
     */
    private fun onRepeatClick(activity: MainActivity, v: View) {

        if (MediaPlaybackService.playMode == PlaybackStateCompat.REPEAT_MODE_NONE) {
            this.transportControls?.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ALL)
            this.playRepetition.setImageResource(R.drawable.ic_repeat)
            this.playRepetition.setColorFilter(
                ContextCompat.getColor(activity, R.color.active_icon),
                PorterDuff.Mode.SRC_IN
            )
            this.showToast(R.string.repeat_all)
            this.mStatus.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ALL)
        } else if (MediaPlaybackService.playMode == PlaybackStateCompat.REPEAT_MODE_ALL) {
            this.transportControls?.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE)
            this.playRepetition.setImageResource(R.drawable.ic_repeat_one)
            this.playRepetition.setColorFilter(
                ContextCompat.getColor(activity, R.color.active_icon),
                PorterDuff.Mode.SRC_IN
            )
            this.showToast(R.string.repeat_one)
            this.mStatus.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE)
        } else {
            this.transportControls?.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE)
            this.playRepetition.setImageResource(R.drawable.ic_repeat)
            this.playRepetition.setColorFilter(
                ContextCompat.getColor(activity, R.color.inactive_icon),
                PorterDuff.Mode.SRC_IN
            )
            this.showToast(R.string.repeat_off)
            this.mStatus.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE)
        }

    }

    // Resizes the top player while it is dragged; a short drag without movement counts as a tap
    private fun onDragEvent(activity: MainActivity, v: View?, event: DragEvent): Boolean {

        when (event.action) {
            // The starting y is kept so the drop can measure total movement.
            DragEvent.ACTION_DRAG_STARTED -> this.dragStartY = event.y
            DragEvent.ACTION_DRAG_LOCATION -> {
                // Dragging up lowers y, so deltaY is negative and the height grows. For example,
                // with height 100 px, lastDragY 50 and y 40, deltaY = -10 and newHeight = 110,
                // which is applied only if it lies within minPlayerHeight..maxPlayerHeight.
                val deltaY = event.y - lastDragY
                val newHeight = maskBorder.layoutParams.height.toFloat() - deltaY
                if (newHeight >= this.minPlayerHeight && newHeight <= this.maxPlayerHeight) {
                    this.topPlayerHeight.layoutParams.height = newHeight.toInt()
                    this.maskBorder.layoutParams.height = newHeight.toInt()
                    this.topPlayerHeight.requestLayout()
                    this.maskBorder.requestLayout()
                } else if (newHeight.toInt() in 0..<this.minPlayerHeight) {
                    this.topPlayerExpanded = false
                    this.showHideMoreOpts.setImageResource(R.drawable.ic_more_opts_collapsed)
                } else if (newHeight.toInt() >= this.maxPlayerHeight) {
                    this.topPlayerExpanded = true
                    this.showHideMoreOpts.setImageResource(R.drawable.ic_more_opts_expanded)
                }
                // Stored after each move so the next delta is measured from this point.
                this.lastDragY = event.y
            }

            DragEvent.ACTION_DROP -> {
                // dt is in ms since ACTION_DRAG_ENTERED, and dY is in dp. For example, dt = 120
                // and dY = 2 counts as a tap and toggles the height; dt = 400 does not.
                val dt = System.currentTimeMillis() - this.dragStartTime
                val dY = abs(event.y - this.dragStartY).toInt().pxToDp()
                if ((dt < 300 && dY < 5) || this.lastDragY == -1f) this.toggleTopPlayerHeight()
                // Resets the sentinel so the next drag starts clean.
                this.lastDragY = -1f
            }

            DragEvent.ACTION_DRAG_ENDED, DragEvent.ACTION_DRAG_EXITED -> {}
            DragEvent.ACTION_DRAG_ENTERED -> {
                // Both the tap timer and the first delta reference start when the drag enters
                // viewAux.
                this.dragStartTime = System.currentTimeMillis()
                this.lastDragY = event.y
            }

            else -> return false
        }
        // Returning true, including for ACTION_DRAG_STARTED, keeps viewAux receiving the later
        // events of this drag; unknown actions return false.
        return true
    }

    private fun onShowHideTouch(mainHolder: MainActivity, v: View, event: MotionEvent): Boolean {

        return this.startHeightDrag(event)
    }

    private fun onViewCenterTouch(mainHolder: MainActivity, v: View, event: MotionEvent): Boolean {

        return this.startHeightDrag(event)
    }

    /**
     * Only ACTION_DOWN starts a drag and consumes the touch. The drag uses no clip data, the tiny
     * shadow and viewAux as local state. API 24 and up use startDragAndDrop; older versions use
     * startDrag.
     */
    private fun startHeightDrag(event: MotionEvent): Boolean {

        var ret = false
        if (event.action == MotionEvent.ACTION_DOWN) {
            val moveHandler = this.AuxDragShadow()
            if (SDK_INT >= VERSION_CODES.N) this.viewAux.startDragAndDrop(
                null,
                moveHandler,
                this.viewAux,
                0
            )
            else this.viewAux.startDrag(null, moveHandler, this.viewAux, 0)
            ret = true
        }
        return ret
    }

    private fun onCollapseClick(activity: MainActivity, v: View) {

        this.collapsePlayer()
    }

    private fun onTogglePlayClick(activity: MainActivity, v: View) {

        this.togglePlayback()
    }

    private fun onExpandClick(activity: MainActivity, v: View) {

        this.expandPlayer()
    }

    private fun onToggleStatusClick(activity: MainActivity, v: View) {

        // Status.isPlaylistVisible decides whether this button closes or opens the playlist.
        if (activity.mStatus.isPlaylistVisible) {
            activity.closePlaylist()
            // The highlight refresh is delayed for the same reason as the queue screen's close
            // listener, since closePlaylist pops the back stack asynchronously.
            Handler().postDelayed( { activity.refreshCurrentFragment() }, 500)
            activity.showPlaylist.setColorFilter(
                ContextCompat.getColor(activity, R.color.inactive_icon),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            activity.showPlaylistFragment()
            activity.showPlaylist.setColorFilter(
                ContextCompat.getColor(activity, R.color.active_icon),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    private fun onSkipPreviousClick(activity: MainActivity, v: View) {

        this.skipPrevious()
    }

    private fun onSkipNextClick(activity: MainActivity, v: View) {

        this.skipNext()
    }

    /**
     * Delegates to the song list, which shows its folder dialog for the current selection.
     */
    private fun onMoveAudiosClick(activity: MainActivity, v: View) {

       this.mAllAudiosFragment?.showFolderDialog()
    }

    private fun onPlaySelAudiosClick(activity: MainActivity, v: View) {

        this.mAllAudiosFragment?.playSelectedAudios()

    }

    /**
     * Setting both to GONE makes isAnyPlayerVisible false, so the next metadata update shows the
     * player again.
     */
    private fun hidePlayerViews() {
        this.layPlayerCompressed.visibility = View.GONE
        this.playerContainer.visibility = View.GONE
    }

    /**
     * Reverses showExtendedOptions.
     */
    private fun showToolbar() {

        this.extendedOptions.visibility = View.GONE

        this.toolbar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        this.flProgress.visibility = View.GONE
    }

    /**
     * Makes the overlay visible and plays the Lottie animation up to frame 70, restarting on each
     * repeat.
     */
    private fun showLoading() {

        this.flProgress.visibility = View.VISIBLE
        this.laLoading.repeatMode = LottieDrawable.RESTART
        this.laLoading.setMaxFrame(70)
        this.laLoading.playAnimation()
    }

    /**
     * Only the first added screen is refreshed, in priority order: queue, then songs, then folder
     * contents.
     */
    private fun refreshCurrentFragment() {

        if (this.mPlaylistFragment?.isAdded == true) this.mPlaylistFragment?.refreshPlayingHighlight()
        else if (this.mAllAudiosFragment?.isAdded == true) this.mAllAudiosFragment?.refreshAdapter()
        else if (this.folderAudiosFragment?.isAdded == true) this.folderAudiosFragment?.refreshPlaying()
    }

    /**
     * Selected songs from the list are played through playQueueFrom, which replaces the service
     * queue.
     */
    private fun bindPlaylistCallbacks() {

        this.mAllAudiosFragment?.setOnPlaySelectedAudios(this::playQueueFrom)
    }

    /**
     * Same as the expand update, except the flag and icon flip to collapsed only on the 30 dp end
     * frame.
     */
    private fun onCollapseAnimationUpdate(activity: MainActivity, valueAnimator: ValueAnimator) {

        val value = valueAnimator.animatedValue as Int
        topPlayerHeight.layoutParams.height =
            DimensionsUtils.dip(activity, value)
        maskBorder.layoutParams.height =
            DimensionsUtils.dip(activity, value)
        topPlayerHeight.requestLayout()
        maskBorder.requestLayout()
        if (value == 30) {
            topPlayerExpanded = false
            showHideMoreOpts.setImageResource(R.drawable.ic_more_opts_collapsed)
        }
    }

    /**
     * Animates from the current height, converted to dp, down to 30 dp over 200 ms.
     */
    private fun collapseTopPlayer() {
        val valueAnimator = ValueAnimator.ofInt(this.maskBorder.layoutParams.height.pxToDp(), 30)
        valueAnimator.duration = 200
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        valueAnimator.addUpdateListener { this.onCollapseAnimationUpdate(this, it) }
        valueAnimator.start()
    }

    /**
     * Checks run in order: collapse the full player (plain Back only), close the queue screen,
     * clear the song selection or leave, folders back to songs, folder contents back to folders,
     * then default back. Up navigation skips the collapse step.
     */
    private fun handleBack(fromNavigation: Boolean) {

        if (this.isPlayerVisible() && !fromNavigation) this.collapsePlayer()
        else if (this.mPlaylistFragment?.isAdded == true) {
            this.closePlaylist()
            this.showPlaylist.setColorFilter(
                ContextCompat.getColor(this, R.color.inactive_icon),
                PorterDuff.Mode.SRC_IN
            )
        } else if (this.mAllAudiosFragment?.isAdded == true) {
            if (this.mAllAudiosFragment?.hasSelection() == true) this.mAllAudiosFragment?.clearSelection()
            else super.onBackPressed()
        } else if (this.mFoldersFragment?.isAdded == true) {
            // Returning to the song list from folders rebuilds the list fragment if it is missing
            // and resets the title.
            if (this.mAllAudiosFragment == null) this.mAllAudiosFragment = AudioListFragment()

            this.supportFragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.content, mAllAudiosFragment as AudioListFragment, "mAllAudiosFragment")
                .commit()
            this.setActionBarTitle(getString(R.string.app_name))
        } else if (this.folderAudiosFragment?.isAdded == true) {
            if (this.mFoldersFragment == null) this.mFoldersFragment = FoldersFragment()

            this.supportFragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.content, mFoldersFragment as FoldersFragment, "mFoldersFragment")
                .commit()
        } else super.onBackPressed()
    }

    /**
     * Up navigation uses the same chain but never collapses the player.
     */
    override fun onSupportNavigateUp(): Boolean {

        this.handleBack(true)
        return true
    }

    override fun onBackPressed() {

      this.handleBack(false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        this.menuInflater.inflate(R.menu.main_menu, menu)
        this.searchMenuItem = menu.findItem(R.id.search)
        // The cast requires the search menu item to declare a SearchView as its action view.
        val searchView = searchMenuItem!!.actionView as SearchView
        searchView.setOnQueryTextListener(object : OnQueryTextListener {

            override fun onQueryTextSubmit(s: String?): Boolean {

                return true
            }

            override fun onQueryTextChange(text: String): Boolean {

                // Each text change filters the full list, and the list keeps the query for later
                // loads; submitting does nothing more.
                queryTextListener?.invoke(text)
                return true
            }
        })
        // The search state is kept in the companion so other code can read it; collapsing the
        // search also clears any song selection.
        searchMenuItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {

            override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {

                searchExpanded = true
                return true
            }

            override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {

                searchExpanded = false
                mAllAudiosFragment?.clearSelection()
                return true
            }

        })
        return true
    }

    /**
     * The filter item opens the folder audios selection dialog; the search item is reported as
     * handled so it gets no default handling.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {

        val id = menuItem.itemId
        return if (id == R.id.filter) {
            this.folderAudiosFragment?.showSelectAudiosDialog()
            true
        } else id == R.id.search || super.onOptionsItemSelected(menuItem)
    }

    /**
     * Starts with search and filter both visible and then hides them per screen. On the song list
     * it also chooses between the toolbar and the selection bar, so each menu invalidation updates
     * that bar.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {

        menu?.findItem(R.id.search)?.isVisible = true
        menu?.findItem(R.id.filter)?.isVisible = true
        if (this.mPlaylistFragment?.isAdded == true) {
            menu?.findItem(R.id.search)?.isVisible = false
            menu?.findItem(R.id.filter)?.isVisible = false
        } else if (this.mAllAudiosFragment?.isAdded == true) {
            menu?.findItem(R.id.filter)?.isVisible = false
            if (this.mAllAudiosFragment!!.hasSelection()) this.showExtendedOptions()
            else this.showToolbar()
        } else if (this.mFoldersFragment?.isAdded == true) {
            menu?.findItem(R.id.search)?.isVisible = false
            menu?.findItem(R.id.filter)?.isVisible = false
        } else if (this.folderAudiosFragment?.isAdded == true) menu?.findItem(R.id.search)?.isVisible = false

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Reloads the library whenever the service exists; the new items arrive through
     * onMediaItemsChange.
     */
    override fun onResume() {

        super.onResume()
        if (MediaPlaybackService.isCreated) MediaPlaybackService.loadAudios(this)

    }

    /**
     * Saves the status under the same "mStatus" key that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {

        super.onSaveInstanceState(outState, outPersistentState)
        outState.putSerializable("mStatus", this.mStatus)
    }

    override fun onStart() {

        super.onStart()
        // Starts the browser only if one was created, which needs the permission.
        this.mMediaBrowser?.start()
    }

    override fun onStop() {
        super.onStop()
        // Detaches the seek bar from the controller before the browser stops.
        playerProgress.detachController()
        this.mMediaBrowser?.stop()
    }

    /**
     * List callbacks: a tap plays from that audio, queueing sends one item, and a deletion tells
     * the service.
     */
    private fun onPlayNewAudio(audio: Audio) {

        this.sendPlayAllAudios(audio)
    }

    private fun onShowFolders() {

        this.showFoldersScreen()
    }

    private fun onQueueAudio(audio: Audio) {

        this.sendQueueItem(audio)
    }

    private fun onAudioDeleted(audio: Audio) {

        this.sendRemoveItem(audio)
    }

    // Practically invisible shadow: the drag is only used to track the finger
    inner class AuxDragShadow : DragShadowBuilder() {

        /**
         * A 1×1 shadow with the touch point at its corner.
         */
        override fun onProvideShadowMetrics(size: Point?, touch: Point?) {

            size?.set(1, 1)
            touch?.set(0, 0)
        }
    }

    /**
     * Receives service updates for the controller and keeps the play button, title carousels,
     * local queue and screens in step with them.
     */
    private inner class ControllerCallback : MediaControllerCompat.Callback() {

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            if (state != null) {
                // Only STATE_PLAYING counts as playing; any other state shows the play icon and
                // stops the carousels. The state is stored even when null.
                isPlaying = state.state == PlaybackStateCompat.STATE_PLAYING
                if (isPlaying) {
                    startCarousels()
                    play.setImageResource(R.drawable.ic_pause)
                } else {
                    stopCarousels()
                    play.setImageResource(R.drawable.ic_play)
                }
            }
            mPlaybackState = state
        }

        /**
         * Rebuilds the local queue from the service queue; a null queue leaves it empty.
         */
        override fun onQueueChanged(queue: List<QueueItem>?) {
            super.onQueueChanged(queue)
            this@MainActivity.queue.clear()
            queue?.forEach {
                this@MainActivity.queue.add(it.getAudioFromQueueItem())
            }
        }

        /**
         * Dispatches on the "action_items_type" extra; a missing extra becomes "" and matches no
         * branch.
         */
        override fun onExtrasChanged(extras: Bundle?) {
            super.onExtrasChanged(extras)
            var audio: Audio?
            when (extras?.getString("action_items_type") ?: "") {
                "action_queue_item" -> {
                    val queued = extras?.getBoolean("action_item_queued") ?: false
                    val id = extras?.getLong("id_item_queued") ?: -1L
                    if (queued) {
                        // The queued id is looked up in the library; when it is not found, nothing
                        // is added and no success toast shows.
                        audio = findAudioById(id)
                        if (audio != null) {
                            this@MainActivity.queue.add(audio)
                            Toast.makeText(this@MainActivity, R.string.audio_queued, Toast.LENGTH_SHORT).show()
                        }
                    } else Toast.makeText(this@MainActivity, R.string.audio_not_queued, Toast.LENGTH_SHORT).show()
                }
                "action_queue_items" -> {
                    val queued = extras?.getBoolean("action_item_queued") ?: false
                    // Assumes the extra holds an ArrayList of Audio. Items are appended in order,
                    // with one toast for the batch and none when queueing failed.
                    val audios = extras?.getSerializable("id_items_queued") as ArrayList<Audio>
                    if (queued) {
                        audios.forEach { item ->
                            this@MainActivity.queue.add(item)
                        }
                        Toast.makeText(this@MainActivity, R.string.audios_queued, Toast.LENGTH_SHORT).show()
                    }
                }
                "action_remove_from_queue_item" -> {
                    // The removed flag and the playing-removed flag are independent, so both
                    // branches may run for the same event.
                    val removed = extras?.getBoolean("action_item_was_removed_from_queued") ?: false
                    val isPlaying = extras?.getBoolean("playing_audio_removed") ?: false
                    val id = extras?.getLong("id_item_removed_from_queue") ?: -1L
                    if (removed) {
                        audio = findAudioById(id)
                        if (audio != null) {
                            removeFromQueueList(audio.id)
                            folderAudiosFragment?.clearPlaying()
                        }
                    }
                    // Removing the playing audio clears the shared metadata, hides both player
                    // views and drops the playing highlights.
                    if (isPlaying) {
                        staticMetadata = null
                        hidePlayerViews()
                        folderAudiosFragment?.clearPlaying()
                        mAllAudiosFragment?.clearPlayingHighlight()
                    }
                }
                "action_item_type_delete" -> {
                    // Deleted ids are passed to the song list to remove.
                    val itemsDeleted = extras?.getSerializable("action_items_deleted") as List<Long>
                    mAllAudiosFragment?.removeMediaIds(itemsDeleted)
                }
            }
        }

        /**
         * Null metadata is ignored. Otherwise it is kept in the companion for onConnected and
         * later activity instances, then the titles and highlights are refreshed.
         */
        override fun onMetadataChanged(mediaMetadata: MediaMetadataCompat?) {

            if (mediaMetadata != null) {
                staticMetadata = mediaMetadata
                updateMetadata(mediaMetadata)
                refreshCurrentFragment()
            }
        }
    }

    private inner class PlaybackBrowser(mContext: Context, serviceClass: Class<*>) :
        MediaBrowserHelper(mContext, serviceClass) {

        override fun onChildrenLoaded(
            parentId: String,
            children: List<MediaBrowserCompat.MediaItem>
        ) {
            super.onChildrenLoaded(parentId, children)
            // Takes the helper's controller and publishes it on the service, so a later activity
            // instance can reuse it in onCreate's reuse branch.
            this@MainActivity.mediaController = this.mediaController
            this@MainActivity.transportControls = this@MainActivity.mediaController?.transportControls
            MediaPlaybackService.mediaController = this@MainActivity.mediaController
            // The library is replaced in full from the loaded children.
            playlist.clear()
            children.forEach {
                playlist.add(it.getAudioFromItem())
            }
            updateAllAudiosList()
        }

        /**
         * Gives the seek bar the controller. When audio is already playing and the bar is not
         * animating, it sets the maximum from the shared metadata's duration (0 when none) and
         * forwards the last stored playback state.
         */
        override fun onConnected(mediaController: MediaControllerCompat) {

            playerProgress.setMediaController(mediaController)
            if (isPlaying && !playerProgress.isAnimating()) {
                val metadata = staticMetadata
                val duration = metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) ?: 0L
                playerProgress.setSeekerMax(duration)
                playerProgress.forwardPlaybackState(mPlaybackState)
            }
        }
    }

    companion object {
        /**
         * Lives in the companion so it survives activity recreation within the same process.
         */
        var staticMetadata: MediaMetadataCompat? = null
        var searchExpanded = false

        // Returns the storage permission still missing, or "" when it is granted
        fun getRequiredPermission(ctx: Context): String {
            val neededPermission: String
            if (SDK_INT >= VERSION_CODES.TIRAMISU) {
                neededPermission = Manifest.permission.READ_MEDIA_AUDIO
                val hasPermission = ContextCompat.checkSelfPermission(
                    ctx,
                    Manifest.permission.READ_MEDIA_AUDIO
                )
                if (hasPermission != PackageManager.PERMISSION_DENIED) return ""
            } else if (SDK_INT >= VERSION_CODES.R) {
                neededPermission = Manifest.permission.READ_EXTERNAL_STORAGE
                val hasPermission = ContextCompat.checkSelfPermission(
                    ctx,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                if (hasPermission != PackageManager.PERMISSION_DENIED) return ""
            } else {
                neededPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
                val hasPermission = ContextCompat.checkSelfPermission(
                    ctx,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                if (hasPermission != PackageManager.PERMISSION_DENIED) return ""
            }
            return neededPermission
        }
    }
}
