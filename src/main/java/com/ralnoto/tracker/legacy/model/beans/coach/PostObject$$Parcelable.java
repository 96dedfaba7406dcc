/*
 * Converts a PostObject, including every field it inherits from UserMove, into a flat sequence of
 * Parcel values and back, for Android's Parcelable mechanism through the Parceler library.
 * writeToParcel and CREATOR.createFromParcel each start a new IdentityCollection and pass it to
 * the static write and read. Those pass it on to every nested bean's own write or read, so an
 * instance shared within one graph is written once and rebuilt as one instance. write emits an
 * identity int, then PostObject's own fields, then UserMove's. read must consume exactly that
 * sequence, so the two methods have to change together.
 */
package com.ralnoto.tracker.legacy.model.beans.coach;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper around one PostObject: Android handles this class, and the wrapped bean comes
 * back out through getParcel after unparcelling.
 */
public class PostObject$$Parcelable implements Parcelable, ParcelWrapper<com.ralnoto.tracker.legacy.model.beans.coach.PostObject> {

  /**
   * The bean this wrapper carries: writeToParcel serializes it and getParcel returns it. The
   * constructor and getParcel hand over the reference itself and make no copy.
   */
  private com.ralnoto.tracker.legacy.model.beans.coach.PostObject postObject$$0;

