package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.custom.Client;
import com.ralnoto.tracker.legacy.model.beans.custom.Creator;

import java.util.List;

import u7.a_2;
import u7.c_2;

public class EarningModels {

    @c_2("businessPeriod")
    @a_2
    private BusinessPeriod businessPeriod;
    @c_2("client")
    @a_2
    private Client client;
    @c_2("creator")
    @a_2
    private Creator creator;
    @c_2("currency")
    @a_2
    private String currency;
    @c_2("customer")
    @a_2
    private String customer;
    @c_2("description")
    @a_2
    private String description;
    @c_2("expirationTime")
    @a_2
    private String expirationTime;
    @c_2("id")
    @a_2
    private String id;
    @c_2("key")
    @a_2
    private String key;
    @c_2("kind")
    @a_2
    private String kind;
    @c_2("links")
    @a_2
    private List<Link> links = null;
    @c_2("listenerActive")
    @a_2
    private Boolean listenerActive;
    @c_2("mainCategoriesByKey")
    @a_2
    private MainCategoriesByKey mainCategoriesByKey;
    @c_2("modificationTime")
    @a_2
    private String modificationTime;
    /**
     * Boxed, so an absent value stays null instead of 0.
     */
    @c_2("pointsShare")
    @a_2
    private Integer pointsShare;
    @c_2("sharing")
    @a_2
    private Sharing sharing;
    @c_2("subCategoriesByKey")
    @a_2
    private SubCategoriesByKey subCategoriesByKey;
    @c_2("subject")
    @a_2
    private Subject subject;
    @c_2("timezone")
    @a_2
    private String timezone;
    @c_2("valid")
    @a_2
    private Boolean valid;
    /**
     * Boxed Integer; null when no version was set.
     */
    @c_2("version")
    @a_2
    private Integer version;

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
