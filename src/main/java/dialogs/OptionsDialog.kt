package dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.pellania.simplemusicplayer.R

/**
 * A track's options, titled with the track. A tap reports the option's code (R.array.options_codes)
 * to the listener and closes the dialog.
 */
class OptionsDialog : DialogFragment() {
    private var title = ""
    private var onOptionSelected: ((Int) -> Unit)? = null

    fun setTitle(title: String) {
        this.title = title
    }

    fun setOnOptionSelected(onOptionSelected: (Int) -> Unit) {
        this.onOptionSelected = onOptionSelected
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // codes[which] needs options_codes to hold one code per entry of R.array.options, in the
        // same order.
        val codes = resources.getIntArray(R.array.options_codes)
        return AlertDialog.Builder(requireActivity())
            .setTitle(title)
            .setItems(R.array.options) { _, which -> onOptionSelected?.invoke(codes[which]) }
            .create()
    }
}
