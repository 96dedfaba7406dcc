/*
 * Holds a kind, an id and a list of links as a mutable bean; the @Parcel annotation ties it to
 * Client$$Parcelable, which reads and writes these private fields by their names.
 */
package com.ralnoto.tracker.legacy.model.beans.custom;

import com.ralnoto.tracker.legacy.model.beans.Link;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Client {

    /**
     * Fills one Client created up front; build returns that same object every time, so a builder
     * call after build still changes the Client already handed out.
     */
    public static class Builder {
        private Client client = new Client();

        public Client build() {
            return client;
        }

        public Builder id(String id) {
            client.id = id;
            return this;
        }

        public Builder kind(String kind) {
            client.kind = kind;
            return this;
        }

        public Builder links(List<Link> links) {
            client.links = links;
            return this;
        }

    }

    private String id;
    private String kind;
    /**
     * Starts as null rather than empty, and the parcel code keeps null distinct from an empty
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
