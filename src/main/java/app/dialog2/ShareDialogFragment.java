/*
 * Shows a share dialog whose "share more" view produces a "MORE" share-mode result. With a parent
 * fragment, the result goes to its onActivityResult with request code 53045. With no parent, a
 * sharing-package share dialog is shown with the self link and the mode, but only when the overlay
 * flag was set. setupContent reads the flag and link from the arguments, then dismisses and
 * dispatches the "MORE" result at once.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.resources.StringIds;
import app.resources.ViewIds;
import app.resources.LayoutIds;


public class ShareDialogFragment extends BaseDialog implements View.OnClickListener {

    private static final String EXTRA_SHARE_OVERLAY = "share with overlay";
    private static final String EXTRA_SELF_LINK = "self link";

    private boolean showOverlay;
    private String selfLink;

    /**
     * Creates instance of a share fragment dialog without overlay.
     *
     * @param title - the dialog title
     * @return instance of the {@link ShareDialogFragment}
     */
    public static ShareDialogFragment newInstance(@NonNull String title) {
        // Passes an empty link with the overlay off, so with no parent fragment no result is
        // delivered.
        return newInstance(title, "", false);
    }

    /**
     * Creates instance of a share fragment dialog.
     *
     * @param title       - the dialog title
     * @param selfLink    - self link url
     * @param showOverlay - show or not dialog overlay
     * @return instance of the {@link ShareDialogFragment}
     */
    public static ShareDialogFragment newInstance(@NonNull String title, String selfLink, boolean showOverlay) {
        ShareDialogFragment fragment = BaseDialog.createWithButtons(ShareDialogFragment.class, title,
                0, StringIds.shareDialogButton, 0, LayoutIds.shareDialog);
        fragment.getArguments().putString(EXTRA_SELF_LINK, selfLink);
        fragment.getArguments().putBoolean(EXTRA_SHARE_OVERLAY, showOverlay);
        return fragment;
    }

    @Override
    protected void setupContent(View f, Bundle savedInstanceState) {
        View view = f.findViewById(ViewIds.shareMore);
        view.setOnClickListener(this);
        if (getArguments() != null) {
            showOverlay = getArguments().getBoolean(EXTRA_SHARE_OVERLAY);
            if (showOverlay) {
                // The link is read only when the overlay is on; otherwise selfLink stays null.
                selfLink = getArguments().getString(EXTRA_SELF_LINK);
            }
        }

        dismiss();
        dispatchMoreResult();
    }

    public void dispatchMoreResult() {
        Intent intent = new Intent();
        intent.putExtra("SHARE_MODE_EXTRA_KEY", "MORE");
        // A parent fragment takes priority; the overlay dialog is shown only when there is none.
        if (getParentFragment() != null) {
            getParentFragment().onActivityResult(53045, Activity.RESULT_OK, intent);
        } else if (showOverlay) {
            app.sharing.ShareDialogFragment fragment = app.sharing.ShareDialogFragment.newInstance(selfLink, "MORE");
            // getActivity must be non-null here; the dialog is shown through the activity's
            // fragment manager because there is no parent.
            fragment.show(getActivity().getSupportFragmentManager(), app.sharing.ShareDialogFragment.class.getSimpleName());
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Any view other than shareMore sends an empty mode string.
        String intentString = "";
        if (v.getId() == ViewIds.shareMore) {
            intentString = "MORE";
        }

        // create response intent
        Intent intent = new Intent();
        intent.putExtra("SHARE_MODE_EXTRA_KEY", intentString);

        if (getParentFragment() != null) {
            getParentFragment().onActivityResult(53045, Activity.RESULT_OK, intent);
        } else if (showOverlay) {
            app.sharing.ShareDialogFragment fragment = app.sharing.ShareDialogFragment.newInstance(selfLink, intentString);
            fragment.show(getActivity().getSupportFragmentManager(), app.sharing.ShareDialogFragment.class.getSimpleName());
        }
        dismiss();
    }

    @Override
    protected Intent buildResultIntent() {
        // Results go out through onActivityResult or the overlay dialog, so no result intent is
        // built.
        return null;
    }
}
