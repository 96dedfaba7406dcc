/*
 * Response type for employee records: BaseResult is bound to the inner EmployeesDatum, whose
 * fields hold identifiers, validity, creator, sharing, subject, client, a nested user profile and
 * a Custom block of personal details. Custom keeps every value, dates included, as an unparsed
 * String. Neither class checks or converts input; getters return whatever was set, or null when
 * nothing was.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;
import com.ralnoto.tracker.legacy.model.beans.custom.Client;
import com.ralnoto.tracker.legacy.model.beans.custom.Creator;

import java.util.List;

public class EmployeesResult extends BaseResult<EmployeesResult.EmployeesDatum> {

    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing
     * EmployeesResult and code elsewhere must create it through one, as in result.new
     * EmployeesDatum().
     */
    public class EmployeesDatum {

        private String id;
        private String kind;
        private List<Link> links;
        private String externalId;
        private String modificationTime;
        private String expirationTime;
        /**
         * Boxed, so an absent flag stays null; callers that unbox it must check for null first.
         */
        private Boolean valid;
        private Creator creator;
        private Sharing sharing;
        private Subject subject;
        private Client client;
        /**
         * user reuses UserProfileResult, so its shape follows that class.
         */
        private UserProfileResult user;
        private Custom custom;

        public Client getClient() {
            return client;
        }

        public Creator getCreator() {
            return creator;
        }

        public Custom getCustom() {
            return custom;
        }

        public String getExpirationTime() {
            return expirationTime;
        }

        public String getExternalId() {
            return externalId;
        }

        public String getId() {
            return id;
        }

        public String getKind() {
            return kind;
        }

        /**
         * Returns the stored list itself, so changes a caller makes show up in this object.
         */
        public List<Link> getLinks() {
            return links;
        }

        public String getModificationTime() {
            return modificationTime;
        }

        public Sharing getSharing() {
            return sharing;
        }

        public Subject getSubject() {
            return subject;
        }

        public UserProfileResult getUser() {
            return user;
        }

        public Boolean getValid() {
            return valid;
        }

        public void setClient(Client client) {
            this.client = client;
        }

        public void setCreator(Creator creator) {
            this.creator = creator;
        }

        public void setCustom(Custom custom) {
            this.custom = custom;
        }

        public void setExpirationTime(String expirationTime) {
            this.expirationTime = expirationTime;
        }

        public void setExternalId(String externalId) {
            this.externalId = externalId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setLinks(List<Link> links) {
            this.links = links;
        }

        public void setModificationTime(String modificationTime) {
            this.modificationTime = modificationTime;
        }

        public void setSharing(Sharing sharing) {
            this.sharing = sharing;
        }

        public void setSubject(Subject subject) {
            this.subject = subject;
        }

        public void setUser(UserProfileResult user) {
            this.user = user;
        }

        public void setValid(Boolean valid) {
            this.valid = valid;
        }
    }

    /**
     * Static nested, so it needs no enclosing instance; its fields are package-private, so other
     * code in this package can set them directly and bypass the setters.
     */
    public static class Custom {

        String firstName;
        String lastName;
        /**
         * Dates of hire, leaving and birth are plain strings with no format enforced; comparing or
         * sorting them needs parsing first.
         */
        String dateOfHire;
        String dateOfLeaving;
        String dateOfBirth;
        /**
         * sex, country and language are free text, with no fixed set of values checked.
         */
        String sex;
        String country;
        String language;

        public String getCountry() {
            return country;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public String getDateOfHire() {
            return dateOfHire;
        }

        public String getDateOfLeaving() {
            return dateOfLeaving;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLanguage() {
            return language;
        }

        public String getLastName() {
            return lastName;
        }

        public String getSex() {
            return sex;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public void setDateOfHire(String dateOfHire) {
            this.dateOfHire = dateOfHire;
        }

        public void setDateOfLeaving(String dateOfLeaving) {
            this.dateOfLeaving = dateOfLeaving;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
