/*
 * Models a company record as a mutable bean with a fluent Builder, nested Client, Creator, Sharing
 * and Subject objects, and lists of links, leaders and followers. equals and hashCode rely on the
 * same eight fields, so instances can serve as keys in hash-based sets and maps. toString prints a
 * shorter subset of the fields for reading. Unlike Client and Creator, it carries no @Parcel
 * annotation.
 */
package com.ralnoto.tracker.legacy.model.beans.custom;

import com.ralnoto.tracker.legacy.model.beans.Follower;
import com.ralnoto.tracker.legacy.model.beans.Leader;
import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.model.beans.Sharing;
import com.ralnoto.tracker.legacy.model.beans.Subject;

import java.util.List;
import java.util.Objects;

public class Cuscompany {

    /**
     * Writes straight into one Cuscompany; build returns that same instance each time, so later
     * calls keep changing it. leaders, followers and relation have no builder method and stay null
     * unless their setters are called.
     */
    public static class Builder {
        private Cuscompany cuscompany = new Cuscompany();

        public Cuscompany build() {
            return cuscompany;
        }

        public Builder client(Client client) {
            cuscompany.client = client;
            return this;
        }

        public Builder creator(Creator creator) {
            cuscompany.creator = creator;
            return this;
        }

        public Builder expirationTime(String expirationTime) {
            cuscompany.expirationTime = expirationTime;
            return this;
        }

        public Builder id(String id) {
            cuscompany.id = id;
            return this;
        }

        public Builder kind(String kind) {
            cuscompany.kind = kind;
            return this;
        }

        public Builder links(List<Link> links) {
            cuscompany.links = links;
            return this;
        }

        public Builder modificationTime(String modificationTime) {
            cuscompany.modificationTime = modificationTime;
            return this;
        }

        public Builder name(String name) {
            cuscompany.name = name;
            return this;
        }

        public Builder sharing(Sharing sharing) {
            cuscompany.sharing = sharing;
            return this;
        }

        public Builder subject(Subject subject) {
            cuscompany.subject = subject;
            return this;
        }

        public Builder valid(Boolean valid) {
            cuscompany.valid = valid;
            return this;
        }

    }

    private String kind;
    private Sharing sharing;
    /**
     * A Boolean, so it can be null; unboxing getValid's result to boolean while it is null throws
     * NullPointerException.
     */
    private Boolean valid;
    private Client client;
    private String expirationTime;
    private List<Link> links = null;
    private List<Leader> leaders;
    private String id;
    private Creator creator;
    private String name;
    private String modificationTime;
    private String relation;
    private Subject subject;
    private List<Follower> followers;

    /**
     * Two companies are equal when kind, creator, sharing, valid, id, name, relation and client
     * all match, with two nulls counting as a match; links, leaders, followers, subject and both
     * time strings are ignored, so copies that differ only in modificationTime are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(this==obj)return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain Cuscompany.
        if(obj==null||getClass()!=obj.getClass())return false;
        Cuscompany that=(Cuscompany)obj;
        // The negated OR chain is true only when every comparison matches. Client and Creator, as
        // shown, do not override equals, so those two checks compare references: companies holding
        // separate but identical Client objects are not equal.
        return !(!Objects.equals(kind,that.kind)
                ||!Objects.equals(creator,that.creator)
                ||!Objects.equals(sharing,that.sharing)
                ||!Objects.equals(valid,that.valid)
                ||!Objects.equals(id,that.id)
                ||!Objects.equals(name,that.name)
                ||!Objects.equals(relation,that.relation)
                ||!Objects.equals(client,that.client));
    }

    /**
     * 
     * @return The client
     */
    public Client getClient() {
        return client;
    }

    /**
     * 
     * @return The creator
     */
    public Creator getCreator() {
        return creator;
    }

    /**
     * 
     * @return The expirationTime
     */
    public String getExpirationTime() {
        return expirationTime;
    }

    public List<Follower> getFollowers() {
        return followers;
    }

    /**
     * 
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @return The kind
     */
    public String getKind() {
        return kind;
    }

    public List<Leader> getLeaders() {
        return leaders;
    }

    /**
     * 
     * @return The links
     */
    public List<Link> getLinks() {
        return links;
    }

    /**
     * 
     * @return The modificationTime
     */
    public String getModificationTime() {
        return modificationTime;
    }

    /**
     * 
     * @return The name
     */
    public String getName() {
        return name;
    }

    public String getRelation() {
        return relation;
    }

    /**
     * 
     * @return The sharing
     */
    public Sharing getSharing() {
        return sharing;
    }

    /**
     * 
     * @return The subject
     */
    public Subject getSubject() {
        return subject;
    }

    /**
     * 
     * @return The valid
     */
    public Boolean getValid() {
        return valid;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects get equal hashes; a
        // field added to one list must be added to the other. Since Client and Creator keep
        // Object's hashCode, a different Client instance usually changes the hash.
        return Objects.hash(kind,creator,sharing,valid,id,name,relation,client);
    }

    /**
     * 
     * @param client
     *            The client
     */
    public void setClient(Client client) {
        this.client = client;
    }

    /**
     * 
     * @param creator
     *            The creator
     */
    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    /**
     * 
     * @param expirationTime
     *            The expirationTime
     */
    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setFollowers(List<Follower> followers) {
        this.followers = followers;
    }

    /**
     * 
     * @param id
     *            The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @param kind
     *            The kind
     */
    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLeaders(List<Leader> leaders) {
        this.leaders = leaders;
    }

    /**
     * 
     * @param links
     *            The links
     */
    public void setLinks(List<Link> links) {
        this.links = links;
    }

    /**
     * 
     * @param modificationTime
     *            The modificationTime
     */
    public void setModificationTime(String modificationTime) {
        this.modificationTime = modificationTime;
    }

    /**
     * 
     * @param name
     *            The name
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    /**
     * 
     * @param sharing
     *            The sharing
     */
    public void setSharing(Sharing sharing) {
        this.sharing = sharing;
    }

    /**
     * 
     * @param subject
     *            The subject
     */
    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    /**
     * 
     * @param valid
     *            The valid
     */
    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    @Override
    public String toString() {
        // Prints only kind, links, id, name and subject; sharing, client, creator, valid and the
        // remaining fields are left out.
        return "Cuscompany{" + "kind='" + kind + '\'' + ", links=" + links + ", id='" + id
                + '\'' + ", name='" + name + '\'' + ", subject=" + subject + '}';
    }
}
