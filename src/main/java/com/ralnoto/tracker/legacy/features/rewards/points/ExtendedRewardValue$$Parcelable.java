/*
 * Serializes an ExtendedRewardValue to and from an Android Parcel for the Parceler library, using
 * InjectionUtil to reach its private fields by name through reflection. CREATOR and writeToParcel
 * each start a fresh IdentityCollection and delegate to the static read and write, which pass that
 * same map to Earnings$$Parcelable for every list element. Each object is prefixed with an
 * identity int, so an instance met again is written as its identity alone and read back as that
 * same object. write and read must handle fields in the same order, because the parcel carries no
 * field names.
 */
package com.ralnoto.tracker.legacy.features.rewards.points;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnoto.tracker.legacy.model.beans.Earnings;
import com.ralnoto.tracker.legacy.model.beans.Earnings$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ExtendedRewardValue$$Parcelable implements Parcelable, ParcelWrapper<ExtendedRewardValue> {
  /**
   * Wrapped value, returned unchanged by getParcel.
   */
  private ExtendedRewardValue extendedRewardValue;

  public static final Creator<ExtendedRewardValue$$Parcelable> CREATOR = new Creator<ExtendedRewardValue$$Parcelable>() {
    @Override
    public ExtendedRewardValue$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level read gets its own identity map, so identities never carry over between
      // parcels.
      return new ExtendedRewardValue$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public ExtendedRewardValue$$Parcelable[] newArray(int size) {
      return new ExtendedRewardValue$$Parcelable[size];
    }
  };

  public ExtendedRewardValue$$Parcelable(ExtendedRewardValue value) {
    extendedRewardValue = value;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(extendedRewardValue, parcel, flags, new IdentityCollection());
  }

  @Override
  public int describeContents() {
    // Zero tells Android that the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public ExtendedRewardValue getParcel() {
    return extendedRewardValue;
  }

  public static void write(ExtendedRewardValue value, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey returns -1 for an instance not yet written in this parcel; otherwise only its
    // identity is written, and read resolves it to the earlier object.
    int identity = identityMap.getKey(value);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put assigns a new identity, which is written before the fields so that read can register
      // the object under it.
      parcel.writeInt(identityMap.put(value));
      // The field order here must match read exactly: body, lifestyle, mind, sleep list, total,
      // activity list, weight flag, coach, goal flag.
      parcel.writeInt(InjectionUtil.getField(int.class, ExtendedRewardValue.class, value, "totalBodyPointsPct"));
      parcel.writeInt(InjectionUtil.getField(int.class, ExtendedRewardValue.class, value, "totalLifestylePointsPct"));
      parcel.writeInt(InjectionUtil.getField(int.class, ExtendedRewardValue.class, value, "totalMindPointsPct"));
      // A null list is written as size -1; for example, a list of two writes 2, followed by two
      // Earnings records.
      if (InjectionUtil.getField(new InjectionUtil.GenericType<List<Earnings>>(), ExtendedRewardValue.class, value, "sleepEarnings") == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(InjectionUtil.getField(new InjectionUtil.GenericType<List<Earnings>>(), ExtendedRewardValue.class, value, "sleepEarnings").size());
        for (Earnings sleepEarning : InjectionUtil.getField(new InjectionUtil.GenericType<List<Earnings>>(), ExtendedRewardValue.class, value, "sleepEarnings")) {
          Earnings$$Parcelable.write(sleepEarning, parcel, flags, identityMap);
        }
      }
      parcel.writeInt(InjectionUtil.getField(int.class, ExtendedRewardValue.class, value, "totalPoints"));
      if (InjectionUtil.getField(new InjectionUtil.GenericType<List<Earnings>>(), ExtendedRewardValue.class, value, "activityEarnings") == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(InjectionUtil.getField(new InjectionUtil.GenericType<List<Earnings>>(), ExtendedRewardValue.class, value, "activityEarnings").size());
        for (Earnings activityEarning : InjectionUtil.getField(new InjectionUtil.GenericType<List<Earnings>>(), ExtendedRewardValue.class, value, "activityEarnings")) {
          Earnings$$Parcelable.write(activityEarning, parcel, flags, identityMap);
        }
      }
      // Booleans travel as ints: 1 for true, 0 for false.
      parcel.writeInt(InjectionUtil.getField(boolean.class, ExtendedRewardValue.class, value, "isCurrentWeightTracked") ? 1 : 0);
      parcel.writeInt(InjectionUtil.getField(int.class, ExtendedRewardValue.class, value, "totalCoachPointsPct"));
      parcel.writeInt(InjectionUtil.getField(boolean.class, ExtendedRewardValue.class, value, "isCurrentGoalTracked") ? 1 : 0);
    }
  }

  public static ExtendedRewardValue read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved identity marks an instance whose construction has not finished, so meeting it
      // again is treated as a loop and reading stops.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      // Returning the stored instance keeps shared references shared after reading.
      return (ExtendedRewardValue) identityMap.get(identity);
    } else {
      // Uses the no-arg constructor, then sets fields directly. The instance is registered under a
      // fresh reservation before its fields are read, and under the parcel's identity only at the
      // end.
      ExtendedRewardValue value = new ExtendedRewardValue();
      int reservation = identityMap.reserve();
      identityMap.put(reservation, value);
      InjectionUtil.setField(ExtendedRewardValue.class, value, "totalBodyPointsPct", parcel.readInt());
      InjectionUtil.setField(ExtendedRewardValue.class, value, "totalLifestylePointsPct", parcel.readInt());
      InjectionUtil.setField(ExtendedRewardValue.class, value, "totalMindPointsPct", parcel.readInt());
      int sleepEarningsSize = parcel.readInt();
      // A negative size, the -1 written for null, restores null and skips the loop; a size of 0
      // gives an empty ArrayList.
      List sleepEarnings = sleepEarningsSize < 0 ? null : new ArrayList(sleepEarningsSize);
      for (int i = 0; i < sleepEarningsSize; i++) {
        sleepEarnings.add((Earnings) (Earnings$$Parcelable.read(parcel, identityMap)));
      }
      InjectionUtil.setField(ExtendedRewardValue.class, value, "sleepEarnings", sleepEarnings);
      InjectionUtil.setField(ExtendedRewardValue.class, value, "totalPoints", parcel.readInt());
      int activityEarningsSize = parcel.readInt();
      List activityEarnings = activityEarningsSize < 0 ? null : new ArrayList(activityEarningsSize);
      for (int i = 0; i < activityEarningsSize; i++) {
        activityEarnings.add((Earnings) (Earnings$$Parcelable.read(parcel, identityMap)));
      }
      InjectionUtil.setField(ExtendedRewardValue.class, value, "activityEarnings", activityEarnings);
      // Any value other than 1 reads as false, matching the 1/0 that write emits.
      InjectionUtil.setField(ExtendedRewardValue.class, value, "isCurrentWeightTracked", parcel.readInt() == 1);
      InjectionUtil.setField(ExtendedRewardValue.class, value, "totalCoachPointsPct", parcel.readInt());
      InjectionUtil.setField(ExtendedRewardValue.class, value, "isCurrentGoalTracked", parcel.readInt() == 1);
      identityMap.put(identity, value);
      return value;
    }
  }
}
