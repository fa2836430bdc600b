/*
 * Shows a searchable, multi-select list of device audio read from the media store and hands the
 * chosen items to a caller-supplied listener. onCreateDialog builds the view, wires the search box
 * to restartLoaders, and starts two cursor loaders, one per storage volume; each result goes
 * through onLoadFinished into populateAudios, which rebuilds that volume's list, merges both lists
 * sorted by title and gives them to the adapter. Row events come back from the adapter as bundles
 * to handleItemAction, which toggles items in chosenAudios and the row flags, and the confirm
 * button passes chosenAudios to the listener and dismisses. setPreselected and
 * setSelectionListener are read only when a row is tapped and when confirm is clicked.
 */
package app.audio

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pellania.simplemusicplayer.MainActivity
import com.pellania.simplemusicplayer.R
import app.media.Audio
import app.media.addAfterTextChangedListener

/**
 * Implements the loader callbacks itself, so both cursor loaders report straight into this
 * fragment.
 */
class AudioPickerDialog : DialogFragment(), LoaderManager.LoaderCallbacks<Cursor> {
    private var emptyView: TextView? = null
    private var addSongsLabel: TextView? = null
    private var addButton: Button? = null
    /**
     * Read only when the confirm button is clicked; if it was never set, confirming just closes
     * the dialog.
     */
    private var selectionListener: ((ArrayList<Audio>) -> Unit)? = null
    /**
     * Assigned in onCreateDialog; restartLoaders and populateAudios use it, so they must not run
     * before that.
     */
    private lateinit var audiosAdapter: AudioAdapter
    /**
     * Time of the last row action whose code is neither 0 nor 1; a tap (code 0) arriving within
     * 500 ms after it is ignored.
     */
    private var lastActionTime: Long = 0
    private var rootView: View? = null
    /**
     * Items the host already has, matched by id; a tap on one of them shows a toast instead of
     * choosing it.
     */
    private var selectedAudios: List<Audio>? = null
    private val unusedLoaderId = 1
    private val pickRequestCode = 2
    /**
     * The loader id picks both the query source and which of the two lists a result refills: 0
     * means internal, 1 means external.
     */
    private var internalLoaderId = 0
    private val externalLoaderId = 1
    /**
     * Only a record of the last trimmed filter; onCreateLoader takes the filter from the loader's
     * argument bundle instead.
     */
    private var filterText = ""

