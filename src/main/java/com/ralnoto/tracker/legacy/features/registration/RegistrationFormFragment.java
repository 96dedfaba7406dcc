/*
 * Registration form page that collects an email, a password with its confirmation and, when a
 * config flag is on, a newsletter opt-in. Text watchers copy each field into a string field and
 * call refreshSubmitState. That method enables the submit button only while all three texts are
 * non-empty, and tells the host's ValidityListener whenever that flips. The real checks run only
 * on submit: failed fields get their error text and background layer shown, and valid values are
 * pushed to the host's RegistrationCallbacks. Focus changes, and typing in the confirmation, clear
 * the highlights again.
 */
package com.ralnoto.tracker.legacy.features.registration;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.analytics.events.ScreenEventType;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.utils.InputValidator;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.FenveriaEditText;
import com.ralnoto.tracker.legacy.view.FenveriaSwitch;

import app.resources.AppConfig;
import resources.FieldStyler;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class RegistrationFormFragment extends Fragment {

    /**
     * Set in onAttach from the host context. The validation and submit paths call it without a
     * null check, so the host is expected to implement RegistrationCallbacks.
     */
    protected RegistrationCallbacks submitListener;
    protected SwitchCompat firstOptSwitch;
    protected SwitchCompat secondOptSwitch;
    protected SwitchCompat thirdOptSwitch;

    private RegistrationStepListener stateListener;
    private ValidityListener validityListener;

    private FenveriaEditText emailField;
    private FenveriaEditText passwordField;
    private FenveriaEditText confirmField;
    private TextView emailError;
    private TextView passwordError;
    private TextView confirmError;
    private View submitButton;

    /**
     * The latest text of each field, copied in the text watchers. Each stays null until that field
     * is first edited.
     */
    private String emailText;
    private String passwordText;
    private String confirmText;

    /**
     * The completeness last reported to validityListener. It starts false, matching an empty form,
     * so the first refresh of an empty form reports nothing.
     */
    private boolean validState;
    /**
     * The opt-in switch state. It stays false when the opt-in group is hidden, because no switch
     * listener is attached then.
     */
    private boolean switchChecked;

    private final View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The single & instead of && makes all three checks run, so every invalid field is
            // highlighted in one click rather than only the first. On success the button is
            // disabled, so a second tap cannot submit again, and then the host's onCancel is
            // called.
            if (validateEmail() & validatePasswords() & reportOptIn()) {
                v.setEnabled(false);
                submitListener.onCancel();
            }
        }
    };

    private boolean validateEmail() {
        if (!SafeValues.isTextEmpty(emailText) && InputValidator.isValidEmail(emailText)) {
            // The trimmed email is handed to setCountryCode on the host, while the validity test
            // ran on the untrimmed text.
            submitListener.setCountryCode(emailText.trim());
            return true;
        } else {
            // Highlight email
            String errorText = getContext().getResources().getString(StringIds.invalid_email);
            RegistrationValidator.showFieldError(emailError, errorText, (LayerDrawable) emailField.getBackground(), ViewIds.error_layer);
            return false;
        }
    }

    private boolean reportOptIn() {
        // This check never blocks submit; it only forwards the switch state.
        submitListener.setNewsletterOptIn(switchChecked);
        return true;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    private boolean validatePasswords() {
        // Only one password error is shown at a time. The mismatch message appears only after the
        // password itself passes, so an invalid password with a different confirmation shows just
        // the password error.
        boolean validPassword = false;
        if (!SafeValues.isTextEmpty(passwordText) && InputValidator.isValidPassword(passwordText)) {
            // This is an exact, case-sensitive match. A confirmation that was never typed leaves
            // confirmText null, which equals rejects.
            if (passwordText.equals(confirmText)) {
                validPassword = true;

                submitListener.setPassword(passwordText);
            } else {
                // Highlight confirm password
                String errorText = getContext().getResources().getString(StringIds.password_mismatch);
                RegistrationValidator.showFieldError(confirmError, errorText, (LayerDrawable) confirmField.getBackground(), ViewIds.error_layer);
            }
        } else {
            // Highlight password
            String errorText = getContext().getResources().getString(StringIds.invalid_password);
            RegistrationValidator.showFieldError(passwordError, errorText, (LayerDrawable) passwordField.getBackground(), ViewIds.error_layer);
        }
        return validPassword;
    }

    public static Fragment newInstance() {
        return new RegistrationFormFragment();
    }

    private void onOptInChanged(final CompoundButton buttonView, final boolean isChecked) {
        switchChecked = isChecked;
        refreshSubmitState();
    }

    /**
     * The email error clears as soon as the field gains focus; losing focus does nothing.
     */
    private void onEmailFocusChanged(final View v, final boolean hasFocus) {
        if (hasFocus) {
            RegistrationValidator.hideFieldError(emailError, (LayerDrawable) emailField.getBackground(), ViewIds.error_layer);
        }
    }

    /**
     * Focusing either password field clears the errors of both, since a mismatch can be fixed in
     * either one.
     */
    private void onPasswordFocusChanged(final View v, final boolean hasFocus) {
        if (hasFocus) {
            RegistrationValidator.hideFieldError(passwordError, (LayerDrawable) passwordField.getBackground(), ViewIds.error_layer);
            RegistrationValidator.hideFieldError(confirmError, (LayerDrawable) confirmField.getBackground(), ViewIds.error_layer);
        }
    }

    private void onConfirmFocusChanged(final View v, final boolean hasFocus) {
        if (hasFocus) {
            RegistrationValidator.hideFieldError(passwordError, (LayerDrawable) passwordField.getBackground(), ViewIds.error_layer);
            RegistrationValidator.hideFieldError(confirmError, (LayerDrawable) confirmField.getBackground(), ViewIds.error_layer);
        }
    }

    /**
     * Hides the keyboard for search, done or next. Returning false lets the default handling of
     * the action still run.
     */
    private boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT) {
            ViewUtils.hideSoftInput(confirmField);
        }
        return false;
    }

    private void setSubmitListener(RegistrationCallbacks submitListener) {
        this.submitListener = submitListener;
    }

    private void setValidityListener(ValidityListener validityListener) {
        this.validityListener = validityListener;
    }

    private void setStateListener(RegistrationStepListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Only checks that the three texts are non-empty; format and match are checked on submit. An
     * enabled button therefore does not mean the input is valid.
     */
    protected boolean isFormComplete() {
        return !SafeValues.isTextEmpty(emailText) && !SafeValues.isTextEmpty(passwordText)
                && !SafeValues.isTextEmpty(confirmText);
    }

    /**
     * Does nothing until onViewCreated has set submitButton, or when the host is not a
     * ValidityListener. The listener is called, with the fragment tag, only when completeness
     * flips, but the button state is reapplied on every call.
     */
    public void refreshSubmitState() {
        if (submitButton != null && validityListener != null) {
            boolean hasChanged = false;
            boolean currentState = isFormComplete();
            if (currentState != validState) {
                hasChanged = true;
                validState = currentState;
            }
            if (hasChanged) {
                validityListener.onValidityChanged(getTag(), validState);
            }
            // Refresh the button
            if (validState) {
                submitButton.setActivated(true);
                submitButton.setOnClickListener(submitClickListener);
                submitButton.setEnabled(true);
            } else {
                submitButton.setActivated(false);
                // Removing the click listener as well as disabling the button leaves no click path
                // attached while the form is incomplete.
                submitButton.setOnClickListener(null);
                submitButton.setEnabled(false);
            }
        }
    }

    public EditText getEmailField() {
        return emailField;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each listener is set only if the host context implements that interface; the others stay
        // null.
        if (context instanceof RegistrationCallbacks) {
            setSubmitListener((RegistrationCallbacks) context);
        }
        if (context instanceof RegistrationStepListener) {
            setStateListener((RegistrationStepListener) context);
        }
        if (context instanceof ValidityListener) {
            setValidityListener((ValidityListener) context);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.registration_form, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        submitButton = view.findViewById(ViewIds.submit_button);
        emailField = view.findViewById(ViewIds.email_input);
        passwordField = view.findViewById(ViewIds.password_input);
        confirmField = view.findViewById(ViewIds.confirm_password_input);
        FieldStyler.apply(passwordField, confirmField);
        emailError = view.findViewById(ViewIds.email_error);
        passwordError = view.findViewById(ViewIds.password_error);
        confirmError = view.findViewById(ViewIds.confirm_password_error);
        FenveriaSwitch termsSwitch = view.findViewById(ViewIds.opt_in_switch);
        // Every error starts hidden but INVISIBLE, so it keeps its layout space. The field
        // backgrounds must be LayerDrawable or null here and in every later cast, or the cast
        // throws.
        RegistrationValidator.hideFieldError(emailError, (LayerDrawable) emailField.getBackground(), ViewIds.error_layer);
        RegistrationValidator.hideFieldError(passwordError, (LayerDrawable) passwordField.getBackground(), ViewIds.error_layer);
        RegistrationValidator.hideFieldError(confirmError, (LayerDrawable) confirmField.getBackground(), ViewIds.error_layer);
        firstOptSwitch = view.findViewById(ViewIds.first_opt_switch);
        secondOptSwitch = view.findViewById(ViewIds.second_opt_switch);
        thirdOptSwitch = view.findViewById(ViewIds.third_opt_switch);
        // Runs before any watcher is attached, while the cached texts are still null, so the
        // button starts disabled.
        refreshSubmitState();
        // With the config flag off, the switch gets no listener and its group is hidden, so submit
        // always reports no opt-in.
        if (AppConfig.isSettingA03()) {
            termsSwitch.setOnCheckedChangeListener(this::onOptInChanged);
        } else {
            // Hide the optIn group
            view.findViewById(ViewIds.opt_in_group).setVisibility(View.GONE);
        }
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // onTextChanged already sees the new text, so the cached copy and the button state
                // follow every keystroke.
                emailText = charSequence.toString();
                refreshSubmitState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        emailField.setOnFocusChangeListener(this::onEmailFocusChanged);
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                passwordText = charSequence.toString();
                refreshSubmitState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        passwordField.setOnFocusChangeListener(this::onPasswordFocusChanged);
        confirmField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Hide the highlights from both password fields
                RegistrationValidator.hideFieldError(passwordError, (LayerDrawable) passwordField.getBackground(), ViewIds.error_layer);
                RegistrationValidator.hideFieldError(confirmError, (LayerDrawable) confirmField.getBackground(), ViewIds.error_layer);
                confirmText = charSequence.toString();
                refreshSubmitState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        confirmField.setOnFocusChangeListener(this::onConfirmFocusChanged);
        confirmField.setOnEditorActionListener(this::onEditorAction);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Screen analytics fire each time the page becomes visible. The listener is then told the
        // current completeness even if it has not changed, and validState is not updated, so the
        // next refresh compares against the older value.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            String rootName = MainApplication.getInstance().getString(StringIds.registration_screen_title);
            MainApplication.getInstance().getAnalyticsTracker()
                    .trackEvent(ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT,
                            TrackingState.ofRootActivityNameAndTitle(rootName, rootName));
        }
        if (validityListener != null) {
            validityListener.onValidityChanged(getTag(), isFormComplete());
        }
    }

}