  /**
   * Used both to wrap a bean before writing and by CREATOR to wrap the bean that read rebuilt.
   */
  public PostObject$$Parcelable(com.ralnoto.tracker.legacy.model.beans.coach.PostObject postObject$$2) {
    postObject$$0 = postObject$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A new IdentityCollection for each top-level write means identity numbers start over for each
    // parcel. Only repeats within this one object graph are collapsed into back-references.
    write(postObject$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  /**
   * Writes one PostObject as either a back-reference or a full record. The caller's
   * IdentityCollection must be the one used for every nested write of this graph, because nested
   * beans and the recursive object field all register their identities in it.
   */
  public static void write(com.ralnoto.tracker.legacy.model.beans.coach.PostObject postObject$$1, Parcel parcel$$1, int flags, org.parceler.IdentityCollection resizeHelper$$0) {
    // getKey yields -1 for an instance not yet written in this pass, and that selects the
    // full-record branch.
    int identity$$2 = resizeHelper$$0.getKey(postObject$$1);
    if (identity$$2 != -1) {
      // Already written: only the stored identity goes out and no fields follow. If a post's
      // object field points to itself, the second visit lands here, so the recursion at the object
      // field stops after one int.
      parcel$$1.writeInt(identity$$2);
    } else {
      // The instance is registered before any field is written. If put came after the fields, a
      // self-reference reached through object would find no key and recurse without end.
      parcel$$1.writeInt(resizeHelper$$0.put(postObject$$1));
      // Lists use a count prefix: null writes -1 and nothing else, otherwise the size and then
      // each element. For example, two formats write 2 followed by two Format records. An empty
      // list writes 0, which read turns back into an empty list rather than null.
      if (postObject$$1.formats == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(postObject$$1.formats.size());
        for (com.ralnoto.tracker.legacy.model.beans.Format format$$0 : postObject$$1.formats) {
          // Each element goes through Format's own writer with the same flags and
          // IdentityCollection, so identities stay numbered across the whole graph.
          com.ralnoto.tracker.legacy.model.beans.Format$$Parcelable.write(format$$0, parcel$$1, flags, resizeHelper$$0);
        }
      }
      // Strings are written directly with no marker int before them, because Parcel's string
      // encoding carries null itself.
      parcel$$1.writeString(postObject$$1.decision);
      parcel$$1.writeString(postObject$$1.achievement);
      // Nullable Integer: -1 alone means null, otherwise a 1 marker and then the value. A
      // teamCount of 3 writes 1, 3. A null teamCount writes only -1, and read skips the second int
      // in that case.
      if (postObject$$1.teamCount == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(postObject$$1.teamCount);
      }
      parcel$$1.writeString(postObject$$1.collection);
      parcel$$1.writeString(postObject$$1.classification);
      if (postObject$$1.participantCount == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(postObject$$1.participantCount);
      }
      parcel$$1.writeString(postObject$$1.earnedTime);
      parcel$$1.writeString(postObject$$1.startTime);
      // List of strings, encoded like the other lists: -1 for null, else the size and one string
      // per element.
      if (postObject$$1.earnedPeriods == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(postObject$$1.earnedPeriods.size());
        for (String str : postObject$$1.earnedPeriods) {
          parcel$$1.writeString(str);
        }
      }
      // conditions follows the same count-then-elements scheme, with each element written by
      // Condition's own wrapper using the shared identity tracking.
      if (postObject$$1.conditions == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(postObject$$1.conditions.size());
        for (com.ralnoto.tracker.legacy.model.beans.Condition condition$$0 : postObject$$1.conditions) {
          com.ralnoto.tracker.legacy.model.beans.Condition$$Parcelable.write(condition$$0, parcel$$1, flags, resizeHelper$$0);
        }
      }
      // Same marker scheme for a nullable Double: 1 then the double, or just -1. Unboxing of value
      // happens only in the non-null branch.
      if (postObject$$1.value == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeDouble(postObject$$1.value);
      }
      // hasTeams is a primitive, so it has no null marker. It is always a single int, 1 for true
      // and 0 for false.
      parcel$$1.writeInt(postObject$$1.hasTeams ? 1 : 0);
      // The nested PostObject is written by this same method with the shared IdentityCollection.
      // An object already written in this graph, including the outer post itself, becomes just its
      // identity int.
      write(postObject$$1.object, parcel$$1, flags, resizeHelper$$0);
      // From here on the fields come from UserMove. splits is reached by reflection through
      // InjectionUtil using its field name, so renaming that field in UserMove shows up only at
      // run time. The list is fetched again for the size and for the loop, and the count written
      // must match the elements that follow it.
      if (InjectionUtil.getField(new org.parceler.InjectionUtil.GenericType<java.util.List<com.ralnoto.tracker.legacy.model.beans.MoveSplit>>(), com.ralnoto.tracker.legacy.model.beans.UserMove.class, postObject$$1, "splits") == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(InjectionUtil.getField(new org.parceler.InjectionUtil.GenericType<java.util.List<com.ralnoto.tracker.legacy.model.beans.MoveSplit>>(), com.ralnoto.tracker.legacy.model.beans.UserMove.class, postObject$$1, "splits").size());
        for (com.ralnoto.tracker.legacy.model.beans.MoveSplit moveSplit$$0 : InjectionUtil.getField(new org.parceler.InjectionUtil.GenericType<java.util.List<com.ralnoto.tracker.legacy.model.beans.MoveSplit>>(), com.ralnoto.tracker.legacy.model.beans.UserMove.class, postObject$$1, "splits")) {
          com.ralnoto.tracker.legacy.model.beans.MoveSplit$$Parcelable.write(moveSplit$$0, parcel$$1, flags, resizeHelper$$0);
        }
      }
      // UserMove fields that the package helper can reach are read through its accessor methods
      // instead of by reflection. activity is a plain string like the ones above.
      parcel$$1.writeString(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$activity(postObject$$1));
      // distance uses the nullable-Double form: -1 for null, or 1 followed by the distance.
      if (com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$distance(postObject$$1) == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeDouble(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$distance(postObject$$1));
      }
      // Subject is written by its own wrapper at this exact position, with no marker from this
      // method. Subject$$Parcelable.read must pick it up at the matching spot in read, right after
      // distance.
      com.ralnoto.tracker.legacy.model.beans.Subject$$Parcelable.write(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$subject(postObject$$1), parcel$$1, flags, resizeHelper$$0);
      if (com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$values(postObject$$1) == null) {
        parcel$$1.writeInt(-1);
      } else {
        // values is a list of strings. Only the list as a whole gets a -1 marker, and individual
        // null entries are carried by writeString.
        parcel$$1.writeInt(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$values(postObject$$1).size());
        for (String str: com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$values(postObject$$1)) {
          parcel$$1.writeString(str);
        }
      }
      parcel$$1.writeString(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$description(postObject$$1));
      // media uses the same list scheme, with Medium records written through the shared
      // IdentityCollection.
      if (com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$media(postObject$$1) == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$media(postObject$$1).size());
        for (com.ralnoto.tracker.legacy.model.beans.Medium medium$$0 : com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$media(postObject$$1)) {
          com.ralnoto.tracker.legacy.model.beans.Medium$$Parcelable.write(medium$$0, parcel$$1, flags, resizeHelper$$0);
        }
      }
      // source is fetched by reflection as a String field of UserMove, unlike the neighbouring
      // fields that go through the package helper.
      parcel$$1.writeString(InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.UserMove.class, postObject$$1, "source"));
      parcel$$1.writeString(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$type(postObject$$1));
      if (com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$speed(postObject$$1) == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeDouble(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$speed(postObject$$1));
      }
      if (com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$duration(postObject$$1) == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeDouble(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$duration(postObject$$1));
      }
      // valid is a nullable Boolean, so it has three encodings: -1 for null, 1,1 for true and 1,0
      // for false.
      if (com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$valid(postObject$$1) == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$valid(postObject$$1) ? 1 : 0);
      }
      if (com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$ascent(postObject$$1) == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeDouble(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$ascent(postObject$$1));
      }
      parcel$$1.writeString(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$originId(postObject$$1));
      // tier, and later targetValue, steps and commentCount, are nullable Integers written as
      // marker plus int, the same layout as teamCount.
      if (com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$tier(postObject$$1) == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$tier(postObject$$1));
      }
      // companions, like splits and samples, is a list reached by reflection by field name. Each
      // Subject inside it is written by Subject's wrapper.
      if (InjectionUtil.getField(new org.parceler.InjectionUtil.GenericType<java.util.List<com.ralnoto.tracker.legacy.model.beans.Subject>>(), com.ralnoto.tracker.legacy.model.beans.UserMove.class, postObject$$1, "companions") == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(InjectionUtil.getField(new org.parceler.InjectionUtil.GenericType<java.util.List<com.ralnoto.tracker.legacy.model.beans.Subject>>(), com.ralnoto.tracker.legacy.model.beans.UserMove.class, postObject$$1, "companions").size());
        for (com.ralnoto.tracker.legacy.model.beans.Subject subject$$0 : InjectionUtil.getField(new org.parceler.InjectionUtil.GenericType<java.util.List<com.ralnoto.tracker.legacy.model.beans.Subject>>(), com.ralnoto.tracker.legacy.model.beans.UserMove.class, postObject$$1, "companions")) {
          com.ralnoto.tracker.legacy.model.beans.Subject$$Parcelable.write(subject$$0, parcel$$1, flags, resizeHelper$$0);
        }
      }
      parcel$$1.writeString(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$modificationTime(postObject$$1));
      // weather, and later endLocation, custom, sharing and bounds, are single nested beans
      // delegated to their wrappers with no presence marker from this method.
      com.ralnoto.tracker.legacy.model.beans.Weather$$Parcelable.write(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$weather(postObject$$1), parcel$$1, flags, resizeHelper$$0);
      if (com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$targetValue(postObject$$1) == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$targetValue(postObject$$1));
      }
      // client, and later creator, are also fetched by reflection on UserMove rather than through
      // the package helper, then written by their own wrappers.
      com.ralnoto.tracker.legacy.model.beans.custom.Client$$Parcelable.write(InjectionUtil.getField(com.ralnoto.tracker.legacy.model.beans.custom.Client.class, com.ralnoto.tracker.legacy.model.beans.UserMove.class, postObject$$1, "client"), parcel$$1, flags, resizeHelper$$0);
      if (com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$links(postObject$$1) == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$links(postObject$$1).size());
        for (com.ralnoto.tracker.legacy.model.beans.Link link$$0 : com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$links(postObject$$1)) {
          com.ralnoto.tracker.legacy.model.beans.Link$$Parcelable.write(link$$0, parcel$$1, flags, resizeHelper$$0);
        }
      }
      parcel$$1.writeString(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$acquisition(postObject$$1));
      parcel$$1.writeString(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$id(postObject$$1));
      // normenergy, power, and later energy and normpower, are nullable Doubles in the same form:
      // -1 alone or 1 plus the double.
      if (com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$normenergy(postObject$$1) == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeDouble(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$normenergy(postObject$$1));
      }
      if (com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$power(postObject$$1) == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeDouble(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$power(postObject$$1));
      }
      com.ralnoto.tracker.legacy.model.beans.EndLocation$$Parcelable.write(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$endLocation(postObject$$1), parcel$$1, flags, resizeHelper$$0);
      parcel$$1.writeString(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$key(postObject$$1));
      if (com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$energy(postObject$$1) == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeDouble(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$energy(postObject$$1));
      }
      com.ralnoto.tracker.legacy.model.beans.custom.Creator$$Parcelable.write(InjectionUtil.getField(com.ralnoto.tracker.legacy.model.beans.custom.Creator.class, com.ralnoto.tracker.legacy.model.beans.UserMove.class, postObject$$1, "creator"), parcel$$1, flags, resizeHelper$$0);
      parcel$$1.writeString(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$kind(postObject$$1));
      if (com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$normpower(postObject$$1) == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeDouble(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$normpower(postObject$$1));
      }
      com.ralnoto.tracker.legacy.model.beans.UserMove$Custom$$Parcelable.write(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$custom(postObject$$1), parcel$$1, flags, resizeHelper$$0);
      com.ralnoto.tracker.legacy.model.beans.Sharing$$Parcelable.write(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$sharing(postObject$$1), parcel$$1, flags, resizeHelper$$0);
      if (com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$steps(postObject$$1) == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$steps(postObject$$1));
      }
      // samples is the third list reached by reflection by field name, with each element written
      // by MoveSample's wrapper.
      if (InjectionUtil.getField(new org.parceler.InjectionUtil.GenericType<java.util.List<com.ralnoto.tracker.legacy.model.beans.MoveSample>>(), com.ralnoto.tracker.legacy.model.beans.UserMove.class, postObject$$1, "samples") == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(InjectionUtil.getField(new org.parceler.InjectionUtil.GenericType<java.util.List<com.ralnoto.tracker.legacy.model.beans.MoveSample>>(), com.ralnoto.tracker.legacy.model.beans.UserMove.class, postObject$$1, "samples").size());
        for (com.ralnoto.tracker.legacy.model.beans.MoveSample moveSample$$0 : InjectionUtil.getField(new org.parceler.InjectionUtil.GenericType<java.util.List<com.ralnoto.tracker.legacy.model.beans.MoveSample>>(), com.ralnoto.tracker.legacy.model.beans.UserMove.class, postObject$$1, "samples")) {
          com.ralnoto.tracker.legacy.model.beans.MoveSample$$Parcelable.write(moveSample$$0, parcel$$1, flags, resizeHelper$$0);
        }
      }
      if (com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$commentCount(postObject$$1) == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$commentCount(postObject$$1));
      }
      if (com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$tags(postObject$$1) == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$tags(postObject$$1).size());
        for (com.ralnoto.tracker.legacy.model.beans.Tag tag$$0 : com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$tags(postObject$$1)) {
          com.ralnoto.tracker.legacy.model.beans.Tag$$Parcelable.write(tag$$0, parcel$$1, flags, resizeHelper$$0);
        }
      }
      if (com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$descent(postObject$$1) == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeDouble(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$descent(postObject$$1));
      }
      parcel$$1.writeString(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$unit(postObject$$1));
      if (com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$heartRate(postObject$$1) == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeDouble(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$heartRate(postObject$$1));
      }
      parcel$$1.writeString(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$phrase(postObject$$1));
      parcel$$1.writeString(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$expirationTime(postObject$$1));
      com.ralnoto.tracker.legacy.model.beans.Bounds$$Parcelable.write(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$bounds(postObject$$1), parcel$$1, flags, resizeHelper$$0);
      parcel$$1.writeString(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$name(postObject$$1));
      // location uses Parcel's own Parcelable support, which records the concrete class so read
      // can rebuild it with readParcelable and a class loader. It does not take part in the
      // IdentityCollection.
      parcel$$1.writeParcelable(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$location(postObject$$1), flags);
      parcel$$1.writeString(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$endTime(postObject$$1));
      parcel$$1.writeString(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$time(postObject$$1));
      // category is the last value. read ends with the same field, so anything added after this
      // point needs a matching read at the end of read.
      parcel$$1.writeString(com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FG$category(postObject$$1));
    }
  }

  @Override
  public int describeContents() {
    // 0 declares that the parcel holds no special objects such as file descriptors.
    return 0;
  }

  @Override
  public com.ralnoto.tracker.legacy.model.beans.coach.PostObject getParcel() {
    // Returns the wrapped bean as stored. After createFromParcel this is the instance that read
    // built.
    return postObject$$0;
  }

  /**
   * Android looks up this public static CREATOR field to unparcel the wrapper. Each
   * createFromParcel uses a new IdentityCollection, matching the fresh one that writeToParcel
   * starts with.
   */
  public static final Parcelable.Creator<PostObject$$Parcelable> CREATOR = new Parcelable.Creator<PostObject$$Parcelable>() {
    @Override
    public PostObject$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new PostObject$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
    }

    @Override
    public PostObject$$Parcelable[] newArray(int size) {
      // Array factory required by Parcelable.Creator; the entries start as null.
      return new PostObject$$Parcelable[size];
    }
  };

  /**
   * Rebuilds one PostObject from the parcel's current position, consuming values in exactly the
   * order write produced them. A value read out of order would shift every later field, so any
   * change to write needs the mirror change here.
   */
  public static com.ralnoto.tracker.legacy.model.beans.coach.PostObject read(Parcel parcel$$3, IdentityCollection resizeHelper$$1) {
    // The leading int is the identity that write emitted, whether it starts a full record or is
    // only a back-reference.
    int identity$$1 = parcel$$3.readInt();
    if (resizeHelper$$1.containsKey(identity$$1)) {
      // A key that is known but still only reserved has no instance to hand back. The loop cannot
      // be resolved, so reading aborts with ParcelerRuntimeException.
      if (resizeHelper$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      // Back-reference: the instance built earlier in this read is returned, and no further values
      // are consumed for it.
      return (PostObject) resizeHelper$$1.get(identity$$1);
    }
    // A slot is reserved and the empty PostObject is stored in it before any field is read, so a
    // nested reference back to this post finds an instance instead of recursing. This relies on
    // the implicit no-argument constructor of PostObject.
    int _id = resizeHelper$$1.reserve();
    PostObject postObject$$3 = new PostObject();
    resizeHelper$$1.put(_id, postObject$$3);
    // Count prefix for formats: any negative count gives null and reads nothing more, 0 gives an
    // empty list, and n reads n Format records.
    int count$$8 = parcel$$3.readInt();
    java.util.ArrayList<com.ralnoto.tracker.legacy.model.beans.Format> list$$0;
    if (count$$8 < 0) {
      list$$0 = null;
    } else {
      list$$0 = new java.util.ArrayList<com.ralnoto.tracker.legacy.model.beans.Format>(count$$8);
      for (int i = 0; i < count$$8; i++) {
        list$$0.add(com.ralnoto.tracker.legacy.model.beans.Format$$Parcelable.read(parcel$$3, resizeHelper$$1));
      }
    }
    // PostObject's own fields are assigned directly because this class sits in the same package.
    postObject$$3.formats = list$$0;
    postObject$$3.decision = parcel$$3.readString();
    postObject$$3.achievement = parcel$$3.readString();
    int int$$20 = parcel$$3.readInt();
    java.lang.Integer int$$5;
    // Marker check for teamCount: a negative marker means null with no second int. Otherwise the
    // next int is the value, so 1, 3 becomes Integer 3.
    if (int$$20 < 0) {
      int$$5 = null;
    } else {
      int$$5 = Integer.valueOf(parcel$$3.readInt());
    }
    postObject$$3.teamCount = int$$5;
    postObject$$3.collection = parcel$$3.readString();
    postObject$$3.classification = parcel$$3.readString();
    int int$$21 = parcel$$3.readInt();
    java.lang.Integer int$$7;
    if (int$$21 < 0) {
      int$$7 = null;
    } else {
      int$$7 = Integer.valueOf(parcel$$3.readInt());
    }
    postObject$$3.participantCount = int$$7;
    postObject$$3.earnedTime = parcel$$3.readString();
    postObject$$3.startTime = parcel$$3.readString();
    // earnedPeriods: a count, then that many strings, or null for a negative count.
    int count$$9 = parcel$$3.readInt();
    java.util.ArrayList<String> list$$4;
    if (count$$9 < 0) {
      list$$4 = null;
    } else {
      list$$4 = new java.util.ArrayList<String>(count$$9);
      for (int i = 0; i < count$$9; i++) {
        list$$4.add(parcel$$3.readString());
      }
    }
    postObject$$3.earnedPeriods = list$$4;
    int count$$10 = parcel$$3.readInt();
    java.util.ArrayList<com.ralnoto.tracker.legacy.model.beans.Condition> list$$5;
    if (count$$10 < 0) {
      list$$5 = null;
    } else {
      list$$5 = new java.util.ArrayList<com.ralnoto.tracker.legacy.model.beans.Condition>(count$$10);
      for (int i = 0; i < count$$10; i++) {
        list$$5.add(com.ralnoto.tracker.legacy.model.beans.Condition$$Parcelable.read(parcel$$3, resizeHelper$$1));
      }
    }
    postObject$$3.conditions = list$$5;
    // value: the marker, then a double only when the marker is non-negative.
    int int$$22 = parcel$$3.readInt();
    java.lang.Double double$$0;
    if (int$$22 < 0) {
      double$$0 = null;
    } else {
      double$$0 = Double.valueOf(parcel$$3.readDouble());
    }
    postObject$$3.value = double$$0;
    // Only exactly 1 reads as true; 0, or any other int, gives false.
    postObject$$3.hasTeams = (parcel$$3.readInt() == 1);
    // The nested post is read by this same method with the shared IdentityCollection, so an
    // identity already in the collection returns the stored instance rather than being read again.
    postObject$$3.object = read(parcel$$3, resizeHelper$$1);
    int count$$11 = parcel$$3.readInt();
    java.util.ArrayList<com.ralnoto.tracker.legacy.model.beans.MoveSplit> list$$6;
    if (count$$11 < 0) {
      list$$6 = null;
    } else {
      list$$6 = new java.util.ArrayList<com.ralnoto.tracker.legacy.model.beans.MoveSplit>(count$$11);
      for (int i = 0; i < count$$11; i++) {
        list$$6.add(com.ralnoto.tracker.legacy.model.beans.MoveSplit$$Parcelable.read(parcel$$3, resizeHelper$$1));
      }
    }
    // splits is set by reflection on the UserMove field name, matching the getField call in write.
    org.parceler.InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.UserMove.class, postObject$$3, "splits", list$$6);
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$activity(postObject$$3, parcel$$3.readString());
    int int$$23 = parcel$$3.readInt();
    // distance: a negative marker passes null to the setter, otherwise the next double is passed.
    if (int$$23 < 0) {
      com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$distance(postObject$$3, null);
    } else {
      com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$distance(postObject$$3, parcel$$3.readDouble());
    }
    // The Subject record is read by its own wrapper at the position where write placed it, right
    // after distance.
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$subject(postObject$$3, com.ralnoto.tracker.legacy.model.beans.Subject$$Parcelable.read(parcel$$3, resizeHelper$$1));
    int count$$13 = parcel$$3.readInt();
    java.util.ArrayList<String> list$$7;
    if (count$$13 < 0) {
      list$$7 = null;
    } else {
      list$$7 = new java.util.ArrayList<String>(count$$13);
      for (int i = 0; i < count$$13; i++) {
        list$$7.add(parcel$$3.readString());
      }
    }
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$values(postObject$$3, list$$7);
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$description(postObject$$3, parcel$$3.readString());
    int count$$14 = parcel$$3.readInt();
    java.util.ArrayList<com.ralnoto.tracker.legacy.model.beans.Medium> list$$8;
    if (count$$14 < 0) {
      list$$8 = null;
    } else {
      list$$8 = new java.util.ArrayList<com.ralnoto.tracker.legacy.model.beans.Medium>(count$$14);
      for (int i = 0; i < count$$14; i++) {
        list$$8.add(com.ralnoto.tracker.legacy.model.beans.Medium$$Parcelable.read(parcel$$3, resizeHelper$$1));
      }
    }
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$media(postObject$$3, list$$8);
    // source comes back through reflection, matching getField in write.
    org.parceler.InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.UserMove.class, postObject$$3, "source", parcel$$3.readString());
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$type(postObject$$3, parcel$$3.readString());
    int int$$24 = parcel$$3.readInt();
    if (int$$24 < 0) {
      com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$speed(postObject$$3, null);
    } else {
      com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$speed(postObject$$3, parcel$$3.readDouble());
    }
    int int$$25 = parcel$$3.readInt();
    if (int$$25 < 0) {
      com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$duration(postObject$$3, null);
    } else {
      com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$duration(postObject$$3, parcel$$3.readDouble());
    }
    // valid is rebuilt from its marker and then 1 or 0. As with hasTeams, only 1 becomes true.
    int int$$26 = parcel$$3.readInt();
    java.lang.Boolean boolean$$0;
    if (int$$26 < 0) {
      boolean$$0 = null;
    } else {
      boolean$$0 = Boolean.valueOf(parcel$$3.readInt() == 1);
    }
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$valid(postObject$$3, boolean$$0);
    int int$$27 = parcel$$3.readInt();
    if (int$$27 < 0) {
      com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$ascent(postObject$$3, null);
    } else {
      com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$ascent(postObject$$3, parcel$$3.readDouble());
    }
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$originId(postObject$$3, parcel$$3.readString());
    int int$$28 = parcel$$3.readInt();
    java.lang.Integer int$$9;
    if (int$$28 < 0) {
      int$$9 = null;
    } else {
      int$$9 = Integer.valueOf(parcel$$3.readInt());
    }
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$tier(postObject$$3, int$$9);
    // companions: a count, then that many Subject records, with the list set by reflection.
    int count$$17 = parcel$$3.readInt();
    java.util.ArrayList<com.ralnoto.tracker.legacy.model.beans.Subject> list$$9;
    if (count$$17 < 0) {
      list$$9 = null;
    } else {
      list$$9 = new java.util.ArrayList<com.ralnoto.tracker.legacy.model.beans.Subject>(count$$17);
      for (int i = 0; i < count$$17; i++) {
        list$$9.add(com.ralnoto.tracker.legacy.model.beans.Subject$$Parcelable.read(parcel$$3, resizeHelper$$1));
      }
    }
    org.parceler.InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.UserMove.class, postObject$$3, "companions", list$$9);
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$modificationTime(postObject$$3, parcel$$3.readString());
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$weather(postObject$$3, com.ralnoto.tracker.legacy.model.beans.Weather$$Parcelable.read(parcel$$3, resizeHelper$$1));
    int int$$3 = parcel$$3.readInt();
    java.lang.Integer int$$0;
    if (int$$3 < 0) {
      int$$0 = null;
    } else {
      int$$0 = Integer.valueOf(parcel$$3.readInt());
    }
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$targetValue(postObject$$3, int$$0);
    // client is read by its wrapper and set by reflection, mirroring write.
    org.parceler.InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.UserMove.class, postObject$$3, "client", com.ralnoto.tracker.legacy.model.beans.custom.Client$$Parcelable.read(parcel$$3, resizeHelper$$1));
    int count$$12 = parcel$$3.readInt();
    java.util.ArrayList<com.ralnoto.tracker.legacy.model.beans.Link> list$$1;
    if (count$$12 < 0) {
      list$$1 = null;
    } else {
      list$$1 = new java.util.ArrayList<com.ralnoto.tracker.legacy.model.beans.Link>(count$$12);
      for (int i = 0; i < count$$12; i++) {
        list$$1.add(com.ralnoto.tracker.legacy.model.beans.Link$$Parcelable.read(parcel$$3, resizeHelper$$1));
      }
    }
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$links(postObject$$3, list$$1);
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$acquisition(postObject$$3, parcel$$3.readString());
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$id(postObject$$3, parcel$$3.readString());
    int int$$4 = parcel$$3.readInt();
    if (int$$4 < 0) {
      com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$normenergy(postObject$$3, null);
    } else {
      com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$normenergy(postObject$$3, parcel$$3.readDouble());
    }
    int int$$6 = parcel$$3.readInt();
    if (int$$6 < 0) {
      com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$power(postObject$$3, null);
    } else {
      com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$power(postObject$$3, parcel$$3.readDouble());
    }
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$endLocation(postObject$$3, com.ralnoto.tracker.legacy.model.beans.EndLocation$$Parcelable.read(parcel$$3, resizeHelper$$1));
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$key(postObject$$3, parcel$$3.readString());
    int int$$8 = parcel$$3.readInt();
    if (int$$8 < 0) {
      com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$energy(postObject$$3, null);
    } else {
      com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$energy(postObject$$3, parcel$$3.readDouble());
    }
    org.parceler.InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.UserMove.class, postObject$$3, "creator", com.ralnoto.tracker.legacy.model.beans.custom.Creator$$Parcelable.read(parcel$$3, resizeHelper$$1));
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$kind(postObject$$3, parcel$$3.readString());
    int int$$10 = parcel$$3.readInt();
    if (int$$10 < 0) {
      com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$normpower(postObject$$3, null);
    } else {
      com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$normpower(postObject$$3, parcel$$3.readDouble());
    }
    // custom and sharing are read back to back, in the order write emitted them.
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$custom(postObject$$3, com.ralnoto.tracker.legacy.model.beans.UserMove$Custom$$Parcelable.read(parcel$$3, resizeHelper$$1));
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$sharing(postObject$$3, com.ralnoto.tracker.legacy.model.beans.Sharing$$Parcelable.read(parcel$$3, resizeHelper$$1));
    int int$$12 = parcel$$3.readInt();
    java.lang.Integer int$$2;
    if (int$$12 < 0) {
      int$$2 = null;
    } else {
      int$$2 = Integer.valueOf(parcel$$3.readInt());
    }
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$steps(postObject$$3, int$$2);
    // samples list: a negative count gives null. Otherwise each MoveSample is read in turn, and
    // the list is set by reflection.
    int count$$15 = parcel$$3.readInt();
    java.util.ArrayList<com.ralnoto.tracker.legacy.model.beans.MoveSample> list$$2;
    if (count$$15 < 0) {
      list$$2 = null;
    } else {
      list$$2 = new java.util.ArrayList<com.ralnoto.tracker.legacy.model.beans.MoveSample>(count$$15);
      for (int i = 0; i < count$$15; i++) {
        list$$2.add(com.ralnoto.tracker.legacy.model.beans.MoveSample$$Parcelable.read(parcel$$3, resizeHelper$$1));
      }
    }
    org.parceler.InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.UserMove.class, postObject$$3, "samples", list$$2);
    int int$$15 = parcel$$3.readInt();
    java.lang.Integer int$$1;
    if (int$$15 < 0) {
      int$$1 = null;
    } else {
      int$$1 = Integer.valueOf(parcel$$3.readInt());
    }
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$commentCount(postObject$$3, int$$1);
    // tags: a count, then that many Tag records.
    int count$$16 = parcel$$3.readInt();
    java.util.ArrayList<com.ralnoto.tracker.legacy.model.beans.Tag> list$$3;
    if (count$$16 < 0) {
      list$$3 = null;
    } else {
      list$$3 = new java.util.ArrayList<com.ralnoto.tracker.legacy.model.beans.Tag>(count$$16);
      for (int i = 0; i < count$$16; i++) {
        list$$3.add(com.ralnoto.tracker.legacy.model.beans.Tag$$Parcelable.read(parcel$$3, resizeHelper$$1));
      }
    }
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$tags(postObject$$3, list$$3);
    int int$$17 = parcel$$3.readInt();
    if (int$$17 < 0) {
      com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$descent(postObject$$3, null);
    } else {
      com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$descent(postObject$$3, parcel$$3.readDouble());
    }
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$unit(postObject$$3, parcel$$3.readString());
    int int$$18 = parcel$$3.readInt();
    if (int$$18 < 0) {
      com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$heartRate(postObject$$3, null);
    } else {
      com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$heartRate(postObject$$3, parcel$$3.readDouble());
    }
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$phrase(postObject$$3, parcel$$3.readString());
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$expirationTime(postObject$$3, parcel$$3.readString());
    // The bounds record comes next, then name, location and the three trailing strings that end
    // the record.
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$bounds(postObject$$3, com.ralnoto.tracker.legacy.model.beans.Bounds$$Parcelable.read(parcel$$3, resizeHelper$$1));
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$name(postObject$$3, parcel$$3.readString());
    // readParcelable uses this class's class loader to find the concrete class recorded by
    // writeParcelable. The cast to Location throws ClassCastException if the parcel held some
    // other Parcelable.
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$location(postObject$$3, (com.ralnoto.tracker.legacy.model.beans.Location) parcel$$3.readParcelable(PostObject$$Parcelable.class.getClassLoader()));
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$endTime(postObject$$3, parcel$$3.readString());
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$time(postObject$$3, parcel$$3.readString());
    com.ralnoto.tracker.legacy.model.beans.UserMove$$PackageHelper.accessUserMove$FS$category(postObject$$3, parcel$$3.readString());
    // The finished instance is stored under the identity read at the start, so later
    // back-references carrying that number resolve to it.
    resizeHelper$$1.put(identity$$1, postObject$$3);
    return postObject$$3;
  }
}
