package callback;

/**
 * Receives the answer of a yes/no dialog such as ConfirmDialog.
 */
public interface AudioCallback {
    /**
     * result is the dialog's answer: true for yes.
     */
    void onResult(boolean result);
}
