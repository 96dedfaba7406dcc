package app.dialog2;

public final class ConsentDialogHelper {
    // Sets the dialog opened from the additional consent link
    public static void setDialogFragment(ConsentDialogFragment fragment, BaseDialogFragment caller) {
        fragment.caller = caller;
    }
}
