/*
 * Wraps a Sharing so it can travel in an Android Parcel, and reads it back. write and read handle
 * the fields in one fixed order (subjects, user, thePublic, group), so changing one side without
 * the other garbles every later value. One IdentityCollection is shared across a whole write or
 * read, nested Subject calls included, so an object met twice is stored once and then referenced
 * by its key.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Sharing$$Parcelable
        implements Parcelable, ParcelWrapper<Sharing>
{

    private Sharing sharing;

    /**
     * Android finds this static field by the name CREATOR; each top-level read starts a fresh
     * IdentityCollection.
     */
    public static final Parcelable.Creator<Sharing$$Parcelable> CREATOR = new Creator<Sharing$$Parcelable>() {


        @Override
        public Sharing$$Parcelable createFromParcel(Parcel parcel) {
            return new Sharing$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Sharing$$Parcelable[] newArray(int size) {
            return new Sharing$$Parcelable[size] ;
        }
    };

    public Sharing$$Parcelable(Sharing sharing) {
        this.sharing = sharing;
    }

    @Override
    public Sharing getParcel() {
        return sharing;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(sharing, parcel, flags, new IdentityCollection());
    }

    public static void write(Sharing sharing, Parcel parcel, int i, IdentityCollection resizeHelper) {
        // -1 means this Sharing has not been written yet in this parcel; otherwise only its
        // existing key is written.
        int iId = resizeHelper.getKey(sharing);
        if (iId == -1){
            parcel.writeInt(resizeHelper.put(sharing));
            // A list is written as its size followed by each element, or as -1 for null; for
            // example, two subjects give 2 and then both Subject records.
            if (sharing.subjects == null) {
                parcel.writeInt(-1);
            }else {
                parcel.writeInt(sharing.subjects.size());

                for (Subject subject : sharing.subjects) {
                    Subject$$Parcelable.write(subject, parcel, i, resizeHelper);
                }
            }

            // Each nullable Boolean takes a presence int (-1 for null, 1 for set) followed by 1 or
            // 0 when set; user=true, thePublic=null, group=false give 1,1, -1, 1,0.
            if (sharing.user == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(sharing.user ? 1 : 0);
            }

            if (sharing.thePublic == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(sharing.thePublic ? 1 : 0);
            }

            if (sharing.group == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(sharing.group ? 1 : 0);
            }


        }else {
            parcel.writeInt(iId);
        }
    }

    public static Sharing read(Parcel parcel, IdentityCollection resizeHelper) {

        Sharing sharing = null;
        int  iId = parcel.readInt();
        // An unseen key means the full record follows; the new object is registered before its
        // fields are read, so nested references back to it resolve.
        if (!resizeHelper.containsKey(iId)){
            int id = resizeHelper.reserve();
            sharing = new Sharing();

            resizeHelper.put(id, sharing);

            List<Subject> setSubjects = null;
            int setsIsNull =parcel.readInt();
            if (setsIsNull > -1) {
                setSubjects = new ArrayList<>(setsIsNull);
                for(int i = 0; i < setsIsNull; i++) {
                    setSubjects.add(Subject$$Parcelable.read(parcel, resizeHelper));
                }
            }

            sharing.subjects = setSubjects;

            int isUser = parcel.readInt();
            sharing.user = isUser < 0 ? null : parcel.readInt() == 1;

            int isPublic = parcel.readInt();
            sharing.thePublic = isPublic < 0 ? null : parcel.readInt() == 1;

            int isGroup = parcel.readInt();
            sharing.group = isGroup < 0 ? null : parcel.readInt() == 1;

            resizeHelper.put(iId, sharing);
        }else {
            // A key that is still only reserved means that object is still being built, so the
            // read stops with an exception.
            if (resizeHelper.isReserved(iId)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            sharing = (Sharing) resizeHelper.get(iId);
        }

        return sharing;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
