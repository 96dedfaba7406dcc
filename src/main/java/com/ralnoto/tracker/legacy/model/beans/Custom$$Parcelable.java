/*
 * Writes a Custom to an Android Parcel and rebuilds it, using Parceler's InjectionUtil to get and
 * set Custom's private fields by name. writeToParcel and CREATOR each start a fresh
 * IdentityCollection, which the static write and read share so that an instance met twice in one
 * parcel is written once and then referred to by key. The wire format is the instance key followed
 * by all 27 fields of Custom in one fixed order: strings as parcel strings, and each Boolean as a
 * presence int plus a value int. read must consume these values in exactly the order write emits
 * them.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Custom$$Parcelable
        implements Parcelable, ParcelWrapper<com.ralnoto.tracker.legacy.model.beans.Custom> {

  /**
   * The wrapped instance, set once by the constructor and returned unchanged by getParcel.
   */
  private com.ralnoto.tracker.legacy.model.beans.Custom custom$$0;

//<editor-fold desc="Parcel boilerplate">
  public static final Parcelable.Creator<Custom$$Parcelable> CREATOR = new Parcelable.Creator<Custom$$Parcelable>() {
    @Override
    public Custom$$Parcelable createFromParcel(Parcel parcel) {
      // A new IdentityCollection per top-level read keeps back-references local to this one
      // parcel.
      return new Custom$$Parcelable(Custom$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public Custom$$Parcelable[] newArray(int size) {
      return new Custom$$Parcelable[size];
    }
  };

  public Custom$$Parcelable(com.ralnoto.tracker.legacy.model.beans.Custom custom$$2) {
    custom$$0 = custom$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The writing side also starts its own IdentityCollection, so keys written here match those
    // that CREATOR's read expects.
    write(custom$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(com.ralnoto.tracker.legacy.model.beans.Custom custom$$1, Parcel parcel, int flags, IdentityCollection helper) {
    // -1 means this Custom has not been written into this parcel yet. Any other value is its key,
    // written alone as a back-reference with no fields after it.
    int size31 = helper.getKey(custom$$1);
    if (size31 != -1) {
      parcel.writeInt(size31);
    }
 else {
      // helper.put assigns the key that read later uses to register the rebuilt instance.
      parcel.writeInt(helper.put(custom$$1));
      // Custom's fields are private, so each value is fetched by reflection through its field
      // name. Renaming a field in Custom without changing the matching string here and in read
      // breaks the round trip.
      parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "country"));
      // Boolean encoding: null writes just -1, TRUE writes 1 then 1, and FALSE writes 1 then 0. A
      // null therefore takes one int and a set value takes two, which is why read checks the flag
      // before reading a second int.
      if (InjectionUtil.getField(java.lang.Boolean.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "newsletter") == null) {
        parcel.writeInt(-1);
      }
 else {
        parcel.writeInt(1);
        parcel.writeInt(InjectionUtil.getField(java.lang.Boolean.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "newsletter") ? 1 : 0);
      }
      parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "agentId"));
      if (InjectionUtil.getField(java.lang.Boolean.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "consentCollectPersonalInfo") == null) {
        parcel.writeInt(-1);
      }
 else {
        parcel.writeInt(1);
        parcel.writeInt(InjectionUtil.getField(java.lang.Boolean.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "consentCollectPersonalInfo") ? 1 : 0);
      }
      if (InjectionUtil.getField(java.lang.Boolean.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "hideNotifications") == null) {
        parcel.writeInt(-1);
      }
 else {
        parcel.writeInt(1);
        parcel.writeInt(InjectionUtil.getField(java.lang.Boolean.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "hideNotifications") ? 1 : 0);
      }
      if (InjectionUtil.getField(java.lang.Boolean.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "dataconsent") == null) {
        parcel.writeInt(-1);
      }
 else {
        parcel.writeInt(1);
        parcel.writeInt(InjectionUtil.getField(java.lang.Boolean.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "dataconsent") ? 1 : 0);
      }
      // Strings go straight through writeString, which also carries null, so no presence flag is
      // needed for them.
      parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "city"));
      parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "fenveriaAchievementTime"));
      parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "twitterUrl"));
      parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "county"));
      parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "articleSeenTime"));
      parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "employeeStatus"));
      parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "challengeSeenTime"));
      // customerStatus is sent as the raw string, not as the partner flag derived from it, so any
      // string value survives the round trip.
      parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "customerStatus"));
      parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "facebookUrl"));
      if (InjectionUtil.getField(java.lang.Boolean.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "consentProvidePersonalInfo") == null) {
        parcel.writeInt(-1);
      }
 else {
        parcel.writeInt(1);
        parcel.writeInt(InjectionUtil.getField(java.lang.Boolean.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "consentProvidePersonalInfo") ? 1 : 0);
      }
      parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "blogUrl"));
      parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "insuranceId"));
      if (InjectionUtil.getField(java.lang.Boolean.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "consentThirdPartyMarketing") == null) {
        parcel.writeInt(-1);
      }
 else {
        parcel.writeInt(1);
        parcel.writeInt(InjectionUtil.getField(java.lang.Boolean.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "consentThirdPartyMarketing") ? 1 : 0);
      }
      if (InjectionUtil.getField(java.lang.Boolean.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "consentCdmMarketing") == null) {
        parcel.writeInt(-1);
      }
 else {
        parcel.writeInt(1);
        parcel.writeInt(InjectionUtil.getField(java.lang.Boolean.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "consentCdmMarketing") ? 1 : 0);
      }
      parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "facebookId"));
      parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "lineId"));
      parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "movementAchievementTime"));
      if (InjectionUtil.getField(java.lang.Boolean.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "legalcheck") == null) {
        parcel.writeInt(-1);
      }
 else {
        parcel.writeInt(1);
        parcel.writeInt(InjectionUtil.getField(java.lang.Boolean.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "legalcheck") ? 1 : 0);
      }
      parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "supportEmail"));
      if (InjectionUtil.getField(java.lang.Boolean.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "consentCollectSensitiveInfo") == null) {
        parcel.writeInt(-1);
      }
 else {
        parcel.writeInt(1);
        parcel.writeInt(InjectionUtil.getField(java.lang.Boolean.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "consentCollectSensitiveInfo") ? 1 : 0);
      }
      // This is the last of the 27 values. A field added to Custom needs a write step and a read
      // step at the same position in both methods.
      parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$1, "awoJoinedStatus"));
    }
  }

  public static com.ralnoto.tracker.legacy.model.beans.Custom read(Parcel parcel, IdentityCollection helper) {
    // The first int is the instance key that write put ahead of the fields.
    int id = parcel.readInt();
    if(helper.containsKey(id)) {
        // The key is known but still reserved, meaning its object is still being built in this
        // read, so deserialization stops with an exception instead of returning a half-filled
        // object.
        if (helper.isReserved(id)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
      // Already rebuilt earlier in this parcel: the same object is returned and no fields are
      // read, which matches the key-only output of write.
      return (com.ralnoto.tracker.legacy.model.beans.Custom) helper.get(id);
    }
    // The new object is recorded under a freshly reserved key before its fields are read. new
    // Custom() relies on Custom having no declared constructor.
    int size30 = helper.reserve();
    com.ralnoto.tracker.legacy.model.beans.Custom custom$$3 = new com.ralnoto.tracker.legacy.model.beans.Custom();
    helper.put(size30, custom$$3);
    // setField writes each private field by name, in the same order write read them: country
    // first, then newsletter.
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "country", parcel.readString());
    java.lang.Boolean boolean$$2;
    // A flag below zero means null, and no value int follows. Otherwise the next int decides: 1
    // gives true and anything else false. For example, ints 1,0 give Boolean.FALSE and -1 gives
    // null.
    int boolean$$01 = parcel.readInt();
    if (boolean$$01 < 0) {
      boolean$$2 = null;
    }
 else {
      boolean$$2 = Boolean.valueOf(parcel.readInt() == 1);
    }
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "newsletter", boolean$$2);
    // agentId is a plain string between the first two Booleans, matching write.
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "agentId", parcel.readString());
    java.lang.Boolean boolean$$4;
    int boolean$$11 = parcel.readInt();
    if (boolean$$11 < 0) {
      boolean$$4 = null;
    }
 else {
      boolean$$4 = Boolean.valueOf(parcel.readInt() == 1);
    }
    // This is the same flag-then-value pattern as newsletter. The next three Booleans follow back
    // to back, in the order consentCollectPersonalInfo, hideNotifications, dataconsent.
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "consentCollectPersonalInfo", boolean$$4);
    java.lang.Boolean boolean$$6;
    int boolean$$21 = parcel.readInt();
    if (boolean$$21 < 0) {
      boolean$$6 = null;
    }
 else {
      boolean$$6 = Boolean.valueOf(parcel.readInt() == 1);
    }
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "hideNotifications", boolean$$6);
    java.lang.Boolean boolean$$8;
    int boolean$$31 = parcel.readInt();
    if (boolean$$31 < 0) {
      boolean$$8 = null;
    }
 else {
      boolean$$8 = Boolean.valueOf(parcel.readInt() == 1);
    }
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "dataconsent", boolean$$8);
    // Nine strings follow in write's order, from city through facebookUrl.
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "city", parcel.readString());
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "fenveriaAchievementTime", parcel.readString());
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "twitterUrl", parcel.readString());
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "county", parcel.readString());
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "articleSeenTime", parcel.readString());
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "employeeStatus", parcel.readString());
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "challengeSeenTime", parcel.readString());
    // customerStatus comes back as the stored string, which is what Custom.getIsPartnerCustomer
    // compares against its constant.
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "customerStatus", parcel.readString());
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "facebookUrl", parcel.readString());
    java.lang.Boolean boolean$$10;
    int boolean$$41 = parcel.readInt();
    if (boolean$$41 < 0) {
      boolean$$10 = null;
    }
 else {
      boolean$$10 = Boolean.valueOf(parcel.readInt() == 1);
    }
    // consentProvidePersonalInfo sits between facebookUrl and blogUrl on the wire, as in write.
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "consentProvidePersonalInfo", boolean$$10);
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "blogUrl", parcel.readString());
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "insuranceId", parcel.readString());
    java.lang.Boolean boolean$$12;
    int boolean$$51 = parcel.readInt();
    if (boolean$$51 < 0) {
      boolean$$12 = null;
    }
 else {
      boolean$$12 = Boolean.valueOf(parcel.readInt() == 1);
    }
    // Two Booleans in a row, consentThirdPartyMarketing then consentCdmMarketing, each with its
    // own presence flag.
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "consentThirdPartyMarketing", boolean$$12);
    java.lang.Boolean boolean$$14;
    int boolean$$61 = parcel.readInt();
    if (boolean$$61 < 0) {
      boolean$$14 = null;
    }
 else {
      boolean$$14 = Boolean.valueOf(parcel.readInt() == 1);
    }
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "consentCdmMarketing", boolean$$14);
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "facebookId", parcel.readString());
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "lineId", parcel.readString());
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "movementAchievementTime", parcel.readString());
    java.lang.Boolean boolean$$16;
    int boolean$$71 = parcel.readInt();
    if (boolean$$71 < 0) {
      boolean$$16 = null;
    }
 else {
      boolean$$16 = Boolean.valueOf(parcel.readInt() == 1);
    }
    // legalcheck is restored as null, true or false exactly as written, so an unset value stays
    // unset.
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "legalcheck", boolean$$16);
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "supportEmail", parcel.readString());
    java.lang.Boolean boolean$$18;
    int boolean$$81 = parcel.readInt();
    if (boolean$$81 < 0) {
      boolean$$18 = null;
    }
 else {
      boolean$$18 = Boolean.valueOf(parcel.readInt() == 1);
    }
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "consentCollectSensitiveInfo", boolean$$18);
    InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.Custom.class, custom$$3, "awoJoinedStatus", parcel.readString());
    // Registering the finished object under the parcel's key lets a later back-reference with the
    // same key return this object.
    helper.put(id, custom$$3);
    return custom$$3;
  }

  @Override
  public int describeContents() {
    // 0 means the parcel carries no file descriptors.
    return 0;
  }

  @Override
  public com.ralnoto.tracker.legacy.model.beans.Custom getParcel() {
    // This returns the instance passed to the constructor or rebuilt by CREATOR.
    return custom$$0;
  }
//</editor-fold>
}
