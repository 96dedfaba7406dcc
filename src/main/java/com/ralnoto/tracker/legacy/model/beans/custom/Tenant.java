/*
 * Holds a tenant record that can be filled from JSON and passed through Android parcels; the
 * @Parcel annotation is what the Tenant$$Parcelable reader and writer work against. Its name
 * methods derive non-null text from the nested Name object, falling back to an empty string.
 * Several fields have no accessors in this class and are set only reflectively.
 */
package com.ralnoto.tracker.legacy.model.beans.custom;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.Custom;
import com.ralnoto.tracker.legacy.model.beans.Follower;
import com.ralnoto.tracker.legacy.model.beans.Leader;
import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.model.beans.Name;

import java.util.List;

import org.parceler.Parcel;

import com.google.gson.annotations.SerializedName;

@Parcel
public class Tenant {

  private String id;

  /**
   * Maps the JSON key "public", which is a Java keyword and cannot be a field name, onto this
   * field.
   */
  @SerializedName("public")
  private Boolean thePublic;

  private Creator creator;

  private String modificationTime;

  private String branding;

  private Boolean valid;

  private Name name;

  private String kind;

  private String expirationTime;

  private List<Follower> followers;

  private String relation;

  private Client client;

  private List<Leader> leaders;

  private List<Link> links;

  private Custom custom;

  private String externalId;

  public String getBranding() {
    return branding;
  }

  public Custom getCustom() {
    return custom;
  }

  @NonNull
  public String getDisplayName() {
    // Prefers the Name's display name and otherwise falls back to getName, so the result is never
    // null; for example, a null name yields "".
    return name != null && name.getDisplayName() != null ? name.getDisplayName() : getName();
  }

  public String getExternalId() {
    return externalId;
  }

  public String getId() {
    return id;
  }

  public String getKind() {
    return kind;
  }

  public List<Link> getLinks() {
    return links;
  }

  @NonNull
  public String getName() {
    // Uses the Name's tenant name when it is present, otherwise returns "" so that the @NonNull
    // contract holds.
    return name != null && name.getTenantName() != null ? name.getTenantName() : "";
  }

  public void setBranding(String branding) {
    this.branding = branding;
  }

  public void setCustom(Custom custom) {
    this.custom = custom;
  }

  public void setExternalId(String externalId) {
    this.externalId = externalId;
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

  /**
   * Only updates a Name that already exists; when name is null the call has no effect, and getName
   * keeps returning "".
   */
  public void setName(String name) {
    if (this.name != null) {
      this.name.setTenantName(name);
    }
  }

  @Override
  public String toString() {
    return "Tenant{" +
        "id='" + id + '\'' +
        ", thePublic=" + thePublic +
        ", creator=" + creator +
        ", modificationTime='" + modificationTime + '\'' +
        ", branding='" + branding + '\'' +
        ", valid=" + valid +
        ", name=" + name +
        ", kind='" + kind + '\'' +
        ", expirationTime='" + expirationTime + '\'' +
        ", followers=" + followers +
        ", relation='" + relation + '\'' +
        ", client=" + client +
        ", leaders=" + leaders +
        ", links=" + links +
        '}';
  }

  /**
   * Same pattern as the Scope builder: it sets only id, kind and links, and build returns the
   * builder's own Tenant rather than a copy.
   */
  public static class Builder {

    private Tenant tenant;

    public Builder() {
      this.tenant = new Tenant();
    }

    public Tenant build() {
      return tenant;
    }

    public Builder id(String id) {
      tenant.id = id;
      return this;
    }

    public Builder kind(String kind) {
      tenant.kind = kind;
      return this;
    }

    public Builder links(List<Link> links) {
      tenant.links = links;
      return this;
    }

  }

}
