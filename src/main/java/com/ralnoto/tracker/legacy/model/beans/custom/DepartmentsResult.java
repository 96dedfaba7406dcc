/*
 * Binds BaseResult to the nested Datum type, which models one record as a mutable bean with
 * sixteen fields and a fluent Builder able to set each of them. Datum's equals and hashCode look
 * only at name and country, so records are told apart by those two values alone. toString prints a
 * subset of the fields and nests Provider's own text.
 */
package com.ralnoto.tracker.legacy.model.beans.custom;

import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.model.beans.Sharing;
import com.ralnoto.tracker.legacy.model.beans.Subject;
import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import java.util.List;
import java.util.Objects;

public class DepartmentsResult extends BaseResult<DepartmentsResult.Datum> {
    /**
     * Static, so a Datum needs no enclosing DepartmentsResult instance and the Builder can create
     * one directly.
     */
    public static class Datum {

        /**
         * Fills one Datum created along with the Builder; build returns that same object, so
         * reusing a Builder for a second record overwrites the first, e.g. new
         * Datum.Builder().name("Sales").country("DE").build().
         */
        public static class Builder {
            private Datum datum = new Datum();

            public Datum build() {
                return datum;
            }

            public Builder client(Client client) {
                datum.client = client;
                return this;
            }

            public Builder country(String country) {
                datum.country = country;
                return this;
            }

            public Builder creator(Creator creator) {
                datum.creator = creator;
                return this;
            }

            public Builder expirationTime(String expirationTime) {
                datum.expirationTime = expirationTime;
                return this;
            }

            public Builder id(String id) {
                datum.id = id;
                return this;
            }

            public Builder kind(String kind) {
                datum.kind = kind;
                return this;
            }

            public Builder links(List<Link> links) {
                datum.links = links;
                return this;
            }

            public Builder modificationTime(String modificationTime) {
                datum.modificationTime = modificationTime;
                return this;
            }

            public Builder name(String name) {
                datum.name = name;
                return this;
            }

            public Builder provider(Provider provider) {
                datum.provider = provider;
                return this;
            }

            public Builder region(String region) {
                datum.region = region;
                return this;
            }

            public Builder registrationCode(String registrationCode) {
                datum.registrationCode = registrationCode;
                return this;
            }

            public Builder scope(Scope scope) {
                datum.scope = scope;
                return this;
            }

            public Builder sharing(Sharing sharing) {
                datum.sharing = sharing;
                return this;
            }

            public Builder subject(Subject subject) {
                datum.subject = subject;
                return this;
            }

            public Builder valid(Boolean valid) {
                datum.valid = valid;
                return this;
            }

        }

        private String kind;
        private String country;
        private Scope scope;
        private Sharing sharing;
        /**
         * A Boolean rather than boolean, so it can hold null, and getValid may return null.
         */
        private Boolean valid;
        private Subject subject;
        private Client client;
        private String expirationTime;
        private Provider provider;
        private List<Link> links = null;
        private String id;
        private Creator creator;
        private String name;
        private String modificationTime;
        private String region;
        private String registrationCode;

        /**
         * Equal when name and country match, with two nulls counting as a match; every other
         * field, id included, is ignored. For example, two records with different ids but name
         * "Sales" and country "DE" are equal, and a HashSet keeps only one of them.
         */
        @Override
        public boolean equals(Object obj) {
            if(this==obj)return true;
            // The getClass comparison keeps a subclass instance from equaling a plain Datum, which
            // keeps equals symmetric.
            if(obj==null||getClass()!=obj.getClass())return false;
            Datum datum=(Datum)obj;
            // The negated OR is true only when both name and country match.
            return !(!Objects.equals(name,datum.name)
                    ||!Objects.equals(country,datum.country));
        }

        /**
         * 
         * @return The client
         */
        public Client getClient() {
            return client;
        }

        /**
         * 
         * @return The country
         */
        public String getCountry() {
            return country;
        }

        /**
         * 
         * @return The creator
         */
        public Creator getCreator() {
            return creator;
        }

        /**
         * 
         * @return The expirationTime
         */
        public String getExpirationTime() {
            return expirationTime;
        }

