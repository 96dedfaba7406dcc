package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class MeFeelingsResult {

    /**
     * Feelings of the current user
     */
    private List<Feelings> data;

    /**
     * See {@link Link}
     */
    private List<Link> links;

    public List<Feelings> getData() {
        return data;
    }

    public List<Link> getLinks() {
        return links;
    }
}
