/*
 * Header row of a locally stored challenge template, holding its name, text, image, team flag,
 * version, validity and times. Aggregate, condition and parameter rows reference it through
 * foreign keys declared to cascade on delete.
 */
package com.ralnoto.tracker.legacy.features.challenges.template.db;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ralnoto.tracker.legacy.model.db.BaseFenveriaModel;

/**
 * Local copy of a template, keyed uniquely by fenveriaId; saving a row with an existing fenveriaId
 * replaces it.
 */
@Table(name = "ChallengeTemplate", id = "_id")
public class ChallengeTemplateDB extends BaseFenveriaModel {

    public static final String COL_NAME = "name";
    public static final String COL_VERSION = "version";
    public static final String COL_DESCRIPTION = "description";
    public static final String COL_IMAGE = "image";
    public static final String COL_HAS_TEAMS = "hasTeams";
    public static final String COL_COLLECTION = "collection";

    @Column(name = "FenveriaId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String fenveriaId;
    @Column(name = COL_COLLECTION)
    public String collection;
    @Column(name = COL_NAME)
    public String name;
    @Column(name = COL_DESCRIPTION)
    public String description;
    @Column(name = COL_HAS_TEAMS)
    public boolean hasTeams;
    @Column(name = COL_IMAGE)
    public String image;
    /**
     * Stored as an int, while ChallengeTemplateAPI carries version as a string.
     */
    @Column(name = COL_VERSION)
    public int version;
    @Column(name = "ModificationTime")
    public String modificationTime;
    @Column(name = "ExpirationTime")
    public String expirationTime;
    /**
     * Stored as a boolean, while ChallengeTemplateAPI carries valid as a string.
     */
    @Column(name = "Valid")
    public boolean valid;
    @Column(name = "Kind")
    public String kind;
}
