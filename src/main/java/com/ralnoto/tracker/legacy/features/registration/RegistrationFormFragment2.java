/*
 * Runs one registration step as a form: first name or nickname, last name, phone, an optional
 * extra field, and one of several consent layouts that decide `formValid`. The host activity
 * supplies the callbacks and listeners in `onAttach`. `onViewCreated` binds the views, restores
 * earlier registration data, picks the consent layout and attaches the watchers. After that, each
 * edit or toggle updates the shared fields (`firstName`, `lastName`, `phone`, `formValid`,
 * `checkedOptionCount`) and calls `updateSubmitButton`, which reports validity changes. Submitting
 * runs the field validators, which push trimmed values to `callbacks` before
 * `navigationListener.onStepCompleted` is called.
 */
package com.ralnoto.tracker.legacy.features.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.analytics.events.ScreenEventType;
import app.markdown.LinkSpan;
import app.markdown.MarkdownMessage;
import app.resources.AppConfig;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.TrackerSettings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.holders.RegistrationData;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.InputValidator;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.FenveriaEditText;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class RegistrationFormFragment2 extends Fragment {
    private ScrollView scrollView;
    /**
     * Holds only the consent part of validity, not the text fields. Each consent layout sets it
     * through its own handlers, and isFormComplete and isNameAndPhoneFilled read it.
     */
    public boolean formValid = false;

    public RegistrationStepListener navigationListener;
    protected FenveriaEditText firstNameInput;
    protected FenveriaEditText lastNameInput;
    /**
     * firstName and lastName hold the raw, untrimmed text from the watchers or from restored data.
     * They stay null until one of those sets them, and are trimmed only when validation passes.
     */
    protected String firstName;
    protected String lastName;
    /**
     * Goes up on each check and down on each uncheck of options 1 to 3. onCheckedCountChanged
     * treats the consent as given only when it equals exactly 3.
     */
    private int checkedOptionCount;
    private View submitButton;
    private View accountSection;
    private TextView firstNameError;
    private TextView lastNameError;
    private FenveriaEditText phoneInput;
    private FenveriaEditText extraInput;
    private TextView extraError;
    /**
     * Set trimmed by the phone watcher, or taken untrimmed from the restored registration data's
     * getCounty value.
     */
    private String phone;
    public RegistrationCallbacks callbacks;
    private ViewGroup optionsContainer;
    private SwitchCompat optionSwitch1;
    private SwitchCompat optionSwitch2;
    private SwitchCompat optionSwitch3;
    private SwitchCompat optionSwitch4;
    private ValidityListener validityListener;
    private SwitchCompat legalSwitch;
    private TextView legalTextView;
    private SwitchCompat marketingSwitch;
    private View marketingSection;
    /**
     * Last validity sent to validityListener. It starts false, so a first check that is also false
     * sends nothing.
     */
    private boolean lastValid;
    public View rootView;
    /**
     * Where focus moves after an IME action on the last name. The legacy, companion or pridanex
     * setup sets it; otherwise it stays null and focus does not move.
     */
    private View nextFocusView;
    /**
     * Renders the pridanex rows and judges whether the required brivafen are accepted. It is used
     * only when tryPrefillFromProvider enables that form.
     */
    private final PridanexListRenderer consentCollector = new PridanexListRenderer();
    private View checkboxSection;

    public RegistrationFormFragment2() {
    }

    /**
     * The marketing switch only passes its state on. It never changes formValid.
     */
    private void onMarketingChanged(CompoundButton buttonView, boolean isChecked) {
        callbacks.setMarketingAccepted(isChecked);
    }

    /**
     * Options 1 to 3 share one counter, so each of these handlers only forwards whether its switch
     * is now checked.
     */
    private void onOption1Changed(CompoundButton buttonView, boolean isChecked) {
        onCheckedCountChanged(isChecked);
    }

    private void onOption2Changed(CompoundButton buttonView, boolean isChecked) {
        onCheckedCountChanged(isChecked);
    }

    private void onOption3Changed(CompoundButton buttonView, boolean isChecked) {
        onCheckedCountChanged(isChecked);
    }

    /**
     * Option 4 does not touch the checked count or formValid. It only passes the adult choice
     * on.
     */
    private void onOption4Changed(CompoundButton buttonView, boolean checked) {
        callbacks.setAdult(checked);
    }

    /**
     * Called back by consentCollector with the full list and the set accepted so far. formValid
     * becomes true only when every required entry is in the set. The set is copied into a new
     * ArrayList before it goes to callbacks. It returns Unit because the renderer takes it as a
     * Kotlin function.
     */
    private kotlin.Unit onConsentCollected(List list, Set set) {
        formValid = consentCollector.areRequiredBrivafenAccepted(list, set);
        updateSubmitButton();
        callbacks.setAcceptedBrivafen(new ArrayList<>(set));
        callbacks.setTermsOfUseAccepted(formValid);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * `other` is the secondary switch captured in setupCompanionSection, so validity needs both
     * switches. For example, primary turned on while secondary is off gives false, and turning
     * secondary on later gives true through onSecondaryToggled.
     */
    private void onPrimaryToggled(SwitchCompat other, CompoundButton buttonView, boolean isChecked) {
        formValid = isChecked && other.isChecked();
        updateSubmitButton();
        callbacks.setTermsOfUseAccepted(formValid);
    }

    /**
     * Mirror of onPrimaryToggled. `other` is the primary switch here.
     */
    private void onSecondaryToggled(SwitchCompat other, CompoundButton buttonView, boolean isChecked) {
        formValid = isChecked && other.isChecked();
        updateSubmitButton();
        callbacks.setTermsOfUseAccepted(formValid);
    }

    /**
     * In the legacy layout a single switch alone decides the consent state.
     */
    private void onLegacySwitchChanged(CompoundButton buttonView, boolean isChecked) {
        formValid = isChecked;
        updateSubmitButton();
        callbacks.setTermsOfUseAccepted(isChecked);
    }


    /**
     * Setting the text fires the phone watcher, which stores the trimmed value in `phone` and
     * refreshes the button. An Intent without the extra leaves the field unchanged.
     */
    private void applyPickedValue(final Intent data) {
        if(data != null && data.hasExtra("bundle_key_current")) {
            final String phone = data.getStringExtra("bundle_key_current");
            phoneInput.setText(phone);
        }
    }

    private void setCallbacks(final RegistrationCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    private void setValidityListener(final ValidityListener validityListener) {
        this.validityListener = validityListener;
    }

    private void setNavigationListener(final RegistrationStepListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    /**
     * In nickname mode the last-name field is hidden and disabled instead of wired. Being disabled
     * is the signal onFirstNameEditorAction checks.
     */
    private void setupInputs(final InputFilter inputFilter) {
        setupFirstNameField(inputFilter);
        if(!AppConfig.isNicknameMode()) {
            setupLastNameField(inputFilter);
        } else{
            // getView() is non-null here only because setupInputs is called from onViewCreated.
            getView().findViewById(ViewIds.lastNameLabel).setVisibility(View.GONE);
            lastNameError.setVisibility(View.GONE);
            lastNameInput.setVisibility(View.GONE);
            lastNameInput.setEnabled(false);
        }
    }

    private void setupFirstNameField(final InputFilter inputFilter) {
        firstNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Every keystroke re-evaluates the whole form, so the button follows the text
                // live.
                firstName = s.toString();
                updateSubmitButton();
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
        firstNameInput.setOnFocusChangeListener(this::onFirstNameFocus);
        firstNameInput.setOnEditorActionListener(this::onFirstNameEditorAction);
        // setFilters replaces the field's whole filter array, so this filter becomes the only one
        // on the field.
        firstNameInput.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * Only with the last name disabled (nickname mode) and no options container shown does Next
     * hide the keyboard and move focus straight to the submit button. It returns false so the IME
     * action keeps its default handling.
     */
    private boolean onFirstNameEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT && !lastNameInput.isEnabled()) {
            if (optionsContainer.getVisibility() == View.GONE) {
                ViewUtils.hideSoftInput(firstNameInput);
                submitButton.requestFocus();
            }
        }
        return false;
    }

    private void setupExtraField() {
        extraInput.setOnFocusChangeListener(this::onExtraFocus);
        extraInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // The field's error is cleared on each change, then the button refresh runs
                // isExtraValid, which can show the too-long error again. This expects the
                // background to be a LayerDrawable, since the cast would throw otherwise.
                RegistrationValidator.hideFieldError(extraError, (LayerDrawable) extraInput.getBackground(), ViewIds.errorLayer);
                updateSubmitButton();
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
    }

    /**
     * Focusing the extra field clears any error shown from an earlier validation.
     */
    private void onExtraFocus(final View v, final boolean hasFocus) {
        if (hasFocus) {
            RegistrationValidator.hideFieldError(extraError, (LayerDrawable) extraInput.getBackground(), ViewIds.errorLayer);
        }
    }

    private void onFirstNameFocus(final View v, final boolean hasFocus) {
        if (hasFocus) {
            RegistrationValidator.hideFieldError(firstNameError, firstNameInput.getBackground(), ViewIds.errorLayer);
        }
    }

    /**
     * Same wiring as the first-name field. The watcher keeps lastName current for isFormComplete.
     */
    private void setupLastNameField(final InputFilter inputFilter) {
        lastNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                lastName = s.toString();
                updateSubmitButton();
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });
        lastNameInput.setOnFocusChangeListener(this::onLastNameFocus);
        lastNameInput.setOnEditorActionListener(this::onLastNameEditorAction);
        lastNameInput.setFilters(new InputFilter[]{inputFilter});
    }

    private void onLastNameFocus(final View v, final boolean hasFocus) {
        if (hasFocus) {
            RegistrationValidator.hideFieldError(lastNameError, (LayerDrawable) lastNameInput.getBackground(), ViewIds.errorLayer);
        }
    }

    /**
     * Search, Done and Next all hide the keyboard. If a next target exists, focus moves to it 200
     * ms later through a posted runnable. It returns false so default handling still runs.
     */
    private boolean onLastNameEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT) {
            ViewUtils.hideSoftInput(lastNameInput);
            if (nextFocusView != null) {
                nextFocusView.postDelayed(this::focusNextField, 200);
            }
        }
        return false;
    }

    private void focusNextField() {
        nextFocusView.requestFocus();
    }

    /**
     * The request code 200 must match the check in onActivityResult, or the picked value is never
     * applied.
     */
    private void launchPicker() {
        DialogHelper.showSelectionDialog(getActivity(), this, 200);
    }

    /**
     * Follows the InputFilter contract: returning source keeps the insert, and a returned string
     * replaces the inserted range. If the whole source passes isValidName it is kept as is;
     * otherwise each character in start..end is tested alone. For example, if "a#b" and "#" fail
     * but "a" and "b" pass, the insert becomes "ab".
     */
    private static CharSequence filterAllowedChars(final CharSequence source, final int start, final int end, final Spanned dest, final int dStart, final int dEnd) {
        if (InputValidator.isValidName(source.toString())) {
            return source;
        } else {
            final StringBuilder sb = new StringBuilder();
            for (int i = start; i < end; i++) {
                final String c = Character.toString(source.charAt(i));
                if (InputValidator.isValidName(c)) {
                    sb.append(c);
                }
            }
            return sb.toString();
        }
    }

    /**
     * Any touch on the scroll view clears focus inside it. It returns false so scrolling still
     * works.
     */
    private boolean onScrollTouched(final View v, final MotionEvent event) {
        scrollView.clearFocus();
        return false;
    }

    public void validateAndSubmit() {
        // `&=` does not short-circuit, so all three validators run and each shows its own error in
        // a single pass. Each one also pushes its trimmed value to callbacks on success.
        boolean isValid = true;
        isValid &= validateFirstName();
        isValid &= validateLastName();
        isValid &= validatePhone();
        // the extra field is only validated once the other fields passed
        isValid = isValid && validateAndSaveExtra();

        if (isValid) {
            // Only reached when every check passed.
            navigationListener.onStepCompleted();
        }
    }

    private void onSubmitClicked(final View v) {
        validateAndSubmit();
    }

    /**
     * One shared instance that updateSubmitButton attaches or removes together with the enabled
     * state.
     */
    private final View.OnClickListener submitClickListener = v -> onSubmitClicked(v);

    /**
     * When the phone field is shown and empty, only the background error layer is marked, with no
     * error text view or message. Otherwise the trimmed phone goes to callbacks.
     */
    public boolean validatePhone() {
        if (AppConfig.isPhoneFieldHidden()) {
            return true;
        } else if (TextUtils.isEmpty(phone)) {
            RegistrationValidator.showFieldError(null, null, phoneInput.getBackground(), ViewIds.errorLayer);
            return false;
        } else {
            callbacks.setPhoneNumber(phone.trim());
            return true;
        }
    }

    /**
     * Checks run in order: empty, then too short (below getLevel), then too long. The maximum is
     * getInterval, or getLimit when extended name length is on. For example, with level 2 and
     * interval 20, "A" is too short and a 21-character name is too long. Lengths are measured
     * before trimming, so surrounding spaces count. In nickname mode the value is saved as the
     * nickname.
     */
    public boolean validateFirstName() {
        final TrackerSettings info = AppConfig.getTrackerSettings();
        if (TextUtils.isEmpty(firstName)) {
            RegistrationValidator.showFieldError(firstNameError, getContext().getResources().getString(StringIds.firstNameEmpty), (LayerDrawable) firstNameInput.getBackground(), ViewIds.errorLayer);
            return false;
        } else if (firstName.length() < info.getLevel()) {
            RegistrationValidator.showFieldError(firstNameError, getContext().getResources().getString(StringIds.firstNameTooShort), (LayerDrawable) firstNameInput.getBackground(), ViewIds.errorLayer);
            return false;
        } else if ((!AppConfig.useExtendedNameLength() && firstName.length() > info.getInterval())
                || (AppConfig.useExtendedNameLength() && firstName.length() > info.getLimit())) {
            RegistrationValidator.showFieldError(firstNameError, getContext().getResources().getString(StringIds.firstNameTooLong), (LayerDrawable) firstNameInput.getBackground(), ViewIds.errorLayer);
            return false;
        } else {
            if(AppConfig.isNicknameMode()){
                callbacks.setNickname(firstName.trim());
            }else {
                callbacks.setFirstName(firstName.trim());
            }
            return true;

        }
    }

    /**
     * Picks a consent layout in this order: marketing, multi-option, companion, and legacy as the
     * fallback. When the consent section is disabled, or only the optional marketing switch is
     * shown, formValid is set true at once.
     */
    private void setupAccountSection(@NonNull final View rootView) {
        ViewGroup scoreRow = rootView.findViewById(ViewIds.consentContainer);
        if (AppConfig.isConsentSectionEnabled()) {
            scoreRow.setVisibility(View.VISIBLE);
            if(AppConfig.isMarketingConsentEnabled()){
                optionsContainer.setVisibility(View.GONE);
                accountSection.setVisibility(View.GONE);
                marketingSection.setVisibility(View.VISIBLE);
                marketingSwitch.setOnCheckedChangeListener(this::onMarketingChanged);
                // The marketing switch is optional, so there is nothing to accept here either.
                formValid = true;
                callbacks.setTermsOfUseAccepted(true);
            }else if (AppConfig.isMultiOptionConsentEnabled()) {
                accountSection.setVisibility(View.VISIBLE);
                optionsContainer.setVisibility(View.GONE);
                marketingSection.setVisibility(View.GONE);
                // Only options 1 and 2 get markdown text with link spans here. All four switches
                // get listeners, but option 4 does not count toward validity.
                TextView option1 = rootView.findViewById(ViewIds.optionOneText);
                MarkdownMessage.setMarkdownTextWithClickSpan(option1, getString(StringIds.optionOneText), new LinkSpan());
                TextView option2 = rootView.findViewById(ViewIds.optionTwoText);
                MarkdownMessage.setMarkdownTextWithClickSpan(option2, getString(StringIds.optionTwoText), new LinkSpan());
                optionSwitch1.setOnCheckedChangeListener(this::onOption1Changed);
                optionSwitch2.setOnCheckedChangeListener(this::onOption2Changed);
                optionSwitch3.setOnCheckedChangeListener(this::onOption3Changed);
                optionSwitch4.setOnCheckedChangeListener(this::onOption4Changed);
            } else if (AppConfig.isCompanionConsentEnabled()) {
                setupCompanionSection(rootView);
            } else{
                setupLegacySection();
            }
        } else {
            scoreRow.setVisibility(View.GONE);
            optionsContainer.setVisibility(View.GONE);
            marketingSection.setVisibility(View.GONE);
            formValid = true;
            callbacks.setTermsOfUseAccepted(true);
        }
    }

    /**
     * The single legal switch decides validity, and focus after the last name goes to it.
     */
    @Deprecated
    private void setupLegacySection() {
        optionsContainer.setVisibility(View.VISIBLE);
        accountSection.setVisibility(View.GONE);
        marketingSection.setVisibility(View.GONE);
        checkboxSection.setVisibility(View.GONE);
        MarkdownMessage.setMarkdownTextWithClickSpan(legalTextView, getString(StringIds.legalText), new LinkSpan());
        legalSwitch.setOnCheckedChangeListener(this::onLegacySwitchChanged);
        nextFocusView = legalSwitch;
    }

    // Both switches must be checked for the form to be valid
    private void setupCompanionSection(View rootView) {

        optionsContainer.setVisibility(View.GONE);
        accountSection.setVisibility(View.GONE);
        marketingSection.setVisibility(View.GONE);
        checkboxSection.setVisibility(View.VISIBLE);

        TextView option1 = rootView.findViewById(ViewIds.primaryConsentText);
        SwitchCompat switch1 = rootView.findViewById(ViewIds.primaryConsentSwitch);
        TextView option2 = rootView.findViewById(ViewIds.secondaryConsentText);
        SwitchCompat switch2 = rootView.findViewById(ViewIds.secondaryConsentSwitch);
        MarkdownMessage.setMarkdownTextWithClickSpan(option1, getString(StringIds.primaryConsentText), new LinkSpan());
        // Each lambda captures the opposite switch, so either toggle re-checks both.
        switch1.setOnCheckedChangeListener((view, isChecked) -> onPrimaryToggled(switch2, view, isChecked));

        MarkdownMessage.setMarkdownTextWithClickSpan(option2, getString(StringIds.secondaryConsentText), new LinkSpan());
        switch2.setOnCheckedChangeListener((view, isChecked) -> onSecondaryToggled(switch1, view, isChecked));

        // Focus after the last name goes to the primary consent switch.
        nextFocusView = switch1;
    }

    /**
     * Consuming ACTION_DOWN opens the selection dialog instead of normal text editing. The picked
     * value returns through onActivityResult with request code 200.
     */
    private boolean onPhoneTouched(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            phoneInput.requestFocus();
            launchPicker();
            phoneInput.setSelected(false);
            return true;
        }
        return false;
    }

    /**
     * Without data, no arguments bundle is set, so getArguments() later returns null.
     */
    public static Fragment newInstance( @Nullable final RegistrationData registrationData) {
        final Fragment registrationFormFragment = new RegistrationFormFragment2();
        if (registrationData != null) {
            final Bundle bundle = new Bundle();
            bundle.putParcelable("REGISTRATION_DATA_KEY", registrationData);
            registrationFormFragment.setArguments(bundle);
        }
        return registrationFormFragment;
    }

    /**
     * This runs before the text watchers are attached in onViewCreated, so setText here does not
     * update the fields. That is why firstName, lastName and phone are assigned directly. In
     * nickname mode only the first field is filled, with the nickname. Otherwise the names'
     * editability follows AppConfig.isNameEditable.
     */
    protected void restoreRegistrationData(@Nullable final Bundle arguments) {
        final RegistrationData registrationData = NewRegistrationActivity.extractRegistrationData(arguments);

        if (registrationData != null) {
            if (AppConfig.isNicknameMode()) {
                firstName = registrationData.getNickname();
                firstNameInput.setText(firstName);
            } else if (registrationData.getName() != null) {
                firstName = registrationData.getName().getFirstName();
                firstNameInput.setText(firstName);

                lastName = registrationData.getName().getLastName();
                lastNameInput.setText(lastName);

                ViewUtils.setEnabledForViews(AppConfig.isNameEditable(), firstNameInput, lastNameInput);
            }

            phone = registrationData.getCounty();
            if (!TextUtils.isEmpty(phone)) {
                phoneInput.setText(phone);
            }
        }
    }

    protected boolean tryPrefillFromProvider(@NonNull View rootView) {
        // The pridanex form needs both the config flag and a host activity that implements
        // PridanexSource.
        boolean enableComplianceForm = AppConfig.isPridanexFormEnabled() && getActivity() instanceof PridanexSource;

        if (enableComplianceForm) {
            List list = ((PridanexSource) getActivity()).getBrivafen();

            // With no brivafen accepted yet, the first validity check uses an empty set. This
            // reports the terms as accepted right away only if nothing is required.
            formValid = consentCollector.areRequiredBrivafenAccepted(list, Collections.emptySet());
            callbacks.setTermsOfUseAccepted(formValid);

            // The return value of rendering decides whether the pridanex form counts as used. A
            // false result here still falls back to setupAccountSection.
            enableComplianceForm = consentCollector.renderBrivafen(rootView, list, set -> onConsentCollected(list, set), true);

            try {
                // Focus after the last name goes to the first rendered pridanex row. A missing
                // or empty list only gets logged, and nextFocusView may be left null.
                nextFocusView = ((ViewGroup) rootView.findViewById(ViewIds.pridanexList)).getChildAt(0);
            } catch (Exception unimportant) {
                AppLog.logException(unimportant);
            }
        }

        return enableComplianceForm;
    }

    /**
     * Only exactly three checked options make the consent valid. For example, checking options 1,
     * 2 and 3 gives 3 and true; unchecking option 2 then gives 2 and false.
     */
    private void onCheckedCountChanged(boolean isChecked) {
        if (isChecked) {
            checkedOptionCount++;
        } else {
            checkedOptionCount--;
        }
        if (checkedOptionCount == 3) {
            formValid = true;
        } else {
            formValid = false;
        }
        updateSubmitButton();
        callbacks.setTermsOfUseAccepted(formValid);
    }

    /**
     * An empty extra field is saved as null and any other value is trimmed. When the field is
     * disabled nothing is saved and the result is true.
     */
    public boolean validateAndSaveExtra() {
        if (AppConfig.isExtraFieldEnabled()) {
            if (isExtraValid()) {
                final String extraContent = TextUtils.isEmpty(extraInput.getText()) ? null : extraInput.getText().toString().trim();
                callbacks.setExtraField(extraContent);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Always passes in nickname mode. Otherwise it applies the same empty, short and long rules
     * and bounds as validateFirstName.
     */
    public boolean validateLastName() {
        if (AppConfig.isNicknameMode()) {
            return true;
        } else {
            final TrackerSettings info = AppConfig.getTrackerSettings();
            if (TextUtils.isEmpty(lastName)) {
                RegistrationValidator.showFieldError(lastNameError, getContext().getResources().getString(StringIds.lastNameEmpty), (LayerDrawable) lastNameInput.getBackground(), ViewIds.errorLayer);
                return false;
            } else if (lastName.length() < info.getLevel()) {
                RegistrationValidator.showFieldError(lastNameError, getContext().getResources().getString(StringIds.lastNameTooShort), (LayerDrawable) lastNameInput.getBackground(), ViewIds.errorLayer);
                return false;
            } else if ((!AppConfig.useExtendedNameLength() && lastName.length() > info.getInterval())
                    || (AppConfig.useExtendedNameLength() && lastName.length() > info.getLimit())) {
                RegistrationValidator.showFieldError(lastNameError, getContext().getResources().getString(StringIds.lastNameTooLong), (LayerDrawable) lastNameInput.getBackground(), ViewIds.errorLayer);
                return false;
            } else {
                callbacks.setLastName(lastName.trim());
                return true;
            }
        }
    }

    /**
     * Only a maximum length applies, taken from getAttempts and checked on the trimmed text, so an
     * empty field is valid. Because isFormComplete calls this, the too-long error can appear while
     * the user is typing.
     */
    private boolean isExtraValid() {
        if (AppConfig.isExtraFieldEnabled()) {
            String name = null;
            if (!TextUtils.isEmpty(extraInput.getText())) {
                name = extraInput.getText().toString().trim();
            }
            if (name != null) {
                if (name.length() > AppConfig.getTrackerSettings().getAttempts()) {
                    RegistrationValidator.showFieldError(extraError, getContext().getResources().getString(StringIds.extraTooLong), (LayerDrawable) extraInput.getBackground(), ViewIds.errorLayer);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * `&&` short-circuits, so isExtraValid, and any error it shows, runs only once all earlier
     * conditions hold.
     */
    protected boolean isFormComplete() {
        return !SafeValues.isTextEmpty(firstName)
                && (!SafeValues.isTextEmpty(lastName) || AppConfig.isNicknameMode())
                && (formValid)
                && hasPhone()
                && isExtraValid();
    }

    /**
     * A hidden phone field always counts as present.
     */
    private boolean hasPhone() {
        if (AppConfig.isPhoneFieldHidden()) {
            return true;
        } else {
            return !SafeValues.isTextEmpty(phone);
        }
    }

    /**
     * Does nothing until both the view and the listener exist. The listener hears only real
     * changes, while the button's activated state, click listener and enabled state are set on
     * every call.
     */
    public void updateSubmitButton() {
        if (submitButton == null || validityListener == null) {
            return;
        }
        boolean isEnabled = isFormComplete();
        if (isEnabled != lastValid) {
            // notify only if the value changed since last time
            validityListener.onValidityChanged(getTag(), isEnabled);
            lastValid = isEnabled;
        }
        if (isEnabled) {
            submitButton.setActivated(true);
            submitButton.setOnClickListener(submitClickListener);
            submitButton.setEnabled(true);
        } else {
            submitButton.setOnClickListener(null);
            submitButton.setActivated(false);
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 200 applies the value and scrolls to the phone
        // field. The button is refreshed for any result.
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            applyPickedValue(data);
            ViewUtils.scrollToViewInScrollView(scrollView, phoneInput);
        }
        updateSubmitButton();
    }

    /**
     * Each listener is set only if the host implements its interface. Otherwise it stays null.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (context instanceof RegistrationCallbacks) {
            setCallbacks((RegistrationCallbacks) context);
        }

        if (context instanceof RegistrationStepListener) {
            setNavigationListener((RegistrationStepListener) context);
        }

        if (context instanceof ValidityListener) {
            setValidityListener((ValidityListener) context);
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        return inflater.inflate(LayoutIds.fragment_registration_form, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(
            @NonNull final View view,
            @Nullable final Bundle savedInstanceState
    ) {
        // Order matters here. Data is restored before the watchers exist, the consent views are
        // found before a layout is chosen, and the button is first refreshed before the name
        // watchers are added.
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        submitButton = view.findViewById(ViewIds.submitButton);
        view.findViewById(ViewIds.registrationHint).setVisibility(AppConfig.isRegistrationHintVisible() ? View.VISIBLE : View.GONE);
        scrollView = view.findViewById(ViewIds.scrollView);
        firstNameInput = view.findViewById(ViewIds.firstNameInput);
        lastNameInput = view.findViewById(ViewIds.lastNameInput);
        phoneInput = view.findViewById(ViewIds.phoneInput);

        scrollView.setOnTouchListener(this::onScrollTouched);

        // When the extra field is disabled these views are never looked up and stay null.
        // isExtraValid and validateAndSaveExtra check the same flag first.
        if (AppConfig.isExtraFieldEnabled()) {
            extraInput = view.findViewById(ViewIds.extraInput);
            extraError = view.findViewById(ViewIds.extraError);
            extraInput.setVisibility(View.VISIBLE);
            view.findViewById(ViewIds.extraLabel).setVisibility(View.VISIBLE);
            RegistrationValidator.hideFieldError(extraError, extraInput.getBackground(), ViewIds.errorLayer);
            setupExtraField();
        }

        firstNameError = view.findViewById(ViewIds.firstNameError);
        lastNameError = view.findViewById(ViewIds.lastNameError);
        checkboxSection = view.findViewById(ViewIds.checkboxSection);

        RegistrationValidator.hideFieldError(firstNameError, firstNameInput.getBackground(), ViewIds.errorLayer);
        RegistrationValidator.hideFieldError(lastNameError, lastNameInput.getBackground(), ViewIds.errorLayer);
        RegistrationValidator.hideFieldError(null, phoneInput.getBackground(), ViewIds.errorLayer);

        restoreRegistrationData(getArguments());

        legalSwitch = view.findViewById(ViewIds.legalSwitch);
        legalTextView = view.findViewById(ViewIds.legalText);
        marketingSwitch = view.findViewById(ViewIds.marketingSwitch);
        marketingSection = view.findViewById(ViewIds.marketingSection);
        accountSection = view.findViewById(ViewIds.accountSection);
        optionSwitch1 = view.findViewById(ViewIds.optionOneSwitch);
        optionSwitch2 = view.findViewById(ViewIds.optionTwoSwitch);
        optionSwitch3 = view.findViewById(ViewIds.optionThreeSwitch);
        optionSwitch4 = view.findViewById(ViewIds.optionFourSwitch);
        optionsContainer = view.findViewById(ViewIds.optionsContainer);

        // The pridanex form, when the provider renders it, replaces every other consent layout.
        // setupAccountSection runs only if it was not used.
        if (!tryPrefillFromProvider(view)) {
            setupAccountSection(view);
        }

        final FenveriaTextView join = view.findViewById(ViewIds.joinText);
        if (AppConfig.isJoinTextVisible()) {
            MarkdownMessage.setMarkdownTextWithClickSpan(join, getString(StringIds.joinText), new LinkSpan());
            join.setVisibility(View.VISIBLE);
        } else {
            join.setVisibility(View.GONE);
        }
        updateSubmitButton();
        // The same filter instance is shared by the first-name and last-name fields.
        final InputFilter inputFilter = (source, start, end, dest, dStart, dEnd) -> filterAllowedChars(source, start, end, dest, dStart, dEnd);
        setupInputs(inputFilter);

        if (!AppConfig.isPhoneFieldHidden()) {
            phoneInput.setVisibility(View.VISIBLE);
            view.findViewById(ViewIds.phoneLabel).setVisibility(View.VISIBLE);
            phoneInput.setOnTouchListener(this::onPhoneTouched);

            phoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                    // Each phone change clears the error layer and stores the trimmed text before
                    // the button refresh in afterTextChanged.
                    RegistrationValidator.hideFieldError(null, phoneInput.getBackground(), ViewIds.errorLayer);
                    phoneInput.requestFocus();
                    phone = s.toString().trim();
                    phoneInput.setSelected(false);
                }

                @Override
                public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // The phone is part of a complete form, like the names.
                    updateSubmitButton();
                    // Scrolls to the marketing section only when isNameAndPhoneFilled holds and
                    // marketing consent is enabled.
                    if (isNameAndPhoneFilled() && AppConfig.isMarketingConsentEnabled()) {
                        ViewUtils.scrollToViewInScrollView(scrollView, marketingSection);
                    }
                }
            });
        }
    }

    /**
     * True when both names and the phone are present and formValid is still false. It checks the
     * last name even in nickname mode and ignores the extra field.
     */
    private boolean isNameAndPhoneFilled() {
        return !SafeValues.isTextEmpty(firstName) &&
                !SafeValues.isTextEmpty(lastName) &&
                !formValid &&
                hasPhone();
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the screen becomes visible, it logs an open-screen event that uses the registration
        // title for both the name and the title.
        if (isVisibleToUser) {
            final String title = MainApplication.getInstance().getString(StringIds.registrationScreenTitle);
            MainApplication.getInstance().getAnalyticsTracker().trackEvent(
                    ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT,
                    TrackingState.ofRootActivityNameAndTitle(title, title));
        }
        // Reports the current completeness every time, without comparing to or updating lastValid.
        if (validityListener != null) {
            validityListener.onValidityChanged(getTag(), isFormComplete());
        }
    }

}
