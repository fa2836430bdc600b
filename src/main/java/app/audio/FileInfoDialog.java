/*
 * Fills four text views from fields, turning the byte count into a KB, MB or GB string and the
 * seconds timestamp into a formatted date. The setters must run before onCreateDialog reads the
 * fields, because the labels are filled once there and never refreshed. onSaveInstanceState and
 * the bundle branch of onCreateDialog carry the four values across recreation. The close view only
 * dismisses, and onStart makes the window background transparent.
 */
package app.audio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pellania.simplemusicplayer.R;

/**
 * Shows a file's name, location, size and modification time. The values come from the setters or,
 * when the dialog is recreated, from the bundle written by onSaveInstanceState.
 */
public final class FileInfoDialog extends DialogFragment {
    private View dialogView;

    private long fileSize;

    private long modifiedTime;

    private String name = "";

    private String location = "";

    /**
     * Divides by 1024 with integer truncation at each step and moves to the next unit only once
     * the value reaches 1000, so fractions are dropped. Example: 1,572,864 bytes gives 1536 KB,
     * which is not under 1000, so 1536 / 1024 = 1 MB. Anything under 1024 bytes shows as 0 KB, and
     * GB is the last unit with no upper limit.
     */
    private final String formatSize(long fileSize) {
        fileSize /= 1024;
        String size;
        if (fileSize < 1000L) {
            size = fileSize + " KB";
        } else {
            fileSize /= 1024;
            if (fileSize < 1000L) {
                size = fileSize + " MB";
            } else {
                fileSize /= 1024;
                size = fileSize + " GB";
            }
        }
        return size;
    }

    /**
     * Multiplies by 1000 because DateFormat.format takes milliseconds, then formats as
     * day/month/year with a 24-hour clock.
     */
    private final String formatDate(long modTime) {
        // modTime is given in seconds
        CharSequence date = DateFormat.format("dd/MM/yyyy HH:mm:ss", modTime * 1000);
        return date.toString();
    }

    private static final void onCloseClicked(FileInfoDialog fileInfoDialog, View view) {
        fileInfoDialog.dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // These four keys must match the ones read back in onCreateDialog. Renaming a key on
        // either side loses that value on recreation.
        super.onSaveInstanceState(bundle);
        bundle.putString("nameStr", name);
        bundle.putString("locationStr", location);
        bundle.putLong("fileSize", fileSize);
        bundle.putLong("modified_time_str", modifiedTime);
    }

    @Override
    public void onStart() {
        Window win;
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if ((win = dialog.getWindow()) != null) {
                win.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The bundle is non-null only when the dialog is being recreated, so the restored values
        // replace whatever the setters left. A missing string key makes name or location null.
        if (bundle != null) {
            name = bundle.getString("nameStr");
            location = bundle.getString("locationStr");
            fileSize = bundle.getLong("fileSize");
            modifiedTime = bundle.getLong("modified_time_str");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Activity activity = getActivity();
        View view = null;
        LayoutInflater inflater;
        dialogView =
                (activity == null || (inflater = activity.getLayoutInflater()) == null) ? null : inflater.inflate(R.layout.dialog_file_info, null);
        builder.setTitle(getString(R.string.dialog_title));
        builder.setView(dialogView);
        // Every lookup starts from the same field copy, so a null layout leaves all four labels
        // null and each is skipped below.
        View dialogView = this.dialogView;
        TextView nameLabel = dialogView == null ? null : (TextView) dialogView.findViewById(R.id.name_text);
        dialogView = this.dialogView;
        TextView folderLabel = dialogView == null ? null : (TextView) dialogView.findViewById(R.id.location_text);
        dialogView = this.dialogView;
        TextView fileSizeLabel =
                dialogView == null ? null : (TextView) dialogView.findViewById(R.id.size_text);
        dialogView = this.dialogView;
        TextView modifiedDateLabel =
                dialogView == null ? null : (TextView) dialogView.findViewById(R.id.modified_text);
        if (nameLabel != null) {
            nameLabel.setText(name);
        }
        if (folderLabel != null) {
            folderLabel.setText(location);
        }
        if (fileSizeLabel != null) {
            fileSizeLabel.setText(formatSize(fileSize));
        }
        if (modifiedDateLabel != null) {
            modifiedDateLabel.setText(formatDate(modifiedTime));
        }
        // The close view is cast to TextView, but only its click listener is set.
        dialogView = this.dialogView;
        if (dialogView != null) {
            view =
                    (TextView) dialogView.findViewById(R.id.close_button);
        }
        if (view != null) {
            view.setOnClickListener(view2 -> {
                FileInfoDialog.onCloseClicked(FileInfoDialog.this, view2);
            });
        }
        return builder.create();
    }

    /**
     * Like the other setters, this only has an effect if it is called before onCreateDialog runs.
     */
    public final void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
