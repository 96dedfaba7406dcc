/*
 * Builds a profile-editing dialog from a layout id and field values passed in its arguments, shows
 * or hides field groups according to AppConfig, and reports the edited values to the target
 * fragment through onActivityResult. Instances must come from createWithTitle or
 * createWithTitleRes, because onCreateDialog requires the title and layout keys those methods
 * store. onCreateDialog inflates and binds the layout, fills the fields and installs input
 * filters. Save sends a result only when validateAndSendResult passes, and Cancel reports
 * RESULT_CANCELED. Both results carry the same extra keys that onCreateDialog reads from the
 * arguments.
 */
package com.ralnoto.tracker.legacy.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnoto.tracker.legacy.social.SocialLinks;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.InputValidator;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.FenveriaEditText;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

import java.util.Arrays;


import app.dialog2.ConfirmDialog;

import app.resources.AppConfig;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class ProfileFormFragmentDialog extends DialogFragment {
    /**
     * Written by createWithTitle and required by validateArguments; the field values travel under
     * their own string keys, which the result intent shares.
     */
    private static final String BUNDLE_KEY_TITLE = "bundle_key_title";
    private static final String BUNDLE_KEY_CONTENT_VIEW_ID = "bundle_key_content_view_id";

    /**
     * These views are set when onCreateDialog binds the inflated layout and are null before then,
     * so buildResultIntent and validateAndSendResult depend on onCreateDialog having run.
     */
    @BindView(ViewIds.nicknameEt)
    FenveriaEditText nicknameEt;
    @BindView(ViewIds.nicknameTv)
    FenveriaTextView nicknameTv;

    @BindView(ViewIds.firstNameEt)
    FenveriaEditText firstNameEt;
    @BindView(ViewIds.firstNameTv)
    FenveriaTextView firstNameTv;

    @BindView(ViewIds.lastNameEt)
    FenveriaEditText lastNameEt;
    @BindView(ViewIds.lastNameTv)
    FenveriaTextView lastNameTv;

    @BindView(ViewIds.blogEt)
    FenveriaEditText blogEt;

    @BindView(ViewIds.aboutEt)
    FenveriaEditText aboutEt;
    @BindView(ViewIds.aboutTv)
    FenveriaTextView aboutTv;

    @BindView(ViewIds.facebookEt)
    FenveriaEditText facebookEt;

    @BindView(ViewIds.twitterEt)
    FenveriaEditText twitterEt;
    @BindView(ViewIds.twitterTv)
    FenveriaTextView twitterTv;

    /**
     * Appends instead of replacing, so filters from the layout or added earlier keep running. For
     * example, a field that holds one length filter ends with two entries, with the new filter
     * last. The else branch covers a null result from getFilters.
     */
    private void addFilter(final EditText etText, final InputFilter filter) {
        final InputFilter[] currentFilters = etText.getFilters();
        final InputFilter[] newFilters;
        if (currentFilters != null) {
            newFilters = Arrays.copyOf(currentFilters, currentFilters.length + 1);
            newFilters[newFilters.length - 1] = filter;
        } else {
            newFilters = new InputFilter[] {filter};
        }

        etText.setFilters(newFilters);
    }

    /**
     * Throws an Error when the bundle is null or lacks either key, so a dialog created without
     * createWithTitle fails as soon as its dialog is built.
     */
    private void validateArguments(final Bundle bundle) {
        if (bundle == null ||
            !bundle.containsKey(BUNDLE_KEY_TITLE) ||
            !bundle.containsKey(BUNDLE_KEY_CONTENT_VIEW_ID)) {
            throw new Error("You should pass BUNDLE_KEY_TITLE and BUNDLE_KEY_CONTENT_VIEW_ID parameters!");
        }
    }

    /**
     * Resolves the title through the application instance and delegates to createWithTitle; args
     * must be non-null because that method writes into it.
     */
    public static <T extends DialogFragment> T createWithTitleRes(final Class<T> classType, final int titleResId, final int contentViewId, final Bundle args) {
        final MainApplication app = MainApplication.getInstance();
        return createWithTitle(classType, app.getString(titleResId), contentViewId, args);
    }

    @NonNull
    private InputFilter createTextFilter() {
        return (final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) ->
            filterAllowedChars(source, start, end, dest, dstart, dend);
    }

    /**
     * Returns source unchanged when the whole of it passes isValidName, which keeps its spans.
     * Otherwise it rebuilds only the range start to end, keeping each character that passes on its
     * own. For example, if pasted "Ann3" fails as a whole and only "3" fails alone, "Ann" is
     * inserted. dest and its offsets are not consulted.
     */
    private static CharSequence filterAllowedChars(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
        if (InputValidator.isValidName(source.toString())) {
            return source;
        }
        final StringBuilder stringBuilder = new StringBuilder();
        for (int index = start; index < end; index++) {
            final String characterAsString = Character.toString(source.charAt(index));
            if (InputValidator.isValidName(characterAsString)) {
                stringBuilder.append(characterAsString);
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Writes the title and layout id into the caller's bundle, so that same bundle is changed and
     * becomes the fragment's arguments. classType needs an accessible no-argument constructor. An
     * IllegalAccessException becomes an Error, while an InstantiationException is only logged and
     * null is returned.
     */
    public static <T extends DialogFragment> T createWithTitle(final Class<T> classType, final String title, final int contentViewId, final Bundle args) {
        args.putString(BUNDLE_KEY_TITLE, title);
        args.putInt(BUNDLE_KEY_CONTENT_VIEW_ID, contentViewId);
        T fragment = null;
        try {
            fragment = classType.newInstance();
        } catch (final IllegalAccessException e) {
            throw new Error(e.getMessage());
        } catch (final java.lang.InstantiationException e) {
            AppLog.logException(e);
        }

        if (fragment != null) {
            fragment.setArguments(args);
        }

        return fragment;
    }

    /**
     * dismiss is called only when validation passed; on failure, the failing field has already
     * received its error text.
     */
    private void onSaveClick(final DialogInterface dialog, final int which) {
        if (validateAndSendResult()) {
            this.dismiss();
        }
    }

    /**
     * Cancel still sends the current field values, built by buildResultIntent, along with
     * RESULT_CANCELED.
     */
    private void onCancelClick(final DialogInterface dialogInterface, final int i) {
        sendCanceledResult();
        this.dismiss();
    }

    /**
     * Reads every bound field, including those hidden by onCreateDialog, using the same keys that
     * onCreateDialog reads from the arguments.
     */
    protected Intent buildResultIntent() {
        final Intent returnIntent = new Intent();
        returnIntent.putExtra("ABOUT_ME_TEXT", aboutEt.getText().toString());
        returnIntent.putExtra("FACEBOOK_TEXT", facebookEt.getText().toString());
        returnIntent.putExtra("TWITTER_TEXT", twitterEt.getText().toString());
        returnIntent.putExtra("BLOG_TEXT", blogEt.getText().toString());
        returnIntent.putExtra("FIRST_NAME_TEXT", firstNameEt.getText().toString());
        returnIntent.putExtra("LAST_NAME_TEXT", lastNameEt.getText().toString());
        returnIntent.putExtra("NICKNAME_TEXT", nicknameEt.getText().toString());
        return returnIntent;
    }

    @NonNull
    @Override
    public ConfirmDialog onCreateDialog(final Bundle savedInstanceState) {
        final Bundle bundleObj = getArguments();
        // Throws before any getString call when a key is missing, so the bundle below is non-null;
        // absent field values come back as null.
        validateArguments(bundleObj);
        final String title = bundleObj.getString(BUNDLE_KEY_TITLE);
        final String aboutMeText = bundleObj.getString("ABOUT_ME_TEXT");
        final String facebookText = bundleObj.getString("FACEBOOK_TEXT");
        final String twitterText = bundleObj.getString("TWITTER_TEXT");
        final String blogText = bundleObj.getString("BLOG_TEXT");
        final String firstNameText = bundleObj.getString("FIRST_NAME_TEXT");
        final String lastNameText = bundleObj.getString("LAST_NAME_TEXT");
        final String nicknameText = bundleObj.getString("NICKNAME_TEXT");
        final int contentViewId = bundleObj.getInt(BUNDLE_KEY_CONTENT_VIEW_ID);

        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle(title);

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because the view is handed to the ConfirmDialog through
        // setCustomView, not attached to a container here.
        final View view = inflater.inflate(contentViewId, null);
        // Must come before any field access below, since the bound fields are null until now.
        ButterKnife.bind(this, view);


        // When disabled, both the about field and its label are hidden and the passed text is not
        // set.
        if (AppConfig.isAboutMeEnabled()) {
            aboutEt.setText(aboutMeText);
        } else {
            ViewUtils.setVisibilityAll(View.GONE, aboutEt, aboutTv);
        }

        // This order matters: the social-links branch below can hide the Twitter views again even
        // when Twitter is not hidden here.
        ViewUtils.setVisibilityAll(AppConfig.isTwitterHidden() ? View.GONE : View.VISIBLE, twitterTv, twitterEt);

        if (AppConfig.isSocialLinksEnabled()) {
            facebookEt.setText(facebookText);
            twitterEt.setText(twitterText);
            blogEt.setText(blogText);
        } else {
            // Labels other than twitterTv are not bound fields, so they are looked up by id in the
            // inflated view.
            ViewUtils.setVisibilityAll(View.GONE, facebookEt, twitterEt, blogEt, view.findViewById(ViewIds.facebookLabel), view.findViewById(ViewIds.twitterTv), view.findViewById(ViewIds.blogLabel));
        }

        // Exactly one name group is visible: the nickname pair in nickname mode, otherwise the
        // first-name and last-name pairs.
        ViewUtils.setVisibilityAll(AppConfig.isNicknameUsed() ? View.GONE : View.VISIBLE, firstNameTv, firstNameEt, lastNameTv, lastNameEt);
        ViewUtils.setVisibilityAll(AppConfig.isNicknameUsed() ? View.VISIBLE : View.GONE, nicknameTv, nicknameEt);

        // Null or empty values leave the layout's own text in place; both name fields are
        // prefilled in either mode, even when hidden.
        if (!TextUtils.isEmpty(firstNameText)) {
            firstNameEt.setText(firstNameText);
        }

        if (!TextUtils.isEmpty(lastNameText)) {
            lastNameEt.setText(lastNameText);
        }

        // The nickname is prefilled only in nickname mode.
        if (AppConfig.isNicknameUsed()) {
            if ((!TextUtils.isEmpty(nicknameText))) {
                nicknameEt.setText(nicknameText);
            }
        }

        if (!AppConfig.isNameLengthUnlimited()) {
            // The maximum length comes from getInterval() of the tracker settings, and one
            // LengthFilter instance is shared by both name fields.
            final InputFilter filterName = new InputFilter.LengthFilter(AppConfig.getTrackerSettings().getInterval());
            addFilter(firstNameEt, filterName);
            addFilter(lastNameEt, filterName);
        }
        // Android applies filters in array order, so when the length filter is present, text is
        // cut to length first and then stripped of disallowed characters.
        addFilter(firstNameEt, createTextFilter());
        addFilter(lastNameEt, createTextFilter());
        dialog.setCustomView(view);
        // Save is attached as the neutral button, not a positive one.
        dialog.setNeutralButton(StringIds.save, this::onSaveClick);
        dialog.setNegativeButton(StringIds.cancel, this::onCancelClick);

        return dialog;
    }

    protected void sendCanceledResult() {
        // Without a target fragment, nothing is reported.
        if (this.getTargetFragment() != null) {
            this.getTargetFragment().onActivityResult(this.getTargetRequestCode(), Activity.RESULT_CANCELED, buildResultIntent());
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure, setting an error on that field. The
     * order is Facebook, then Twitter when not hidden, last name, and first name (both only
     * outside nickname mode), then the nickname in nickname mode. It returns true and sends
     * RESULT_OK only when every check passes, and still returns true with no target. Example: in
     * nickname mode with valid links and an empty nickname, the name checks are skipped and the
     * nickname gets the error.
     */
    protected boolean validateAndSendResult() {
        boolean result = false;

        final String facebookUrl = facebookEt.getText().toString();
        // The error is set when isNotFacebookPrefix returns false, and all later checks are then
        // skipped; this check runs whatever the social-links setting is.
        if (!SocialLinks.isNotFacebookPrefix(facebookUrl)) {
            facebookEt.setError(getString(StringIds.facebookError));
        } else {

            // Only AppConfig.isTwitterHidden() decides whether Twitter is checked, not the
            // social-links setting.
            if (!AppConfig.isTwitterHidden() && !SocialLinks.isNotTwitterPrefix(twitterEt.getText().toString())) {
                twitterEt.setError(getString(StringIds.twitterError));
            } else if (!AppConfig.isNicknameUsed() && TextUtils.isEmpty(lastNameEt.getText())) {
                lastNameEt.setError(getString(StringIds.lastNameError));
            } else if (!AppConfig.isNicknameUsed() && TextUtils.isEmpty(firstNameEt.getText())) {
                firstNameEt.setError(getString(StringIds.firstNameError));
            } else if (!AppConfig.isNicknameUsed() || !TextUtils.isEmpty(nicknameEt.getText())) {
                if (this.getTargetFragment() != null) {
                    this.getTargetFragment().onActivityResult(this.getTargetRequestCode(), Activity.RESULT_OK, buildResultIntent());
                }
                result = true;
            } else {
                nicknameEt.setError(getString(StringIds.nicknameError));
            }
        }

        return result;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // show the soft keyboard when the dialog opens
        if ((getDialog() != null) && (getDialog().getWindow() != null)) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        // safety check
        if ((dialog != null) && (dialog.getWindow() != null)) {
            // Applied in onStart, once the dialog's window exists: the dialog fills the screen
            // width, its height follows its content, and the fullscreen flag hides the status bar.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