    /**
     * populateAudios reads columns by name with getColumnIndexOrThrow, so TITLE, ARTIST, ALBUM,
     * _ID, DATA, SIZE, DURATION and DATE_MODIFIED must stay in both projections.
     */
    private val internalProjection: Array<String> =
        arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.TRACK,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATE_MODIFIED
        )

    private val externalProjection: Array<String> =
        arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.TRACK,
            MediaStore.Audio.Media.IS_MUSIC,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATE_MODIFIED
        )
    /**
     * Each list is cleared and refilled only by its own loader's result, so a reload of one volume
     * leaves the other's rows in place.
     */
    private val externalAudios: ArrayList<Audio> = ArrayList()
    private val internalAudios: ArrayList<Audio> = ArrayList()
    /**
     * The merged, sorted list; after setAudios the adapter holds this same object, so changes to
     * it show up on the next rebind.
     */
    private var displayedAudios: ArrayList<Audio> = ArrayList()
    /**
     * Matched by id rather than by object, because reloads build fresh Audio objects for the same
     * media rows.
     */
    private var chosenAudios: ArrayList<Audio> = ArrayList()
    override fun onStart() {
        super.onStart()
        // Clears the window's own background so only the inflated layout's background is drawn.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        val inflater = activity?.layoutInflater
        rootView = inflater?.inflate(R.layout.dialog_audio_picker, null)

        //Views
        emptyView = rootView?.findViewById(R.id.empty_view)
        val fabAdd = rootView?.findViewById<FloatingActionButton>(R.id.fab_add)
        val rvAudios = rootView?.findViewById<RecyclerView>(R.id.recycler)
        val searchEdit = rootView?.findViewById<EditText>(R.id.search)
        addButton = rootView?.findViewById(R.id.confirm_button)
        addSongsLabel = rootView?.findViewById(R.id.add_songs_label)
        // The label string takes one argument: empty while nothing is chosen, a count like "(3)"
        // once items are chosen.
        addSongsLabel?.text =  String.format(
            getString(R.string.add_songs),
            ""
        )
        addButton?.visibility = View.GONE
        //Events
        addButton?.setOnClickListener {
            selectionListener?.invoke(chosenAudios)
            dismiss()
        }
        if (searchEdit != null) {
            // Every text change restarts both loaders, so results follow each keystroke.
            searchEdit.addAfterTextChangedListener { text ->
                restartLoaders(
                    text
                )
            }
        }
        searchEdit?.requestFocus()
        emptyView?.visibility = View.GONE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fabAdd?.setOnClickListener {
                val context = requireContext()
                val permission = MainActivity.getRequiredPermission(context)
                // An empty permission string means nothing further is needed, so the picker opens
                // directly.
                if (permission.isEmpty()) {
                    openFilePicker()
                } else {
                    val text = getString(R.string.permission_required)
                    Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()
                }
            }
        } else {
            fabAdd?.visibility = View.GONE
        }
        fabAdd?.visibility = View.GONE
        rvAudios?.layoutManager = LinearLayoutManager(context)
        // The adapter's row callbacks are routed into handleItemAction.
        audiosAdapter = AudioAdapter { bundle -> handleItemAction(bundle) }
        rvAudios?.adapter = audiosAdapter
        val dividerItemDecoration = DividerItemDecoration(activity,
            DividerItemDecoration.VERTICAL
        )
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.divider)!!)
        }
        rvAudios?.addItemDecoration(dividerItemDecoration)
        // With no arguments the first query runs without a text filter; initLoader reuses an
        // existing loader with the same id instead of creating a new one.
        loaderManager.initLoader(externalLoaderId, null, this)
        loaderManager.initLoader(internalLoaderId, null, this)

        builder.setView(rootView)
        return builder.create()
    }
    override fun onLoaderReset(loader: Loader<Cursor>) {

    }
    /**
     * The text is trimmed before it is used, so a filter of only spaces behaves like no filter.
     * The displayed list is emptied at once and the adapter told, so stale rows are dropped before
     * either loader reports back. The loaders are this dialog's own, and end with it.
     */
    private fun restartLoaders(filter: String) {
        filterText = filter.trim()
        val bundle = Bundle()
        bundle.putString("filter", filterText)
        synchronized(
            displayedAudios
        ) { displayedAudios.clear() }
        audiosAdapter.notifyDataSetChanged()
        loaderManager.restartLoader(externalLoaderId, bundle, this)
        loaderManager.restartLoader(internalLoaderId, bundle, this)
    }
    /**
     * Builds the query for either loader. The base selection drops any path containing
     * espeak-data/scratch and keeps only rows with is_music=1. With the filter "rock", the pattern
     * "%rock%" is added three times, so the arguments are the scratch pattern, then title, artist
     * and album in that order, matching the four placeholders. Any id other than externalLoaderId
     * falls through to the internal URI and projection.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val selectionArgs: MutableList<String?> = ArrayList()
        //Exclude audio files under espeak-data/scratch
        var where = "((_DATA NOT LIKE ?) AND (is_music=1))"
        selectionArgs.add("%espeak-data/scratch%")
        var baseUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI
        var projection = internalProjection
        val filterText = args?.getString("filter")
        // A null or empty filter adds no LIKE clause, which leaves exactly one selection argument.
        if (filterText != null && filterText.isNotEmpty()) {
            val searchText = "%$filterText%"
            where = "($where AND ((TITLE LIKE ?) OR (ARTIST LIKE ?) OR (ALBUM LIKE ?)))"
            selectionArgs.add(searchText)
            selectionArgs.add(searchText)
            selectionArgs.add(searchText)
        }
        // Rows arrive ordered by the media store's title key, but populateAudios re-sorts the
        // merged list anyway.
        val sortOrder = "title_key"
        if (id == externalLoaderId) {
            baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            projection = externalProjection
        }
        return CursorLoader(
            requireContext(),
            baseUri, projection,
            where,
            selectionArgs.toTypedArray(),
            sortOrder
        )
    }
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        populateAudios(loader, data)
    }
    /**
     * Keeps a reference to the list it is given, not a copy; selection state lives on each Audio's
     * isSelected flag, not in the adapter.
     */
    class AudioAdapter(private val onItemAction: (Bundle) -> Unit) :
        RecyclerView.Adapter<AudioAdapter.AudioViewHolder>() {
        private var mAudios: ArrayList<Audio> =
            ArrayList()
        class AudioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView: TextView
            val artistView: TextView
            val albumView: TextView
            val optionsButton: ImageView
            val rowLayout: LinearLayout

            init {
                titleView = view.findViewById(R.id.row_title)
                artistView = view.findViewById(R.id.row_artist)
                albumView = view.findViewById(R.id.row_album)
                optionsButton = view.findViewById(R.id.row_options_button)
                rowLayout = view.findViewById(R.id.audio_row)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): AudioViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.row_audio,
                parent, false
            )
            return AudioViewHolder(
                view
            )
        }
        /**
         * Stores the reference only; the caller must notify the adapter afterwards.
         */
        fun setAudios(audios: ArrayList<Audio>) {
            this.mAudios = audios
        }
        /**
         * The position must be a valid index into the current list, or this throws.
         */
        fun selectItem(position: Int) {
            mAudios[position].isSelected = true
        }

        fun deselectItem(position: Int) {
            mAudios[position].isSelected = false
        }

        override fun getItemCount(): Int {
            return mAudios.size
        }

        /**
         * Each listener builds a bundle with an action code, the holder's position and the bound
         * audio, and passes it to onItemAction. Codes: 0 for a row tap, 1 for the options button,
         * 2 for a long press.
         */
        override fun onBindViewHolder(holder: AudioViewHolder, position: Int) {
            try {
                val audio = mAudios[position]
                holder.titleView.text = audio.title
                holder.artistView.text = audio.artist
                holder.albumView.text = audio.album
                if (audio.isSelected) {
                    // Selected rows get a fixed tint; all other rows are reset to transparent,
                    // because recycled holders keep the previous row's color.
                    holder.itemView.setBackgroundColor(Color.parseColor("#66009999"))
                } else {
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT)
                }
                holder.optionsButton.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("action", 1)
                    // adapterPosition is read when the click happens, not at bind time, so it
                    // reflects any moves since the row was bound.
                    bundle.putInt("position", holder.adapterPosition)
                    bundle.putSerializable("audio", audio)
                    onItemAction(bundle)
                }
                holder.rowLayout.setOnLongClickListener {
                    val bundle = Bundle()
                    bundle.putInt("action", 2)
                    bundle.putInt("position", holder.adapterPosition)
                    bundle.putSerializable("audio", audio)
                    onItemAction(bundle)
                    false
                }
                holder.rowLayout.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("action", 0)
                    bundle.putInt("position", holder.adapterPosition)
                    bundle.putSerializable("audio", audio)
                    onItemAction(bundle)
                }
                // A view keeps only one long-click listener, so this one, which sends code 0 and
                // consumes the event, is the one that runs.
                holder.rowLayout.setOnLongClickListener {
                    val bundle = Bundle()
                    bundle.putInt("action", 0)
                    bundle.putInt("position", holder.adapterPosition)
                    bundle.putSerializable("audio", audio)
                    onItemAction(bundle)
                    true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Returns false when no preselection was ever set.
     */
    private fun isPreselected(audio: Audio): Boolean {
        return selectedAudios?.any { it.id == audio.id } ?: false
    }
    /**
     * Orders by title with compareValues: null titles come first, and the comparison is
     * case-sensitive, so "Zebra" sorts before "apple".
     */
    class AudioComparator : Comparator<Audio> {
        override fun compare(a1: Audio, a2: Audio): Int {
            return compareValues(
                a1.title, a2.title
            )
        }
    }
    /**
     * Restores row flags after a reload by id, so choices survive a new search even though the
     * Audio objects are new.
     */
    private fun markSelected(list: ArrayList<Audio>) {
        for (d in list) {
            if (chosenAudios.any { it.id == d.id }) {
                d.isSelected = true
            }
        }
    }
    /**
     * For code 0, a first tap on a row adds it to chosenAudios, flags the row and redraws it, and
     * the label becomes "(1)"; a second tap removes every entry with that id and clears the flag.
     * The label and confirm button are refreshed after every action that does not return early,
     * including code 1.
     */
    private fun handleItemAction(bundle: Bundle) {
        val action = bundle.getInt("action")
        val audio = bundle.getSerializable("audio") as Audio
        val itemPosition = bundle.getInt("position")
        when (action) {
            0 -> {
                // Taps inside the 500 ms window after a recorded action are dropped, and the label
                // refresh below is skipped too.
                if (System.currentTimeMillis() - lastActionTime < 500) {
                    return
                }
                // Checked before the toggle, so a preselected item can never enter chosenAudios.
                if (isPreselected(audio)) {
                    Toast.makeText(context, R.string.already_selected, Toast.LENGTH_SHORT).show()
                    return
                }
                if (!isAudioChosen(audio)) {
                    chosenAudios.add(audio)
                    audiosAdapter.selectItem(itemPosition)
                    audiosAdapter.notifyItemChanged(itemPosition)
                } else {
                    chosenAudios = ArrayList(chosenAudios.filter { it.id != audio.id })
                    audiosAdapter.deselectItem(itemPosition)
                    audiosAdapter.notifyItemChanged(itemPosition)
                    hasChosen()
                    activity?.invalidateOptionsMenu()
                }
            }
            1 -> {
            }
            else -> lastActionTime = System.currentTimeMillis()
        }
        if (chosenAudios.size > 0) {
            addSongsLabel?.text = String.format(
                getString(R.string.add_songs),
                "(" + chosenAudios.size + ")"
            )
            addButton?.visibility = View.VISIBLE
        } else {
            addSongsLabel?.text = String.format(
                getString(R.string.add_songs),
                ""
            )
            addButton?.visibility = View.GONE
        }
    }
    fun isAudioChosen(audio: Audio): Boolean {
        return chosenAudios.any { it.id == audio.id }
    }
    /**
     * Asks for one openable audio document; the result comes back tagged with pickRequestCode. If
     * starting the picker throws, for example when no app handles the intent, the error is printed
     * and a toast is shown. Below KitKat the call does nothing.
     */
    fun openFilePicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "audio/*"
            try {
                startActivityForResult(intent, pickRequestCode)
            } catch (e: Exception) {
                e.printStackTrace()
                activity?.runOnUiThread {
                    val context = activity
                    if (context != null) {
                        val message = getString(R.string.error)
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
    /**
     * A null cursor is ignored. Only the reporting loader's list is rebuilt, and then both lists
     * are merged: if the external loader returns 3 rows and the internal one 2, five rows are
     * shown. The cursor is left open here.
     */
    fun populateAudios(loader: Loader<Cursor>, data: Cursor?) {
        if (data == null) {
            return
        }
        val loaderId = loader.id
        var cursorOk = data.moveToFirst()
        // Every Audio built from this cursor records which volume it came from.
        val external = loader.id == externalLoaderId
        if (loaderId == externalLoaderId) {
            externalAudios.clear()
        } else if (loaderId == internalLoaderId) {
            internalAudios.clear()
        }
        while (cursorOk) {
            val title = data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE))
            val artist =
                data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST))
            val album = data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM))
            val id = data.getLong(data.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
            val path =
                data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
            val length = data.getLong(data.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE))
            val duration =
                data.getLong(data.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))
            val dateAdded =
                data.getLong(data.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED))
            val audio = Audio(
                title,
                artist,
                album,
                -1,
                path,
                id,
                external,
                length,
                duration,
                dateAdded,
                false,
                false,
                -1
            )
            if (loaderId == externalLoaderId) {
                externalAudios.add(audio)
            } else if (loaderId == internalLoaderId) {
                internalAudios.add(audio)
            }
            cursorOk = data.moveToNext()
        }
        // Internal rows are added before external ones, and sortedWith is stable, so two items
        // with the same title keep internal before external.
        synchronized(
            displayedAudios
        ) {
            displayedAudios.clear()
            displayedAudios.addAll(internalAudios)
            displayedAudios.addAll(externalAudios)
            val sorted = displayedAudios.sortedWith(
                AudioComparator()
            )
            displayedAudios = ArrayList(sorted)
        }
        // The empty message appears only once both lists together are empty.
        if (displayedAudios.size == 0) {
            emptyView?.text = getString(R.string.no_songs)
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
        }
        audiosAdapter.setAudios(displayedAudios)
        audiosAdapter.notifyDataSetChanged()
        // Runs after the adapter was notified, setting flags on the same list objects the adapter
        // now shows.
        markSelected(displayedAudios)
    }
    /**
     * Can be called before or after the dialog is shown, since it is only read when a row is
     * tapped.
     */
    fun setPreselected(preselectedAudios: List<Audio>) {
        selectedAudios = preselectedAudios
    }
    fun hasChosen(): Boolean {
        return chosenAudios.size > 0
    }
    /**
     * The listener receives chosenAudios itself, not a copy.
     */
    fun setSelectionListener(onSelectedAudios: (ArrayList<Audio>) -> Unit) {
        selectionListener = onSelectedAudios
    }
}
