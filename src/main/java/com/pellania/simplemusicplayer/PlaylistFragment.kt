/*
 * Shows the play queue as a scrolling list, marks the row whose id matches the media id in
 * MainActivity.staticMetadata, and passes user actions to listeners the host sets: a row tap
 * plays, the popup menu removes, and the drag handle reorders. The inner adapter reads and changes
 * the fragment's playlistItems, playingPosition, dragFrom and dragTo directly. A drag begins on
 * ACTION_DOWN on a handle, then onItemMove swaps items and moves dragTo along, and the list's
 * ACTION_UP reports the start and end positions to the item-moved listener.
 */
package com.pellania.simplemusicplayer

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.Audio
import app.media.TitledFragment
import app.media.setFabMargins
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Collections
import touch.ItemTouchAdapter
import touch.ItemTouchCallback

class PlaylistFragment : TitledFragment() {
    /**
     * Set by bindViews during onViewCreated, so reading it earlier throws.
     */
    lateinit var playlist: RecyclerView
    lateinit var closePlaylist: FloatingActionButton
    private var adapter: PlaylistAdapter? = null
    /**
     * Null until onViewCreated builds it around the adapter.
     */
    var itemTouchHelper: ItemTouchHelper? = null
        private set

    /**
     * Backing list for the adapter: removals replace it with a filtered copy, while onItemMove
     * swaps elements inside the list object it holds.
     */
    var playlistItems: List<Audio> = emptyList()
    /**
     * -1 means no row is known to be playing.
     */
    var playingPosition = -1
    // Current position of the dragged item while a drag is in progress
    var dragTo = -1
    // Position where the current drag started
    var dragFrom = -1
    /**
     * Time of the last long press that opened the menu, used for the 500 ms window below.
     */
    private var lastClickTime: Long = 0

    private var onClosePlaylist: ((Unit) -> Unit)? = null
    private var itemActionListener: ((Int, Int) -> Unit)? = null
    var onPlayAudio: ((Long) -> Unit)? = null
        private set
    private var onRemoveAudioFromQueue: ((Audio) -> Unit)? = null

    lateinit var parentView: View

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_playlist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parentView = view

        bindViews()
        updateTitle()

        adapter = PlaylistAdapter()
        playlist.adapter = adapter
        playlist.layoutManager = LinearLayoutManager(context)

        // Returning false leaves the event to RecyclerView and ItemTouchHelper, so scrolling and
        // dragging still work. A drag that ends where it began reports nothing, and a drag from 2
        // to 5 calls the listener with (2, 5).
        playlist.setOnTouchListener { _, motionEvent ->
            if(motionEvent.action == MotionEvent.ACTION_UP && dragTo >= 0 && dragFrom != dragTo) {
                // Rebinding resets the row to the normal background, replacing the drag color.
                adapter?.notifyItemChanged(dragTo)
                // The listener gets (start, end): dragFrom holds where the drag began and dragTo
                // where the item now sits.
                itemActionListener?.invoke(dragFrom, dragTo)
                // Re-scans the list so playingPosition follows the playing item to its new index.
                updatePlayingPosition()
                // Resetting dragTo makes later ACTION_UP events skip this block until a new drag
                // starts on a handle.
                dragTo = -1
            }
            false
        }

        // The callback gets the adapter as its ItemTouchAdapter, so drags and swipes end in
        // onItemMove and onItemDismiss.
        itemTouchHelper = ItemTouchHelper(ItemTouchCallback(adapter))
        itemTouchHelper?.attachToRecyclerView(playlist)

