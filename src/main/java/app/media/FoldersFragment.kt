/*
 * Shows MusicViewModel's folders in a RecyclerView and turns actions on the list into view-model
 * writes. onViewCreated wires the list to the inner FoldersAdapter and points the floating button
 * at a name dialog that adds a folder. It also observes the view model's folders, so each list the
 * view model emits replaces the adapter's rows. A row tap goes to the callback given to
 * setOnFolderSelected. A row's more button opens a popup whose items reuse the same name dialog to
 * rename, or delete directly. The adapter is an inner class, so its rows reach the fragment's
 * callback and menu directly.
 */
package app.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pellania.simplemusicplayer.R
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout

/**
 * The saved folders by name: a tap opens one, its menu renames or deletes it (with its tracks),
 * and the button makes a new one.
 */
class FoldersFragment : TitledFragment() {
    /**
     * Stays null until a host calls setOnFolderSelected; a tap before then does nothing, because
     * onBindViewHolder invokes it through a safe call.
     */
    private var onFolderSelected: ((Folder) -> Unit)? = null
    private var viewModel: MusicViewModel? = null
    private val adapter = FoldersAdapter()

    fun setOnFolderSelected(onFolderSelected: (Folder) -> Unit) {
        this.onFolderSelected = onFolderSelected
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_folders, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitle()

        val foldersList = view.findViewById<RecyclerView>(R.id.folders_list)
        foldersList.layoutManager = LinearLayoutManager(context)
        foldersList.adapter = adapter

        val newFolder = view.findViewById<FloatingActionButton>(R.id.new_folder)
        newFolder.setOnClickListener {
            // A new folder opens the dialog with an empty name and is built with id 0. Both time
            // fields get the same moment, so a folder saved at time 5000 is Folder(0, name, 5000,
            // 5000).
            showNameDialog(R.string.new_folder, "") { name ->
                val now = System.currentTimeMillis()
                viewModel?.addFolder(Folder(0, name, now, now))
            }
        }
        newFolder.setFabMargins(context)

        // The view model is looked up after the button's listener is set, but the listener reads
        // viewModel only when clicked, so it is set by then.
        viewModel = ViewModelProviders.of(this).get(MusicViewModel::class.java)
        // Observing with viewLifecycleOwner ties the subscription to the view's lifecycle, so a
        // recreated view does not stack observers on the same LiveData.
        viewModel?.folders?.observe(viewLifecycleOwner) { folders ->
            adapter.setFolders(folders)
        }
        activity?.invalidateOptionsMenu()
    }

    /** Asks for a name; a blank one is refused. */
    private fun showNameDialog(titleResource: Int, name: String, onName: (String) -> Unit) {
        activity?.alert {
            title = getString(titleResource)
            // Kept outside customView so the save button's handler can read the field that was
            // built inside it.
            var nameEdit: EditText? = null
            customView {
                verticalLayout {
                    nameEdit = editText {
                        singleLine = true
                        hintResource = R.string.name_hint
                        setText(name)
                    }
                    padding = dip(16)
                }
            }
            positiveButton(R.string.save) {
                // Trims before checking, so a name made only of spaces, such as "  ", becomes
                // empty and is refused with a toast instead of reaching onName.
                val newName = nameEdit?.text.toString().trim()
                if (newName.isEmpty()) activity?.toast(R.string.invalid_name) else onName(newName)
            }
            negativeButton(R.string.cancel) {}
        }?.show()
    }

    private fun showFolderMenu(anchor: View, folder: Folder) {
        val popUp = PopupMenu(requireContext(), anchor)
        popUp.inflate(R.menu.folder_menu)
        popUp.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // A rename keeps the folder's id and dateCreated and puts the current time in the
                // third field, so the view model updates the same row.
                R.id.rename_folder -> showNameDialog(R.string.rename_folder, folder.name) { name ->
                    viewModel?.updateFolder(Folder(folder.id, name, System.currentTimeMillis(), folder.dateCreated))
                }
                R.id.delete_folder -> viewModel?.deleteFolder(folder)
            }
            // Returning true marks every menu click as handled, including an id that matches
            // neither branch.
            true
        }
        popUp.show()
    }

    inner class FoldersAdapter : RecyclerView.Adapter<FoldersAdapter.FolderViewHolder>() {
        private var folders: List<Folder> = emptyList()

        fun setFolders(folders: List<Folder>) {
            this.folders = folders
            // Each list from the observer replaces the old one whole, and notifyDataSetChanged
            // rebinds every row.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder =
            FolderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_folder, parent, false))

        override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
            val folder = folders[position]
            holder.nameView.text = folder.name
            // Listeners are set again on every bind; otherwise a recycled holder would keep the
            // folder captured by its previous lambdas.
            holder.itemView.setOnClickListener { onFolderSelected?.invoke(folder) }
            holder.moreButton.setOnClickListener { showFolderMenu(it, folder) }
        }

        override fun getItemCount(): Int = folders.size

        inner class FolderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val nameView: TextView = view.findViewById(R.id.folder_name)
            val moreButton: ImageView = view.findViewById(R.id.folder_more)
        }
    }
}
