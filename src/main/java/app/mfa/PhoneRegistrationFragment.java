/*
 * Collects a name, an email typed twice, a country dial code and a phone number for one
 * registration step. Text watchers copy each input into a string field and call
 * updateContinueState. That method enables the continue view, and tells the step listener of
 * changes, only when all five strings are non-empty. Pressing continue runs the four validators,
 * and each one either shows its field error or passes the trimmed value to the registration
 * callbacks. Country codes load from an asset on an io thread, then on the main thread fill a
 * popup list, preselect US and wire the country button to open it.
 */
package app.mfa;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import resources.FieldStyler;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.features.registration.RegistrationCallbacks;
import com.ralnoto.tracker.legacy.features.registration.RegistrationValidator;
import com.ralnoto.tracker.legacy.features.registration.ValidityListener;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.InputValidator;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.FenveriaButton;
import com.ralnoto.tracker.legacy.view.FenveriaEditText;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

import java.util.List;

/**
 * Fragment used for phone number step
 */
public class PhoneRegistrationFragment extends Fragment {

    /**
     * Taken from the host context in onAttach when it implements RegistrationCallbacks; while it
     * is null, every validator returns false and shows an error.
     */
    private RegistrationCallbacks registrationListener;
    /**
     * Also taken from the host in onAttach; while it is null, updateContinueState returns at once,
     * so the continue view is never enabled or given its click listener.
     */
    private ValidityListener stepListener;

    private View continueContainer;
    private FenveriaEditText nameField;
    private FenveriaEditText emailField;
    private FenveriaEditText confirmEmailField;
    private FenveriaButton countryCodeButton;
    private FenveriaEditText phoneField;
    private FenveriaTextView nameError;
    private FenveriaTextView emailError;
    private FenveriaTextView confirmEmailError;
    private FenveriaTextView countryError;
    private FenveriaTextView phoneError;
    /**
     * These five strings mirror the inputs: four are written by text watchers on every change and
     * countryCode by the popup code, and each stays null until first written.
     */
    private String name;
    private String email;
    private String confirmEmail;
    private String countryCode;
    private String phoneNumber;
    /**
     * Last validity sent to the step listener; starting at false means nothing is reported until
     * all fields first become filled, and after that only flips are reported.
     */
    private boolean lastEnabledState;
    /**
     * Built when the country codes arrive, so it is null before then; onCountrySelected dismisses
     * it after a pick.
     */
    private PopupWindow countryPopup;
    /**
     * Kept so a reload or onDestroy can dispose the pending load before its result reaches the
     * views.
     */
    private io.reactivex.disposables.Disposable countryCodesSubscription;

