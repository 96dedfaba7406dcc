/*
 * Static helpers for the registration pages: presence and range checks on form values and on
 * stored RegistrationData, and showing or hiding a field's error text and background highlight. It
 * also builds each pager page by index and holds a two-to-three-letter country code table. Limits
 * for names, height and weight come from the AppConfig tracker settings, and config flags pick the
 * name length limit and whether a county or a city is required. validateFields checks only the
 * fields a given list asks for, while isRegistrationComplete checks a fixed set stored in
 * RegistrationData.
 */
package com.ralnoto.tracker.legacy.features.registration;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.holders.RegistrationData;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import app.resources.AppConfig;
import app.resources.TrackerSettings;

import app.form.RegistrationField;
import app.form.RegistrationFormValues;

public final class RegistrationValidator {

    /**
     * An unmodifiable map from two-letter to three-letter ISO 3166 country codes for seven
     * countries. Any other code maps to null, and any write throws UnsupportedOperationException.
     */
    public static final Map<String, String> alpha2ToAlpha3 = Collections.unmodifiableMap(new HashMap<String, String>() {{
        put("HK", "HKG");
        put("TH", "THA");
        put("MM", "MMR");
        put("KR", "KOR");
        put("ID", "IDN");
        put("VN", "VNM");
        put("TW", "TWN");
    }});

    /**
     * -1 is the "not set" marker, so any other value, including 0, counts as present.
     */
    public static boolean hasWeight(@NonNull RegistrationData registrationData) {
        return registrationData.getWeight() != -1;
    }

    /**
     * True once any one of gender, a valid birth date or an in-range height is filled; the others
     * may still be missing.
     */
    public static boolean hasAnyProfileField(RegistrationFormValues v) {
        return isGenderPresent(v.genderAtBirth) || isValidDateString(v.dateOfBirth) || isHeightInRange(v.height);
    }

    public static boolean hasAnyPersonalField(RegistrationFormValues v) {
        // && binds tighter than ||, so the county counts only when usesCountyField is true; the
        // other four fields always count.
        return isFirstNameValid(v.firstName) || isLastNameValid(v.lastName) || isNonBlankText(v.city) || isNonEmptyText(v.country) || usesCountyField() && isCountyPresent(v.county);
    }

    public static boolean isWeightValid(RegistrationFormValues v) {
        return isWeightInRange(v.weight);
    }

