/*
 * Wraps a CreatorSubject so Android can write it to a Parcel and rebuild it. writeToParcel and
 * CREATOR each start a fresh IdentityCollection and pass it to the static write and read. Those
 * pass it on to Link$$Parcelable, so any object met twice within one parcel is written in full
 * once and afterwards referred to by its key. The order kind, links, id is the wire format: write
 * and read must keep it in step, or every later value lands in the wrong field.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CreatorSubject$$Parcelable
        implements Parcelable, ParcelWrapper<com.ralnoto.tracker.legacy.model.beans.CreatorSubject> {

  /**
   * The wrapped instance, set once by the constructor and handed back unchanged by getParcel.
   */
  private com.ralnoto.tracker.legacy.model.beans.CreatorSubject creatorSubject$$0;

//<editor-fold desc="Parcel boilerplate">
  public static final Parcelable.Creator<CreatorSubject$$Parcelable> CREATOR = new Parcelable.Creator<CreatorSubject$$Parcelable>() {
    @Override
    public CreatorSubject$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level read gets its own IdentityCollection, so back-references resolve only
      // within this one parcel.
      return new CreatorSubject$$Parcelable(CreatorSubject$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public CreatorSubject$$Parcelable[] newArray(int size) {
      return new CreatorSubject$$Parcelable[size];
    }
  };

  public CreatorSubject$$Parcelable(com.ralnoto.tracker.legacy.model.beans.CreatorSubject creatorSubject$$2) {
    creatorSubject$$0 = creatorSubject$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A new IdentityCollection per top-level write pairs with the one CREATOR makes on the reading
    // side.
    write(creatorSubject$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(com.ralnoto.tracker.legacy.model.beans.CreatorSubject creatorSubject$$1, Parcel parcel, int flags, IdentityCollection helper) {
    // A key other than -1 means this instance was already written into this parcel. Only that key
    // is written, and read then returns the instance it built the first time.
    int size29 = helper.getKey(creatorSubject$$1);
    if (size29 != -1) {
      parcel.writeInt(size29);
    }
 else {
      // First sighting: helper.put records the instance, and its new key is written ahead of the
      // fields. Read takes that key as the id of the object that follows.
      parcel.writeInt(helper.put(creatorSubject$$1));
      parcel.writeString(creatorSubject$$1.kind);
      if(creatorSubject$$1.links == null) {
        // -1 marks a null list, so read can tell null from empty. A list of two Links writes 2 and
        // then both Links; an empty list writes 0 and reads back as an empty ArrayList.
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(creatorSubject$$1.links.size());
        for (com.ralnoto.tracker.legacy.model.beans.Link link$$1 : creatorSubject$$1.links) {
          // Links share this helper, so a Link reached twice is written in full only once.
          com.ralnoto.tracker.legacy.model.beans.Link$$Parcelable.write(link$$1, parcel, flags, helper);
        }
      }
      parcel.writeString(creatorSubject$$1.id);
    }
  }

  public static com.ralnoto.tracker.legacy.model.beans.CreatorSubject read(Parcel parcel, IdentityCollection helper) {
    int id = parcel.readInt();
    if(helper.containsKey(id)) {
        // A reserved id means its instance is still being built further up this same read and
        // cannot be handed out yet, so reading stops with an exception.
        if (helper.isReserved(id)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
      return (com.ralnoto.tracker.legacy.model.beans.CreatorSubject) helper.get(id);
    }
    // The new instance is recorded under a fresh helper key before its links are read.
    int size31 = helper.reserve();
    com.ralnoto.tracker.legacy.model.beans.CreatorSubject creatorSubject$$3 = new com.ralnoto.tracker.legacy.model.beans.CreatorSubject();
    helper.put(size31, creatorSubject$$3);
    creatorSubject$$3.kind = parcel.readString();
    int linksCount = parcel.readInt();
    java.util.ArrayList<com.ralnoto.tracker.legacy.model.beans.Link> list$$1;
    if(linksCount < 0) {
      list$$1 = null;
    } else {
      list$$1 = new java.util.ArrayList<>(linksCount);
      for (int i = 0; i < linksCount ; i++) {
        list$$1.add(com.ralnoto.tracker.legacy.model.beans.Link$$Parcelable.read(parcel, helper));
      }
    }
    creatorSubject$$3.links = list$$1;
    creatorSubject$$3.id = parcel.readString();
    // Registering the finished object under the parcel's id makes any later back-reference with
    // this id return this same object.
    helper.put(id, creatorSubject$$3);
    return creatorSubject$$3;
  }

  @Override
  public int describeContents() {
    // 0 means the parcel carries no file descriptors.
    return 0;
  }

  @Override
  public com.ralnoto.tracker.legacy.model.beans.CreatorSubject getParcel() {
    return creatorSubject$$0;
  }
//</editor-fold>
}
