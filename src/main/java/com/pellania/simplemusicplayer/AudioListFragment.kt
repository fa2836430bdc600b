/*
 * Shows a searchable list of audio tracks and routes actions on them: play, queue, share, delete,
 * properties and add-to-playlist. Each action goes either to a callback set by the host activity
 * or to a dialog or the media store. The full list lives in `audios`, and filterAudios copies the
 * matching subset into the adapter's mAudios, so adapter positions index the filtered list, not
 * `audios`. Selection is held twice: in selectedAudios, matched by mediaId, and in each Audio's
 * isSelected flag, which drives the row highlight; clearSelection resets both. The playing track
 * is found by comparing each mediaId with the id parsed from MainActivity.staticMetadata.
 */
package com.pellania.simplemusicplayer

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dialogs.FolderPickerDialog
import dialogs.OptionsDialog
import app.audio.FileInfoDialog
import app.media.Audio
import app.media.Folder
import app.media.MusicViewModel
import app.media.QueueItem
import app.media.TitledFragment
import app.media.setFabMargins
import org.jetbrains.anko.alert
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread
import java.io.File

class AudioListFragment : TitledFragment() {

    companion object {
        /**
         * Kept in the companion object, so one reference is shared by every instance of this
         * fragment; each onViewCreated replaces it with a fresh adapter, and clearPlayingHighlight
         * and refreshAdapter act on whichever was set last.
         */
        private var audioAdapter: AudioAdapter? = null
    }

    // == Dialogs
    private var folderDialog: FolderPickerDialog? = null
    /**
     * Holds the last properties dialog shown; showPropertiesDialog replaces it each time.
     */
    private var propertiesDialog: FileInfoDialog? = null
    /**
     * onOptionSelected dismisses this dialog before the delete confirmation or the properties
     * dialog opens.
     */
    private var optionsDialog: OptionsDialog? = null
    // ====

    private var viewModel: MusicViewModel? = null
    /**
     * Filled on a background thread by addAudioToFolder with the entries already in the chosen
     * folder; isInPlaylist reads it to skip tracks that are already there.
     */
    private var playlistItems: List<QueueItem>? = null

    /**
     * These callbacks stay null until the matching setOn... method runs, and each is invoked with
     * ?., so until then the action silently does nothing.
     */
    private var onPlayNewAudio: ((Audio) -> Unit)? = null
    private var onShowFolders: (() -> Unit)? = null
    private var onPlaySelectedAudios: ((ArrayList<Audio>, Int) -> Unit)? = null
    private var onAudioDeleted: ((Audio) -> Unit)? = null
    private var onQueueAudio: ((Audio) -> Unit)? = null

    /**
     * Looked up in findViews and toggled by setCounterVisible; the adapter writes its count to the
     * activity's selectedCounter instead.
     */
    private var selectionCounter: TextView? = null
    /**
     * Set when a long click is handled; the click listener ignores any click within 500 ms of it.
     */
    private var lastClickTime: Long = 0
    /**
     * Last search text, reapplied by setAudios and removeMediaIds so a replaced or shrunk list
     * stays filtered.
     */
    private var filter: String = ""

    /**
     * findViews must run right after parentView is set, because the lateinit audiosList and
     * folders are used next; the adapter is created before setAudios so the list has somewhere to
     * go.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitle()
        parentView = view
        findViews()

        audiosList.layoutManager = LinearLayoutManager(context)
        audioAdapter = AudioAdapter()
        audiosList.adapter = audioAdapter

        val itemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be loaded.
        itemDecoration.setDrawable(ResourcesCompat.getDrawable(resources, R.drawable.divider, null)!!)
        audiosList.addItemDecoration(itemDecoration)
        folders.setOnClickListener { onShowFolders?.invoke() }
        folders.setFabMargins(context)

        viewModel = ViewModelProviders.of(this).get(MusicViewModel::class.java)

        (activity as MainActivity).setOnQueryText {
            filter = it
            filterAudios(it)
        }

        // Scans `audios` for the track named in the current metadata so the playing row can be
        // coloured.
        updatePlayingPosition()

        activity?.invalidateOptionsMenu()
        // Hands the current list back through setAudios so the new adapter is filled, filtered by
        // any stored query.
        setAudios(audios)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_audio_list, container, false)
    }

    /**
     * Full, unfiltered list; setAudios replaces the reference without copying, and removeMediaIds
     * removes from it in place.
     */
    private var audios = ArrayList<Audio>()

