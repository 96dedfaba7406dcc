/*
 * Flat record of one challenge template, made of public fields with no behavior. Its nested lists
 * use the same Aggregate, Condition and ChallengeParameter types that ChallengeTemplateDbUtils
 * rebuilds from local rows. Here version and valid are strings, while the local
 * ChallengeTemplateDB table stores them as int and boolean.
 */
package com.ralnoto.tracker.legacy.features.challenges.template.api;

import com.ralnoto.tracker.legacy.model.beans.Aggregate;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParameter;
import com.ralnoto.tracker.legacy.model.beans.Condition;
import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.Sharing;
import com.ralnoto.tracker.legacy.model.beans.Subject;
import com.ralnoto.tracker.legacy.model.beans.custom.Client;
import com.ralnoto.tracker.legacy.model.beans.custom.Creator;

import java.util.List;

public class ChallengeTemplateAPI {

    public String id;
    public String version;
    public String name;
    public String description;
    public String kind;
    public String collection;
    public boolean hasTeams;
    public String valid;
    public String expirationTime;
    public String modificationTime;
    public List<Link> links;
    public Sharing sharing;
    public List<Medium> media;
    public Subject subject;
    public List<Aggregate> aggregates;
    public List<Condition> conditions;
    public List<ChallengeParameter> parameters;
    public Creator creator;
    public Client client;

}
