/*
 * Describes a branding entry with key, name, color, versions and media, and exposes its media
 * through the MediaProvider interface. links starts as an empty list, while every other field
 * starts null.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.listeners.MediaProvider;

import java.util.ArrayList;
import java.util.List;

public class Branding implements MediaProvider {

    private List<Link> links = new ArrayList<>();
    private String color;
    private String id;
    private String key;
    private String kind;
    private String masterVersion;
    private List<Medium> media;
    private String modificationTime;
    private String name;
    private Sharing sharing;
    private Subject subject;
    private Boolean valid;
    private String version;
    private Custom custom;

    public String getColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getKind() {
        return kind;
    }

    public List<Link> getLinks() {
        return links;
    }

    public String getMasterVersion() {
        return masterVersion;
    }

    @Override
    public List<Medium> getMedia() {
        return media;
    }

    public String getModificationTime() {
        return modificationTime;
    }

    public String getName() {
        return name;
    }

    /**
     * False whenever custom is null; otherwise it negates custom.hidePoweredBy as resolved by
     * booleanOrDefault with TRUE as the default.
     */
    public boolean getPoweredByVisibilityFlag() {
        return custom != null && !SafeValues.booleanOrDefault(custom.hidePoweredBy, Boolean.TRUE);
    }

    public Sharing getSharing() {
        return sharing;
    }

    public Subject getSubject() {
        return subject;
    }

    public Boolean getValid() {
        return valid;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        // Prints only key, name, color and media; media is rendered through the list's own
        // toString.
        return "Branding{" + "key='" + key + '\'' + ", name='" + name + '\'' + ", color='" + color + '\''  +", media=" + media + '}';
    }

    /**
     * Holds the optional hidePoweredBy flag read by getPoweredByVisibilityFlag.
     */
    static class Custom {
        Boolean hidePoweredBy;
    }
}
