/*
 * Carries a Trackpoints across an Android Parcel by writing its six fields in a fixed order and
 * reading them back in that same order. The Parcelable entry points, writeToParcel and CREATOR,
 * each start a fresh IdentityCollection and pass it to the static write and read, which can also
 * be called with a shared collection. The collection maps each instance to an int key, so an
 * object reached twice is written once and read back as one shared object.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Trackpoints$$Parcelable implements Parcelable, ParcelWrapper<Trackpoints> {

	/**
	 * The wrapped instance: getParcel returns it, writeToParcel flattens it, and CREATOR fills a
	 * new one through read.
	 */
	private Trackpoints trackpoints;

	public Trackpoints$$Parcelable(Trackpoints trackpoints) {
		this.trackpoints = trackpoints;
	}

	@SuppressWarnings("unused")
	public static final Creator<Trackpoints$$Parcelable> CREATOR = new Creator<Trackpoints$$Parcelable>() {
		@Override
		public Trackpoints$$Parcelable createFromParcel(Parcel parcel) {
			return new Trackpoints$$Parcelable(read(parcel, new IdentityCollection()));
		}

		@Override
		public Trackpoints$$Parcelable[] newArray(int size) {
			return new Trackpoints$$Parcelable[size];
		}
	};

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(trackpoints, parcel, flags, new IdentityCollection());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public Trackpoints getParcel() {
		return trackpoints;
	}

	/**
	 * Writes the instance key first; the fields follow only the first time an instance is seen.
	 * Each nullable Double gets a flag, -1 for null or 1 followed by the value; for example, lng
	 * null and seg 3 write the ints -1 then 3, and dst's flag comes next.
	 */
	public static void write(Trackpoints trackpoints, Parcel parcel, int flags, IdentityCollection identityMap) {
		final int identity = identityMap.getKey(trackpoints);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			parcel.writeInt(identityMap.put(trackpoints));
			if (trackpoints.lng == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(1);
				parcel.writeDouble(trackpoints.lng);
			}
			parcel.writeInt(trackpoints.seg);
			if (trackpoints.dst == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(1);
				parcel.writeDouble(trackpoints.dst);
			}
			parcel.writeString(trackpoints.time);
			if (trackpoints.lat == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(1);
				parcel.writeDouble(trackpoints.lat);
			}
			parcel.writeDouble(trackpoints.ele);
		}
	}

	/**
	 * Reads in exactly the order write uses, so any change to one needs the same change to the
	 * other. The empty object is registered under a reservation before its fields are read, so a
	 * reference back to an unfinished instance is caught by isReserved and rejected. The final put
	 * maps the wire key to this object, so later references resolve to it.
	 */
	public static Trackpoints read(Parcel parcel, IdentityCollection identityMap) {
		final int identity = parcel.readInt();
		if (identityMap.containsKey(identity)) {
			if (identityMap.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (Trackpoints) identityMap.get(identity);
		}
		final int reservation = identityMap.reserve();
		final Trackpoints trackpoints = new Trackpoints();
		identityMap.put(reservation, trackpoints);
		trackpoints.lng = parcel.readInt() < 0 ? null : parcel.readDouble();
		trackpoints.seg = parcel.readInt();
		trackpoints.dst = parcel.readInt() < 0 ? null : parcel.readDouble();
		trackpoints.time = parcel.readString();
		trackpoints.lat = parcel.readInt() < 0 ? null : parcel.readDouble();
		trackpoints.ele = parcel.readDouble();
		identityMap.put(identity, trackpoints);
		return trackpoints;
	}

}
