/*
 * Holds 27 optional values: location, social links and ids, seen and achievement times, customer
 * and employee status, and a set of consent flags. Every Boolean is nullable, so unset, true and
 * false stay distinct, and they travel through Custom$$Parcelable as three separate states.
 * Custom$$Parcelable reaches the private fields by their names, so the field names are part of the
 * parcel format even where the accessor names differ, as country does behind getCountryCode.
 * Partner-customer status is kept as one of two strings rather than as a boolean.
 */
package com.ralnoto.tracker.legacy.model.beans;

import org.parceler.Parcel;

/**
 * Accessors for custom fields.
 */
@Parcel
public class Custom {

    /**
     * These are the two values setIsPartnerCustomer writes to customerStatus; getIsPartnerCustomer
     * tests only for CUSTOMER.
     */
    public static final String CUSTOMER = "customer";
    public static final String NOCUSTOMER = "nocustomer";

    /**
     * Exposed as getCountryCode and setCountryCode, but country is the name Custom$$Parcelable
     * reads and writes by reflection.
     */
    private String country;
    private String city;
    private String twitterUrl;
    private String blogUrl;
    private String facebookUrl;
    private String insuranceId;

    private String fenveriaAchievementTime;
    private String movementAchievementTime;
    private String challengeSeenTime;
    private String employeeStatus;

    /**
     * Nullable: isHideNotifications reads null as false, while getHideNotifications returns it as
     * it is.
     */
    private Boolean hideNotifications;
    private Boolean legalcheck;
    private String articleSeenTime;