    private final View.OnClickListener continueListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The single & evaluates every validator even after one fails, so every invalid field
            // shows its error in one press and every valid field hands its trimmed value to the
            // callbacks.
            if (validateName() & validateEmail() & validatePhoneNumber() & validateCountryCode() & registrationListener != null) {

                registrationListener.onCancel();
            }
        }
    };

    private boolean validateCountryCode() {

        // Only a non-empty code that isInternationalPhone accepts passes; the error is drawn on
        // the country button's own background.
        if (SafeValues.isTextEmpty(countryCode) || !InputValidator.isInternationalPhone(countryCode) || registrationListener == null) {
            // The button background must be a LayerDrawable or this cast throws
            // ClassCastException; the other validators make the same cast on their fields.
            RegistrationValidator.showFieldError(countryError, getContext().getResources().getString(StringIds.invalidPhoneError), (LayerDrawable) countryCodeButton.getBackground(), ViewIds.fieldStateLayer);
            return false;
        } else {
            AppLog.logTagged(PhoneRegistrationFragment.class.getSimpleName(), "countryCode = " + countryCode);
            registrationListener.setCountryCode(countryCode.trim());
            return true;
        }
    }

    /**
     * Same pattern as the other validators: an empty or rejected name, or a missing callback,
     * shows the error and returns false.
     */
    private boolean validateName() {

        // The name field is checked with isValidName and its value passed to setFirstName.
        if (SafeValues.isTextEmpty(name) || !InputValidator.isValidName(name) || registrationListener == null) {
            RegistrationValidator.showFieldError(nameError, getContext().getResources().getString(StringIds.invalidNameError), (LayerDrawable) nameField.getBackground(), ViewIds.fieldStateLayer);
            return false;
        } else {
            registrationListener.setFirstName(name.trim());
            return true;
        }

    }

    private boolean validatePhoneNumber() {

        // The format check is containsDigitsWithoutLetters; the logged value is untrimmed, while
        // setPhoneNumber receives the trimmed one.
        if (SafeValues.isTextEmpty(phoneNumber) || !InputValidator.containsDigitsWithoutLetters(phoneNumber) || registrationListener == null) {
            RegistrationValidator.showFieldError(phoneError, getContext().getResources().getString(StringIds.invalidPhoneError), (LayerDrawable) phoneField.getBackground(), ViewIds.fieldStateLayer);
            return false;
        } else {
            AppLog.logTagged(PhoneRegistrationFragment.class.getSimpleName(), " mobileNumber = " + phoneNumber);
            registrationListener.setPhoneNumber(phoneNumber.trim());
            return true;
        }
    }

    private boolean validateEmail() {

        // The email field is checked with isValidEmail; the confirmation check only runs after
        // it passes.
        if (SafeValues.isTextEmpty(email) || !InputValidator.isValidEmail(email)) {
            RegistrationValidator.showFieldError(emailError, getContext().getResources().getString(StringIds.invalidEmailError), (LayerDrawable) emailField.getBackground(), ViewIds.fieldStateLayer);
            return false;
        }
        if (!email.equals(confirmEmail) || registrationListener == null) {
            RegistrationValidator.showFieldError(confirmEmailError, getContext().getResources().getString(StringIds.emailMismatchError), (LayerDrawable) confirmEmailField.getBackground(), ViewIds.fieldStateLayer);
            return false;
        }
        // The accepted email is stored as the email address.
        registrationListener.setEmailAddress(email.trim());
        return true;
    }

    private boolean allFieldsFilled() {
        // Checks emptiness only; the format checks run when continue is pressed, so the continue
        // view can be enabled while some text is still invalid.
        return !(SafeValues.isTextEmpty(name)
                || SafeValues.isTextEmpty(email)
                || SafeValues.isTextEmpty(confirmEmail)
                || SafeValues.isTextEmpty(phoneNumber)
                || SafeValues.isTextEmpty(countryCode)
        );
    }

    private void updateContinueState() {
        if (continueContainer == null || stepListener == null) {
            return;
        }

        boolean isValid = allFieldsFilled();

        // The step listener hears only changes measured against lastEnabledState, while the
        // container below is restyled on every call.
        if (isValid != lastEnabledState) {
            if (stepListener != null) {
                stepListener.onValidityChanged(getTag(), isValid);
                lastEnabledState = isValid;
            }
        }
        // The continue view's activated and enabled states and its click listener follow the
        // filled check on every call, even when the reported validity did not change.
        if (isValid) {
            continueContainer.setActivated(true);
            continueContainer.setOnClickListener(continueListener);
            continueContainer.setEnabled(true);
        } else {
            continueContainer.setActivated(false);
            continueContainer.setOnClickListener(null);
            continueContainer.setEnabled(false);
        }
    }


    public static Fragment newInstance() {
        return new PhoneRegistrationFragment();
    }

    private void showCountryPopup(@NonNull final List<CountryCode> data) {
        // A new popup is built for each load result; its 320 dp width is converted to pixels, and
        // being focusable and outside-touchable lets a tap outside close it.
        countryPopup = new PopupWindow(getContext());

        View contentView = getLayoutInflater().inflate(LayoutIds.countryCodePopup, null);
        countryPopup.setContentView(contentView);
        countryPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        countryPopup.setWidth(ViewUtils.dpToPx(getContext(), 320));
        countryPopup.setOutsideTouchable(true);
        countryPopup.setFocusable(true);
        countryPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
        countryPopup.setElevation(ViewUtils.dpToPx(getContext(), 8));

        // US is preselected when present
        String defaultDialCode = "";
        // Stays -1 when no entry has the ISO code US; the adapter then highlights no row, the
        // dropdown skips its scroll, and the button and countryCode receive defaultDialCode
        // unchanged.
        int selectedDefaultPos = -1;
        for (int i = 0; i < data.size(); i++) {
            CountryCode item = data.get(i);
            // The match ignores case, and the break keeps the first US entry if the list holds
            // several.
            if (item.isoCode.equalsIgnoreCase("US")) {
                defaultDialCode = item.dialCode;
                selectedDefaultPos = i;
                break;
            }
        }

        RecyclerView content = (RecyclerView) countryPopup.getContentView().findViewById(ViewIds.countryCodeList);
        // The adapter gets the same list and index, so its highlighted row matches the default
        // dial code written below.
        CountryCodeAdapter adapter = new CountryCodeAdapter(data, selectedDefaultPos, this::onCountrySelected);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        content.setAdapter(adapter);
        content.setLayoutManager(layoutManager);

        // The button has no text watcher, so countryCode is set directly and the continue state
        // refreshed, both here and in onCountrySelected.
        countryCodeButton.setText(defaultDialCode);
        countryCode = defaultDialCode;
        updateContinueState();
        // The country button opens the list only once codes have loaded, because this click
        // listener is installed here.
        countryCodeButton.setOnClickListener(v -> showCountryDropdown(adapter, layoutManager, v));

    }

    private void loadCountryCodes() {
        // A load still running is disposed first, so an earlier result cannot build a second
        // popup.
        if (countryCodesSubscription != null && !countryCodesSubscription.isDisposed()) {
            countryCodesSubscription.dispose();
        }
        // The read runs on an io thread because observeCountryCodes defers it to subscription;
        // results and errors come back on the main thread, where views may be touched, and errors
        // are only logged.
        countryCodesSubscription = CountryCodeLoader.observeCountryCodes(getContext(), "CountryPhoneCodes")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onCountryCodesLoaded, AppLog::logException);
    }

    private void onCountrySelected(CountryCode data) {
        countryCodeButton.setText(data.dialCode);
        // Reading the text back keeps countryCode equal to exactly what the button shows.
        countryCode = countryCodeButton.getText().toString();
        updateContinueState();
        countryPopup.dismiss();
    }

    private void scrollToSelectedCountry(CountryCodeAdapter adapter, LinearLayoutManager layoutManager) {
        if (adapter.getSelectedPosition() >= 0) {
            // Half the list height minus 20 dp puts the selected row near the vertical middle; for
            // a 600 px list where 20 dp is 40 px, the row starts 260 px from the top.
            int offset = layoutManager.getHeight() / 2 - ViewUtils.dpToPx(getContext(), 20);
            layoutManager.scrollToPositionWithOffset(adapter.getSelectedPosition(), offset);
        }
    }

    private void showCountryDropdown(CountryCodeAdapter adapter, LinearLayoutManager layoutManager, View v) {
        countryPopup.showAsDropDown(v);
        ViewUtils.hideSoftInput(getView());
        // Posted to the content view so the scroll runs after the popup is laid out, when
        // getHeight is no longer 0 and the offset is meaningful.
        countryPopup.getContentView().post(() -> scrollToSelectedCountry(adapter, layoutManager));
    }

    /**
     * Subscriber for the load result; a null list is only logged and leaves the country button
     * without its dropdown.
     */
    private void onCountryCodesLoaded(@Nullable List<CountryCode> data) throws Exception {
        if (data != null) {
            showCountryPopup(data);
        } else {
            AppLog.logTagged(PhoneRegistrationFragment.class.getSimpleName(), "CountryCodeData is null");

        }
    }

    private void onNameFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            RegistrationValidator.hideFieldError(nameError, nameField.getBackground(), ViewIds.fieldStateLayer);
        }
    }

    /**
     * Focusing either email field clears both email errors, because the mismatch error sits on the
     * confirmation field but concerns both.
     */
    private void onEmailFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            RegistrationValidator.hideFieldError(emailError, emailField.getBackground(), ViewIds.fieldStateLayer);
            RegistrationValidator.hideFieldError(confirmEmailError, confirmEmailField.getBackground(), ViewIds.fieldStateLayer);
        }
    }

    private void onConfirmEmailFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            RegistrationValidator.hideFieldError(emailError, emailField.getBackground(), ViewIds.fieldStateLayer);
            RegistrationValidator.hideFieldError(confirmEmailError, confirmEmailField.getBackground(), ViewIds.fieldStateLayer);
        }
    }

    private void onPhoneFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            RegistrationValidator.hideFieldError(phoneError, phoneField.getBackground(), ViewIds.fieldStateLayer);
        }
    }
    private void setRegistrationListener(RegistrationCallbacks registrationListener) {
        this.registrationListener = registrationListener;
    }

    private void setStepListener(ValidityListener stepListener) {
        this.stepListener = stepListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each interface is checked on its own, so a host may implement either, both or neither,
        // and a missing one stays null.
        if (context instanceof RegistrationCallbacks) {
            setRegistrationListener((RegistrationCallbacks) context);
        }
        if (context instanceof ValidityListener) {
            setStepListener((ValidityListener) context);
        }
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.phoneRegistrationFragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops a load that finishes later from building a popup for this fragment.
        if (countryCodesSubscription != null && !countryCodesSubscription.isDisposed()) {
            countryCodesSubscription.dispose();
        }
        countryCodesSubscription = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        continueContainer = view.findViewById(ViewIds.continueContainer);
        nameField = (FenveriaEditText) view.findViewById(ViewIds.nameInput);
        emailField = (FenveriaEditText) view.findViewById(ViewIds.emailInput);
        confirmEmailField = (FenveriaEditText) view.findViewById(ViewIds.confirmEmailInput);
        FieldStyler.apply(emailField, confirmEmailField);
        phoneField = (FenveriaEditText) view.findViewById(ViewIds.phoneInput);
        countryCodeButton = (FenveriaButton) view.findViewById(ViewIds.countryCodeButton);
        nameError = (FenveriaTextView) view.findViewById(ViewIds.nameError);
        emailError = (FenveriaTextView) view.findViewById(ViewIds.emailError);
        confirmEmailError = (FenveriaTextView) view.findViewById(ViewIds.confirmEmailError);
        phoneError = (FenveriaTextView) view.findViewById(ViewIds.phoneError);
        countryError = (FenveriaTextView) view.findViewById(ViewIds.countryCodeError);

        // All five error labels start hidden before any watcher or focus listener is attached.
        RegistrationValidator.hideFieldError(nameError, nameField.getBackground(), ViewIds.fieldStateLayer);
        RegistrationValidator.hideFieldError(emailError, emailField.getBackground(), ViewIds.fieldStateLayer);
        RegistrationValidator.hideFieldError(confirmEmailError, confirmEmailField.getBackground(), ViewIds.fieldStateLayer);
        RegistrationValidator.hideFieldError(phoneError, phoneField.getBackground(), ViewIds.fieldStateLayer);
        RegistrationValidator.hideFieldError(countryError, countryCodeButton.getBackground(), ViewIds.fieldStateLayer);

        // Sets the continue view's starting state from the current strings before the user types
        // anything.
        updateContinueState();

        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The name watcher only records the text; the name error is cleared by focus, not
                // by typing.
                name = s.toString();
                updateContinueState();
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        nameField.setOnFocusChangeListener(this::onNameFocusChanged);
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Like the name watcher, typing here leaves the email errors in place; only focus
                // or typing in the confirmation field clears them.
                email = s.toString();
               updateContinueState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        emailField.setOnFocusChangeListener(this::onEmailFocusChanged);
        confirmEmailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing in the confirmation field clears both email errors, so a mismatch error
                // disappears as soon as either value is being corrected.
                RegistrationValidator.hideFieldError(emailError, emailField.getBackground(), ViewIds.fieldStateLayer);
                RegistrationValidator.hideFieldError(confirmEmailError, confirmEmailField.getBackground(), ViewIds.fieldStateLayer);
                confirmEmail = s.toString();
                updateContinueState();
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        confirmEmailField.setOnFocusChangeListener(this::onConfirmEmailFocusChanged);
        phoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing a phone number clears its error at once, before the new text is stored.
                RegistrationValidator.hideFieldError(phoneError, phoneField.getBackground(), ViewIds.fieldStateLayer);
                phoneNumber = s.toString();
                updateContinueState();
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        phoneField.setOnFocusChangeListener(this::onPhoneFocusChanged);

        // Started after countryCodeButton is bound, because the loaded result writes the default
        // dial code to it.
        loadCountryCodes();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // Reports the current filled check on every visibility change, bypassing lastEnabledState,
        // so the host hears the state even when it did not change; lastEnabledState itself is not
        // updated.
        if (stepListener != null) {
            stepListener.onValidityChanged(getTag(), allFieldsFilled());
        }
    }
}
