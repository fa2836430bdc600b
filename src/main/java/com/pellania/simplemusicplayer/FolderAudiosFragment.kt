/*
 * Shows the audios saved in one folder as a list, with a button to play the folder, a per-row menu
 * (queue, rename, remove) and a picker for adding audios. The view model's folder items are turned
 * into Audio objects in toAudioList, then handed to the adapter, and the fragment's audios and the
 * adapter's list end up as the same ArrayList instance. Row taps are not handled in the adapter:
 * each one is packed into a Bundle with an "action" and a "position" and sent to handleItemAction.
 * A row is highlighted only when its id matches the media id in MainActivity.staticMetadata and
 * this folder's id equals MediaPlaybackService.playingFolderId.
 */
package com.pellania.simplemusicplayer

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.os.Bundle
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioPickerDialog
import app.media.Audio
import app.media.Folder
import app.media.MusicViewModel
import app.media.QueueItem
import app.media.TitledFragment
import app.media.setFabMargins
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.longToast
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import java.util.Timer
import java.util.TimerTask

class FolderAudiosFragment : TitledFragment() {
    companion object {
        /**
         * Values stored under the "action" key of the Bundle that the adapter passes to
         * handleItemAction.
         */
        internal const val ACTION_CLICK_ITEM: Int = 0
        internal const val ACTION_MENU_ITEM: Int = 1
        internal const val ACTION_LONG_CLICK_ITEM: Int = 2
    }

    /**
     * Set in onViewCreated before bindViews runs, because bindViews looks up every child view
     * through it.
     */
    lateinit var parentView: View
    lateinit var audiosList: RecyclerView
    lateinit var noAudios: LinearLayout
    lateinit var playFolderAudios: FloatingActionButton
    private lateinit var adapter: FolderAudiosAdapter
    /**
     * Time of the last long click. handleItemAction compares it against a later click to drop that
     * click.
     */
    private var lastClickTime: Long = 0
    private var onQueueAudios: ((arrayList: ArrayList<Audio>) -> Unit)? = null
    private var onQueueAudio: ((audio: Audio) -> Unit)? = null
    /**
     * Called with the folder id (-1 when no folder is set), the current list and the index to
     * start playing from.
     */
    private var playFolderListener: ((folderId: Int, audios: ArrayList<Audio>, index: Int) -> Unit)? = null
    private var selectAudiosDialog: AudioPickerDialog? = null
    /**
     * Replaced with a new list on every view model update, and the adapter is given the same
     * instance. Removing an item through the adapter therefore also removes it from this list.
     */
    var audios = ArrayList<Audio>()
    private var folder: Folder? = null
    private var viewModel: MusicViewModel? = null
    /**
     * Row removed by the last confirmed delete, or -1. updateAudios reads it to animate just that
     * row instead of reloading the whole list.
     */
    var pendingIndex: Int = -1
    /**
     * Index into audios of the highlighted row, or -1 when no row is highlighted.
     */
    var playingIndex = -1

    fun getFolder(): Folder? = folder

    fun setFolder(folder: Folder) {
        this.folder = folder
    }

    fun setOnQueueAudio(onQueueAudio: (audio: Audio) -> Unit) {
        this.onQueueAudio = onQueueAudio
    }

    fun setOnQueueAudios(onQueueAudios: (arrayList: ArrayList<Audio>) -> Unit) {
        this.onQueueAudios = onQueueAudios
    }

    fun setOnPlayFolderAudios(onPlayFolderAudios: (folderId: Int, audios: ArrayList<Audio>, index: Int) -> Unit) {
        playFolderListener = onPlayFolderAudios
    }

    /**
     * Returns false if the name has any of the listed path, control or wildcard characters. An
     * empty string passes, so callers must reject blank names on their own.
     */
    private fun isValidName(file: String): Boolean {
        for (c in file) {
            if (c == '/' || c == '\n' || c == '\r' || c == '\t' || c == '`' || c == '?' ||
                c == '*' || c == '\\' || c == '<' || c == '>' || c == '|' ||
                c == '"' || c == ':') {
                return false
            }
        }
        return true
    }

    private fun showItemMenu(anchor: View, position: Int) {
        val popUp = PopupMenu(requireContext(), anchor)
        popUp.inflate(R.menu.item_menu)
        // The popup is shown through MenuPopupHelper so that setForceShowIcon can make the menu's
        // icons appear.
        val menuHelper = MenuPopupHelper(requireContext(), popUp.menu as MenuBuilder, anchor)
        menuHelper.setForceShowIcon(true)
        popUp.setOnMenuItemClickListener { item -> onItemMenuClick(position, item) }
        menuHelper.show()
    }

