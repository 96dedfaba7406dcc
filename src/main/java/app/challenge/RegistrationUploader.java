/*
 * Uploads a completed registration form as up to three separate requests, for personal profile,
 * body data and weight, each included only when the validator finds the matching fields filled in.
 * The requests are zipped, so the caller gets a single true once every included upload has
 * emitted, and an error from any of them fails the whole result. Access goes through one lazily
 * created, double-checked instance.
 */
package app.challenge;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.features.registration.RegistrationValidator;
import com.ralnoto.tracker.legacy.holders.RegistrationData;
import com.ralnoto.tracker.legacy.model.beans.Custom;
import com.ralnoto.tracker.legacy.model.beans.Name;
import com.ralnoto.tracker.legacy.model.beans.UploadUserBodyResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.Weight;
import com.ralnoto.tracker.legacy.model.request.BodyRequest;
import com.ralnoto.tracker.legacy.model.request.UserProfileRequest;
import com.ralnoto.tracker.legacy.model.request.WeightRequest;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.DateUtils2;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import app.form.RegistrationFormValues;

public class RegistrationUploader extends ApiService {
    /**
     * Volatile so the double-checked getInstance publishes a fully built instance to threads that
     * skip the lock.
     */
    private static volatile RegistrationUploader instance = null;

    private RegistrationUploader() {
    }

    public static RegistrationUploader getInstance() {
        if (instance == null) {
            synchronized (RegistrationUploader.class) {
                if (instance == null) {
                    instance = new RegistrationUploader();
                }
            }
        }
        return instance;
    }

    @NonNull
    private Observable<UploadUserBodyResult> uploadBodyFromForm(
            @NonNull RegistrationFormValues values,
            @NonNull RegistrationData data) {

        // Values missing from the form fall back to the stored registration data
        final BodyRequest.BodyRequestBuilder bodyRequestBuilder = new BodyRequest.BodyRequestBuilder()
                .setSex(values.genderAtBirth == null ? data.getSex().getLabel() : values.genderAtBirth)
                .setDateOfBirth(values.dateOfBirth == null ? data.getBirthday() : values.dateOfBirth)
                .setHeight(values.height == null ? data.getHeight() : values.height)
                .setTime(DateUtils2.getNowIsoString());

        // For example, with genderAtBirth null and height set, the request carries the sex label
        // from the stored data but the form's height; the time is the moment of the call.
        final BodyRequest bodyRequest = bodyRequestBuilder.build();
        return uploadBody(bodyRequest);
    }

    @NonNull
    private Observable<UserProfileResult> uploadUserProfile(@NonNull RegistrationFormValues values) {
        final Name name = new Name(values.firstName, values.lastName);
        final Custom custom = new Custom();
        custom.setCity(values.city);
        custom.setCountryCode(values.country);
        // The county is sent only when the county field is in use and a county was given, and then
        // the country code is forced to "IE" whatever the form's country was; for example, country
        // "GB" plus a county uploads "IE".
        if (RegistrationValidator.usesCountyField()) {
            if (RegistrationValidator.isCountyPresent(values.county)) {
                custom.setCounty(values.county);
                custom.setCountryCode("IE");
            }
        }

        final UserProfileRequest userProfileRequest = new UserProfileRequest();
        userProfileRequest.setName(name);
        userProfileRequest.setCustom(custom);

        return uploadProfile(userProfileRequest);
    }

    @NonNull
    private Observable<Weight> uploadWeight(@NonNull RegistrationFormValues values) {
        // Mass is taken from the form as is; uploadRegistration only calls this after
        // isWeightValid passes.
        final WeightRequest.WeightRequestBuilder weightRequestBuilder = new WeightRequest.WeightRequestBuilder()
                .mass(values.weight)
                .time(DateUtils2.getNowIsoString());

        final WeightRequest weightRequest = weightRequestBuilder.build();
        return uploadWeightRequest(weightRequest);
    }

    @NonNull
    public Observable<Boolean> uploadRegistration(@NonNull RegistrationFormValues values,
                                                  @NonNull RegistrationData data) {
        // If no section qualifies, the list stays empty and zip over no sources completes without
        // emitting, so the caller sees no true value.
        List<Observable<?>> proposals = new ArrayList<>();
        if (RegistrationValidator.hasAnyPersonalField(values)) {
            proposals.add(uploadUserProfile(values));
        }

        if (RegistrationValidator.hasAnyProfileField(values)) {
            proposals.add(uploadBodyFromForm(values, data));
        }

        if (RegistrationValidator.isWeightValid(values)) {
            proposals.add(uploadWeight(values));
        }

        return Observable.zip(proposals, RegistrationUploader::toTrue);
    }

    /**
     * The upload results are discarded; returning true only signals that each included request
     * produced a value.
     */
    private static Boolean toTrue(Object[] objects) throws Exception {
        return true;
    }
}
