/*
 * Holds one relation record between a follower and a leader, both Subject values, with its id,
 * kind, status, links and several time strings. It has getters only and no builder or setters, so
 * nothing in this class assigns the fields.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class RelationResult {

    private String expirationTime;
    private Subject follower;
    private String id;
    /**
     * invalidFrom and validFrom are raw strings; comparing them as points in time needs parsing by
     * the caller.
     */
    private String invalidFrom;
    private String kind;
    private Subject leader;
    /**
     * Null by default, not an empty list, so getLinks() returns null when no links were set.
     */
    private List<Link> links = null;
    private String modificationTime;
    private String status;
    private String validFrom;

    /**
     * 
     * @return
     *     The expirationTime
     */
    public String getExpirationTime() {
        return expirationTime;
    }

    /**
     * 
     * @return
     *     The follower
     */
    public Subject getFollower() {
        return follower;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @return
     *     The invalidFrom
     */
    public String getInvalidFrom() {
        return invalidFrom;
    }

    /**
     * 
     * @return
     *     The kind
     */
    public String getKind() {
        return kind;
    }

    /**
     * 
     * @return
     *     The leader
     */
    public Subject getLeader() {
        return leader;
    }

    /**
     * 
     * @return
     *     The links
     */
    public List<Link> getLinks() {
        return links;
    }

    /**
     * 
     * @return
     *     The modificationTime
     */
    public String getModificationTime() {
        return modificationTime;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @return
     *     The validFrom
     */
    public String getValidFrom() {
        return validFrom;
    }

}
