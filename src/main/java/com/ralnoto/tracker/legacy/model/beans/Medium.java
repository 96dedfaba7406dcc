/*
 * Parceler bean for one media item: its type, kind, classification and decision strings, format
 * and link lists, nested creator, subject, sharing and object beans, a comment count, a validity
 * flag, and times kept as strings. The fields are package-private so Medium$$Parcelable can set
 * them directly. Code outside this package reads them through getters, and valid is the only field
 * with a setter. MediumBuilder assigns every field except classification and decision.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Medium {
  /**
   * These type names and the ALLOW and BLOCK values are plain string constants; nothing in this
   * class ties them to a field or checks a value against them.
   */
  public static final String PHOTO_TYPE = "photo";
  public static final String LOGO_TYPE = "logo";
  public static final String HEADER_TYPE = "header";
  public static final String MAP_TYPE = "map";
  public static final String SMALL_TYPE = "small";
  public static final String THUMBNAIL_TYPE = "thumbnail";
  public static final String IMAGE_TYPE = "image";
  public static final String CONTEST_TYPE = "contest";
  public static final String ASSET_TYPE = "asset";
  public static final String SOURCE_TYPE = "source";
  public static final String SOCIAL_TYPE = "social";
  public static final String PROFILE_TYPE = "profile";
  public static final String BROKER_LOGO_TYPE = "brokerLogo";

  public static final String ALLOW = "allow";
  public static final String BLOCK = "block";

  /**
   * classification and decision have no builder method or setter, so code outside this package can
   * only read them.
   */
  String classification;

  /**
   * Boxed, so an unknown count stays null instead of defaulting to 0.
   */
  Integer commentCount;

  CreatorSubject creator;

  String decision;

  List<Format> formats;

  String id;

  String kind;

  List<Link> links;

  String modificationTime;

  Object object;

  Sharing sharing;

  Subject subject;

  String time;

  String type;

  /**
   * Boxed Boolean with three states: true, false or null when unknown.
   */
  Boolean valid;

  public String getClassification() {
    return classification;
  }

  public Integer getCommentCount() {
    return commentCount;
  }

  public CreatorSubject getCreator() {
    return creator;
  }

  public String getDecision() {
    return decision;
  }

  /**
   * Returns the stored list itself, so changes made by a caller are seen by this Medium.
   */
  public List<Format> getFormats() {
    return formats;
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

  public String getModificationTime() {
    return modificationTime;
  }

  public Object getObject() {
    return object;
  }

  public Sharing getSharing() {
    return sharing;
  }

  public Subject getSubject() {
    return subject;
  }

  public String getTime() {
    return time;
  }

  public String getType() {
    return type;
  }

  public Boolean getValid() {
    return valid;
  }

  /**
   * The only setter, so valid is the one field that can change after building without using the
   * builder.
   */
  public void setValid(final Boolean valid) {
    this.valid = valid;
  }

  /**
   * Assigns fields on one shared instance. build hands that same object back without copying it,
   * so builder calls made after build still change it.
   */
  public static class MediumBuilder {

    private Medium toBuild;

    public MediumBuilder() {
      toBuild = new Medium();
    }

    public Medium build() {
      return toBuild;
    }

    public MediumBuilder commentCount(Integer commentCount) {
      toBuild.commentCount = commentCount;
      return MediumBuilder.this;
    }

    public MediumBuilder creator(CreatorSubject creator) {
      toBuild.creator = creator;
      return MediumBuilder.this;
    }

    public MediumBuilder formats(List<Format> formats) {
      toBuild.formats = formats;
      return MediumBuilder.this;
    }

    public MediumBuilder id(String id) {
      toBuild.id = id;
      return MediumBuilder.this;
    }

    public MediumBuilder kind(String kind) {
      toBuild.kind = kind;
      return MediumBuilder.this;
    }

    public MediumBuilder links(List<Link> links) {
      toBuild.links = links;
      return MediumBuilder.this;
    }

    public MediumBuilder modificationTime(String modificationTime) {
      toBuild.modificationTime = modificationTime;
      return MediumBuilder.this;
    }

    public MediumBuilder object(Object object) {
      toBuild.object = object;
      return MediumBuilder.this;
    }

    public MediumBuilder sharing(Sharing sharing) {
      toBuild.sharing = sharing;
      return MediumBuilder.this;
    }

    public MediumBuilder subject(Subject subject) {
      toBuild.subject = subject;
      return MediumBuilder.this;
    }

    public MediumBuilder time(String time) {
      toBuild.time = time;
      return MediumBuilder.this;
    }

    public MediumBuilder type(String type) {
      toBuild.type = type;
      return MediumBuilder.this;
    }

    public MediumBuilder valid(Boolean valid) {
      toBuild.valid = valid;
      return MediumBuilder.this;
    }
  }
}
