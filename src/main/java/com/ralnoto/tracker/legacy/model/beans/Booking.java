/*
 * Mutable record of a booking entry with an earned value and text kept as strings, plus timing,
 * links, sharing and validity; every field has a plain getter and setter, and no builder is
 * involved.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class Booking {

    /**
     * Kept as a String, so any numeric use must parse it and cope with null.
     */
    private String earned;
    private String expirationTime;
    private String id;
    private String kind;
    private List<Link> links;
    private String modificationTime;
    private Sharing sharing;
    private String text;
    private String time;
    private Boolean valid;

    public String getEarned() {
        return earned;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public String getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public List<Link> getLinks() {
        return links;
    }

    public String getModificationTime() {
        return modificationTime;
    }

    public Sharing getSharing() {
        return sharing;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public Boolean getValid() {
        return valid;
    }

    public void setEarned(String earned) {
        this.earned = earned;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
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

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    /**
     * Same effect as setText: replaces the whole text with the given markdown string rather than
     * appending, and a null argument clears it.
     */
    public void updateText(String markdown) {
        text = markdown;
    }
}
