/*
 * Turns a Medium and its nested beans into an Android Parcel and back through the Parceler
 * runtime. write emits an identity and then each field in a fixed order. Nested beans are handed
 * to their own wrapper's read and write, sharing one IdentityCollection so that an instance
 * already written appears again only as its identity. read must consume exactly the same order.
 * Lists are prefixed with their size, or with -1 for null. Boxed numbers and booleans are prefixed
 * with an int marker.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Medium$$Parcelable implements Parcelable, ParcelWrapper<Medium>
{
  private Medium medium;
  public static final Parcelable.Creator<Medium$$Parcelable> CREATOR = new Parcelable.Creator<Medium$$Parcelable>()
  {
    @Override
    public Medium$$Parcelable createFromParcel(Parcel parcel)
    {
      return new Medium$$Parcelable(Medium$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public Medium$$Parcelable[] newArray(int size)
    {
      return new Medium$$Parcelable[size];
    }
  };

  public Medium$$Parcelable(Medium medium)
  {
    this.medium = medium;
  }

  public static Medium read(Parcel parcel, IdentityCollection identityMap)
  {
    int identity = parcel.readInt();
    // An identity already in the map returns the instance read earlier. A reserved but unfinished
    // identity means a nested object points back at this one while it is still being read, so
    // reading stops with an exception.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Medium) identityMap.get(identity);
    }
    int reservation = identityMap.reserve();
    Medium medium = new Medium();
    identityMap.put(reservation, medium);
    // Nested reads receive the same identityMap, so a child that names an identity already read
    // gets the existing instance.
    medium.creator = CreatorSubject$$Parcelable.read(parcel, identityMap);
    // A negative size means a null list, so null and empty stay distinct: -1 gives null and 0
    // gives an empty ArrayList.
    int formatSize = parcel.readInt();
    ArrayList<Format> formatArray;
    if (formatSize < 0) {
      formatArray = null;
    } else {
      formatArray = new ArrayList<>(formatSize);
      for (int formatIndex = 0; formatIndex < formatSize; formatIndex++) {
        formatArray.add(Format$$Parcelable.read(parcel, identityMap));
      }
    }
    medium.formats = formatArray;
    medium.decision = parcel.readString();
    medium.kind = parcel.readString();
    medium.subject = Subject$$Parcelable.read(parcel, identityMap);
    medium.type = parcel.readString();
    medium.sharing = Sharing$$Parcelable.read(parcel, identityMap);
    medium.classification = parcel.readString();
    // A marker below zero gives null. Otherwise the value follows as a second int.
    medium.commentCount = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
    // After a non-negative marker, 1 reads as true and any other int reads as false. For example,
    // marker 1 followed by 0 gives Boolean.FALSE.
    medium.valid = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
    medium.modificationTime = parcel.readString();
    int linkSize = parcel.readInt();
    ArrayList<Link> linkArray = null;
    if (linkSize >= 0) {
      linkArray = new ArrayList<>(linkSize);
      for (int linkIndex = 0; linkIndex < linkSize; linkIndex++) {
        linkArray.add(Link$$Parcelable.read(parcel, identityMap));
      }
    }
    medium.links = linkArray;
    medium.id = parcel.readString();
    medium.time = parcel.readString();
    medium.object = Object$$Parcelable.read(parcel, identityMap);
    identityMap.put(identity, medium);
    return medium;
  }

  public static void write(Medium medium, Parcel parcel, int flags, IdentityCollection identityMap)
  {
    int identity = identityMap.getKey(medium);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put assigns a new identity and returns it. That number is written first so read can
      // register the object under it.
      parcel.writeInt(identityMap.put(medium));
      CreatorSubject$$Parcelable.write(medium.creator, parcel, flags, identityMap);
      List<Format> formats = medium.formats;
      // The list size is written before its elements so that read knows how many to read; -1
      // stands for a null list.
      if (formats == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(formats.size());
        for (Format formatElem : medium.formats) {
          Format$$Parcelable.write(formatElem, parcel, flags, identityMap);
        }
      }
      // Plain string fields go through writeString, which also accepts null.
      parcel.writeString(medium.decision);
      parcel.writeString(medium.kind);
      Subject$$Parcelable.write(medium.subject, parcel, flags, identityMap);
      parcel.writeString(medium.type);
      Sharing$$Parcelable.write(medium.sharing, parcel, flags, identityMap);
      parcel.writeString(medium.classification);
      if (medium.commentCount == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(medium.commentCount);
      }
      if (medium.valid == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        // The Boolean is written as 1 for true and 0 for false after its marker.
        parcel.writeInt(medium.valid ? 1 : 0);
      }
      parcel.writeString(medium.modificationTime);
      List<Link> links = medium.links;
      if (links == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(links.size());
        for (Link linkElem : medium.links) {
          Link$$Parcelable.write(linkElem, parcel, flags, identityMap);
        }
      }
      parcel.writeString(medium.id);
      parcel.writeString(medium.time);
      Object$$Parcelable.write(medium.object, parcel, flags, identityMap);
    }
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    write(medium, parcel, flags, new IdentityCollection());
  }

  @Override
  public Medium getParcel()
  {
    return medium;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }
}
