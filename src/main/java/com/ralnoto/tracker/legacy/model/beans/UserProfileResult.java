/*
 * User profile mapped with Gson, with derived views over its fields and one write to the local
 * database. The name getters switch between the nickname and the structured name based on
 * AppConfig.useNicknameOnly. Friend, group and leader counts come from the leaders list of
 * ResourceRelation entries, matched by Subject kind. Identity is the id alone: equals and hashCode
 * ignore every other field. saveLocationToDB copies location data into the current user's
 * DBUserProfile row inside an ActiveAndroid transaction.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.google.gson.annotations.SerializedName;
import com.ralnoto.tracker.legacy.model.beans.custom.Tenant;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.LocationHelper;

import app.listeners.MediaProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.item.reflect.IdentifierField;

import app.resources.AppConfig;

public class UserProfileResult implements MediaProvider {
    /**
     * The only field that equals, hashCode and toString use.
     */
    private String id;
    private String relation;
    private Factors factors;
    /**
     * Gson maps the JSON key "public" here, since public is a reserved word and cannot be a Java
     * field name.
     */
    @SerializedName("public")
    private Boolean thePublic;
    private String modificationTime;
    private String joinTime;
    private String language;
    private String unitSystem;
    private String timezone;
    private String termsOfUse;
    private String kind;
    private String facebookId;
    private String lineId;
    private Name name;
    private String nickname;
    private String phoneNumber;
    private String phoneNumberCanonical;
    private Boolean phoneNumberConfirmed;
    private Boolean emailConfirmed;
    private String email;
    private String about;
    /**
     * Returned by getMedia, which implements MediaProvider.
     */
    private List<Medium> media;
    private List<ResourceRelation> followers;
    private List<ResourceRelation> leaders;
    private Location location;
    private List<String> accountPrivileges;
    private List<Link> links;
    private Boolean valid;
    private Tenant tenant;
    private String countryCallingCode;
    private HashMap<String, Category> sharingDefaults;
    private Custom custom;
    /**
     * The JSON key is "blocked", not the field name.
     */
    @SerializedName("blocked")
    private List<Value> blockedList;
    private MessageInterests messageInterests;

    /**
     * Sums the counts of every leaders entry whose kind is the user kind, unlike getFriendsCount,
     * which returns only the first match. For leaders [user 3, group 2, user 4] this gives 7,
     * while getFriendsCount gives 3. It returns 0, not null, when leaders is null.
     */
    public int calculateLeadersCount() {
        if (leaders == null) return 0;

        int leaderCount = 0;
        for (ResourceRelation leader : leaders) {
            // Kinds are compared as strings against Subject.Kind.USER.getKind(), so a leader with
            // a null kind simply fails the match.
            if (Subject.Kind.USER.getKind().equals(leader.getKind())) {
                leaderCount += leader.getCount();
            }
        }
        return leaderCount;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        // TextUtils.equals treats two null ids as equal, so two profiles without ids compare
        // equal. Differences in any other field are ignored.
        return o instanceof UserProfileResult && TextUtils.equals(id, ((UserProfileResult) o).getId());
    }

    @Override
    public int hashCode() {
        // Must agree with equals(), which compares ids only
        return Objects.hash(id);
    }

    public String getAbout() {
        return about;
    }

    public List<String> getAccountPrivileges() {
        return accountPrivileges;
    }

    public List<Value> getBlockedList() {
        return blockedList;
    }

    public String getCountryCallingCode() {
        return countryCallingCode;
    }

    public Custom getCustom() {
        return custom;
    }

    @Nullable
    public String getDisplayName() {
        // With nickname-only mode on, the display, first and last name getters all return the
        // nickname. Otherwise they read from name, and a missing name gives null.
        if (AppConfig.useNicknameOnly()) {
            return nickname;
        } else if (name != null) {
            return name.getDisplayName();
        } else {
            return null;
        }
    }

    public String getEmail() {
        return email;
    }

    public Boolean getEmailConfirmed() {
        // Delegates to SafeValues.booleanOrDefault, passing the stored, possibly null value with
        // Boolean.FALSE as the fallback argument.
        return SafeValues.booleanOrDefault(emailConfirmed, Boolean.FALSE);
    }

    public String getFacebookId() {
        return facebookId;
    }

    public Factors getFactors() {
        return factors;
    }

    @Nullable
    public String getFirstName() {
        if (AppConfig.useNicknameOnly()) {
            return nickname;
        } else if (name != null) {
            return name.getFirstName();
        } else {
            return null;
        }
    }

    public List<ResourceRelation> getFollowers() {
        return followers;
    }

    @Nullable
    public Integer getFriendsCount() {
        // Returns null, not 0, for a null or empty leaders list or when no entry has the user
        // kind. Only the first user-kind entry counts; calculateLeadersCount gives the sum
        // instead.
        if (SafeValues.isCollectionEmpty(leaders)) {
            return null;
        }

        for (ResourceRelation leader : leaders) {
            if (Subject.Kind.USER.getKind().equals(leader.getKind())) {
                return leader.getCount();
            }
        }
        return null;
    }

    @Nullable
    public Integer getGroupsCount() {
        // Same lookup as getFriendsCount but for the group kind: returns the first matching
        // entry's count, or null when leaders is empty or has no group entry.
        if (SafeValues.isCollectionEmpty(leaders)) {
            return null;
        }

        for (ResourceRelation leader : leaders) {
            if (Subject.Kind.GROUP.getKind().equals(leader.getKind())) {
                return leader.getCount();
            }
        }
        return null;
    }

    @IdentifierField
    public String getId() {
        return id;
    }

    /**
     * Backed by the joinTime field, which the builder sets through joinDate.
     */
    public String getJoinDate() {
        return joinTime;
    }

    public String getKind() {
        return kind;
    }

    public String getLanguage() {
        return language;
    }

    @Nullable
    public String getLastName() {
        if (AppConfig.useNicknameOnly()) {
            return nickname;
        } else if (name != null) {
            return name.getLastName();
        } else {
            return null;
        }
    }

    public List<ResourceRelation> getLeaders() {
        return leaders;
    }

    public String getLineId() {
        return lineId;
    }

    public List<Link> getLinks() {
        return links;
    }

    public Location getLocation() {
        return this.location;
    }

    @Override
    public List<Medium> getMedia() {
        return media;
    }

    public MessageInterests getMessageInterests() {
        return messageInterests;
    }

    public String getModificationTime() {
        return modificationTime;
    }

    public Name getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhoneNumberCanonical() {
        return phoneNumberCanonical;
    }

    /**
     * Unlike getEmailConfirmed, this returns a primitive, mapping a null field to false.
     */
    public boolean getPhoneNumberConfirmed() {
        return phoneNumberConfirmed != null ? phoneNumberConfirmed.booleanValue() : false;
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

    @Nullable
    public String getTermsOfUse() {
        return termsOfUse;
    }

    public Boolean getThePublic() {
        return thePublic;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public String getUnitSystem() {
        return this.unitSystem;
    }

    public Boolean getValid() {
        return valid;
    }

    /**
     * Updates the DBUserProfile row flagged as the current user with the city, country code,
     * latitude and longitude from LocationHelper.fromUserProfileResult. With no such row it does
     * nothing.
     */
    public void saveLocationToDB() {
        // The where clause binds true for the CurrentUser column, and executeSingle yields at most
        // one row, which the null check below guards.
        DBUserProfile profile = new Select().from(DBUserProfile.class).where("CurrentUser = ?", true).executeSingle();
        if (profile != null) {
            // setTransactionSuccessful runs only after save, and endTransaction sits in finally.
            // An exception from the location lookup or from save therefore ends the transaction
            // without marking it successful, and the row change is not committed.
            ActiveAndroid.beginTransaction();
            try {
                // The Location is built from this whole profile, and its values are copied onto
                // the row as returned.
                Location location = LocationHelper.fromUserProfileResult(this);
                profile.setLocationCity(location.getCity());
                profile.setLocationCountry(location.getCountryCode());
                profile.setLocationLatitude(location.getLat());
                profile.setLocationLongitude(location.getLng());
                profile.save();

                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    public void setBlockedList(List<Value> blockedList) {
        this.blockedList = blockedList;
    }

    public void setCustom(Custom custom) {
        this.custom = custom;
    }

    public void setTenant(Tenant tenant) {
        this.tenant = tenant;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Prints only the id; names, email and phone number are not included.
     */
    @Override
    public String toString() {
        return "UserProfileResult{" +
                "id='" + id + '\'' +
                '}';
    }

    /**
     * Fills one profile field by field. build returns that same instance with no checks, so
     * setters called after build still change the returned profile.
     */
    public static class UserProfileResultBuilder {
        private UserProfileResult toBuild = new UserProfileResult();

        public UserProfileResultBuilder about(String about) {
            toBuild.about = about;
            return this;
        }

        public UserProfileResultBuilder accountPrivileges(List<String> accountPrivileges) {
            toBuild.accountPrivileges = accountPrivileges;
            return this;
        }

        public UserProfileResult build() {
            return toBuild;
        }

        public UserProfileResultBuilder countryCallingCode(String countryCallingCode) {
            toBuild.countryCallingCode = countryCallingCode;
            return this;
        }

        public UserProfileResultBuilder custom(Custom custom) {
            toBuild.custom = custom;
            return this;
        }

        public UserProfileResultBuilder email(String email) {
            toBuild.email = email;
            return this;
        }

        public UserProfileResultBuilder emailConfirmed(Boolean emailConfirmed) {
            toBuild.emailConfirmed = emailConfirmed;
            return this;
        }

        public UserProfileResultBuilder facebookId(String facebookId) {
            toBuild.facebookId = facebookId;
            return this;
        }

        public UserProfileResultBuilder factors(Factors factors) {
            toBuild.factors = factors;
            return this;
        }

        /**
         * Stores the followers list as given.
         */
        public UserProfileResultBuilder followers(List<ResourceRelation> followers) {
            toBuild.followers = followers;
            return this;
        }

        /**
         * Copies only the id (from getFenveriaId), the first and last name, and the nickname from
         * the database row. A Name is created even when both parts are null, so outside
         * nickname-only mode getDisplayName goes through Name rather than returning null.
         */
        public UserProfileResultBuilder from(DBUserProfile profile) {
            toBuild.id = profile.getFenveriaId();
            toBuild.name = new Name(profile.getNameFirst(), profile.getNameLast());
            toBuild.nickname = profile.getNickname();

            return this;
        }

        public UserProfileResultBuilder id(String id) {
            toBuild.id = id;
            return this;
        }

        public UserProfileResultBuilder joinDate(String joinDate) {
            toBuild.joinTime = joinDate;
            return this;
        }

        public UserProfileResultBuilder kind(String kind) {
            toBuild.kind = kind;
            return this;
        }

        public UserProfileResultBuilder language(String language) {
            toBuild.language = language;
            return this;
        }

        /**
         * Stores the whole leaders list; the getters later derive friend, group and leader counts
         * from it.
         */
        public UserProfileResultBuilder leaderCount(List<ResourceRelation> leaders) {
            toBuild.leaders = leaders;
            return this;
        }

        public UserProfileResultBuilder lineId(String lineId) {
            toBuild.lineId = lineId;
            return this;
        }

        public UserProfileResultBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }

        public UserProfileResultBuilder location(Location location) {
            toBuild.location = location;
            return this;
        }

        public UserProfileResultBuilder media(List<Medium> media) {
            toBuild.media = media;
            return this;
        }

        public UserProfileResultBuilder messageInterests(MessageInterests messageInterests) {
            toBuild.messageInterests = messageInterests;
            return this;
        }

        public UserProfileResultBuilder modificationTime(String modificationTime) {
            toBuild.modificationTime = modificationTime;
            return this;
        }

        public UserProfileResultBuilder name(Name name) {
            toBuild.name = name;
            return this;
        }

        public UserProfileResultBuilder nickname(String nickname) {
            toBuild.nickname = nickname;
            return this;
        }

        public UserProfileResultBuilder phoneNumber(String phoneNumber) {
            toBuild.phoneNumber = phoneNumber;
            return this;
        }

        public UserProfileResultBuilder phoneNumberCanonical(String phoneNumberCanonical) {
            toBuild.phoneNumberCanonical = phoneNumberCanonical;
            return this;
        }

        public UserProfileResultBuilder relation(String relation) {
            toBuild.relation = relation;
            return this;
        }

        public UserProfileResultBuilder sharingDefaults(HashMap<String, Category> sharingDefaults) {
            toBuild.sharingDefaults = sharingDefaults;
            return this;
        }

        public UserProfileResultBuilder tenant(Tenant tenant) {
            toBuild.tenant = tenant;
            return this;
        }

        public UserProfileResultBuilder termsOfUse(String termsOfUse) {
            toBuild.termsOfUse = termsOfUse;
            return this;
        }

        public UserProfileResultBuilder thePublic(Boolean thePublic) {
            toBuild.thePublic = thePublic;
            return this;
        }

        public UserProfileResultBuilder timezone(final String timezone) {
            toBuild.timezone = timezone;
            return this;
        }

        public UserProfileResultBuilder unitSystem(final String unitSystem) {
            toBuild.unitSystem = unitSystem;
            return this;
        }

        public UserProfileResultBuilder valid(Boolean valid) {
            toBuild.valid = valid;
            return this;
        }
    }

    /**
     * Wraps a Custom value with value equality: two wrappers are equal when both hold null or
     * their Custom values are equal. hashCode follows Custom.hashCode, with 0 for null.
     */
    public static class UserProfileResultCustom {
        private Custom custom;

        public UserProfileResultCustom(Custom custom) {
            this.custom = custom;
        }

        @Override
        public boolean equals(java.lang.Object o) {
            if (this == o) return true;
            if (!(o instanceof UserProfileResultCustom)) return false;

            UserProfileResultCustom that = (UserProfileResultCustom) o;

            return getCustom() != null ? getCustom().equals(that.getCustom()) : that.getCustom() == null;

        }

        public Custom getCustom() {
            return custom;
        }

        @Override
        public int hashCode() {
            return getCustom() != null ? getCustom().hashCode() : 0;
        }

        public void setCustom(Custom custom) {
            this.custom = custom;
        }

        @Override
        public String toString() {
            return "UserProfileResultCustom{" +
                    "custom='" + custom + '\'' +
                    '}';
        }
    }

    /**
     * Pairs each constant with the matching primitive boolean, which getStatus returns.
     */
    public enum Status {
        TRUE(true),
        FALSE(false);

        private boolean status;

        Status(boolean status) {
            this.status = status;
        }

        public boolean getStatus() {
            return status;
        }
    }
}
