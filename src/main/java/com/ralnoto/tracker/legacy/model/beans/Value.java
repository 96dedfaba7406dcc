package com.ralnoto.tracker.legacy.model.beans;

/**
 * One entry of a user's "blocked" list (and the value a ClientId counts): the id of the entity it
 * names.
 */
public class Value {

    private String id;

    public String getId() {
        return id;
    }
}