    /**
     * Adapter position of the row whose options dialog last chose an action; deleteAudio removes
     * the row at this position and reinserts there if the file cannot be deleted.
     */
    private var clickedPosition = -1

    /**
     * Selected tracks in the order chosen; playSelectedAudios passes this live list itself, and
     * addAudioToFolder works on a copy.
     */
    private var selectedAudios = ArrayList<Audio>()

    /**
     * These lateinit views are assigned in onViewCreated; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var parentView: View

    lateinit var audiosList: RecyclerView

    lateinit var folders: FloatingActionButton

    private fun findViews() {
        audiosList = parentView.findViewById(R.id.audiosList)
        folders = parentView.findViewById(R.id.folders)
        selectionCounter = parentView.findViewById(R.id.selectionCounter)
    }

    /**
     * Rebuilds the options menu only while something is selected.
     */
    fun updateOptionsMenu() {
        if (hasSelection()) {
            activity?.invalidateOptionsMenu()
        }
    }

    fun playSelectedAudios() {
        // Playback starts at index 0 of the selection.
        onPlaySelectedAudios?.invoke(selectedAudios, 0)
    }

    fun clearPlayingHighlight() {
        audioAdapter?.clearPlayingPosition()
    }

    /**
     * Stores the given list itself, then reapplies the stored filter so the adapter shows the new
     * contents.
     */
    fun setAudios(audios: ArrayList<Audio>) {
        this.audios = audios
        filterAudios(filter)
    }

    fun setOnAudioDeleted(onAudioDeleted: (Audio) -> Unit) {
        this.onAudioDeleted = onAudioDeleted
    }

    fun setOnPlayNewAudio(onPlayNewAudio: (Audio) -> Unit) {
        this.onPlayNewAudio = onPlayNewAudio
    }

    fun setOnPlaySelectedAudios(onPlaySelectedAudios: (ArrayList<Audio>, Int) -> Unit) {
        this.onPlaySelectedAudios = onPlaySelectedAudios
    }

    fun setOnQueueAudio(onQueueAudio: (Audio) -> Unit) {
        this.onQueueAudio = onQueueAudio
    }

    fun setOnShowFolders(onShowFolders: () -> Unit) {
        this.onShowFolders = onShowFolders
    }

    fun setCounterVisible(visible: Boolean) {
        if (visible) {
            selectionCounter?.visibility = View.VISIBLE
        } else {
            selectionCounter?.visibility = View.GONE
        }
    }

    /**
     * Index of the highlighted row, or -1 for none; the fragment's updatePlayingPosition writes an
     * index into `audios`, while the adapter's writes an index into mAudios.
     */
    var playingPosition = -1

    /**
     * The row position captured when the options button was tapped is passed through, so the
     * chosen option knows which row it acts on.
     */
    fun showOptionsDialog(audio: Audio, position: Int) {
        optionsDialog = OptionsDialog().apply {
            setTitle(audio.title)
            setOnOptionSelected {
                onOptionSelected(it, audio, position)
            }
            show(this@AudioListFragment.requireActivity().supportFragmentManager, "mOptionsDialogFragment")
        }
    }

