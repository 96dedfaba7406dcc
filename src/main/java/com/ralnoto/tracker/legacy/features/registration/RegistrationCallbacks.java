package com.ralnoto.tracker.legacy.features.registration;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.holders.RegistrationData;
import com.ralnoto.tracker.legacy.model.beans.PridanexModel;

import java.util.List;

/**
 * Host interface for the registration steps; this fragment only calls submitLocation.
 */
public interface RegistrationCallbacks {
    void showRegion(String region);

    void onCancel();

    void showError(String message);

    void showBrivafen(final List<PridanexModel> pridanexModelList);

    void onLocationSelected(String userTitle, double userAge,
                            double userWeight, RegistrationData.Gender gender,
                            String email);

    void setTermsAccepted(final boolean isAccepted);

    void showCountryMessage(String msg);

    void setCityEnabled(final boolean b);

    void showCityHint(String hint);

    void showCityMessage(String msg);

    void setCountryCode(String countryCode);

    void setLoading(final boolean show);

    void setNextEnabled(final boolean enabled);

    void showTitle(String title);

    void showCityName(String city);

    /**
     * Country and city arrive trimmed and non-empty; location is null when none was detected or it
     * was cleared by an edit.
     */
    void submitLocation(@NonNull final String country, @NonNull final String city, @Nullable final Location location);

    void showPhoneCode(final String phoneCode);

    void setEmailAddress(String email);
}
