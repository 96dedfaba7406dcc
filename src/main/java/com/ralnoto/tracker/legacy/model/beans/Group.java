/*
 * Holds one group's data: descriptive strings, follower and leader lists, links, location, media
 * and two flags. The data is exposed through getters and assembled with DatumBuilder, which writes
 * the private fields directly because the class has no setters. Implementing MediaProvider lets
 * code that only needs media read this group's list through getMedia.
 */
package com.ralnoto.tracker.legacy.model.beans;

import app.listeners.MediaProvider;

import java.util.List;

public class Group implements MediaProvider {
    private String about;

    /**
     * Time values such as this one, joinTime and modificationTime stay raw strings; nothing here
     * parses them.
     */
    private String expirationTime;

    private List<Follower> followers;

    private String id;

    private String joinTime;

    private String kind;

    private List<Leader> leaders;

    private List<Link> links;

    private Location location;

    private List<Medium> media;

    private String modificationTime;

    private Name name;

    private String relation;

    /**
     * Gson reads and writes this field under the JSON key "public", a name Java cannot give a
     * field because it is a reserved word.
     */
    @com.google.gson.annotations.SerializedName("public")
    private Boolean thePublic;

    /**
     * Boxed, like thePublic, so a missing value stays null instead of defaulting to false, and
     * callers must handle null.
     */
    private Boolean valid;

    public String getAbout() {
        return about;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public List<Follower> getFollowers() {
        return followers;
    }

    public String getId() {
        return id;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public String getKind() {
        return kind;
    }

    public List<Leader> getLeaders() {
        return leaders;
    }

    public List<Link> getLinks() {
        return links;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public List<Medium> getMedia() {
        return media;
    }

    public String getModificationTime() {
        return modificationTime;
    }

    public Name getName() {
        return name;
    }

    public String getRelation() {
        return relation;
    }

    public Boolean getThePublic() {
        return thePublic;
    }

    public Boolean getValid() {
        return valid;
    }

    /**
     * Each setter writes into the one Group made by the constructor and returns the builder for
     * chaining. build hands out that same instance, so reusing the builder after build changes it
     * too.
     */
    public static class DatumBuilder {
        private Group toBuild;

        public DatumBuilder() {
            toBuild = new Group();
        }

        public DatumBuilder about(String about) {
            toBuild.about = about;
            return this;
        }

        public Group build() {
            return toBuild;
        }

        public DatumBuilder expirationTime(String expirationTime) {
            toBuild.expirationTime = expirationTime;
            return this;
        }

        public DatumBuilder followers(List<Follower> followers) {
            toBuild.followers = followers;
            return this;
        }

        public DatumBuilder id(String id) {
            toBuild.id = id;
            return this;
        }

        public DatumBuilder joinTime(String joinTime) {
            toBuild.joinTime = joinTime;
            return this;
        }

        public DatumBuilder kind(String kind) {
            toBuild.kind = kind;
            return this;
        }

        public DatumBuilder leaders(List<Leader> leaders) {
            toBuild.leaders = leaders;
            return this;
        }

        public DatumBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }

        public DatumBuilder location(Location location) {
            toBuild.location = location;
            return this;
        }

        public DatumBuilder media(List<Medium> media) {
            toBuild.media = media;
            return this;
        }

        public DatumBuilder modificationTime(String modificationTime) {
            toBuild.modificationTime = modificationTime;
            return this;
        }

        public DatumBuilder name(Name name) {
            toBuild.name = name;
            return this;
        }

        public DatumBuilder relation(String relation) {
            toBuild.relation = relation;
            return this;
        }

        public DatumBuilder thePublic(Boolean thePublic) {
            toBuild.thePublic = thePublic;
            return this;
        }

        public DatumBuilder valid(Boolean valid) {
            toBuild.valid = valid;
            return this;
        }
    }
}
