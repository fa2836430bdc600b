/*
 * Shows a confirm/cancel dialog built from an inflated layout and reports the choice through the
 * AudioCallback given to setListener. onCreateDialog inflates the layout and wires the confirm and
 * cancel views to handlers that report true or false and then dismiss. onStart makes the window
 * background transparent. A tap with no listener set still dismisses the dialog.
 */
package app.audio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import callback.AudioCallback;

import com.pellania.simplemusicplayer.R;

public final class ConfirmDialog extends DialogFragment {
    private View dialogView;

    /**
     * Read when a view is tapped, not when the dialog is built, so setListener still works after
     * the dialog is shown.
     */
    private AudioCallback listener;

    /**
     * Reports true before dismiss runs. If the listener is null the tap is not reported, but
     * dismiss still runs.
     */
    private static final void onConfirmClicked(ConfirmDialog confirmDialog,
                                               View view) {
        AudioCallback audioCallback = confirmDialog.listener;
        if (audioCallback != null) {
            audioCallback.onResult(true);
        }
        confirmDialog.dismiss();
    }

    /**
     * Same pattern as onConfirmClicked but reports false; a null listener only skips the report,
     * never the dismiss.
     */
    private static final void onCancelClicked(ConfirmDialog confirmDialog,
                                              View view) {
        AudioCallback audioCallback = confirmDialog.listener;
        if (audioCallback != null) {
            audioCallback.onResult(false);
        }
        confirmDialog.dismiss();
    }

    @Override
    public void onStart() {
        Window windows;
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Done in onStart because the dialog and its window exist by then; both are
            // null-checked because getDialog may return null.
            if ((windows = dialog.getWindow()) != null) {
                windows.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        Activity activity = getActivity();
        LayoutInflater layoutInflater;
        // With no host activity or inflater, dialogView stays null; the builder gets a null view
        // and both button lookups below are skipped, leaving a dialog with only a title.
        dialogView =
                (activity == null || (layoutInflater = activity.getLayoutInflater()) == null) ? null : layoutInflater.inflate(R.layout.dialog_confirm, null);
        builder.setTitle(getString(R.string.dialog_title));
        builder.setView(dialogView);
        View view = dialogView;
        TextView confirmLabel =
                view == null ? null : (TextView) view.findViewById(R.id.confirm_button);
        view = dialogView;
        TextView cancelLabel =
                view == null ? null : (TextView) view.findViewById(R.id.cancel_button);
        if (confirmLabel != null) {
            confirmLabel.setOnClickListener(v -> {
                ConfirmDialog.onConfirmClicked(ConfirmDialog.this, v);
            });
        }
        if (cancelLabel != null) {
            cancelLabel.setOnClickListener(v -> {
                ConfirmDialog.onCancelClicked(ConfirmDialog.this, v);
            });
        }
        // Each call builds a new dialog and replaces dialogView.
        return builder.create();
    }

    public final void setListener(AudioCallback audioCallback) {
        listener = audioCallback;
    }
}
