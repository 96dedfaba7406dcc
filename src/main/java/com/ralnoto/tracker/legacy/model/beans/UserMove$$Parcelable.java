/*
 * Flattens a UserMove into an Android Parcel and rebuilds it, using the Parceler wrapper pattern:
 * the wrapper holds one move, writeToParcel calls the static write, and CREATOR calls the static
 * read. write and read must visit the fields in the same order with the same markers, because a
 * Parcel is read back by position and one mismatch shifts every later value. An IdentityCollection
 * shared across the whole object graph gives each object a key, so an object met twice is written
 * once and referenced by key afterwards. Package-visible fields are used directly, and private
 * ones are reached through InjectionUtil by field name.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnoto.tracker.legacy.model.beans.custom.Client;
import com.ralnoto.tracker.legacy.model.beans.custom.Client$$Parcelable;
import com.ralnoto.tracker.legacy.model.beans.custom.Creator$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps one UserMove so it can go wherever a Parcelable is required; getParcel returns that same
 * instance.
 */
public class UserMove$$Parcelable
    implements Parcelable, ParcelWrapper<UserMove> {
  private UserMove userMove;

  public UserMove$$Parcelable(UserMove move) {
    userMove = move;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Starts a fresh IdentityCollection for each top-level write, so keys are shared only among
    // objects inside this one move's graph.
    write(userMove, parcel, flags, new IdentityCollection());
  }

  /**
   * Static and taking the identity map as a parameter, so a caller writing a larger graph can pass
   * its own map and keep keys consistent across it.
   */
  public static void write(UserMove move, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey returns -1 for an object not yet written. Any other value means this move was already
    // written earlier in the same parcel, so only its key goes out and its fields are skipped.
    int identity = identityMap.getKey(move);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put registers the move and returns its new key. The key is written before the fields so
      // the reader can register the instance before reading its children.
      parcel.writeInt(identityMap.put(move));
      // splits is private in UserMove, so it is read reflectively by name. A null list is written
      // as -1, otherwise as its size followed by each element. For example, two splits write 2 and
      // then both splits, while an empty list writes 0 and is read back as an empty list, not
      // null.
      if (InjectionUtil.getField(new InjectionUtil.GenericType<List<MoveSplit>>(), UserMove.class, move, "splits") == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(InjectionUtil.getField(new InjectionUtil.GenericType<List<MoveSplit>>(), UserMove.class, move, "splits").size());
        for (MoveSplit moveSplit : InjectionUtil.getField(new InjectionUtil.GenericType<List<MoveSplit>>(), UserMove.class, move, "splits")) {
          MoveSplit$$Parcelable.write(moveSplit, parcel, flags, identityMap);
        }
      }
      // writeString accepts null and readString returns it as null, so string fields need no
      // marker.
      parcel.writeString(move.activity);
      // Nullable numbers use a marker int, -1 for null or 1 followed by the value. A distance of
      // 5.0 writes 1 and then 5.0, while a null distance writes only -1.
      if (move.distance == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(move.distance);
      }
      // Nested beans go through their own static writers with the same identity map, so they share
      // this graph's back-reference keys.
      Subject$$Parcelable.write(move.subject, parcel, flags, identityMap);
      if (move.values == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(move.values.size());
        for (String value : move.values) {
          parcel.writeString(value);
        }
      }
      parcel.writeString(move.description);
      if (move.media == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(move.media.size());
        for (Medium medium : move.media) {
          Medium$$Parcelable.write(medium, parcel, flags, identityMap);
        }
      }
      // source is private and is read by name; a null value is carried like any other string.
      parcel.writeString(InjectionUtil.getField(String.class, UserMove.class, move, "source"));
      parcel.writeString(move.type);
      if (move.speed == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(move.speed);
      }
      if (move.duration == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(move.duration);
      }
      if (move.valid == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        // The Boolean is written as marker 1 followed by 1 for true or 0 for false.
        parcel.writeInt(move.valid ? 1 : 0);
      }
      if (move.ascent == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(move.ascent);
      }
      parcel.writeString(move.originId);
      if (move.tier == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(move.tier);
      }
      if (InjectionUtil.getField(new InjectionUtil.GenericType<List<Subject>>(), UserMove.class, move, "companions") == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(InjectionUtil.getField(new InjectionUtil.GenericType<List<Subject>>(), UserMove.class, move, "companions").size());
        for (Subject subject : InjectionUtil.getField(new InjectionUtil.GenericType<List<Subject>>(), UserMove.class, move, "companions")) {
          Subject$$Parcelable.write(subject, parcel, flags, identityMap);
        }
      }
      parcel.writeString(move.modificationTime);
      Weather$$Parcelable.write(move.weather, parcel, flags, identityMap);
      if (move.targetValue == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(move.targetValue);
      }
      // client and creator are private fields, reached by name and handed to their own writers.
      Client$$Parcelable.write(InjectionUtil.getField(Client.class, UserMove.class, move, "client"), parcel, flags, identityMap);
      if (move.links == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(move.links.size());
        for (Link link : move.links) {
          Link$$Parcelable.write(link, parcel, flags, identityMap);
        }
      }
      parcel.writeString(move.acquisition);
      parcel.writeString(move.id);
      if (move.normenergy == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(move.normenergy);
      }
      if (move.power == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(move.power);
      }
      EndLocation$$Parcelable.write(move.endLocation, parcel, flags, identityMap);
      parcel.writeString(move.key);
      if (move.energy == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(move.energy);
      }
      Creator$$Parcelable.write(InjectionUtil.getField(com.ralnoto.tracker.legacy.model.beans.custom.Creator.class, UserMove.class, move, "creator"), parcel, flags, identityMap);
      parcel.writeString(move.kind);
      if (move.normpower == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(move.normpower);
      }
      UserMove$Custom$$Parcelable.write(move.custom, parcel, flags, identityMap);
      Sharing$$Parcelable.write(move.sharing, parcel, flags, identityMap);
      if (move.steps == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(move.steps);
      }
      if (InjectionUtil.getField(new InjectionUtil.GenericType<List<MoveSample>>(), UserMove.class, move, "samples") == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(InjectionUtil.getField(new InjectionUtil.GenericType<List<MoveSample>>(), UserMove.class, move, "samples").size());
        for (MoveSample moveSample : InjectionUtil.getField(new InjectionUtil.GenericType<List<MoveSample>>(), UserMove.class, move, "samples")) {
          MoveSample$$Parcelable.write(moveSample, parcel, flags, identityMap);
        }
      }
      if (move.commentCount == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(move.commentCount);
      }
      if (move.tags == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(move.tags.size());
        for (Tag tag : move.tags) {
          Tag$$Parcelable.write(tag, parcel, flags, identityMap);
        }
      }
      if (move.descent == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(move.descent);
      }
      parcel.writeString(move.unit);
      if (move.heartRate == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(move.heartRate);
      }
      parcel.writeString(move.phrase);
      parcel.writeString(move.expirationTime);
      Bounds$$Parcelable.write(move.bounds, parcel, flags, identityMap);
      parcel.writeString(move.name);
      // location goes through writeParcelable rather than a Parceler writer, so it bypasses the
      // identity map, and the class name written with it must be loadable by the reader.
      parcel.writeParcelable(move.location, flags);
      parcel.writeString(move.endTime);
      parcel.writeString(move.time);
      // category is the last value written and read ends on the same field, so a new field must be
      // added at matching positions in both methods.
      parcel.writeString(move.category);
    }
  }

  @Override
  public UserMove getParcel() {
    return userMove;
  }

  public static final Parcelable.Creator<UserMove$$Parcelable> CREATOR = new Parcelable.Creator<UserMove$$Parcelable>() {
    @Override
    public UserMove$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level read gets its own IdentityCollection, matching the fresh map used in
      // writeToParcel.
      return new UserMove$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public UserMove$$Parcelable[] newArray(int size) {
      return new UserMove$$Parcelable[size];
    }
  };

  /**
   * Reads the fields in exactly the order write produced them. The first int is the key the writer
   * assigned to this move.
   */
  public static UserMove read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A key already in the map is a back-reference to an object read earlier, and the same
    // instance is returned. If that key is still only reserved, its object has not been registered
    // yet, and the read stops with ParcelerRuntimeException.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((UserMove) identityMap.get(identity));
    }
    UserMove move = null;
    // Reserves a slot and fills it with the empty move before any field is read, so nested objects
    // that refer back to this move resolve to this instance.
    int reservation = identityMap.reserve();
    move = new UserMove();
    identityMap.put(reservation, move);
    int splitCount = parcel.readInt();
    ArrayList<MoveSplit> splits;
    if (splitCount < 0) {
      splits = null;
    } else {
      splits = new ArrayList<>(splitCount);
      for (int i = 0; i < splitCount; i++) {
        splits.add(MoveSplit$$Parcelable.read(parcel, identityMap));
      }
    }
    InjectionUtil.setField(UserMove.class, move, "splits", splits);
    move.activity = parcel.readString();
    // The marker is read first, and readDouble runs only when it is not negative, matching the -1
    // or 1-then-value layout of write.
    move.distance = ((parcel.readInt() < 0) ? null : parcel.readDouble());
    move.subject = Subject$$Parcelable.read(parcel, identityMap);
    int valueCount = parcel.readInt();
    ArrayList<String> values;
    if (valueCount < 0) {
      values = null;
    } else {
      values = new ArrayList<>(valueCount);
      for (int i = 0; i < valueCount; i++) {
        values.add(parcel.readString());
      }
    }
    move.values = values;
    move.description = parcel.readString();
    int mediaCount = parcel.readInt();
    ArrayList<Medium> media;
    if (mediaCount < 0) {
      media = null;
    } else {
      media = new ArrayList<>(mediaCount);
      for (int i = 0; i < mediaCount; i++) {
        media.add(Medium$$Parcelable.read(parcel, identityMap));
      }
    }
    move.media = media;
    InjectionUtil.setField(UserMove.class, move, "source", parcel.readString());
    move.type = parcel.readString();
    move.speed = ((parcel.readInt() < 0) ? null : parcel.readDouble());
    move.duration = ((parcel.readInt() < 0) ? null : parcel.readDouble());
    // After the marker, any int other than 1 reads as false.
    move.valid = ((parcel.readInt() < 0) ? null : parcel.readInt() == 1);
    move.ascent = ((parcel.readInt() < 0) ? null : parcel.readDouble());
    move.originId = parcel.readString();
    move.tier = ((parcel.readInt() < 0) ? null : parcel.readInt());
    int companionCount = parcel.readInt();
    ArrayList<Subject> companions;
    if (companionCount < 0) {
      companions = null;
    } else {
      companions = new ArrayList<>(companionCount);
      for (int i = 0; i < companionCount; i++) {
        companions.add(Subject$$Parcelable.read(parcel, identityMap));
      }
    }
    InjectionUtil.setField(UserMove.class, move, "companions", companions);
    move.modificationTime = parcel.readString();
    move.weather = Weather$$Parcelable.read(parcel, identityMap);
    move.targetValue = ((parcel.readInt() < 0) ? null : parcel.readInt());
    InjectionUtil.setField(UserMove.class, move, "client", Client$$Parcelable.read(parcel, identityMap));
    int linkCount = parcel.readInt();
    ArrayList<Link> links;
    if (linkCount < 0) {
      links = null;
    } else {
      links = new ArrayList<>(linkCount);
      for (int i = 0; i < linkCount; i++) {
        links.add(Link$$Parcelable.read(parcel, identityMap));
      }
    }
    move.links = links;
    move.acquisition = parcel.readString();
    move.id = parcel.readString();
    move.normenergy = ((parcel.readInt() < 0) ? null : parcel.readDouble());
    move.power = ((parcel.readInt() < 0) ? null : parcel.readDouble());
    move.endLocation = EndLocation$$Parcelable.read(parcel, identityMap);
    move.key = parcel.readString();
    move.energy = ((parcel.readInt() < 0) ? null : parcel.readDouble());
    InjectionUtil.setField(UserMove.class, move, "creator", Creator$$Parcelable.read(parcel, identityMap));
    move.kind = parcel.readString();
    move.normpower = ((parcel.readInt() < 0) ? null : parcel.readDouble());
    move.custom = UserMove$Custom$$Parcelable.read(parcel, identityMap);
    move.sharing = Sharing$$Parcelable.read(parcel, identityMap);
    move.steps = ((parcel.readInt() < 0) ? null : parcel.readInt());
    int sampleCount = parcel.readInt();
    ArrayList<MoveSample> samples;
    if (sampleCount < 0) {
      samples = null;
    } else {
      samples = new ArrayList<>(sampleCount);
      for (int i = 0; i < sampleCount; i++) {
        samples.add(MoveSample$$Parcelable.read(parcel, identityMap));
      }
    }
    InjectionUtil.setField(UserMove.class, move, "samples", samples);
    move.commentCount = ((parcel.readInt() < 0) ? null : parcel.readInt());
    int tagCount = parcel.readInt();
    ArrayList<Tag> tags;
    if (tagCount < 0) {
      tags = null;
    } else {
      tags = new ArrayList<>(tagCount);
      for (int i = 0; i < tagCount; i++) {
        tags.add(Tag$$Parcelable.read(parcel, identityMap));
      }
    }
    move.tags = tags;
    move.descent = ((parcel.readInt() < 0) ? null : parcel.readDouble());
    move.unit = parcel.readString();
    move.heartRate = ((parcel.readInt() < 0) ? null : parcel.readDouble());
    move.phrase = parcel.readString();
    move.expirationTime = parcel.readString();
    move.bounds = Bounds$$Parcelable.read(parcel, identityMap);
    move.name = parcel.readString();
    // Uses this class's class loader to load the Location class named in the parcel.
    move.location = parcel.readParcelable(UserMove$$Parcelable.class.getClassLoader());
    move.endTime = parcel.readString();
    move.time = parcel.readString();
    move.category = parcel.readString();
    // Maps the writer's key to the finished move, so later back-references carrying that key
    // return it.
    identityMap.put(identity, move);
    return move;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }
}
