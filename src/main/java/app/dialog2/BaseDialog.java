/*
 * Builds a ConfirmDialog around a layout supplied by a subclass and turns the button presses into
 * a result. Static factories put the title, the button label resource ids and the layout id into
 * the argument bundle, then create the subclass by reflection, so each subclass needs a public
 * no-argument constructor. onCreateDialog checks those arguments, inflates the layout, lets
 * setupContent fill it and wires each button to a performX method. That method calls a listener
 * set on this instance if there is one; otherwise it sends buildResultIntent's intent to the
 * target fragment or, failing that, to an activity implementing ActivityResultListener.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.listeners.ActivityResultListener;

import app.resources.MainApplication;
import app.resources.StringIds;

 public abstract class BaseDialog extends DialogFragment {

    private static final String BUNDLE_KEY_TITLE = "bundle_key_title";
    private static final String BUNDLE_KEY_TITLE_POSITIVE = "bundle_key_title_positive";
    private static final String BUNDLE_KEY_TITLE_NEGATIVE = "bundle_key_title_negative";
    private static final String BUNDLE_KEY_TITLE_NEUTRAL = "bundle_key_title_neutral";

    private static final String BUNDLE_KEY_CONTENT_VIEW_ID = "bundle_key_content_view_id";

    /**
     * Read on each positive click, so it can be changed at any time. With false, the dialog stays
     * open after the positive action.
     */
    private boolean dismissOnPositive = true;
    /**
     * Read only in onCreateDialog, so setCancelOnOutsideTouch takes effect only if it is called
     * before the dialog is created.
     */
    private boolean cancelOnOutsideTouch = true;
    /**
     * The button listeners live only in this instance, not in the arguments. When one is set, it
     * replaces the default result delivery for its button.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;

    /**
     * Called on every button press that has no listener, so it must work from whatever state
     * setupContent left.
     */
    abstract protected Intent buildResultIntent();

    abstract protected void setupContent(View contentView, Bundle arguments);

    private void validateArguments(Bundle bundle) {
        // The title key counts as present even when it holds the empty string that
        // createWithTitleRes stores for a zero resource id.
        if (bundle == null || !(bundle.containsKey(BUNDLE_KEY_TITLE) && bundle.containsKey(BUNDLE_KEY_CONTENT_VIEW_ID))) {
            throw new Error("You should pass BUNDLE_KEY_TITLE and BUNDLE_KEY_CONTENT_VIEW_ID parameters!");
        }
    }

    private void onNeutralClick(DialogInterface dialogInterface, int i) {
        performNeutral();
        dismiss();
    }

    private void onNegativeClick(DialogInterface dialogInterface, int i) {
        performNegative();
        dismiss();
    }

    private void onPositiveClick(DialogInterface dialogInterface, int i) {
        performPositive();
        if (dismissOnPositive)
            dismiss();
    }

    public static <T extends BaseDialog> T createWithTitleRes(
            Class<T> clazz,
            int titleRes,
            int contentViewId) {
        // A zero resource id gives an empty title instead of a resource lookup.
        return createWithTitle(clazz, titleRes != 0 ?
                MainApplication.getInstance().getString(titleRes) :
                "", contentViewId);
    }

    public static <T extends BaseDialog> T createWithTitle(
            Class<T> clazz,
            String title,
            int contentViewId) {
        return createWithButtons(clazz, title, StringIds.positiveButton, StringIds.negativeButton, 0, contentViewId);
    }

        public static <T extends BaseDialog> T createWithButtons(
                Class<T> clazz,
                String title,
                int positiveTitle,
                int negativeTitle,
                int neutralTitle,
                int contentViewId) {


        Bundle bundle = new Bundle();

        bundle.putString(BUNDLE_KEY_TITLE, title);
        // Zero labels are left out of the bundle. onCreateDialog then reads them back as 0 through
        // getInt's default, so a createWithTitle dialog hands 0 to setNeutralButton.
        if (positiveTitle != 0) {
            bundle.putInt(BUNDLE_KEY_TITLE_POSITIVE, positiveTitle);
        }
        if (negativeTitle != 0) {
            bundle.putInt(BUNDLE_KEY_TITLE_NEGATIVE, negativeTitle);
        }
        if (neutralTitle != 0) {
            bundle.putInt(BUNDLE_KEY_TITLE_NEUTRAL, neutralTitle);
        }

        bundle.putInt(BUNDLE_KEY_CONTENT_VIEW_ID, contentViewId);

        T result;
        try {
            // Reflection needs an accessible no-argument constructor. Either failure is rethrown
            // as an Error that carries only the message.
            result = clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            throw new Error(e.getMessage());
        } catch (IllegalAccessException e) {
            throw new Error(e.getMessage());
        }

        result.setArguments(bundle);
        return result;
    }

    private void deliverResult(int requestCode, int resultCode, Intent resultIntent) {
        // A target fragment takes precedence over the activity, and when neither is present the
        // result goes nowhere. The activity path passes getActivityResultCode() as the request
        // code, not the requestCode argument.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(requestCode, resultCode, buildResultIntent());
        } else if (getActivity() instanceof ActivityResultListener)
        {
            ((ActivityResultListener) getActivity()).onActivityResult(getActivityResultCode(), resultCode, resultIntent);
        }
    }

    @NonNull
    @Override
    public ConfirmDialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        validateArguments(args);
        String title = args.getString(BUNDLE_KEY_TITLE);
        int contentViewId = args.getInt(BUNDLE_KEY_CONTENT_VIEW_ID);


        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitle(title);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // setupContent runs before the view is attached to the dialog. Subclasses bind their data
        // there and keep the references that buildResultIntent needs later.
        View contentView = inflater.inflate(contentViewId, null);
        setupContent(contentView, args);
        confirmDialog.setCustomView(contentView);

        int neutralTitle = args.getInt(BUNDLE_KEY_TITLE_NEUTRAL);
        int negativeId = args.getInt(BUNDLE_KEY_TITLE_NEGATIVE);
        int positiveId = args.getInt(BUNDLE_KEY_TITLE_POSITIVE);

        confirmDialog.setNeutralButton(neutralTitle, (dialogInterface, x) -> BaseDialog.this.onNeutralClick(dialogInterface, x));
        confirmDialog.setNegativeButton(negativeId, (dialogInterface, i) -> onNegativeClick(dialogInterface, i));
        confirmDialog.setPositiveButton(positiveId, (dialogInterface, i) -> onPositiveClick(dialogInterface, i));

        confirmDialog.setCanceledOnTouchOutside(cancelOnOutsideTouch);
        return confirmDialog;
    }

    /**
     * The request code used only when the result goes to an ActivityResultListener. Subclasses can
     * override it to tell their results apart.
     */
    protected int getActivityResultCode() {
        return 0;
    }

    /**
     * A positive listener receives Dialog.BUTTON_POSITIVE as its which value. Without a listener,
     * the result is delivered with RESULT_OK.
     */
    protected void performPositive() {
        if (positiveListener != null) {
            positiveListener.onClick(getDialog(), Dialog.BUTTON_POSITIVE);
        } else {
            deliverResult(getTargetRequestCode(), Activity.RESULT_OK, buildResultIntent());
        }
    }
    /**
     * The neutral listener receives RESULT_FIRST_USER as its which value, and the default delivery
     * uses the same code as the result code.
     */
    protected void performNeutral() {
        if (neutralListener != null) {
            neutralListener.onClick(getDialog(), Activity.RESULT_FIRST_USER);
        } else {
            deliverResult(getTargetRequestCode(), Activity.RESULT_FIRST_USER, buildResultIntent());
        }
    }

    /**
     * The negative counterpart, with RESULT_CANCELED as both the listener's which value and the
     * delivered result code.
     */
    protected void performNegative() {
        if (negativeListener != null) {
            negativeListener.onClick(getDialog(), Activity.RESULT_CANCELED);
        } else {
            deliverResult(getTargetRequestCode(), Activity.RESULT_CANCELED, buildResultIntent());
        }
    }


    public BaseDialog setDismissOnPositive(boolean dismissOnPositive) {
        this.dismissOnPositive = dismissOnPositive;
        return this;
    }

    public BaseDialog setBackCancelable(boolean cancelable){
        this.setCancelable(cancelable);
        return this;
    }


    public BaseDialog setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    public BaseDialog setNeutralListener(DialogInterface.OnClickListener neutralListener) {

        this.neutralListener = neutralListener;
        return this;
    }

    public void setCancelOnOutsideTouch(boolean mustCancel) {
        cancelOnOutsideTouch = mustCancel;
    }

    public BaseDialog setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }



    /**
     * commitAllowingStateLoss lets this run after the host has saved its state. The cost is that
     * the added dialog may not be restored.
     */
    public void showDialog(FragmentManager fragmentManager, String tag){
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
