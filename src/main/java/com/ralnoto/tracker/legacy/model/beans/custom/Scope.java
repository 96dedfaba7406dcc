/*
 * Holds one scope record as plain mutable fields with getters and setters. The nested Builder can
 * fill only id, kind and links, and then hands back the Scope it has been filling. toString prints
 * every field, including the nested objects and the links list.
 */
package com.ralnoto.tracker.legacy.model.beans.custom;

import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.model.beans.Sharing;
import com.ralnoto.tracker.legacy.model.beans.Subject;

import java.util.List;

public class Scope {

  private String id;

  /**
   * Starts as null, not an empty list, so getLinks returns null until setLinks or the builder
   * supplies a list.
   */
  private List<Link> links = null;

  private String kind;

  private Subject subject;

  private Sharing sharing;

  private Creator creator;

  private Client client;

  private String expirationTime;

  private String modificationTime;

  private String description;

  /**
   * Boxed Boolean, so it has three states: true, false, and unset (null).
   */
  private Boolean valid;

  private String name;

  private String serviceId;

  private String note;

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

  public String getKind() {
    return kind;
  }

  /**
   * Returns the stored list reference itself, so changes made to the returned list are visible
   * through this Scope.
   */
  public List<Link> getLinks() {
    return links;
  }

  public String getModificationTime() {
    return modificationTime;
  }

  public String getName() {
    return name;
  }

  public String getNote() {
    return note;
  }

  public String getServiceId() {
    return serviceId;
  }

  public Sharing getSharing() {
    return sharing;
  }

  public Subject getSubject() {
    return subject;
  }

  public Boolean getValid() {
    return valid;
  }

  public void setClient(Client client) {
    this.client = client;
  }

  public void setCreator(Creator creator) {
    this.creator = creator;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setExpirationTime(String expirationTime) {
    this.expirationTime = expirationTime;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setKind(String kind) {
    this.kind = kind;
  }

  public void setLinks(List<Link> links) {
    this.links = links;
  }

  public void setModificationTime(String modificationTime) {
    this.modificationTime = modificationTime;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public void setServiceId(String serviceId) {
    this.serviceId = serviceId;
  }

  public void setSharing(Sharing sharing) {
    this.sharing = sharing;
  }

  public void setSubject(Subject subject) {
    this.subject = subject;
  }

  public void setValid(Boolean valid) {
    this.valid = valid;
  }

  /**
   * Concatenates all fourteen fields in declaration order; nested objects and the list print
   * through their own toString, and unset fields print as null.
   */
  @Override
  public String toString() {
    return "Scope{" +
        "id='" + id + '\'' +
        ", links=" + links +
        ", kind='" + kind + '\'' +
        ", subject=" + subject +
        ", sharing=" + sharing +
        ", creator=" + creator +
        ", client=" + client +
        ", expirationTime='" + expirationTime + '\'' +
        ", modificationTime='" + modificationTime + '\'' +
        ", description='" + description + '\'' +
        ", valid=" + valid +
        ", name='" + name + '\'' +
        ", serviceId='" + serviceId + '\'' +
        ", note='" + note + '\'' +
        '}';
  }

  /**
   * Writes straight into the private fields of one Scope that is created in the constructor; any
   * field without a builder method stays null until its setter is called.
   */
  public static class Builder {

    private Scope scope;

    public Builder() {
      this.scope = new Scope();
    }

    /**
     * Returns the builder's own instance rather than a copy, so builder calls made after build
     * still change the Scope already returned.
     */
    public Scope build() {
      return scope;
    }

    public Builder id(String id) {
      scope.id = id;
      return this;
    }

    public Builder kind(String kind) {
      scope.kind = kind;
      return this;
    }

    public Builder links(List<Link> links) {
      scope.links = links;
      return this;
    }

  }

}
