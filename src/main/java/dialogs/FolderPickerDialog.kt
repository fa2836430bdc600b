/*
 * Builds its AlertDialog once and keeps it current. An observer on MusicViewModel's folders clears
 * and refills a backing list and the names adapter in one step, so their indices stay aligned. A
 * tap on the second name therefore picks folders[1] for the callback set by setOnFolderSelected.
 */
package dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import app.media.Folder
import app.media.MusicViewModel
import com.pellania.simplemusicplayer.R

/**
 * Lists the saved folders by name; a tap reports the folder to the listener and closes the dialog.
 */
class FolderPickerDialog : DialogFragment() {
    private var onFolderSelected: ((Folder?) -> Unit)? = null

    fun setOnFolderSelected(onFolderSelected: (Folder?) -> Unit) {
        this.onFolderSelected = onFolderSelected
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val folders = ArrayList<Folder>()
        val names = ArrayAdapter<String>(requireActivity(), android.R.layout.simple_list_item_1)
        // The view model and the observation are both scoped to this dialog fragment, so the list
        // stops updating with the fragment's lifecycle.
        ViewModelProviders.of(this).get(MusicViewModel::class.java).folders.observe(this) { list ->
            folders.clear()
            folders.addAll(list)
            names.clear()
            names.addAll(folders.map { it.name })
        }
        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.folders)
            .setAdapter(names) { _, which -> onFolderSelected?.invoke(folders[which]) }
            .create()
    }
}
