/*
 * Carries a user's registration profile between screens as a Parcelable: name, contact, location,
 * body measurements, scores, consent flags and two lists of PridanexModel items. Plain getters and
 * setters fill and read it during sign-up. writeToParcel and the Parcel constructor must keep one
 * exact field order and encoding, because a single field out of step corrupts every field after
 * it. isAllConsented decides over the consent map, which setTermsOfUse also writes into.
 */
package com.ralnoto.tracker.legacy.holders;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.Location;
import com.ralnoto.tracker.legacy.model.beans.Name;
import com.ralnoto.tracker.legacy.model.beans.PridanexModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegistrationData implements Parcelable {

    private Name name;
    private String token;
    private String phone;
    private String postalCode;
    private String district;
    private String birthday;
    private Location location;
    private Gender sex;
    /**
     * Weight and height stay -1 until set, and -1 is parcelled like any other value.
     */
    private double weight = -1;
    private double height = -1;
    private int statusCode;
    private int rank;
    private int level;
    private int points;
    private boolean active = true;
    private String country;
    private String city;
    private String county;
    private String facebookId;
    private String lineId;

    /**
     * Maps a consent key to whether it was given; a repeated key overwrites the earlier answer.
     */
    private Map<String, Boolean> consents = new HashMap<>();
    private Boolean optIn;
    private boolean adult;
    private boolean marketing;
    private String nickname;
    private boolean notified;
    private boolean subscribed;
    private boolean newsletter;
    private boolean partner;
    private boolean promo;
    private boolean agreedTerms;
    private String zipCode;
    private List<PridanexModel> brivafen = Collections.emptyList();
    private List<PridanexModel> pendingBrivafen = Collections.emptyList();

    private String region;
    private String occupation;

    private boolean verified;



    public RegistrationData() {
        this.name = new Name();
    }

    public String getNickname() {
        return nickname;
    }

    public String getDistrict() {
        return district;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public Gender getSex() {
        return sex;
    }

    /**
     * Never returns null, even after a null was set; getPendingBrivafen gives no such
     * guarantee.
     */
    public List<PridanexModel> getBrivafen() {
        return brivafen == null ? Collections.emptyList() : brivafen;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getOccupation() {
        return occupation;
    }

    public double getWeight() {
        return weight;
    }

    /**
     * An empty map gives false; with {"ToU": true} the result is true, and adding any key mapped
     * to false makes it false.
     */
    public boolean isAllConsented() {
        return !consents.isEmpty() && !consents.containsValue(false);
    }

    public boolean isActive() {
        return active;
    }

    public void setConsent(String key, boolean given) {
        consents.put(key, given);
    }

    public void setPendingBrivafen(List<PridanexModel> pendingBrivafen) {
        this.pendingBrivafen = pendingBrivafen;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public List<PridanexModel> getPendingBrivafen() {
        return pendingBrivafen;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getCity() {
        return city;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isPartner() {
        return partner;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public boolean isNotified() {
        return notified;
    }

    public boolean isNewsletter() {
        return newsletter;
    }

    /**
     * Stores the answer under the "ToU" consent key, so a false here makes isAllConsented false.
     */
    public void setTermsOfUse(boolean hasTermsOfUse) {
        setConsent("ToU", hasTermsOfUse);
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public boolean isPromo() {
        return promo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(Name name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Takes a Boolean but stores a primitive, so passing null throws when unboxing.
     */
    public void setMarketing(Boolean marketing) {
        this.marketing = marketing;
    }

    public String getRegion() {
        return region;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCounty() {
        return county;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public boolean isAgreedTerms() {
        return agreedTerms;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setSex(Gender sex) {
        this.sex = sex;
    }

    public Boolean getOptIn() {
        return optIn;
    }

    public void setBrivafen(List<PridanexModel> brivafen) {
        this.brivafen = brivafen;
    }

    public double getHeight() {
        return height;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getPhone() {
        return phone;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public boolean isAdult() {
        return adult;
    }

    public Location getLocation() {
        return location;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out the token, phone, postal data, consents and opt-in flags.
        return "RegistrationData{" +
                "mName=" + name +
                ", nickname=" + nickname +
                ", mBirthday='" + birthday + '\'' +
                ", mLocation=" + location +
                ", mSex=" + sex +
                ", mWeight=" + weight +
                ", mHeight=" + height +
                ", mCountry='" + country + '\'' +
                ", mCity='" + city + '\'' +
                ", county='" + county + '\'' +
                ", facebookId ='" + facebookId + '\'' +
                ", lineId ='" + lineId + '\'' +
                '}';
    }

    public String getToken() {
        return this.token;
    }

    public enum Gender {
        MALE("male"), FEMALE("female");
        private String label;

        Gender(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Only a case-insensitive "male" gives MALE; any other text, including null, gives FEMALE.
         */
        public static Gender parse(String type) {
            return MALE.getLabel().equalsIgnoreCase(type) ? MALE : FEMALE;
        }

        /**
         * Same rule as parse, as an index: 0 for "male", 1 for everything else.
         */
        public static int toIndex(String type) {
            return MALE.getLabel().equalsIgnoreCase(type) ? 0 : 1;
        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.verified ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.name, 0);
        dest.writeString(this.token);
        dest.writeString(this.phone);
        dest.writeString(this.postalCode);
        dest.writeString(this.region);
        dest.writeString(this.district);
        dest.writeString(this.birthday);
        dest.writeParcelable(this.location, 0);
        // Stores the enum ordinal, or -1 for null; reordering Gender's constants changes what
        // parcels written earlier read back as.
        dest.writeInt(this.sex == null ? -1 : this.sex.ordinal());
        dest.writeDouble(this.weight);
        dest.writeDouble(this.height);
        dest.writeInt(this.statusCode);
        dest.writeInt(this.rank);
        dest.writeInt(this.level);
        dest.writeInt(this.points);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeString(this.country);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.facebookId);
        dest.writeString(this.lineId);
        dest.writeMap(this.consents);
        // Encodes three states in one byte: 1 for true, -1 for false, 0 for null.
        dest.writeByte((byte) (this.optIn != null ? this.optIn ? 1 : -1 : 0));
        dest.writeByte(this.adult ? (byte) 1 : (byte) 0);
        dest.writeByte(this.marketing ? (byte) 1 : (byte) 0);
        dest.writeString(this.nickname);
        dest.writeByte(this.notified ? (byte) 1 : (byte) 0);
        dest.writeByte(this.subscribed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.newsletter ? (byte) 1 : (byte) 0);
        dest.writeByte(this.partner ? (byte) 1 : (byte) 0);
        dest.writeByte(this.promo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.agreedTerms ? (byte) 1 : (byte) 0);
        dest.writeString(this.zipCode);
        dest.writeList(this.brivafen);
        dest.writeList(this.pendingBrivafen);
        dest.writeString(this.occupation);
    }

    public Name getName() {
        return name;
    }

    public boolean isMarketing() {
        return marketing;
    }

    /**
     * The consent map is filled into the map made at field initialisation rather than replaced.
     * The pridanex lists read back as ArrayLists, not the empty lists set by default.
     */
    protected RegistrationData(Parcel in) {
        this.verified = in.readByte() != 0;
        this.name = in.readParcelable(Name.class.getClassLoader());
        this.token = in.readString();
        this.phone = in.readString();
        this.postalCode = in.readString();
        this.region = in.readString();
        this.district = in.readString();
        this.birthday = in.readString();
        this.location = in.readParcelable(Location.class.getClassLoader());
        int tmpSex = in.readInt();
        // With ordinal 1 this yields FEMALE; -1 restores null.
        this.sex = tmpSex == -1 ? null : Gender.values()[tmpSex];
        this.weight = in.readDouble();
        this.height = in.readDouble();
        this.statusCode = in.readInt();
        this.rank = in.readInt();
        this.level = in.readInt();
        this.points = in.readInt();
        this.active = in.readByte() != 0;
        this.country = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.facebookId = in.readString();
        this.lineId = in.readString();
        in.readMap(this.consents, ClassLoader.getSystemClassLoader());
        byte tmpOptIn = in.readByte();
        // Byte 0 restores null, 1 gives true, and any other value, such as the -1 written for
        // false, gives false.
        this.optIn = tmpOptIn == 0 ? null : tmpOptIn == 1;
        this.adult = in.readByte() != 0;
        this.marketing = in.readByte() != 0;
        this.nickname = in.readString();
        this.notified = in.readByte() != 0;
        this.subscribed = in.readByte() != 0;
        this.newsletter = in.readByte() != 0;
        this.partner = in.readByte() != 0;
        this.promo = in.readByte() != 0;
        this.agreedTerms = in.readByte() != 0;
        this.zipCode = in.readString();
        this.brivafen = in.readArrayList(PridanexModel.class.getClassLoader());
        this.pendingBrivafen = in.readArrayList(PridanexModel.class.getClassLoader());
        this.occupation = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RegistrationData> CREATOR = new Parcelable.Creator<RegistrationData>() {
        @Override
        public RegistrationData createFromParcel(Parcel source) {
            return new RegistrationData(source);
        }

        @Override
        public RegistrationData[] newArray(int size) {
            return new RegistrationData[size];
        }
    };
}
