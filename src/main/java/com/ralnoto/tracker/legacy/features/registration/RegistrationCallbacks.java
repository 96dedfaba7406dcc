/*
 * Declares the methods a registration host implements to receive the values gathered by the
 * registration steps. In the shown code only submitLocation is called, by
 * RegistrationLocationFragment once both country and city are non-blank, with trimmed values and a
 * location that may be null.
 */
package com.ralnoto.tracker.legacy.features.registration;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.holders.RegistrationData;
import com.ralnoto.tracker.legacy.model.beans.PridanexModel;

import java.util.List;

public interface RegistrationCallbacks {
    void showRegion(String region);

    void onCancel();

    void showError(String message);

    void setAcceptedBrivafen(final List<PridanexModel> pridanexModelList);

    void submitDetails(String birthDate, double height,
                            double weight, RegistrationData.Gender gender,
                            String unit);

    void setNewsletterOptIn(final boolean isAccepted);

    void setFirstName(String msg);

    void setTermsOfUseAccepted(final boolean accepted);

    void setNickname(String hint);

    void setPassword(String msg);

    void setCountryCode(String countryCode);

    void setMarketingAccepted(final boolean show);

    void setAdult(final boolean enabled);

    void setExtraField(String title);

    void setPhoneNumber(String city);

    /**
     * The country argument receives the country code that the fragment holds, not a display name.
     */
    void submitLocation(@NonNull final String country, @NonNull final String city, @Nullable final Location location);

    void setLastName(final String phoneCode);

    void setEmailAddress(String email);
}
