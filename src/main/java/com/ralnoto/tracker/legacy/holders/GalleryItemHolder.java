/*
 * Holds one gallery image's path, URI, name, description, capture time, optional location,
 * selection flag and list position, and lets it travel between Android components as a Parcelable.
 * Instances come either from the nested Builder, which fills the text and URI fields, or from the
 * Parcel constructor, which reads fields back in exactly the order writeToParcel writes them.
 * Capture time, location, selection and position are set afterwards through the plain setters.
 */
package com.ralnoto.tracker.legacy.holders;

import android.location.Location;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class GalleryItemHolder implements Parcelable {
	private String path;
	private Uri uri;
	private String name;
	private String description;
	private long dateTaken;
	private Location location;
	private boolean selected = false;
	/**
	 * Stays -1 until setPosition is called, so -1 marks an item with no position yet.
	 */
	private int position = -1;

	public String getDescription() {
		return description;
	}

	public int getPosition() {
		return position;
	}

	@Nullable
	public Location getLocation() {
		return location;
	}

	public long getDateTaken() {
		return dateTaken;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public Uri getUri() {
		return uri;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setLocation(@Nullable Location location) {
		this.location = location;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setDateTaken(long dateTaken) {
		this.dateTaken = dateTaken;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	public GalleryItemHolder() {
		// nothing to do
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.path);
		dest.writeParcelable(this.uri, flags);
		dest.writeString(this.name);
		dest.writeString(this.description);
		dest.writeLong(this.dateTaken);
		dest.writeParcelable(this.location, flags);
		// Written as one byte, 1 or 0, and read back as true for any non-zero byte.
		dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
		dest.writeInt(this.position);
	}

	/**
	 * Must read fields in the same order and with the same types as writeToParcel, or every later
	 * field is misread.
	 */
	protected GalleryItemHolder(Parcel in) {
		this.path = in.readString();
		this.uri = in.readParcelable(Uri.class.getClassLoader());
		this.name = in.readString();
		this.description = in.readString();
		this.dateTaken = in.readLong();
		this.location = in.readParcelable(Location.class.getClassLoader());
		this.selected = in.readByte() != 0;
		this.position = in.readInt();
	}

	public static final Creator<GalleryItemHolder> CREATOR = new Creator<GalleryItemHolder>() {
		@Override
		public GalleryItemHolder createFromParcel(Parcel source) {
			return new GalleryItemHolder(source);
		}

		@Override
		public GalleryItemHolder[] newArray(int size) {
			return new GalleryItemHolder[size];
		}
	};

	/**
	 * Each setter writes straight into one shared instance, and build returns that same instance
	 * every time, so setters called after build still change an item already handed out.
	 */
	public static class Builder {
		private GalleryItemHolder item;

		public Builder() {
			item = new GalleryItemHolder();
		}

		public GalleryItemHolder build() {
			return item;
		}

		public Builder setDescription(String description) {
			item.description = description;
			return this;
		}

		public Builder setPath(String path) {
			item.path = path;
			return this;
		}

		public Builder setName(String name) {
			item.name = name;
			return this;
		}

		public Builder setUri(Uri uri) {
			item.uri = uri;
			return this;
		}
	}
}