    /**
     * Makes the error view visible, and null or empty text shows an empty message. The error layer
     * is set to full opacity, 255. A background that is not a LayerDrawable, or that has no layer
     * with that id, gets no highlight.
     */
    public static void showFieldError(@Nullable TextView textView, @Nullable String errorText, @Nullable Drawable background, @IdRes int idErrorDrw) {
        // Set the error text
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(errorText))
                textView.setText(errorText);
            else
                textView.setText("");
        }
        // Find the drawable and set alpha to highlight it
        if (background instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) background;
            Drawable errorLayer = layers.findDrawableByLayerId(idErrorDrw);
            if (errorLayer != null) {
                errorLayer.setAlpha(255);
            }
        }
    }

    @NonNull
    public static Fragment createPage(int page) {
        return createPageFor(page, null);
    }

    @NonNull
    public static Fragment createPageFor(int page, @Nullable RegistrationData registrationData) {
        // Maps a page index to its fragment. Page 3 takes no data, and any index outside 0 to 3
        // throws IllegalArgumentException.
        switch (page) {
            case 0:
                return RegistrationFormFragment2.newInstance(registrationData);
            case 1:
                return RegistrationFragment.newInstance(registrationData);
            case 2:
                return RegistrationLocationFragment.newInstance(registrationData);
            case 3:
                return RegistrationFormFragment.newInstance();
            default:
                throw new IllegalArgumentException("Wrong position");
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the empty error view keeps its space and the layout does
     * not shift when the error comes back.
     */
    public static void hideFieldError(@Nullable TextView textView, @Nullable Drawable background, @IdRes int idErrorDrw) {
        setFieldErrorHidden(textView, false, background, idErrorDrw);
    }

    public static void setFieldErrorHidden(@Nullable TextView textView, boolean hideTextView, @Nullable Drawable background, @IdRes int idErrorDrw) {
        // Clear the error text
        if (textView != null) {
            if (hideTextView)
                textView.setVisibility(View.GONE);
            else
                textView.setVisibility(View.INVISIBLE);
            textView.setText("");
        }
        // Find the drawable and set alpha to hide it
        if (background instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) background;
            Drawable errorLayer = layers.findDrawableByLayerId(idErrorDrw);
            if (errorLayer != null) {
                // Alpha 0 hides the layer but keeps it in the drawable, so showFieldError can
                // bring it back by alpha alone.
                errorLayer.setAlpha(0);
            }
        }
    }

    public static boolean isValidDateString(@Nullable String dateString) {
        // The empty check runs first, so DateUtils2 only sees non-empty text.
        return !SafeValues.isTextEmpty(dateString) && DateUtils2.isValidDateString(dateString);
    }

    /**
     * Checks the birthday string: it must be non-null and not only whitespace.
     */
    public static boolean hasNonBlankFirstField(@NonNull RegistrationData registrationData) {
        return registrationData.getBirthday() != null && !registrationData.getBirthday().trim().isEmpty();
    }

    public static boolean hasCity(@NonNull RegistrationData registrationData) {
        return isNonBlankText(registrationData.getCity());
    }

    /**
     * Also rejects whitespace-only text by trimming, which isNonEmptyText does not do.
     */
    public static boolean isNonBlankText(@Nullable String fieldText) {
        return !SafeValues.isTextEmpty(fieldText) && !fieldText.trim().isEmpty();
    }

    /**
     * Checks null and blank directly, without SafeValues, unlike hasCity.
     */
    public static boolean hasCityText(@NonNull RegistrationData registrationData) {
        return registrationData.getCity() != null && !registrationData.getCity().trim().isEmpty();
    }

    public static boolean hasCountry(@NonNull RegistrationData registrationData) {
        return isNonEmptyText(registrationData.getCountry());
    }

    public static boolean isNonEmptyText(@Nullable String fieldText) {
        return !SafeValues.isTextEmpty(fieldText);
    }

    public static boolean hasCountryValue(@NonNull RegistrationData registrationData) {
        // There is no trim here, unlike hasCounty and hasCityText, so a country made only of
        // spaces counts as present.
        return registrationData.getCountry() != null && !registrationData.getCountry().isEmpty();
    }

    public static boolean isCountyPresent(@Nullable String fieldText) {
        return !SafeValues.isTextEmpty(fieldText);
    }

    /**
     * The county is required unless the M06 flag is on; in that case isRegistrationComplete
     * requires the city instead.
     */
    public static boolean usesCountyField() {
        return !AppConfig.isSettingM06();
    }

    public static boolean hasCounty(@NonNull RegistrationData registrationData) {
        return registrationData.getCounty() != null && !registrationData.getCounty().trim().isEmpty();
    }

    public static boolean isFirstNameValid(@Nullable String fieldText) {
        if (!SafeValues.isTextEmpty(fieldText)) {
            fieldText = fieldText.trim();
            TrackerSettings settings = AppConfig.getTrackerSettings();
            // The trimmed length must fall between getLevel and the upper limit, both inclusive.
            // The upper limit is getLimit when the F02 flag is on, otherwise getInterval. With a
            // minimum of 2 and a maximum of 30, "  Al " trims to length 2 and passes.
            // isLastNameValid applies the same rule.
            return fieldText.length() >= settings.getLevel()
                    && fieldText.length() <= (AppConfig.isSettingF02() ? settings.getLimit() : settings.getInterval());
        } else {
            return false;
        }
    }

    public static boolean hasFirstName(@NonNull RegistrationData registrationData) {
        return registrationData.getName() != null && registrationData.getName().getFirstName() != null && !registrationData.getName().getFirstName().trim().isEmpty();
    }

    public static boolean isGenderPresent(@Nullable String fieldText) {
        return !SafeValues.isTextEmpty(fieldText);
    }

    public static boolean hasEmail(@NonNull RegistrationData registrationData) {
        // Checks the sex value: it must be present and have a non-empty label.
        return registrationData.getSex() != null && !SafeValues.isTextEmpty(registrationData.getSex().getLabel());
    }

    public static boolean isHeightInRange(@Nullable Double fieldDouble) {
        // The value is first converted with UnitConverter.toCentimeters, then must lie between
        // getBearingLimit and getBearingRange, both inclusive. A null value fails.
        return fieldDouble != null &&
                UnitConverter.toCentimeters(fieldDouble) >= AppConfig.getTrackerSettings().getBearingLimit() &&
                UnitConverter.toCentimeters(fieldDouble) <= AppConfig.getTrackerSettings().getBearingRange();
    }

    public static boolean hasHeight(@NonNull RegistrationData registrationData) {
        // -1 is "not set"; together with hasWeight both values are required.
        return registrationData.getHeight() != -1;
    }

    public static boolean isLastNameValid(@Nullable String fieldText) {
        if (!SafeValues.isTextEmpty(fieldText)) {
            fieldText = fieldText.trim();
            TrackerSettings settings = AppConfig.getTrackerSettings();
            return fieldText.length() >= settings.getLevel()
                    && fieldText.length() <= (AppConfig.isSettingF02() ? settings.getLimit() : settings.getInterval());
        } else {
            return false;
        }
    }

    public static boolean hasLastName(@NonNull RegistrationData registrationData) {
        return registrationData.getName() != null && registrationData.getName().getLastName() != null && !registrationData.getName().getLastName().trim().isEmpty();
    }

    public static boolean validateFields(List<RegistrationField> fieldsToRequest, RegistrationFormValues v) {

        // Fields are checked in list order, and the first failing one returns false. An empty list
        // returns true, and a field type with no case here fails the whole form.
        for (RegistrationField field : fieldsToRequest) {
            switch (field.getField()) {
                case FIRST_NAME:
                    if (!isFirstNameValid(v.firstName)) {
                        return false;
                    }
                    break;
                case LAST_NAME:
                    if (!isLastNameValid(v.lastName)) {
                        return false;
                    }
                    break;
                case COUNTRY:
                    if (!isNonEmptyText(v.country)) {
                        return false;
                    }
                    break;
                case CITY:
                    if (!isNonBlankText(v.city)) {
                        return false;
                    }
                    break;
                case HEIGHT:
                    if (!isHeightInRange(v.height)) {
                        return false;
                    }
                    break;
                case GENDER_AT_BIRTH:
                    if (!isGenderPresent(v.genderAtBirth)) {
                        return false;
                    }
                    break;
                case DATE_OF_BIRTH:
                    if (!isValidDateString(v.dateOfBirth)) {
                        return false;
                    }
                    break;
                case WEIGHT:
                    if (!isWeightInRange(v.weight)) {
                        return false;
                    }
                    break;
                case COUNTY:
                    // When the county is not in use, a requested COUNTY field passes whatever its
                    // value.
                    if (usesCountyField() && !isCountyPresent(v.county)) {
                        return false;
                    }
                    break;
                default:
                    return false;
            }
        }

        return true;
    }

    public static boolean isRegistrationComplete(@NonNull RegistrationData registrationData) {
        // Every stored value must be present, and && stops at the first missing one. This checks
        // presence only: names, height and weight are not range-checked here, and -1 marks height
        // or weight as unset. Exactly one of county or city is required, chosen by
        // usesCountyField.
        return hasFirstName(registrationData) &&
                hasLastName(registrationData) &&
                hasCountryValue(registrationData) &&
                hasHeight(registrationData) &&
                hasEmail(registrationData) &&
                hasNonBlankFirstField(registrationData) &&
                hasWeight(registrationData) &&
                (usesCountyField() ? hasCounty(registrationData) : hasCityText(registrationData));
    }

    public static boolean isWeightInRange(@Nullable Double fieldDouble) {
        // The raw value is used with no unit conversion, unlike height, and must lie between
        // getSpeedLimit and getHeadingLimit, both inclusive. A null value fails.
        return fieldDouble != null && fieldDouble >= AppConfig.getTrackerSettings().getSpeedLimit() && fieldDouble <= AppConfig.getTrackerSettings().getHeadingLimit();
    }
}
