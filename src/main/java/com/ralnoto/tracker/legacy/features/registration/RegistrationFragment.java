/*
 * Collects birth date, height, weight and sex for one registration step and passes them to the
 * host activity when the next button is pressed. The values live in the birthDate, height, weight
 * and sex fields. Pickers and dialogs write them back through onBirthDateSelected,
 * onBirthDateSelectedLegacy, onActivityResult and the radio listener, and each of these ends in
 * updateSubmitState, which reports validity and enables or disables the next button. onViewCreated
 * binds the views, restores saved and argument values, and only then attaches listeners. Height
 * and weight are passed through UnitConverter for the labels and pickers when the registration
 * setting is imperial.
 */
package com.ralnoto.tracker.legacy.features.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.analytics.events.ScreenEventType;
import app.dialog2.HeightPickerDialog;
import app.dialog2.WeightPickerDialog;
import app.resources.AppConfig;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.ThemeDefaults;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.common.LanguageUtils;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.holders.RegistrationData;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.Preferences;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.UnitConverter;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.FenveriaEditText;

import java.util.Date;

/**
 * Registration step collecting birth date, height, weight and sex.
 */
public class RegistrationFragment extends Fragment {

    /**
     * Null until onViewCreated runs; updateSubmitState uses this to skip work before the view
     * exists.
     */
    private View submitButton;
    private FenveriaEditText birthDateField;
    private FenveriaEditText heightField;
    private FenveriaEditText weightField;
    private ScrollView scrollView;

    private RadioGroup sexGroup;

    /**
     * These three host callbacks are set in onAttach only when the attaching context implements
     * the matching interface; otherwise they stay null.
     */
    private RegistrationStepListener navigator;
    protected RegistrationCallbacks listener;
    private ValidityListener validityListener;
    /**
     * Holds the date string in the DateUtils2 default format from a picker, or the birthday from
     * the registration arguments; null or empty means unset.
     */
    protected String birthDate;
    /**
     * Height and weight stay null until picked or restored, and a null value keeps the form
     * invalid.
     */
    private Double height;
    private Double weight;
    private RegistrationData.Gender sex;

    /**
     * Holds the last validity sent to validityListener. It starts false, so an initially invalid
     * form sends nothing and the first valid state is reported.
     */
    private boolean lastValid;


    /**
     * Both of its text checks must return true before a birth date is accepted, both here on
     * submit and in the date callbacks.
     */
    private BirthDateValidator validator = new BirthDateValidator();

    /**
     * Recomputes validity and notifies validityListener only when the result differs from
     * lastValid, then sets the button. It returns early before the view is bound or when no
     * validity listener is set, which leaves the button unchanged.
     */
    private void updateSubmitState() {
        if (submitButton == null || validityListener == null) {
            return;
        }
        boolean valid = isFormValid();
        if (valid != lastValid) {
            validityListener.onValidityChanged(getTag(), valid);
            lastValid = valid;
        }

        // The button is changed through runOnUiThread whichever thread calls this. getActivity is
        // used directly, so the fragment must still be attached.
        if (isFormValid()) {
            getActivity().runOnUiThread(() -> {
                enableSubmit();
            });
        } else {
            getActivity().runOnUiThread(() -> {
                disableSubmit();
            });
        }
    }

