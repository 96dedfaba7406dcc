/*
 * Parceler-annotated value type with an id, a kind and a list of links, filled through
 * ObjectBuilder and given out by read-only getters.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Object {
  /**
   * Fields are package-private so Object$$Parcelable in the same package can read and write them
   * directly.
   */
  String id;
  String kind;
  List < Link > links;

  public String getId() {
    return this.id;
  }

  public String getKind() {
    return this.kind;
  }

  public List < Link > getLinks() {
    return this.links;
  }

  /**
   * Fills one instance and returns that same instance from every build call.
   */
  public static class ObjectBuilder {
    private Object toBuild = new Object();

    public Object build() {
      return this.toBuild;
    }

    public ObjectBuilder id(String id) {
      this.toBuild.id = id;
      return this;
    }

    public ObjectBuilder kind(String kind) {
      this.toBuild.kind = kind;
      return this;
    }

    public ObjectBuilder links(List < Link > list) {
      this.toBuild.links = list;
      return this;
    }
  }
}
