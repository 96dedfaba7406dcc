/*
 * Builds the sign-up payload. The constructor copies fields out of RegistrationData and fills a
 * new Custom object whose content depends on AppConfig switches and the user's answers. The steps
 * run in a fixed order and later ones read or overwrite what earlier ones put into custom. In
 * particular, the country-code checks near the end see the code chosen by the country and county
 * steps. Fields the constructor never sets, such as timezone, language, termsOfUse, relation,
 * sharingDefaults and the public flag, keep their defaults until their setters are called.
 */
package com.ralnoto.tracker.legacy.model.request;

import android.text.TextUtils;

import app.resources.AppConfig;
import com.ralnoto.tracker.legacy.holders.RegistrationData;
import com.ralnoto.tracker.legacy.model.beans.Custom;
import com.ralnoto.tracker.legacy.model.beans.Location;
import com.ralnoto.tracker.legacy.model.beans.Name;
import com.ralnoto.tracker.legacy.model.beans.SharingDefaults;
import com.ralnoto.tracker.legacy.utils.DateUtils2;

import java.util.Locale;

import locale.LocaleProvider;

import com.google.gson.annotations.SerializedName;

/**
 * Registration payload. The SerializedName annotations give the field names used on the wire, which differ
 * from the Java names, for example thePublic as "public".
 */
@SuppressWarnings("unused")
public class RegistrationRequest {

    private Name name;
    private String nickname;
    private String email;
    private String password;
    private String termsOfUse;
    @SerializedName("public")
    private boolean thePublic;

    private SharingDefaults sharingDefaults;
    private Location location;
    private String timezone;
    private String language;
    private String unitSystem;
    private boolean emailConfirmed;
    private String relation;
    private String subscriptionCode;
    private Custom custom;
    @SerializedName("countryCallingCode")
    private String phoneCountryCode;

    @SerializedName("phoneNumber")
    private String phoneInternalNumber;

    public String getEmail() {
        return email;
    }

    public String getLanguage() {
        return language;
    }

    public Location getLocation() {
        return location;
    }

    public Name getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    public String getRelation() {
        return relation;
    }


    public SharingDefaults getSharingDefaults() {
        return sharingDefaults;
    }

    public String getTermsOfUse() {
        return termsOfUse;
    }

    public String getTimezone() {
        return timezone;
    }

    public boolean getUserPublic() {
        return thePublic;
    }

    public boolean isEmailConfirmed() {
        return emailConfirmed;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailConfirmed(boolean emailConfirmed) {
        this.emailConfirmed = emailConfirmed;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setName(Name name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setSharingDefaults(SharingDefaults sharingDefaults) {
        this.sharingDefaults = sharingDefaults;
    }

    public void setTermsOfUse(String termsOfUse) {
        this.termsOfUse = termsOfUse;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUserPublic(boolean thePublic) {
        this.thePublic = thePublic;
    }

    public RegistrationRequest(RegistrationData registrationData) {
        name = registrationData.getName();
        nickname = registrationData.getNickname();
        // Source getters are paired exactly as written here: email comes from getToken, password
        // from getDistrict, subscriptionCode from getZipCode and unitSystem from getOccupation.
        email = registrationData.getToken();
        password = registrationData.getDistrict();
        location = registrationData.getLocation();
        subscriptionCode = registrationData.getZipCode();
        unitSystem = registrationData.getOccupation();
        custom = new Custom();
        // Country and city are stored only as a pair. TextUtils.isEmpty is true for null or zero
        // length, so if either value is missing, both are skipped.
        if(!TextUtils.isEmpty(registrationData.getCountry()) && !TextUtils.isEmpty(registrationData.getCity())){
            custom.setCountryCode(registrationData.getCountry());
            custom.setCity(registrationData.getCity());
        }

        // Runs after the country step, so when a county is given, its country code is the one
        // written last.
        if (!TextUtils.isEmpty(registrationData.getCounty())) {
            custom.setCounty(registrationData.getCounty());
            custom.setCountryCode("IE");// Ireland.
        }

        // challengeSeenTime is stamped on every registration, whatever the flags are.
        custom.setChallengeSeenTime(DateUtils2.getNowIsoString());

        // Phone number and region are sent together or not at all. If the flag is off or either
        // value is empty, both fields stay null.
        if (AppConfig.isSettingQ01() && !TextUtils.isEmpty(registrationData.getPhone()) && !TextUtils.isEmpty(registrationData.getRegion())) {
            phoneInternalNumber = registrationData.getPhone();
            phoneCountryCode = registrationData.getRegion();
        }
        // The A01 block below sets isPartnerCustomer and insuranceId again from the same sources,
        // so overlapping flags give the same values.
        if (AppConfig.isPartnerEnabled()) {
            custom.setIsPartnerCustomer(registrationData.isAdult());
        }
        if (AppConfig.isSettingQ03()) {
            custom.setInsuranceId(registrationData.getPhone());
        }
        // In this block the newsletter and most consent flags are only ever switched to true from
        // the answers, never to false. The exception is the two marketing consents in the Korea
        // branch, which copy the answer either way.
        if (AppConfig.isSettingA01()) {
            custom.setIsPartnerCustomer(registrationData.isAdult());
            custom.setInsuranceId(registrationData.getPhone());

            if (registrationData.isMarketing()) {
                custom.setNewsletterEnabled(true);
            }
            // Compared case-insensitively with Locale.KOREA's country code, so this depends on the
            // code that the country or county step stored earlier.
            if (Locale.KOREA.getCountry().equalsIgnoreCase(custom.getCountryCode())) {
                if (registrationData.isNotified()) {
                    custom.setConsentCollectPersonalInfo(true);
                }
                if (registrationData.isSubscribed()) {
                    custom.setConsentProvidePersonalInfo(true);
                }
                if (registrationData.isNewsletter()) {
                    custom.setConsentCollectSensitiveInfo(true);
                }
                custom.setConsentCdmMarketing(registrationData.isPartner());
                custom.setConsentThirdPartyMarketing(registrationData.isPromo());
            }
            // Can set the same sensitive-info and marketing consents as the branch above, but only
            // to true.
            if (LocaleProvider.CONSENT_LOCALE.getCountry().equalsIgnoreCase(custom.getCountryCode())) {
                if (registrationData.isNewsletter()) {
                    custom.setConsentCollectSensitiveInfo(true);
                }
                if (registrationData.isPartner()) {
                    custom.setConsentCdmMarketing(true);
                }
            }
        }
        // Data consent follows the agreed-terms answer under every configuration, outside all flag
        // checks.
        if (registrationData.isAgreedTerms()) {
            custom.setDataConsent(true);
        }
    }
}
