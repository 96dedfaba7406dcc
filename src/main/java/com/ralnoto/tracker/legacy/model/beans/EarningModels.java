/*
 * Holds an earning model record mapped to and from JSON with Gson, where SerializedName ties each
 * field to a JSON key of the same name and Expose marks it. Gson sets the fields directly, while
 * the public getters and setters serve other code. Every getter except getBusinessPeriod is marked
 * Nullable, and so is every setter parameter except the one in setBusinessPeriod.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.custom.Client;
import com.ralnoto.tracker.legacy.model.beans.custom.Creator;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EarningModels {

    /**
     * Expose has an effect only when the Gson instance is built to skip fields without it;
     * SerializedName keeps the JSON key fixed even if the field is renamed.
     */
    @SerializedName("businessPeriod")
    @Expose
    private BusinessPeriod businessPeriod;
    @SerializedName("client")
    @Expose
    private Client client;
    @SerializedName("creator")
    @Expose
    private Creator creator;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("customer")
    @Expose
    private String customer;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("expirationTime")
    @Expose
    private String expirationTime;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("kind")
    @Expose
    private String kind;
    /**
     * Explicitly null, the same as the default, so a JSON object without a links key leaves it
     * null.
     */
    @SerializedName("links")
    @Expose
    private List<Link> links = null;
    /**
     * A Boolean wrapper: null when the key is absent, which is distinct from false.
     */
    @SerializedName("listenerActive")
    @Expose
    private Boolean listenerActive;
    @SerializedName("mainCategoriesByKey")
    @Expose
    private MainCategoriesByKey mainCategoriesByKey;
    @SerializedName("modificationTime")
    @Expose
    private String modificationTime;
    /**
     * A boxed Integer, so a missing key leaves it null rather than 0.
     */
    @SerializedName("pointsShare")
    @Expose
    private Integer pointsShare;
    @SerializedName("sharing")
    @Expose
    private Sharing sharing;
    @SerializedName("subCategoriesByKey")
    @Expose
    private SubCategoriesByKey subCategoriesByKey;
    @SerializedName("subject")
    @Expose
    private Subject subject;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    @SerializedName("valid")
    @Expose
    private Boolean valid;
    /**
     * Also boxed, and null when the JSON has no version key.
     */
    @SerializedName("version")
    @Expose
    private Integer version;

    /**
     * Carries no Nullable mark, unlike the other getters, though the field is still null when the
     * JSON leaves out businessPeriod.
     */
    public BusinessPeriod getBusinessPeriod() {
        return businessPeriod;
    }

    @Nullable
    public Client getClient() {
        return client;
    }

    @Nullable
    public Creator getCreator() {
        return creator;
    }

    @Nullable
    public String getCurrency() {
        return currency;
    }

    @Nullable
    public String getCustomer() {
        return customer;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getExpirationTime() {
        return expirationTime;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    @Nullable
    public String getKind() {
        return kind;
    }

    @Nullable
    public List<Link> getLinks() {
        return links;
    }

    /**
     * Returns the boxed value; unboxing a null result into a boolean throws NullPointerException.
     */
    @Nullable
    public Boolean getListenerActive() {
        return listenerActive;
    }

    @Nullable
    public MainCategoriesByKey getMainCategoriesByKey() {
        return mainCategoriesByKey;
    }

    @Nullable
    public String getModificationTime() {
        return modificationTime;
    }

    @Nullable
    public Integer getPointsShare() {
        return pointsShare;
    }

    @Nullable
    public Sharing getSharing() {
        return sharing;
    }

    @Nullable
    public SubCategoriesByKey getSubCategoriesByKey() {
        return subCategoriesByKey;
    }

    @Nullable
    public Subject getSubject() {
        return subject;
    }

    @Nullable
    public String getTimezone() {
        return timezone;
    }

    @Nullable
    public Boolean getValid() {
        return valid;
    }

    @Nullable
    public Integer getVersion() {
        return version;
    }

    /**
     * Each setter only assigns and validates nothing; the Nullable marks on setter parameters are
     * hints for lint and IDE checks, not runtime checks.
     */
    public void setBusinessPeriod(BusinessPeriod businessPeriod) {
        this.businessPeriod = businessPeriod;
    }

    public void setClient(@Nullable Client client) {
        this.client = client;
    }

    public void setCreator(@Nullable Creator creator) {
        this.creator = creator;
    }

    public void setCurrency(@Nullable String currency) {
        this.currency = currency;
    }

    public void setCustomer(@Nullable String customer) {
        this.customer = customer;
    }

    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    public void setExpirationTime(@Nullable String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setId(@Nullable String id) {
        this.id = id;
    }

    public void setKey(@Nullable String key) {
        this.key = key;
    }

    public void setKind(@Nullable String kind) {
        this.kind = kind;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getLinks.
     */
    public void setLinks(@Nullable List<Link> links) {
        this.links = links;
    }

    public void setListenerActive(@Nullable Boolean listenerActive) {
        this.listenerActive = listenerActive;
    }

    public void setMainCategoriesByKey(@Nullable MainCategoriesByKey mainCategoriesByKey) {
        this.mainCategoriesByKey = mainCategoriesByKey;
    }

    public void setModificationTime(@Nullable String modificationTime) {
        this.modificationTime = modificationTime;
    }

    public void setPointsShare(@Nullable Integer pointsShare) {
        this.pointsShare = pointsShare;
    }

    public void setSharing(@Nullable Sharing sharing) {
        this.sharing = sharing;
    }

    public void setSubCategoriesByKey(@Nullable SubCategoriesByKey subCategoriesByKey) {
        this.subCategoriesByKey = subCategoriesByKey;
    }

    public void setSubject(@Nullable Subject subject) {
        this.subject = subject;
    }

    public void setTimezone(@Nullable String timezone) {
        this.timezone = timezone;
    }

    public void setValid(@Nullable Boolean valid) {
        this.valid = valid;
    }

    public void setVersion(@Nullable Integer version) {
        this.version = version;
    }
}
