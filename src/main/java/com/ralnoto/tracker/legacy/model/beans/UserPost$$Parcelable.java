/*
 * Writes a UserPost into an Android Parcel and rebuilds it, reading and setting its private fields
 * by reflection through InjectionUtil. write and read must visit the fields in the same order:
 * valid, kind, subject, modificationTime, links, id, time, sharing, object. Changing one side
 * alone misaligns every later value. Nested Subject, Link, Sharing and PostObject values go
 * through their own Parcelable helpers with the shared IdentityCollection, so an object met twice
 * in one graph is written once and afterwards referenced by its identity number. chartHolder is
 * not written, so it comes back null.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnoto.tracker.legacy.model.beans.coach.PostObject;
import com.ralnoto.tracker.legacy.model.beans.coach.PostObject$$Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserPost$$Parcelable implements Parcelable, ParcelWrapper<UserPost> {
    /**
     * Android uses CREATOR to rebuild the wrapper. Each parcel gets a fresh IdentityCollection, so
     * identity numbers are only shared within one read.
     */
    public static final Parcelable.Creator<UserPost$$Parcelable> CREATOR
            = new Parcelable.Creator<UserPost$$Parcelable>() {
        @Override
        public UserPost$$Parcelable createFromParcel(Parcel parcel) {
            return new UserPost$$Parcelable(UserPost$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public UserPost$$Parcelable[] newArray(int size) {
            return new UserPost$$Parcelable[size];
        }
    };
    private UserPost userPost;

    public UserPost$$Parcelable(UserPost userPost) {
        this.userPost = userPost;
    }

    /**
     * Returns a UserPost for the next identity number in the parcel. A number already completed
     * yields the cached instance. A number whose slot is still only reserved points back into an
     * object being built, and that case throws ParcelerRuntimeException.
     */
    public static UserPost read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (UserPost) identityCollection.get(identity);
        }
        // Reserve a slot so nested references can be resolved while reading
        int reservation = identityCollection.reserve();
        UserPost userPost = new UserPost();
        identityCollection.put(reservation, userPost);
        List<Link> links = null;
        // A leading int below zero marks a null Boolean; otherwise a second int holds the value, 1
        // for true. For example, -1 gives null, and 1 followed by 0 gives false.
        InjectionUtil.setField(UserPost.class, userPost, "valid", parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1));
        InjectionUtil.setField(UserPost.class, userPost, "kind", parcel.readString());
        InjectionUtil.setField(UserPost.class, userPost, "subject", Subject$$Parcelable.read(parcel, identityCollection));
        InjectionUtil.setField(UserPost.class, userPost, "modificationTime", parcel.readString());
        // A count of -1 means the list was null and leaves links null. A count of 0 gives an empty
        // list, and a count of 2 reads two Link records in order.
        int count = parcel.readInt();
        if (count >= 0) {
            links = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                links.add(Link$$Parcelable.read(parcel, identityCollection));
            }
        }
        InjectionUtil.setField(UserPost.class, userPost, "links", links);
        InjectionUtil.setField(UserPost.class, userPost, "id", parcel.readString());
        InjectionUtil.setField(UserPost.class, userPost, "time", parcel.readString());
        InjectionUtil.setField(UserPost.class, userPost, "sharing", Sharing$$Parcelable.read(parcel, identityCollection));
        InjectionUtil.setField(UserPost.class, userPost, "object", PostObject$$Parcelable.read(parcel, identityCollection));
        // Registers the finished post under the identity read from the parcel, so later references
        // to that number resolve to this instance.
        identityCollection.put(identity, userPost);
        return userPost;
    }

    /**
     * If the post is already in the collection, only its identity number is written and the fields
     * are skipped. Otherwise the post is registered, its new key is written, and the fields follow
     * in the order read expects.
     */
    public static void write(UserPost userPost, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(userPost);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityCollection.put(userPost));
        // Mirrors read: writes -1 for null, or 1 followed by 1 or 0 for the value.
        if (InjectionUtil.getField(Boolean.class, UserPost.class, userPost, "valid") == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(InjectionUtil.getField(Boolean.class, UserPost.class, userPost, "valid").booleanValue() ? 1 : 0);
        }
        parcel.writeString(InjectionUtil.getField(String.class, UserPost.class, userPost, "kind"));
        Subject$$Parcelable.write(InjectionUtil.getField(Subject.class, UserPost.class, userPost, "subject"), parcel, flags, identityCollection);
        parcel.writeString(InjectionUtil.getField(String.class, UserPost.class, userPost, "modificationTime"));
        // Writes the size and then each link, or -1 for a null list; read relies on this count to
        // know how many Link records follow.
        if (InjectionUtil.getField(new InjectionUtil.GenericType<List<Link>>(), UserPost.class, userPost, "links") == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(InjectionUtil.getField(new InjectionUtil.GenericType<List<Link>>(), UserPost.class, userPost, "links").size());
            Iterator<Link> it = InjectionUtil.getField(new InjectionUtil.GenericType<List<Link>>(), UserPost.class, userPost, "links").iterator();
            while (it.hasNext()) {
                Link$$Parcelable.write(it.next(), parcel, flags, identityCollection);
            }
        }
        parcel.writeString(InjectionUtil.getField(String.class, UserPost.class, userPost, "id"));
        parcel.writeString(InjectionUtil.getField(String.class, UserPost.class, userPost, "time"));
        Sharing$$Parcelable.write(InjectionUtil.getField(Sharing.class, UserPost.class, userPost, "sharing"), parcel, flags, identityCollection);
        PostObject$$Parcelable.write(InjectionUtil.getField(PostObject.class, UserPost.class, userPost, "object"), parcel, flags, identityCollection);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new IdentityCollection for each top-level write means identity numbers restart for
        // each parcel.
        write(this.userPost, parcel, flags, new IdentityCollection());
    }

    @Override
    public UserPost getParcel() {
        return this.userPost;
    }
}