        /**
         * 
         * @return The id
         */
        public String getId() {
            return id;
        }

        /**
         * 
         * @return The kind
         */
        public String getKind() {
            return kind;
        }

        /**
         * 
         * @return The links
         */
        public List<Link> getLinks() {
            return links;
        }

        /**
         * 
         * @return The modificationTime
         */
        public String getModificationTime() {
            return modificationTime;
        }

        /**
         * 
         * @return The name
         */
        public String getName() {
            return name;
        }

        public Provider getProvider() {
            return provider;
        }

        public String getRegion() {
            return region;
        }

        /**
         * 
         * @return The registrationCode
         */
        public String getRegistrationCode() {
            return registrationCode;
        }

        /**
         * 
         * @return The scope
         */
        public Scope getScope() {
            return scope;
        }

        /**
         * 
         * @return The sharing
         */
        public Sharing getSharing() {
            return sharing;
        }

        /**
         * 
         * @return The subject
         */
        public Subject getSubject() {
            return subject;
        }

        /**
         * 
         * @return The valid
         */
        public Boolean getValid() {
            return valid;
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields equals compares, so equal records share a hash; with both
            // null, Objects.hash gives 31 * (31 * 1 + 0) + 0 = 961. Changing equals without
            // changing this breaks HashMap and HashSet lookups.
            return Objects.hash(name,country);
        }

        /**
         * 
         * @param client
         *            The client
         */
        public void setClient(Client client) {
            this.client = client;
        }

        /**
         * 
         * @param country
         *            The country
         */
        public void setCountry(String country) {
            // country takes part in equals and hashCode, so changing it while the Datum is in a
            // hash-based collection makes lookups miss it.
            this.country = country;
        }

        /**
         * 
         * @param creator
         *            The creator
         */
        public void setCreator(Creator creator) {
            this.creator = creator;
        }

        /**
         * 
         * @param expirationTime
         *            The expirationTime
         */
        public void setExpirationTime(String expirationTime) {
            this.expirationTime = expirationTime;
        }

        /**
         * 
         * @param id
         *            The id
         */
        public void setId(String id) {
            this.id = id;
        }

        /**
         * 
         * @param kind
         *            The kind
         */
        public void setKind(String kind) {
            this.kind = kind;
        }

        /**
         * 
         * @param links
         *            The links
         */
        public void setLinks(List<Link> links) {
            this.links = links;
        }

        /**
         * 
         * @param modificationTime
         *            The modificationTime
         */
        public void setModificationTime(String modificationTime) {
            this.modificationTime = modificationTime;
        }

        /**
         * 
         * @param name
         *            The name
         */
        public void setName(String name) {
            // name feeds equals and hashCode, so renaming a Datum already stored in a HashSet or
            // used as a HashMap key leaves it under its old hash, and contains or get no longer
            // find it.
            this.name = name;
        }

        public void setProvider(Provider provider) {
            this.provider = provider;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        /**
         * 
         * @param registrationCode
         *            The registrationCode
         */
        public void setRegistrationCode(String registrationCode) {
            this.registrationCode = registrationCode;
        }

        /**
         * 
         * @param scope
         *            The scope
         */
        public void setScope(Scope scope) {
            this.scope = scope;
        }

        /**
         * 
         * @param sharing
         *            The sharing
         */
        public void setSharing(Sharing sharing) {
            this.sharing = sharing;
        }

        /**
         * 
         * @param subject
         *            The subject
         */
        public void setSubject(Subject subject) {
            this.subject = subject;
        }

        /**
         * 
         * @param valid
         *            The valid
         */
        public void setValid(Boolean valid) {
            this.valid = valid;
        }

        @Override
        public String toString() {
            // Includes kind, scope, provider, links, id, name, country and subject; provider
            // expands through Provider.toString into its full field list. client, creator,
            // sharing, valid, both time strings, region and registrationCode are left out.
            return "Datum{" + "kind='" + kind + '\'' + ", scope=" + scope + ", provider=" + provider
                    + ", links=" + links + ", id='" + id + '\'' + ", name='" + name + '\''
                    + ", country='" + country + '\'' + ", subject=" + subject + '}';
        }
    }
}
