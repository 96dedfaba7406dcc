/*
 * Profile update payload whose fields are filled one by one through setters. Wrapper-typed fields
 * such as thePublic and emailConfirmed stay null until set, so "unset" can be told apart from
 * false. Whether name or nickname is kept depends on AppConfig.isSettingB03: under a given
 * setting, one of the two setters stores its value and the other ignores the call. Some fields,
 * such as about, oldPassword and language, have setters but no getters.
 */
package com.ralnoto.tracker.legacy.model.request;

import app.resources.AppConfig;
import com.ralnoto.tracker.legacy.model.beans.Category;
import com.ralnoto.tracker.legacy.model.beans.Custom;
import com.ralnoto.tracker.legacy.model.beans.Location;
import com.ralnoto.tracker.legacy.model.beans.Name;
import com.ralnoto.tracker.legacy.model.beans.custom.Tenant;

import java.util.HashMap;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class UserProfileRequest {

    private String email;
    private String oldPassword;
    private String password;
    private String termsOfUse;
    @SerializedName("public")
    private Boolean thePublic;
    private String unitSystem;
    private String language;
    private Tenant tenant;
    private Name name;
    private String nickname;
    private String about;
    private String phoneNumber;
    private String countryCallingCode;
    // Set through setSharingDefaults by reference, so later changes to the caller's map show up in
    // the request.
    private HashMap<String, Category> sharingDefaults;
    private Location location;
    private String relation;
    private Boolean emailConfirmed;
    private Custom custom;

    public UserProfileRequest() {}

    public String getCountryCallingCode() {
        return countryCallingCode;
    }
    public Custom getCustom() {
        return custom;
    }
    public String getEmail() {
        return email;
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
    public String getPhoneNumber() {
        return phoneNumber;
    }
    public String getRelation() {
        return relation;
    }
    public HashMap<String, Category> getSharingDefaults() {
        return sharingDefaults;
    }
    public Tenant getTenant() {
        return tenant;
    }
    public String getTermsOfUse() {
        return termsOfUse;
    }
    public Boolean getThePublic() {
        return thePublic;
    }
    public String getUnitSystem() {
        return unitSystem;
    }
    // An emailConfirmed that was never set reads as false here instead of failing on unboxing.
    public boolean isEmailConfirmed() {
        return emailConfirmed == null ? false : emailConfirmed;
    }
    public void setAbout(String about) {
        this.about = about;
    }
    public void setCountryCallingCode(String countryCallingCode) {
        this.countryCallingCode = countryCallingCode;
    }
    public void setCustom(Custom custom) {
        this.custom = custom;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    // Takes a primitive, so after any call the field is non-null and can no longer read as unset.
    public void setEmailConfirmed(boolean emailConfirmed) {
        this.emailConfirmed = emailConfirmed;
    }
    public void setLanguage(String language) {
        this.language = language;
    }
    public void setLocation(Location location) {
        this.location = location;
    }
    // Stores the name only when the B03 setting is off, the opposite of setNickname. Under an
    // unchanging setting, at most one of the two values is kept.
    public void setName(Name name) {
        if (!AppConfig.isSettingB03()) {
            this.name = name;
        }
    }
    public void setNickname(String nickname) {
        if (AppConfig.isSettingB03()) {
            this.nickname = nickname;
        }
    }
    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    public void setRelation(String relation) {
        this.relation = relation;
    }
    public void setSharingDefaults(HashMap<String, Category> sharingDefaults) {
        this.sharingDefaults = sharingDefaults;
    }
    public void setTenant(Tenant tenant) {
        this.tenant = tenant;
    }
    public void setTermsOfUse(String termsOfUse) {
        this.termsOfUse = termsOfUse;
    }
    // Accepts null, which returns the flag to unset.
    public void setThePublic(Boolean aPublic) {
        thePublic = aPublic;
    }
    public void setUnitSystem(String unitSystem) {
        this.unitSystem = unitSystem;
    }
}