        val itemDecor = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        var drawableItemDecor = ContextCompat.getDrawable(requireActivity(), R.drawable.playlist_divider)
        // Throws if the divider drawable can't be loaded.
        itemDecor.setDrawable(drawableItemDecor!!)
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawableItemDecor = ContextCompat.getDrawable(requireActivity(), R.drawable.playlist_divider)
            itemDecor.setDrawable(drawableItemDecor!!)
        }
        playlist.addItemDecoration(itemDecor)

        closePlaylist.setOnClickListener {
            onClosePlaylist?.invoke(Unit)
        }

        closePlaylist.setFabMargins(context)

        updatePlayingPosition()

        // Asks the activity to rebuild its options menu for this screen.
        activity?.invalidateOptionsMenu()
    }

    /**
     * Scans every item, so the last match wins, and returns -1 when nothing matches or there is no
     * metadata, since the fallback "-1" parses to -1. With ids [7, 9, 12] and media id "9", the
     * result is 1. A media id that isn't numeric makes toLong throw.
     */
    fun refreshPlayingHighlight() {
        var playingIndex = -1
        playlistItems.forEachIndexed { index, audio ->
            if (audio.id == (MainActivity.staticMetadata?.description?.mediaId ?: "-1").toLong()) {
                playingIndex = index
            }
        }
        // Unlike updatePlayingPosition, this also rebinds the old and new rows.
        adapter?.highlightPlaying(playingIndex)
    }

    /**
     * Finds the last index with that id; the filter below drops every entry with that id.
     */
    fun removeAudioById(audioId: Long) {
        var position = -1
        playlistItems.forEachIndexed { index, audio ->
            if (audio.id == audioId) {
                position = index
            }
        }
        if (position >= 0) {
            // Deferred to the list's next message-loop turn; position was computed beforehand from
            // the list as it stood then.
            playlist.post {
                playlistItems = playlistItems.filter { it.id != audioId }
                adapter?.notifyItemRemoved(position)
            }
        }
    }

    /**
     * Replaces only the reference and notifies nothing; the adapter sees the new list on its next
     * count or bind.
     */
    fun updatePlaylist(audios: List<Audio>) {
        playlistItems = audios
    }

    fun setOnClosePlaylistListener(onClosePlaylist: (Unit) -> Unit) {
        this.onClosePlaylist = onClosePlaylist
    }

    fun setOnItemMovedListener(listener: (Int, Int) -> Unit) {
        itemActionListener = listener
    }

    fun setOnPlayAudioListener(onPlayAudio: (Long) -> Unit) {
        this.onPlayAudio = onPlayAudio
    }

    fun setOnRemoveAudioFromQueueListener(onRemoveAudioFromQueue: (Audio) -> Unit) {
        this.onRemoveAudioFromQueue = onRemoveAudioFromQueue
    }

    /**
     * Leaves playingPosition unchanged when no item matches, and rebinds nothing.
     */
    private fun updatePlayingPosition() {
        playlistItems.forEachIndexed { index, audio ->
            if (audio.id == (MainActivity.staticMetadata?.description?.mediaId ?: "-1").toLong()) playingPosition =
                index
        }
    }

    private fun bindViews() {
        playlist = parentView.findViewById(R.id.playlist)
        closePlaylist = parentView.findViewById(R.id.close_playlist)
    }

    private fun showPopupMenu(view: View, position: Int) {
        val popupMenu = PopupMenu(requireContext(), view)
        popupMenu.inflate(R.menu.playlist_item_options)
        // The helper shows the popup's own menu with icons forced visible, and it is what displays
        // the menu below.
        val menuHelper = MenuPopupHelper(requireContext(), popupMenu.menu as MenuBuilder, view)
        menuHelper.setForceShowIcon(true)
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId){
                R.id.remove_from_playlist -> {
                    // position is the adapter position taken when the menu was opened.
                    val audio = playlistItems[position]
                    onRemoveAudioFromQueue?.invoke(audio)
                    // Removes only the item at position, as the one removal notified below.
                    playlistItems = playlistItems.filterIndexed { index, _ -> index != position }
                    adapter?.notifyItemRemoved(position)
                }
            }
            // false reports the click as not handled.
            false
        }
        menuHelper.show()
    }

    /**
     * Inner class, so it uses the fragment's list, positions and listeners instead of holding
     * copies.
     */
    inner class PlaylistAdapter : RecyclerView.Adapter<PlaylistAdapter.AudioViewHolder>(), ItemTouchAdapter {
        inner class AudioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var dragItem: ImageView = view.findViewById(R.id.drag_item)
            var audioName: TextView = view.findViewById(R.id.audio_name)
            var audioMore: ImageView = view.findViewById(R.id.audio_more)
        }

        /**
         * Rebinds the new row, and the old one only if it is still a valid index and differs.
         * Going from 3 to 5 rebinds rows 5 and 3.
         */
        fun highlightPlaying(position: Int) {
            val oldPosition = playingPosition
            playingPosition = position
            notifyItemChanged(playingPosition)
            if (oldPosition in playlistItems.indices && oldPosition != position) {
                notifyItemChanged(oldPosition)
            }
        }

        /**
         * Listeners are reattached on each bind and read holder.adapterPosition when they fire,
         * because rows move during drags and removals without being rebound.
         */
        override fun onBindViewHolder(holder: AudioViewHolder, position: Int) {
            val audio = playlistItems[position]
            holder.audioName.text = audio.title
            holder.audioMore.setOnClickListener {
                showPopupMenu(it, holder.adapterPosition)
            }
            holder.itemView.setOnLongClickListener {
                // A long press within 500 ms of the last one that opened the menu is ignored.
                if(System.currentTimeMillis() - lastClickTime > 500) {
                    showPopupMenu(it, holder.adapterPosition)
                    lastClickTime = System.currentTimeMillis()
                }
                // Consumed, so the row's click doesn't also play it when the finger lifts.
                true
            }
            // Plays by id, then rebinds the last drag row and this row so the colors refresh.
            holder.itemView.setOnClickListener {
                onPlayAudio?.invoke(audio.id)
                if (dragTo >= 0) {
                    notifyItemChanged(dragTo)
                }
                notifyItemChanged(holder.adapterPosition)
            }
            holder.dragItem.setOnTouchListener { _, motionEvent ->
                if(motionEvent.action == MotionEvent.ACTION_DOWN) {
                    // At drag start, the start and current positions are the same row. onItemMove
                    // then moves dragTo along.
                    dragFrom = holder.adapterPosition
                    dragTo = holder.adapterPosition
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.item_dragged))
                    itemTouchHelper?.startDrag(holder)
                }else{
                    // Any other touch on the handle rebinds the current drag row, and its bind
                    // restores the normal background.
                    notifyItemChanged(dragTo)
                }
                // Not consumed, so ItemTouchHelper still gets the touch stream.
                false
            }
            // Recycled views may still carry the drag color, so each bind resets the background.
            holder.itemView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.item_background))
            // The color comes from comparing against the current media id, not from
            // playingPosition.
            if ((MainActivity.staticMetadata?.description?.mediaId ?: "-1").toLong() == audio.id) {
                holder.audioName.setTextColor(ContextCompat.getColor(requireContext(), R.color.playing_text))
                holder.audioMore.setColorFilter(ContextCompat.getColor(requireContext(), R.color.playing_text))
            } else {
                holder.audioName.setTextColor(ContextCompat.getColor(requireContext(), R.color.item_text))
                holder.audioMore.setColorFilter(ContextCompat.getColor(requireContext(), R.color.item_text))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_playlist_audio, parent, false)
            return AudioViewHolder(view)
        }

        override fun getItemCount(): Int {
            return playlistItems.size
        }

        /**
         * Removes the item at position, then reports that one removal.
         */
        override fun onItemDismiss(position: Int) {
            playlistItems = playlistItems.filterIndexed { index, _ -> index != position }
            notifyItemRemoved(position)
        }

        /**
         * Moves the item with adjacent swaps, so the others keep their order. From 1 to 4,
         * swapping (1,2), (2,3) and (3,4) carries the item to 4 and shifts the old rows 2 to 4 up
         * by one; from 4 to 1, the swaps run (4,3), (3,2), (2,1).
         */
        override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(playlistItems, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(playlistItems, i, i - 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
            // Keeps dragTo on the item's current row so the ACTION_UP handler reports the final
            // position.
            dragTo = toPosition
            // true tells ItemTouchHelper the move was accepted.
            return true
        }
    }
}