    /**
     * The position is recorded first because the delete branch reads clickedPosition later; option
     * codes other than 7, 6, 2, 3 and 0 fall through and do nothing.
     */
    private fun onOptionSelected(option: Int, audio: Audio, position: Int) {
        clickedPosition = position
        when (option) {
            // Queue
            7 -> {
                onQueueAudio?.invoke(audio)
            }

            // Delete
            6 -> {
                optionsDialog?.dismiss()
                // Deletion runs only from the positive button; the negative button just closes the
                // alert.
                activity?.alert(getString(R.string.are_you_sure_to_delete)) {
                    positiveButton(android.R.string.yes) {
                        deleteAudio(audio)
                    }
                    negativeButton(android.R.string.no) { }
                }?.show()
            }

            // Share
            2 -> {
                // getAudioUri decides between a file URI, a media-store URI and a FileProvider
                // URI.
                val audioUri = getAudioUri(audio)

                val intent = Intent(Intent.ACTION_SEND).apply {
                    putExtras(Bundle())
                    putExtra(Intent.EXTRA_STREAM, audioUri)
                    type = "audio/*"
                }

                // Wrapping in a chooser makes the user pick the target app each time.
                startActivity(Intent.createChooser(intent, getString(R.string.share_audio)))
            }

            // Properties
            3 -> {
                optionsDialog?.dismiss()
                showPropertiesDialog(audio)
            }

            // Add to playlist
            0 -> {
                showFolderDialog(audio)
            }
        }

    }

    /**
     * Fills the dialog from the Audio's title, path, size and modification date.
     */
    private fun showPropertiesDialog(audio: Audio) {
        propertiesDialog = FileInfoDialog().apply {
            setName(audio.title)
            setLocation(audio.uri)
            setFileSize(audio.size)
            setModifiedTime(audio.modDate)
            show(this@AudioListFragment.requireActivity().supportFragmentManager, "mPropertiesDialogFragment")
        }
    }

    /**
     * With no audio, only the current selection is added to the picked folder; with one,
     * addAudioToFolder first adds it to the selection.
     */
    fun showFolderDialog(audio: Audio? = null) {
        folderDialog = FolderPickerDialog().apply {
            setOnFolderSelected {
                addAudioToFolder(it, audio)
            }
            show(this@AudioListFragment.requireActivity().supportFragmentManager, "mSelectFolderDialogFragment")
        }
    }

    @Suppress("SameParameterValue")
    private fun queryAudioPath(context: Context, mediaId: Long, external: Boolean): String? {
        val columns = arrayOf(MediaStore.Audio.Media.DATA)
        val uri: Uri

        uri = if (external) {
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Audio.Media.INTERNAL_CONTENT_URI
        }

        val query = context.contentResolver.query(uri, columns, "_id=$mediaId", null, null)
        if (query != null && query.moveToFirst()) {
            val filePath = query.getString(query.getColumnIndex(MediaStore.Audio.Media.DATA))
            query.close()
            return filePath
        }
        query?.close()
        return null
    }

    fun isSelected(audio: Audio): Boolean {
        // Compared by mediaId, so a different Audio object for the same track counts as selected.
        return selectedAudios.any { it.mediaId == audio.mediaId }
    }

    private fun isInPlaylist(audio: Audio): Boolean {
        // While no playlist has been loaded, playlistItems is null and every track counts as not
        // in the playlist.
        return playlistItems?.any { it.mediaId == audio.mediaId } ?: false
    }

    /**
     * Adds the given track to the selection if absent and snapshots the selection. On a background
     * thread it loads the folder's existing entries and inserts only the missing tracks. Back on
     * the UI thread it shows a toast and clears the selection.
     */
    private fun addAudioToFolder(folder: Folder?, audio_: Audio?) {
        if (audio_ != null && !isSelected(audio_)) {
            selectedAudios.add(audio_)
        }
        // Copied here, as taps on the UI thread may change the selection while the loop runs.
        val chosen = ArrayList(selectedAudios)
        doAsync {
            playlistItems = viewModel?.getAudioAuxByFolder(folder)
            for (audio in chosen) {
                if (!isInPlaylist(audio)) {
                    // A null folder is stored under folder id 0.
                    val playlistItem = QueueItem(0, folder?.id ?: 0, audio.mediaId, audio.isExternal, -1)
                    viewModel?.addAudioAux(playlistItem)
                }
            }
            uiThread {
                // The plural string is chosen when more than one track is selected, read before
                // clearSelection empties the list; three selected gives the plural, one gives the
                // singular.
                if (selectedAudios.size > 1) {
                    activity?.toast(R.string.audios_removed)
                } else {
                    activity?.toast(R.string.audio_removed)
                }
                // The selection is cleared only after every insert has run.
                clearSelection()
            }
        }
    }