    /**
     * Dispatches by view id between the next button and the three picker fields.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == ViewIds.next_button) {
                // The date is checked again on submit. If either validator check fails, the error
                // dialog is shown and the step does not advance.
                if (!validator.isPastLimitText(birthDate) || !validator.isInFutureText(birthDate)) {
                    validator.showErrorDialog(getActivity());
                } else {
                    // submitDetails runs before onStepCompleted, so the host receives the values
                    // before the step advances.
                    submitDetails();
                    navigator.onStepCompleted();
                }
            } else if (view.getId() == ViewIds.birth_date_field) {
                showBirthDatePicker();
            } else if (view.getId() == ViewIds.height_field) {
                showHeightPicker();
            } else if (view.getId() == ViewIds.weight_field) {
                showWeightPicker();
            }
        }
    };

    /**
     * Maps the checked radio id to sex; any other id keeps the previous value. Each change re-runs
     * updateSubmitState.
     */
    private final RadioGroup.OnCheckedChangeListener sexChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (i == ViewIds.sex_male) {
                sex = RegistrationData.Gender.MALE;
            } else {
                if (i == ViewIds.sex_female) {
                    sex = RegistrationData.Gender.FEMALE;
                }
            }
            updateSubmitState();
        }
    };

    public RegistrationFragment() {
    }

    /**
     * Arguments are set only when data is non-null, so a fragment built from null has no
     * arguments, and restoreState receives null args.
     */
    public static Fragment newInstance(@Nullable RegistrationData data) {
        Bundle bundle = null;
        Fragment fragment = new RegistrationFragment();
        if (data != null) {
            bundle = new Bundle();
            bundle.putParcelable("REGISTRATION_DATA_KEY", data);
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    /**
     * The form counts as complete when the birth date text is non-empty and height, weight and sex
     * are all set. The date range is not checked here; the next button checks it.
     */
    private boolean isFormValid() {
        return !SafeValues.isTextEmpty(birthDate) &&
                height != null &&
                weight != null &&
                sex != null;
    }

    /**
     * The click listener is attached only while the button is enabled, so a disabled button
     * ignores taps.
     */
    private void enableSubmit() {
        submitButton.setActivated(true);
        submitButton.setOnClickListener(clickListener);
        submitButton.setEnabled(true);
    }

    private void disableSubmit() {
        submitButton.setActivated(false);
        submitButton.setOnClickListener(null);
        submitButton.setEnabled(false);
    }

    /**
     * Takes the three date parts from the Thai picker, shows them formatted for the context and
     * stores the default-format string. A date that fails validation shows the error dialog but is
     * still kept, so the next button checks it again.
     */
    private void onBirthDateSelected(Integer[] numArr) throws Exception {
        birthDateField.setText(DateUtils2.formatCalendarDate(getContext(), numArr[0], numArr[1], numArr[2]));
        String dateString = DateUtils2.formatCalendarDefault(numArr[0], numArr[1], numArr[2]);
        this.birthDate = dateString;
        if (!validator.isPastLimitText(dateString) || !validator.isInFutureText(this.birthDate)) {
            validator.showErrorDialog(getActivity());
        }
        updateSubmitState();
    }

    /**
     * Handles the non-Thai picker the same way: the field shows the localized text, and birthDate
     * keeps the default-format string that the validator checks.
     */
    private void onBirthDateSelectedLegacy(Integer[] numArr) throws Exception {
        birthDateField.setText(DateUtils2.formatCalendarDate(getContext(), numArr[0],
                numArr[1], numArr[2]));
        String dateString = DateUtils2.formatCalendarDefault(numArr[0], numArr[1], numArr[2]);
        this.birthDate = dateString;
        if (!this.validator.isPastLimitText(dateString) || !this.validator.isInFutureText(this.birthDate)) {
            this.validator.showErrorDialog(getActivity());
        }
        this.updateSubmitState();
    }

    /**
     * Applies saved instance state first, then lets the registration arguments override it. A
     * non-empty argument birthday always wins, while height, weight and sex from the arguments win
     * only when body prefill is enabled. This writes to the fields and the radio group, so the
     * views must already be bound.
     */
    private void restoreState(@Nullable Bundle outState, @Nullable Bundle args) {
        if (outState != null) {
            String savedBirthDate = outState.getString("DETAILS_BIRTH_DATE_BUNDLE_KEY");
            if (!SafeValues.isTextEmpty(savedBirthDate)) {
                birthDate = savedBirthDate;
            }
            // values are only saved when set, so a missing key stays unset
            height = outState.containsKey("DETAILS_HEIGHT_BUNDLE_KEY")
                    ? outState.getDouble("DETAILS_HEIGHT_BUNDLE_KEY") : null;
            weight = outState.containsKey("DETAILS_WEIGHT_BUNDLE_KEY")
                    ? outState.getDouble("DETAILS_WEIGHT_BUNDLE_KEY") : null;
            String savedSex = outState.getString("DETAILS_SEX_BUNDLE_KEY");
            if (!SafeValues.isTextEmpty(savedSex)) {
                // valueOf reverses the name written by onSaveInstanceState; a string that is not a
                // Gender constant would throw.
                sex = RegistrationData.Gender.valueOf(savedSex);
            }
        }

        // Without registration data, only the saved-state values remain.
        RegistrationData data = NewRegistrationActivity.getRegistrationData(args);
        if (data == null) {
            return;
        }
        String birthday = data.getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            birthDate = birthday;
            birthDateField.setText(DateUtils2.formatIsoDate(birthday));
            // Once a birthday is prefilled, configuration decides whether the birth date field
            // stays editable.
            ViewUtils.setEnabledForViews(AppConfig.isBirthDateEditable(),
                    birthDateField);
        }

        // Height, weight and sex are prefilled from the arguments only when configuration allows
        // it.
        if (!AppConfig.isBodyDataPrefillEnabled()) {
            return;
        }

        // do we have height?
        height = data.getHeight() < 0.0 ? height : Double.valueOf(data.getHeight());
        // do we have weight?
        weight = data.getWeight() < 0.0 ? weight : Double.valueOf(data.getWeight());
        // The merge above treats a negative data value as absent: a data height of -1.0 keeps the
        // saved height, while 0.0 or more replaces it. The labels are then redrawn from the merged
        // values.
        updateHeightWeightLabels(weight, height);
        // do we have sex?
        sex = data.getSex() != null ? data.getSex() : sex;
        // Checking the radio button here does not reach sexChangeListener, because onViewCreated
        // attaches that listener after restoreState.
        if (sex != null) {
            if (sex == RegistrationData.Gender.MALE) {
                sexGroup.check(ViewIds.sex_male);
            } else {
                sexGroup.check(ViewIds.sex_female);
            }
        }
    }

    private void setDetailsListener(RegistrationCallbacks listener) {
        this.listener = listener;
    }

    private void setValidityListener(ValidityListener validityListener) {
        this.validityListener = validityListener;
    }


    private void setNavigator(RegistrationStepListener navigator) {
        this.navigator = navigator;
    }

    /**
     * Opens a date picker at the stored birth date, or at DateUtils2.getEpochDate when none is
     * stored. Both pickers get the same two limits from DateUtils2, and the Thai locale uses its
     * own picker and callback.
     */
    private void showBirthDatePicker() {
        Date now = DateUtils2.getEpochDate();
        Date date = now;
        int attrColorRes = BrandingHelper.getColorForAttr(getActivity(), ResourceIds2.date_picker_color);
        if (LanguageUtils.isThai()) {
            if (!SafeValues.isTextEmpty(birthDate)) {
                try {
                    // Parses with the date_format resource and shifts the result to the Buddhist
                    // year. A parse failure is logged, and the picker then opens at the epoch
                    // date.
                    date = DateUtils2.toBuddhistYear(DateUtils2.parseDate(getString(StringIds.date_format), birthDate));
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }

            DialogHelper.showThaiDatePicker(getActivity(), date,
                    DateUtils2.getConditionalYearsMillis(getResources()),
                    DateUtils2.getYearsAgoMillis(getResources()),
                    integers -> {
                        RegistrationFragment.this.onBirthDateSelected(integers);
                    }).setCanceledOnTouchOutside(true);
        } else {
            Context context = getContext();
            if (birthDate != null) {
                // This path checks only for null and parses with parseDateOnly instead of the
                // date_format resource.
                date = DateUtils2.parseDateOnly(birthDate);
            }

            DialogHelper.expandYearPicker(DialogHelper.createDatePicker(context, date,
                    DateUtils2.getConditionalYearsMillis(getResources()),
                    DateUtils2.getYearsAgoMillis(getResources()),
                    integers -> {
                        RegistrationFragment.this.onBirthDateSelectedLegacy(integers);
                    }, ThemeDefaults.date_picker_theme, attrColorRes, attrColorRes));
        }
    }

    /**
     * Opens the height picker preset with two whole parts from the stored height, or unset when
     * there is none. The result comes back to onActivityResult under request code 31916.
     */
    private void showHeightPicker() {
        HeightPickerDialog heightPickerDialog;
        if (height != null) {
            double feet;
            double inches;
            double heightValue = UnitConverter.toCentimeters(height);
            // Imperial presets the toFeetWhole and toInchRemainderRounded results of the
            // centimetre value. Metric splits the stored height into its floor and a converted
            // fraction. Both parts are truncated to int for the picker.
            if (MainApplication.getInstance().getSettings().isRegistrationImperial()) {
                feet = UnitConverter.toFeetWhole(heightValue);
                inches = UnitConverter.toInchRemainderRounded(heightValue);
            } else {
                feet = Math.floor(height);
                inches = UnitConverter.toCentimeters(height - Math.floor(height));
            }
            heightPickerDialog = HeightPickerDialog.newInstanceWithValues(31916,
                    (int) feet, (int) inches, true);
        } else {
            heightPickerDialog = HeightPickerDialog.newInstanceWithRequest(31916, true);
        }

        // Sends the picker result to this fragment's onActivityResult under the same request code.
        heightPickerDialog.setTargetFragment(this, 31916);
        heightPickerDialog.show(getActivity().getSupportFragmentManager()
                .beginTransaction(), HeightPickerDialog.class.getSimpleName());
    }

    /**
     * Fills the weight and height fields in the active unit system; a null value leaves its field
     * text unchanged.
     */
    private void updateHeightWeightLabels(@Nullable Double weight, @Nullable Double height) {
        if (MainApplication.getInstance().getSettings().isRegistrationImperial()) {
            if (weight != null) {
                weightField.setText(SafeValues.getStringOrEmpty(
                        getContext(),
                        StringIds.weight_imperial_format,
                        UnitConverter.toPoundsFromKilograms(weight)));
            }
            if (height != null) {
                double cms = UnitConverter.toCentimeters(height);
                // The imperial label joins the toFeetWhole and toInchRemainderRounded results with
                // a dot, so 5 and 9 give the text 5.9 for the format.
                int inches = UnitConverter.toFeetWhole(cms);
                int remInches = UnitConverter.toInchRemainderRounded(cms);
                heightField.setText(SafeValues.getStringOrEmpty(
                        getContext(),
                        StringIds.height_imperial_format,
                        inches + "." + remInches));
            }
        } else {
            if (weight != null) {
                weightField.setText(SafeValues.getStringOrEmpty(getContext(),
                        StringIds.weight_metric_format,
                        weight));
            }
            if (height != null) {
                // The int cast truncates the metric height, so 175.8 shows as 175.
                heightField.setText(SafeValues.getStringOrEmpty(getContext(),
                        StringIds.height_metric_format,
                        (int) UnitConverter.toCentimeters(height)));
            }
        }
    }

    /**
     * Opens the weight picker preset with a whole part and tenths, or unset when there is none.
     * The result returns under request code 10941.
     */
    private void showWeightPicker() {
        WeightPickerDialog weightPickerDialog;
        if (weight != null) {
            double weightValue = weight;

            if (MainApplication.getInstance().getSettings().isRegistrationImperial()) {
                // In imperial mode the picker is preset in pounds, and onActivityResult converts
                // the answer back.
                weightValue = UnitConverter.toPoundsFromKilograms(weight);
            }
            // The value is rounded to tenths and the fraction passed as tenths; 72.6 opens the
            // picker at 72 and 6.
            weightValue = Math.round(weightValue * 10) / 10.0;
            // rem * 10 is rounded rather than truncated, because the subtraction can leave a tiny
            // floating-point error below the true tenth.
            double rem = weightValue - Math.floor(weightValue);
            weightPickerDialog = WeightPickerDialog.newInstanceWithValues(
                    10941,
                    (int) Math.floor(weightValue),
                    (int) Math.round(rem * 10), true);
        } else {
            weightPickerDialog = WeightPickerDialog.newInstanceWithRequest(10941,
                    true);
        }

        weightPickerDialog.setTargetFragment(this, 10941);
        weightPickerDialog.show(getActivity().getSupportFragmentManager()
                .beginTransaction(), WeightPickerDialog.class.getSimpleName());
    }

    /**
     * Sends the values only when the form is complete. The unit string falls back to METRIC when
     * the setting is empty or does not parse as a UnitSystem, and listener must be set by then.
     */
    protected void submitDetails() {
        String unit;
        if (isFormValid()) {
            unit = MainApplication.getInstance().getSettings().getRegistrationUnitSystem().getValue();
            if (SafeValues.isTextEmpty(unit) || Preferences.UnitSystem.parse(unit) == null) {
                unit = Preferences.UnitSystem.METRIC.getValue();
            }
            this.listener.submitDetails(birthDate, height, weight, sex, unit);
        }
    }

    /**
     * Handles picker results: 10941 sets weight and 31916 sets height, each from two integer
     * extras. Missing extras leave both parts at 0, so weight becomes 0 before any conversion.
     * Validity is re-evaluated even when the result is not OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            int firstPart = 0;
            int secondPart = 0;

            if (data != null && data.hasExtra("bundle_key_current_first_part") &&
                    data.hasExtra("bundle_key_current_second_part")) {
                firstPart = data.getExtras().getInt("bundle_key_current_first_part");
                secondPart = data.getExtras().getInt("bundle_key_current_second_part");
            }

            switch (requestCode) {
                case 10941: {
                    // Adds tenths to the whole part, so 72 and 6 give 72.6. In imperial mode that
                    // value is in pounds and is converted back.
                    weight = firstPart + secondPart / 10.0;
                    if (MainApplication.getInstance().getSettings().isRegistrationImperial()) {
                        weight = UnitConverter.toKilogramsFromPounds(weight);
                    }

                    // After a weight is picked the view scrolls to the sex group; after a height,
                    // to the weight field.
                    ViewUtils.scrollToViewInScrollView(scrollView, sexGroup);
                    break;
                }

                case 31916: {
                    if (MainApplication.getInstance().getSettings().isRegistrationImperial()) {
                        height = UnitConverter.toFeetInchesDecimal(firstPart, secondPart);
                    } else {
                        // Metric combines the parts as firstPart * 100 + secondPart before
                        // fromHundreds, so 1 and 75 pass 175.
                        height = UnitConverter.fromHundreds(firstPart * 100 + secondPart * 1.0);
                    }

                    ViewUtils.scrollToViewInScrollView(scrollView, weightField);
                    break;

                }
            }
            // Redraws both labels, because either value may have changed.
            updateHeightWeightLabels(weight, height);
        }

        updateSubmitState();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each interface is checked on its own, so a host may implement any subset of them.
        if (context instanceof RegistrationCallbacks) {
            setDetailsListener((RegistrationCallbacks) context);
        }
        if (context instanceof RegistrationStepListener) {
            setNavigator((RegistrationStepListener) context);
        }
        if (context instanceof ValidityListener) {
            setValidityListener((ValidityListener) context);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets the registration unit system to METRIC each time the view is created, before any
        // imperial check runs for the new view.
        MainApplication.getInstance().getSettings().setRegistrationUnitSystem(Preferences.UnitSystem.METRIC);
        return inflater.inflate(LayoutIds.fragment_registration_details, container, false);
    }

    /**
     * Writes only the values that are set, which lets restoreState treat a missing key as unset.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (!SafeValues.isTextEmpty(birthDate)) {
            outState.putString("DETAILS_BIRTH_DATE_BUNDLE_KEY", birthDate);
        }
        if (height != null) {
            outState.putDouble("DETAILS_HEIGHT_BUNDLE_KEY", height);
        }
        if (weight != null) {
            outState.putDouble("DETAILS_WEIGHT_BUNDLE_KEY", weight);
        }
        if (sex != null) {
            outState.putString("DETAILS_SEX_BUNDLE_KEY", sex.name());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        scrollView = (ScrollView) view.findViewById(ViewIds.details_scroll);
        ViewUtils.showConditionalLabel(getContext(), (TextView) view.findViewById(ViewIds.details_label));
        submitButton = view.findViewById(ViewIds.next_button);
        view.findViewById(ViewIds.details_info).setVisibility(AppConfig.isDetailsInfoVisible() ? View.VISIBLE :
                View.GONE);
        birthDateField = (FenveriaEditText) view.findViewById(ViewIds.birth_date_field);
        heightField = (FenveriaEditText) view.findViewById(ViewIds.height_field);
        weightField = (FenveriaEditText) view.findViewById(ViewIds.weight_field);
        sexGroup = (RadioGroup) view.findViewById(ViewIds.sex_group);
        // Clears any field error backgrounds before values are restored.
        RegistrationValidator.hideFieldError(null, birthDateField.getBackground(),
                ViewIds.field_error);
        RegistrationValidator.hideFieldError(null, heightField.getBackground(),
                ViewIds.field_error);
        RegistrationValidator.hideFieldError(null, weightField.getBackground(),
                ViewIds.field_error);
        // restoreState must follow the view lookups because it writes to them. Listeners are
        // attached after it, so restored values trigger no change callbacks.
        restoreState(savedInstanceState, getArguments());
        // Sets the initial validity and button state from the restored values.
        updateSubmitState();

        birthDateField.setOnClickListener(clickListener);
        heightField.setOnClickListener(clickListener);
        weightField.setOnClickListener(clickListener);
        sexGroup.setOnCheckedChangeListener(sexChangeListener);
    }

    /**
     * When the step becomes visible, logs a screen-open event that uses the registration title for
     * both the name and the title. It then reports the current validity to validityListener
     * whatever lastValid holds, and does not update lastValid.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            String registration = MainApplication.getInstance().getString(
                    StringIds.registration_title);
            MainApplication.getInstance().getAnalyticsTracker()
                    .trackEvent(ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT,
                    TrackingState.ofRootActivityNameAndTitle(registration, registration));
        }

        if (validityListener != null) {
            validityListener.onValidityChanged(getTag(), isFormValid());
        }
    }
}