    public void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
    }

    /**
     * This stores into the field newsletter, which is declared further down.
     */
    public void setNewsletterEnabled(Boolean enabled) {
        this.newsletter = enabled;
    }

    public void setCountryCode(String countryCode) {
        this.country = countryCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public void setInsuranceId(String insuranceId) {
        this.insuranceId = insuranceId;
    }

    public void setArticleSeenTime(String articleSeenTime) {
        this.articleSeenTime = articleSeenTime;
    }

    public void setChallengeSeenTime(String challengeSeenTime) {
        this.challengeSeenTime = challengeSeenTime;
    }

    public void setMovementAchievementTime(String movementAchievementTime) {
        this.movementAchievementTime = movementAchievementTime;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public void setFenveriaAchievementTime(String fenveriaAchievementTime) {
        this.fenveriaAchievementTime = fenveriaAchievementTime;
    }


    public void setHideNotifications(Boolean hideNotifications) {
        this.hideNotifications = hideNotifications;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    private String county;

    private String lineId;
    private String facebookId;

    /**
     * null means the value was never set, and isNewsletterEnabled returns it unchanged.
     */
    private Boolean newsletter;

    /**
     * Reads a null hideNotifications as false.
     * getHideNotifications returns the raw Boolean.
     */
    public boolean isHideNotifications() {
        return Boolean.TRUE.equals(hideNotifications);
    }

    /**
     * Read only through getIsPartnerCustomer as a boolean; no getter returns the raw string.
     */
    private String customerStatus;

    /**
     * This may return null. Unboxing the result into a primitive boolean throws a
     * NullPointerException when the value is unset.
     */
    public Boolean isNewsletterEnabled() {
        return newsletter;
    }

    private String supportEmail;

    public void setSupportEmail() {
        this.supportEmail = supportEmail;
    }

    private String agentId;

    /**
     * Only setters exist for these six consent flags, and dataconsent's setter is named
     * setDataConsent.
     */
    private Boolean consentCollectPersonalInfo;
    private Boolean consentProvidePersonalInfo;
    private Boolean consentThirdPartyMarketing;
    private Boolean consentCdmMarketing;
    private Boolean dataconsent;
    private Boolean consentCollectSensitiveInfo;
    private String awoJoinedStatus;


    /**
     * legalcheck stays nullable; getLegalcheck returns it without defaulting.
     */
    public void setLegalcheck(Boolean legalcheck) {
        this.legalcheck = legalcheck;
    }

    public void setEmployeeStatus(String employeeStatus) {
        this.employeeStatus = employeeStatus;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getBlogUrl() {
        return blogUrl;
    }

    public String getCountryCode() {
        return country;
    }

    public String getMovementAchievementTime() {
        return movementAchievementTime;
    }

    public String getCity() {
        return city;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public String getInsuranceId() {
        return insuranceId;
    }

    public String getFenveriaAchievementTime() {
        return fenveriaAchievementTime;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getLineId() {
        return lineId;
    }

    /**
     * This is true only when customerStatus equals "customer"; null, "nocustomer" or any other
     * string gives false.
     */
    public boolean getIsPartnerCustomer() {
        return CUSTOMER.equals(customerStatus);
    }

    public void setIsPartnerCustomer(boolean isPartnerCustomer) {
        // This always stores one of the two constants, so after this call customerStatus is never
        // null.
        customerStatus = isPartnerCustomer ? CUSTOMER : NOCUSTOMER;
    }

    public void setConsentCollectPersonalInfo(Boolean consentCollectPersonalInfo) {
        this.consentCollectPersonalInfo = consentCollectPersonalInfo;
    }

    public void setConsentProvidePersonalInfo(Boolean consentProvidePersonalInfo) {
        this.consentProvidePersonalInfo = consentProvidePersonalInfo;
    }

    public void setConsentThirdPartyMarketing(Boolean consentThirdPartyMarketing) {
        this.consentThirdPartyMarketing = consentThirdPartyMarketing;
    }

    public void setConsentCdmMarketing(Boolean consentCdmMarketing) {
        this.consentCdmMarketing = consentCdmMarketing;
    }

    /**
     * The field name is dataconsent, all in lower case, and that exact spelling is what the parcel
     * code looks up.
     */
    public void setDataConsent(Boolean dataConsent) {
        this.dataconsent = dataConsent;
    }

    public void setConsentCollectSensitiveInfo(Boolean consentCollectSensitiveInfo) {
        this.consentCollectSensitiveInfo = consentCollectSensitiveInfo;
    }

    public void setAwoJoinedStatus(String awoJoinedStatus) {
        this.awoJoinedStatus = awoJoinedStatus;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public Boolean getLegalcheck() {
        return legalcheck;
    }

    public String getCounty() {
        return county;
    }

    public Boolean getHideNotifications() {
        return hideNotifications;
    }

    public String getAwoJoinedStatus() {
        return awoJoinedStatus;
    }


    public String getArticleSeenTime() {
        return articleSeenTime;
    }

    public String getChallengeSeenTime() {
        return challengeSeenTime;
    }

    public String getEmployeeStatus() {
        return employeeStatus;
    }

    /**
     * Lists 16 of the 27 fields. The consent flags, newsletter, county, lineId, facebookId and
     * awoJoinedStatus are left out.
     */
    @Override
    public String toString() {
        return "Custom{" +
                "country='" + country + '\'' +
                ", city='" + city + '\'' +
                ", twitterUrl='" + twitterUrl + '\'' +
                ", blogUrl='" + blogUrl + '\'' +
                ", facebookUrl='" + facebookUrl + '\'' +
                ", insuranceId='" + insuranceId + '\'' +
                ", fenveriaAchievementTime='" + fenveriaAchievementTime + '\'' +
                ", movementAchievementTime='" + movementAchievementTime + '\'' +
                ", challengeSeenTime='" + challengeSeenTime + '\'' +
                ", employeeStatus='" + employeeStatus + '\'' +
                ", hideNotifications=" + hideNotifications +
                ", legalcheck=" + legalcheck +
                ", articleSeenTime='" + articleSeenTime + '\'' +
                ", customerStatus='" + customerStatus + '\'' +
                ", agentId='" + agentId + '\'' +
                ", supportEmail='" + supportEmail + '\'' +
                '}';
    }
}