    @Suppress("SameParameterValue")
    private fun buildMediaUri(id: Long, external: Boolean): Uri {
        // The id is appended as a path segment, so id 42 on external storage gives the external
        // audio content URI followed by /42.
        return Uri.withAppendedPath(if (external) MediaStore.Audio.Media.EXTERNAL_CONTENT_URI else MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "" + id)
    }

    private fun buildAudioUri(audio: Audio): Uri {
        return Uri.withAppendedPath(if (audio.isExternal) MediaStore.Audio.Media.EXTERNAL_CONTENT_URI else MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "" + audio.mediaId)
    }

    /**
     * A mediaId of -1 marks a track with no media-store row, so a file URI is built from its path
     * instead.
     */
    private fun getMediaUri(audio: Audio): Uri {
        return if (audio.mediaId == -1L) {
            Uri.fromFile(File(audio.uri))
        } else {
            buildMediaUri(audio.mediaId, audio.isExternal)
        }
    }

    /**
     * Paths containing /system/ always get a file URI. On API level 23 (M) and below the
     * media-store or file URI is used. Newer versions try a FileProvider URI and fall back to
     * getMediaUri if getUriForFile throws, for example for a path outside the provider's
     * configured roots.
     */
    private fun getAudioUri(audio: Audio): Uri {
        return if (audio.uri.contains("/system/")) {
            Uri.fromFile(File(audio.uri))
        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                getMediaUri(audio)
            } else {
                try {
                    FileProvider.getUriForFile(requireActivity(), "androidx.multidex.provider", File(audio.uri))
                } catch (e: Exception) {
                    getMediaUri(audio)
                }
            }
        }
    }

    /**
     * Linear scan returning the first match in `audios`, or -1 when no track has that id.
     */
    private fun indexOfAudio(mediaId: Long): Int {
        audios.forEachIndexed { index, audio ->
            if (audio.mediaId == mediaId) return index
        }
        return -1
    }

    /**
     * The path is read before the row disappears, and the row is removed at once so the list
     * updates immediately. The file and media-store row are deleted 400 ms later on the Handler's
     * looper. If the file cannot be deleted, a toast is shown and the row is reinserted. With no
     * path or no file, only the media-store row is removed and onAudioDeleted is not called.
     */
    private fun deleteAudio(audio: Audio) {
        val path = queryAudioPath(requireActivity(), audio.mediaId, audio.isExternal)
        audioAdapter?.removeAt(clickedPosition)

        synchronized(audios) {
            Handler().postDelayed({

                if (path != null && File(path).exists()) {
                    if (!File(path).delete()) {
                        activity?.toast(R.string.delete_failed)
                        audioAdapter?.insertAt(clickedPosition, audio)
                    } else {
                        activity?.contentResolver?.delete(buildAudioUri(audio), null, null)
                        onAudioDeleted?.invoke(audio)
                    }
                } else {
                    activity?.contentResolver?.delete(buildAudioUri(audio), null, null)
                }

            }, 400)
        }
    }

    /**
     * Empties the selection, unflags and rebinds every adapter row still marked selected,
     * refreshes the menu and shows the folders button again.
     */
    fun clearSelection() {
        selectedAudios.clear()
        audioAdapter?.mAudios?.forEachIndexed { index, audio ->
            if (audio.isSelected) {
                audioAdapter?.deselectAt(index)
            }
        }
        activity?.invalidateOptionsMenu()
        folders.visibility = View.VISIBLE
    }

    /**
     * Each id must be present in `audios`, since the index from indexOfAudio is used without a
     * check; the filter is reapplied once after all removals.
     */
    fun removeMediaIds(mediaIds: List<Long>) {
        mediaIds.forEach { audioMediaId ->
            val index = indexOfAudio(audioMediaId)
            audios.removeAt(index)
        }
        filterAudios(filter)
    }

    /**
     * A blank filter, empty or only whitespace, shows everything; otherwise it is a
     * case-insensitive substring match on title, artist or album, so "love" matches an album named
     * "Lovesongs".
     */
    fun filterAudios(filter: String) {
        if (filter.isBlank()) {
            audioAdapter?.setAudios(audios)
        } else {
            val filtered = audios.filter {
                it.title.contains(filter, true) ||
                        it.artist.contains(filter, true) ||
                        it.album.contains(filter, true)
            }
            audioAdapter?.setAudios(filtered)
        }
    }

    fun hasSelection(): Boolean {
        return selectedAudios.size > 0
    }

    fun refreshAdapter() {
        // Delegates to the adapter's version, which indexes the filtered mAudios rather than
        // `audios`.
        audioAdapter?.updatePlayingPosition()
    }

    /**
     * The last matching index wins, and if nothing matches playingPosition keeps its old value;
     * missing metadata gives "-1", which matches only a track with mediaId -1. When the index
     * changes, both rows are rebound, so a move from 2 to 5 rebinds rows 2 and 5.
     */
    fun updatePlayingPosition() {
        val old = playingPosition
        audios.forEachIndexed { i, audio ->
            val mediaId = MainActivity.staticMetadata?.description?.mediaId ?: "-1"
            if (audio.mediaId == mediaId.toLong()) {
                playingPosition = i
            }
        }

        if (old != playingPosition) {
            if (old < audios.size) {
                audioAdapter?.notifyItemChanged(old)
            }
            audioAdapter?.notifyItemChanged(playingPosition)
        }
    }

    /**
     * Owns mAudios, the filtered copy shown on screen; all positions passed to its methods index
     * this list.
     */
    inner class AudioAdapter : RecyclerView.Adapter<AudioAdapter.AudioViewHolder>() {

        val mAudios = ArrayList<Audio>()

        /**
         * Used by deleteAudio before the file is removed, paired with insertAt to restore the row
         * on failure.
         */
        fun removeAt(position: Int) {
            mAudios.removeAt(position)
            notifyItemRemoved(position)
        }

        fun insertAt(position: Int, audio: Audio) {
            mAudios.add(position, audio)
            notifyItemInserted(position)
        }

        /**
         * Unlike the fragment's version, this resets playingPosition to -1 when no row matches. It
         * rebinds the new row, and the old row too if it is still in range and differs.
         */
        fun updatePlayingPosition() {
            val old = playingPosition
            var index = -1
            mAudios.forEachIndexed { i, audio ->
                val mediaId = MainActivity.staticMetadata?.description?.mediaId ?: "-1"
                if (audio.mediaId == mediaId.toLong()) {
                    index = i
                }
            }
            playingPosition = index
            notifyItemChanged(playingPosition)
            if (old >= 0 && old < mAudios.size && old != index) {
                notifyItemChanged(old)
            }
        }

        /**
         * Reads the Audio at holder.adapterPosition and wires the listeners to it; any exception
         * while binding is printed instead of propagating.
         */
        override fun onBindViewHolder(holder: AudioViewHolder, position: Int) {
            try {
                val audio = mAudios[holder.adapterPosition]
                holder.titleView.text = audio.title
                holder.artistView.text = audio.artist
                holder.albumView.text = audio.album
                if (audio.isSelected) {
                    // Selected rows get the selected_audio colour, all others plain black, so a
                    // recycled view never keeps a stale highlight.
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.selected_audio))
                }
                else {
                    holder.itemView.setBackgroundColor(Color.BLACK)
                }

                holder.optionsButton.setOnClickListener {
                    showOptionsDialog(audio, holder.adapterPosition)
                }

                // Adds the track to the selection if absent and updates the activity's counter. It
                // records the time and hides the folders button while anything is selected.
                // Returning false leaves the event unconsumed, so the following click also fires;
                // the 500 ms check on lastClickTime ignores it.
                holder.itemView.setOnLongClickListener {
                    if (!isSelected(audio)) {
                        selectedAudios.add(audio)
                        // The menu is rebuilt only while the search view is collapsed.
                        if (!MainActivity.searchExpanded) {
                            activity?.invalidateOptionsMenu()
                        }
                        mAudios[holder.adapterPosition].isSelected = true
                    }

                    if (selectedAudios.size > 0) {
                        (requireActivity() as MainActivity).selectedCounter.visibility = View.VISIBLE
                        (requireActivity() as MainActivity).selectedCounter.text = selectedAudios.size.toString()
                    } else {
                        (requireActivity() as MainActivity).selectedCounter.visibility = View.GONE
                    }

                    notifyItemChanged(holder.adapterPosition) // Audio selected highlight
                    lastClickTime = System.currentTimeMillis()
                    if (selectedAudios.size > 0) {
                        folders.visibility = View.GONE
                    } else {
                        folders.visibility = View.VISIBLE
                    }
                    false
                }

                // A tap on a selected row deselects it. A tap on an unselected row adds it while a
                // selection exists; otherwise the tap plays the track.
                holder.itemView.setOnClickListener {
                    // Ignore the click that directly follows a long click
                    if (System.currentTimeMillis() - lastClickTime > 500) {

                        if (isSelected(audio)) {
                            // Replaces the list with one lacking every entry of this mediaId.
                            selectedAudios = ArrayList(selectedAudios.filter { it.mediaId != audio.mediaId })
                            mAudios[holder.adapterPosition].isSelected = false
                            notifyItemChanged(holder.adapterPosition) // Audio deselected highlight
                            if (!hasSelection() && !MainActivity.searchExpanded) {
                                activity?.invalidateOptionsMenu()
                            }
                        }

                        else if (hasSelection()) {
                            selectedAudios.add(audio)
                            if (!MainActivity.searchExpanded) {
                                activity?.invalidateOptionsMenu()
                            }
                            mAudios[holder.adapterPosition].isSelected = true
                            // Rebinds every row, not just this one.
                            notifyDataSetChanged()
                        }

                        else {
                            onPlayNewAudio?.invoke(audio)
                        }
                    }

                    // Rebinds this row whichever branch ran, including an ignored click.
                    notifyItemChanged(holder.adapterPosition) // Audio selected highlight
                    if (selectedAudios.size > 0) {
                        folders.visibility = View.GONE
                    } else {
                        folders.visibility = View.VISIBLE
                    }
                }

                // The activity's counter is refreshed on every bind, so it tracks selectedAudios
                // as rows scroll into view.
                if (selectedAudios.size > 0) {
                    (requireActivity() as MainActivity).selectedCounter.visibility = View.VISIBLE
                    (requireActivity() as MainActivity).selectedCounter.text = selectedAudios.size.toString()
                } else {
                    (requireActivity() as MainActivity).selectedCounter.visibility = View.GONE
                }

                // The playing track's title is coloured by comparing ids on each bind, independent
                // of playingPosition.
                val mediaId = MainActivity.staticMetadata?.description?.mediaId ?: "-1"
                if (mediaId.toLong() == audio.mediaId) {
                    holder.titleView.setTextColor(ContextCompat.getColor(requireContext(), R.color.playing_audio))
                } else {
                    holder.titleView.setTextColor(ContextCompat.getColor(requireContext(), R.color.audio_title))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_audio, parent, false)
            return AudioViewHolder(itemView)
        }

        /**
         * Rebinds the old row after resetting to -1; does nothing when no row is highlighted.
         */
        fun clearPlayingPosition() {
            if (playingPosition >= 0) {
                val old = playingPosition
                playingPosition = -1
                notifyItemChanged(old)
            }
        }

        fun deselectAt(position: Int) {
            mAudios[position].isSelected = false
            notifyItemChanged(position)
        }

        /**
         * Copies the elements into mAudios, so later changes to the passed list do not show until
         * setAudios runs again.
         */
        fun setAudios(audios: List<Audio>) {
            mAudios.clear()
            mAudios.addAll(audios)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = mAudios.size

        /**
         * Looks up the row's views once per inflated row so binding does not search the hierarchy
         * again.
         */
        inner class AudioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView: TextView = view.findViewById(R.id.row_title)
            val artistView: TextView = view.findViewById(R.id.row_artist)
            val albumView: TextView = view.findViewById(R.id.row_album)
            val optionsButton: ImageView = view.findViewById(R.id.row_options_button)
        }
    }

}
