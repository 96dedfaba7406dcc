/*
 * Holds a kind, an id and a list of links as a mutable bean; @Parcel pairs it with
 * Creator$$Parcelable, which reads and writes these private fields by name, so renaming them
 * breaks parceling.
 */
package com.ralnoto.tracker.legacy.model.beans.custom;

import com.ralnoto.tracker.legacy.model.beans.Link;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Creator {

    /**
     * Fills a single Creator made when the Builder is; build hands back that same object each
     * time, so later builder calls still change it.
     */
    public static class Builder {
        private Creator creator = new Creator();

        public Creator build() {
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

    private String id;
    private String kind;
    /**
     * Null by default, and the parcel code writes null as -1 so it is not confused with an empty
     * list.
     */
    private List<Link> links = null;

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

}
