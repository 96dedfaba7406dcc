/*
 * Describes a registered URI entry: key, name, uri string, description, status and priority, plus
 * client and creator details and the shared id, kind, time, sharing, subject and validity fields.
 * The class declares getters only, with no setters or builder. links starts as an empty list, and
 * toString prints a subset of the fields.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.custom.Client;
import com.ralnoto.tracker.legacy.model.beans.custom.Creator;

import java.util.ArrayList;
import java.util.List;

public class Uri {
    private Client client;
    private Creator creator;
    private String description;
    private String expirationTime;
    private String id;
    private String key;
    private String kind;
    private String modificationTime;
    private String name;
    /**
     * Primitive, so it reads 0.0 when never set; valid likewise reads false.
     */
    private float priority;
    private Sharing sharing;
    private String status;
    private Subject subject;
    private String uri;
    private boolean valid;
    /**
     * Starts empty, so getLinks returns a list rather than null unless something assigns null.
     */
    private List<Link> links = new ArrayList<>();

    public Client getClient() {
        return client;
    }

    public Creator getCreator() {
        return creator;
    }

    public String getDescription() {
        return description;
    }

    public String getExpirationTime() {
        return expirationTime;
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

    public String getModificationTime() {
        return modificationTime;
    }

    public String getName() {
        return name;
    }

    public float getPriority() {
        return priority;
    }

    public Sharing getSharing() {
        return sharing;
    }

    public String getStatus() {
        return status;
    }

    public Subject getSubject() {
        return subject;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Includes only key, name, uri, description and status; a null one prints as the text null, as
     * Java string concatenation renders it.
     */
    @Override
    public String toString() {
        return "Uri{" +
                "key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", uri='" + uri + '\'' +
                ", description='" + description + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    public boolean isValid() {
        return valid;
    }
}