    /**
     * position is the adapter position captured when the menu opened. The menu always returns
     * false.
     */
    private fun onItemMenuClick(position: Int, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.queue -> {
                onQueueAudio?.invoke(audios[position])
            }
            R.id.rename -> {
                showRenameDialog(audios[position])
            }
            R.id.remove_from_folder -> {
                activity?.alert(getString(R.string.remove_audio_from_folder)) {
                    title = getString(R.string.delete_song)
                    positiveButton(android.R.string.yes) {
                        // Deletes by folderItemId, which is the folder item's own id set in
                        // toAudioList, so only this entry is removed from this folder.
                        viewModel?.deleteAudioAuxById(audios[position].folderItemId)
                        // The database change comes back through the observer, and updateAudios
                        // uses this index to animate the removal. The timer sets it back to -1
                        // after 300 ms on its own non-daemon thread, so a later, unrelated update
                        // is not treated as this removal.
                        pendingIndex = position
                        Timer("resetAudioIndex", false).schedule(object : TimerTask() {
                            override fun run() {
                                pendingIndex = -1
                            }
                        }, 300)
                        // The playing state is cleared only when the service is playing this
                        // folder.
                        folder?.let { folder ->
                            if (MediaPlaybackService.playingFolderId == folder.id) {
                                MediaPlaybackService.playingFolderId =  -1
                                clearPlaying()
                            }
                        }
                    }
                    negativeButton(android.R.string.no) {}
                }?.show()
            }
        }
        return false
    }

    /**
     * Asked after audios are added to the folder that is playing now. Yes passes the new audios to
     * onQueueAudios. No marks no folder as playing and clears the highlight.
     */
    private fun showQueueConfirm(selected: ArrayList<Audio>) {
        activity?.alert(getString(R.string.confirm_queue_new_songs)) {
            positiveButton(getString(R.string.yes)) {
                onQueueAudios?.invoke(selected)
            }
            negativeButton(getString(R.string.no)) {
                MediaPlaybackService.playingFolderId =  -1
                clearPlaying()
            }
        }?.show()
    }

    /**
     * The entered name is trimmed and checked. A blank name gets a short toast, and a name that
     * fails isValidName gets a long one.
     */
    private fun showRenameDialog(audio: Audio) {
        activity?.alert {
            title = getString(R.string.rename_song)
            var nameEdit: EditText? = null
            customView {
                verticalLayout {
                    nameEdit = editText {
                        singleLine = true
                        hintResource = R.string.name_hint
                        setText(audio.title)
                        setSelectAllOnFocus(true)
                    }
                    padding = dip(16)
                }
            }
            positiveButton(R.string.save) {
                val newName = nameEdit?.text.toString().trim()
                if (nameEdit?.text.isNullOrBlank()) {
                    activity?.toast(R.string.invalid_name)
                } else {
                    // The blank check above reads the untrimmed text. Whitespace-only input counts
                    // as blank there too, so newName is never empty at this point.
                    if (isValidName(newName)) {
                        // The new name is set on the object only once the rename is stored.
                        if (AudioRepository.renameAudio(requireContext(), newName, audio.id)) {
                            audio.title = newName
                            // The row is updated in place. The same Audio object is put back at
                            // the position whose id matches.
                            adapter.replaceAudio(audio)
                        } else {
                            activity?.toast(R.string.rename_failed)
                        }
                    } else {
                        activity?.longToast(R.string.invalid_name)
                    }
                }
            }
            negativeButton(R.string.cancel) {}
        }?.show()
    }

    /**
     * Each folder item is looked up in AudioRepository by media id and external flag. An item
     * whose audio is not found is left out, so the result can be shorter than queue and indices
     * may not line up with it.
     */
    private fun toAudioList(queue: List<QueueItem>): ArrayList<Audio> {
        val audios = ArrayList<Audio>()
        for (aux in queue) {
            AudioRepository.getAudio(requireContext(), aux.mediaId, aux.isExternal)?.let { audio ->
                audio.folderItemId = aux.id
                audios += audio
            }
        }
        return audios
    }

    private fun bindViews() {
        audiosList = parentView.findViewById(R.id.audiosList)
        noAudios = parentView.findViewById(R.id.no_audios)
        playFolderAudios = parentView.findViewById(R.id.play_folder_audios)
    }

    /**
     * Plays the folder from its first audio and redraws row 0 so its colour is refreshed.
     */
    private fun onPlayFolderClick() {
        playFolderListener?.invoke(folder?.id ?: -1, audios, 0)
        adapter.notifyItemChanged(0)
    }

    /**
     * A long click does nothing here except record its time: it falls into the else branch.
     */
    private fun handleItemAction(view: View, bundle: Bundle) {
        when(bundle.getInt("action")) {
            ACTION_MENU_ITEM -> showItemMenu(view, bundle.getInt("position"))
            ACTION_CLICK_ITEM -> {
                // Ignore a click that closely follows a long click
                if ((System.currentTimeMillis() - lastClickTime) < 500) {
                    return
                }
                playFolderListener?.invoke(folder?.id ?: -1, audios, bundle.getInt("position"))
            }
            else -> lastClickTime = System.currentTimeMillis()
        }
    }

    /**
     * The picker opens with the current audios preselected. Each audio selected is inserted as a
     * new folder item with id 0L and the folder's id, and the list itself is then refreshed by the
     * observer.
     */
    fun showSelectAudiosDialog() {
        selectAudiosDialog = AudioPickerDialog().apply {
            setPreselected(audios)
        }
        selectAudiosDialog?.setSelectionListener { selected ->
            selected.forEach { audio ->
                val queue = QueueItem(0L, folder!!.id, audio.id, audio.isExternal, -1)
                viewModel?.addAudioAux(queue)
            }
            // The user is asked about queueing the new audios only when this folder is the one
            // playing now.
            if (folder != null && MediaPlaybackService.playingFolderId == folder!!.id) {
                showQueueConfirm(selected)
            }
        }
        selectAudiosDialog?.show(requireActivity().supportFragmentManager, "mSelectAudioDialogFragment")
    }

    /**
     * Finds the row whose id equals the current media id, with "-1" used when there is no
     * metadata. If several rows match, the last one wins. Rows are redrawn only when the index
     * changes: the old one if it is still within range, then the new one.
     */
    fun updatePlayingIndex() {
        val prevPlayingIndex = playingIndex
        for ((index, audio) in audios.withIndex()) {
            val currentAudioId = MainActivity.staticMetadata?.description?.mediaId ?: "-1"
            if (audio.id == currentAudioId.toLong()) {
                playingIndex = index
            }
        }
        if (prevPlayingIndex != playingIndex) {
            if (prevPlayingIndex >= 0 && prevPlayingIndex < audios.size) {
                adapter.notifyItemChanged(prevPlayingIndex)
            }
            adapter.notifyItemChanged(playingIndex)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parentView = view

        bindViews()
        updateTitle()

        // Row events go to handleItemAction, which decides by the Bundle's action.
        adapter = FolderAudiosAdapter(this::handleItemAction)
        audiosList.adapter = adapter
        audiosList.layoutManager = LinearLayoutManager(context)
        val itemDecoration = DividerItemDecoration(activity,
            DividerItemDecoration.VERTICAL)
        val divider = ResourcesCompat.getDrawable(resources, R.drawable.divider, null)!!
        itemDecoration.setDrawable(divider)
        audiosList.addItemDecoration(itemDecoration)

        viewModel = ViewModelProviders.of(this).get(MusicViewModel::class.java)
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. Each
        // update rebuilds the list, refreshes the highlight and switches between the empty view
        // and the play button.
        viewModel?.observeAudioAuxByFolder(folder)?.observe(viewLifecycleOwner) { queue ->
            audios = toAudioList(queue)
            adapter.updateAudios(audios)
            updatePlayingIndex()
            if (queue.isEmpty()) {
                noAudios.visibility = View.VISIBLE
                // In the empty state, tapping the placeholder opens the audio picker, and the play
                // button is hidden because there is nothing to play.
                noAudios.setOnClickListener { showSelectAudiosDialog() }
                playFolderAudios.visibility = View.GONE
            } else {
                noAudios.visibility = View.GONE
                playFolderAudios.visibility = View.VISIBLE
            }
        }
        playFolderAudios.setOnClickListener { onPlayFolderClick() }
        playFolderAudios.setFabMargins(context)
        // Runs once before the first update arrives, while the list is still empty.
        updatePlayingIndex()
        activity?.invalidateOptionsMenu()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_folder_audios, container, false)
    }

    /**
     * Rows are highlighted only when the service's playing folder is this folder.
     */
    fun refreshPlaying() {
        if (folder != null && MediaPlaybackService.playingFolderId == folder!!.id) {
            adapter.markPlaying()
        }
    }

    fun removeAudio(id: Long) {
        adapter.removeAudioById(id)
    }

    fun clearPlaying() {
        adapter.clearPlayingState()
    }

    /**
     * Holds its own reference to the audio list and reports every row interaction through
     * onItemAction as a Bundle with "action" and "position".
     */
    inner class FolderAudiosAdapter(private val onItemAction: (view: View, bundle: Bundle) -> Unit) :
            RecyclerView.Adapter<FolderAudiosFragment.FolderAudiosAdapter.AudioViewHolder>() {

        inner class AudioViewHolder(view: View) : RecyclerView.ViewHolder(view){
            val nameView: TextView = view.findViewById(R.id.audio_name)
            val moreButton: ImageView = view.findViewById(R.id.audio_more)
        }

        private var audios = ArrayList<Audio>()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): AudioViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_audio, parent,
                false)
            return AudioViewHolder(view)
        }

        override fun getItemCount(): Int {
            return audios.size
        }

        override fun onBindViewHolder(holder: AudioViewHolder, position: Int) {
            // holder.adapterPosition is used here and in the listeners, and it is read again at
            // click time. This keeps the reported position current after rows are inserted or
            // removed without the row being bound again.
            val currentAudio = audios[holder.adapterPosition]

            holder.nameView.text = currentAudio.title
            holder.moreButton.setOnClickListener {
                val bundle = Bundle().apply {
                    putInt("action", ACTION_MENU_ITEM)
                    putInt("position", holder.adapterPosition)
                }
                onItemAction(holder.moreButton, bundle)
            }
            holder.itemView.setOnLongClickListener {
                val bundle = Bundle().apply {
                    putInt("action", ACTION_LONG_CLICK_ITEM)
                    putInt("position", holder.adapterPosition)
                }
                onItemAction(it, bundle)
                // Returning false leaves the long press unconsumed, so the click listener may also
                // fire. handleItemAction screens that out.
                return@setOnLongClickListener false
            }
            holder.itemView.setOnClickListener {
                val bundle = Bundle().apply {
                    putInt("action", ACTION_CLICK_ITEM)
                    putInt("position", holder.adapterPosition)
                }
                onItemAction(holder.itemView, bundle)
                notifyItemChanged(holder.adapterPosition)
            }
            // Same check as refreshPlaying and updatePlayingIndex. Both the media id and the
            // playing folder must match, so the same audio in another folder is not highlighted.
            val currentAudioId = MainActivity.staticMetadata?.description?.mediaId ?: "-1"
            if (currentAudioId.toLong() == currentAudio.id && folder != null && folder!!.id == MediaPlaybackService.playingFolderId) {
                holder.nameView.setTextColor(ContextCompat.getColor(requireContext(), R.color.selected_text))
                holder.moreButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.selected_text))
            } else {
                holder.nameView.setTextColor(ContextCompat.getColor(requireContext(), R.color.default_text))
                holder.moreButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.default_text))
            }
        }

        /**
         * The index is taken from the last match when the method is called. The removal is posted
         * to the RecyclerView so it runs later on the UI thread, outside the current call.
         */
        fun removeAudioById(id: Long) {
            var index = -1
            for ((i, audio) in audios.withIndex()) {
                if (audio.id == id) {
                    index = i
                }
            }
            if (index >= 0) {
                audiosList.post {
                    audios.removeAt(index)
                    notifyItemRemoved(index)
                }
            }
        }

        /**
         * Remembers the old index before setting it to -1, so the previously highlighted row is
         * redrawn in the default colour.
         */
        fun clearPlayingState() {
            if (playingIndex >= 0) {
                val previousIndex = playingIndex
                playingIndex = -1
                notifyItemChanged(previousIndex)
            }
        }

        /**
         * Scans the fragment's list, but the range check below uses this adapter's list, because
         * inside the adapter "audios" means its own field. The two are usually the same instance,
         * set by updateAudios.
         */
        fun markPlaying() {
            val prevPlayingIndex = playingIndex
            var newPlayingIndex = -1
            for ((index, audio) in this@FolderAudiosFragment.audios.withIndex()) {
                val currentAudioId = MainActivity.staticMetadata?.description?.mediaId ?: "-1"
                if (audio.id == currentAudioId.toLong()) {
                    newPlayingIndex = index
                }
            }
            playingIndex = newPlayingIndex
            notifyItemChanged(playingIndex)
            if (prevPlayingIndex >= 0 && prevPlayingIndex < audios.size && prevPlayingIndex != playingIndex) {
                notifyItemChanged(prevPlayingIndex)
            }
        }

        /**
         * If a delete is pending, only that row is animated out and the pending index is cleared.
         * If notifyItemRemoved throws, the whole list is reloaded instead.
         */
        fun updateAudios(audios: ArrayList<Audio>) {
            this.audios = audios
            if (pendingIndex >= 0) {
                try {
                    notifyItemRemoved(pendingIndex)
                    pendingIndex = -1
                } catch (ex: Exception) {
                    notifyDataSetChanged()
                }
            } else {
                notifyDataSetChanged()
            }
        }

        /**
         * Replaces every entry with a matching id and redraws each of those rows.
         */
        fun replaceAudio(audio: Audio) {
            for ((index, a) in audios.withIndex()) {
                if (a.id == audio.id) {
                    audios[index] = audio
                    notifyItemChanged(index)
                }
            }
        }
    }
}
