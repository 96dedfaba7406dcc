/*
 * Holds a subject's id, kind and list of Links and is marked @Parcel for
 * CreatorSubject$$Parcelable. Its fields are package-private, so that class, in the same package,
 * reads and writes them directly, and its new CreatorSubject() relies on the default no-argument
 * constructor.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class CreatorSubject {
    String id;
    String kind;
    List<Link> links;

    public String getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public List<Link> getLinks() {
        return links;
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

    /**
     * Each Builder fills the one instance made in its initializer. build returns that same object,
     * so builder calls made after build still change it, and links are stored as given.
     */
    public static class Builder {
        private CreatorSubject creator;

        {
            creator = new CreatorSubject();
        }

        public CreatorSubject build() {
            return creator;
        }

        public Builder id(String id) {
            creator.id = id;
            return this;
        }

        public Builder kind(String kind) {
            creator.kind = kind;
            return this;
        }

        public Builder links(List<Link> links) {
            creator.links = links;
            return this;
        }
    }
}
