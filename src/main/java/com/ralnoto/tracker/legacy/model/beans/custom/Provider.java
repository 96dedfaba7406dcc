/*
 * Models a provider record as a mutable bean with kind, id, links, country, name and further
 * fields; a Builder sets id, kind and links, and toString prints every field.
 */
package com.ralnoto.tracker.legacy.model.beans.custom;

import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.model.beans.Sharing;
import com.ralnoto.tracker.legacy.model.beans.Subject;

import java.util.List;

public class Provider {

    /**
     * Fills one Provider made up front, and build returns that same object each time; only id,
     * kind and links can be set this way.
     */
    public static class Builder {
        private Provider provider = new Provider();

        public Provider build() {
            return provider;
        }

        public Builder id(String id) {
            provider.id = id;
            return this;
        }

        public Builder kind(String kind) {
            provider.kind = kind;
            return this;
        }

        public Builder links(List<Link> links) {
            provider.links = links;
            return this;
        }

    }

    private String kind;
    private String country;
    private String providerId;

    private Sharing sharing;
    private Boolean valid;
    private Client client;
    private String expirationTime;
    private List<Link> links = null;
    private String id;
    private Creator creator;
    private String name;
    private String modificationTime;
    private Subject subject;

    /**
     * 
     * @return The country
     */
    public String getCountry() {
        return country;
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
     * @return The name
     */
    public String getName() {
        return name;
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

    @Override
    public String toString() {
        // Prints all thirteen fields; client and creator go through Client and Creator, which keep
        // Object's toString, so they show as class name and hash code rather than their contents.
        return "Provider{" + "country='" + country + '\'' + ", providerId='" + providerId + '\''
                + ", kind='" + kind + '\'' + ", valid=" + valid + ", subject=" + subject
                + ", client=" + client + ", expirationTime='" + expirationTime + '\'' + ", links="
                + links + ", id='" + id + '\'' + ", creator=" + creator + ", name='" + name + '\''
                + ", modificationTime='" + modificationTime + '\'' + ", sharing=" + sharing + '}';
    }
}
