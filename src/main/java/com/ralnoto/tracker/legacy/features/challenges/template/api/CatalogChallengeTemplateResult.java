/*
 * Read-only holder that pairs a list of challenge template records with a list of links, exposing
 * them only through getters.
 */
package com.ralnoto.tracker.legacy.features.challenges.template.api;

import com.ralnoto.tracker.legacy.model.beans.Link;

import java.util.List;

public class CatalogChallengeTemplateResult {
    private List<ChallengeTemplateAPI> data;
    private List<Link> links;

    public List<ChallengeTemplateAPI> getData() {
        return data;
    }

    public List<Link> getLinks() {
        return links;
    }
}
