package app.media

import androidx.fragment.app.Fragment

import com.pellania.simplemusicplayer.AudioListFragment
import com.pellania.simplemusicplayer.FolderAudiosFragment
import com.pellania.simplemusicplayer.MainActivity
import com.pellania.simplemusicplayer.PlaylistFragment
import com.pellania.simplemusicplayer.R

// Base fragment that sets the activity title and navigation controls for its concrete type
open class TitledFragment : Fragment() {

    /**
     * Assumes the host activity is MainActivity; any other host throws ClassCastException.
     */
    private fun hideActivityNavControls() {
        (o() as MainActivity).supportActionBar?.n(false)
        (o() as MainActivity).supportActionBar?.o(false)
    }

    private fun showActivityNavControls() {
        (o() as MainActivity).supportActionBar?.n(true)
        (o() as MainActivity).supportActionBar?.o(true)
    }

    fun updateTitle(){
        // Fragments of other types leave the title and controls unchanged.
        when (this) {
            is AudioListFragment -> {
                (o() as MainActivity).setActionBarTitle(getString(R.string.app_name))
                hideActivityNavControls()
            }
            is FoldersFragment -> {
                (o() as MainActivity).setActionBarTitle(getString(R.string.folders))
                showActivityNavControls()
            }
            is FolderAudiosFragment -> {
                val folder = (this).getFolder()
                // A folder that is missing gives an empty title.
                val title = folder?.name ?: ""
                (o() as MainActivity).setActionBarTitle(title)
                showActivityNavControls()
            }
            is PlaylistFragment -> {
                (o() as MainActivity).setActionBarTitle(getString(R.string.queue))
                showActivityNavControls()
            }
        }
    }

}
