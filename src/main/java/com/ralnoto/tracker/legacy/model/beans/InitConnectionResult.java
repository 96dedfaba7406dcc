package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

/**
 * The answer to starting a service connection: its links, among them the page where the user
 * authorizes the service.
 */
public class InitConnectionResult {
    private List<Link> links;

    public List<Link> getLinks() {
        return links;
    }
}
