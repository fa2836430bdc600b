/*
 * Gives each listed fragment type its own action bar title and up-navigation state through
 * updateTitle. The list screen hides the home/up button, while the folder, folder-contents and
 * queue screens show it.
 */
package app.media

import androidx.fragment.app.Fragment

import com.pellania.simplemusicplayer.AudioListFragment
import com.pellania.simplemusicplayer.FolderAudiosFragment
import com.pellania.simplemusicplayer.MainActivity
import com.pellania.simplemusicplayer.PlaylistFragment
import com.pellania.simplemusicplayer.R

// Base fragment that sets the activity title and navigation controls for its concrete type
open class TitledFragment : Fragment() {

    private fun hideActivityNavControls() {
        (activity as MainActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (activity as MainActivity).supportActionBar?.setDisplayShowHomeEnabled(false)
    }

    private fun showActivityNavControls() {
        (activity as MainActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as MainActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    /**
     * Must run while attached to a MainActivity, since each branch casts the activity. Subclasses
     * not listed fall through and leave the bar unchanged.
     */
    fun updateTitle(){
        when (this) {
            is AudioListFragment -> {
                (activity as MainActivity).setActionBarTitle(getString(R.string.app_name))
                hideActivityNavControls()
            }
            is FoldersFragment -> {
                (activity as MainActivity).setActionBarTitle(getString(R.string.folders))
                showActivityNavControls()
            }
            is FolderAudiosFragment -> {
                val folder = getFolder()
                // With no folder, the title is blanked rather than left over from the previous
                // screen.
                val title = folder?.name ?: ""
                (activity as MainActivity).setActionBarTitle(title)
                showActivityNavControls()
            }
            is PlaylistFragment -> {
                (activity as MainActivity).setActionBarTitle(getString(R.string.queue))
                showActivityNavControls()
            }
        }
    }

}
