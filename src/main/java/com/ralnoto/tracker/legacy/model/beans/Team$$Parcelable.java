/*
 * Carries a Team through an Android Parcel as a leading identity id followed by kind, links and
 * id. read consumes exactly the sequence that write produces. The static methods take the caller's
 * IdentityCollection, so a Team nested in another wrapper shares id tracking with it, while
 * writeToParcel and CREATOR begin a fresh one. A Team written twice in one pass becomes a
 * back-reference id the second time and is restored as the same instance.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Team$$Parcelable
    implements Parcelable, ParcelWrapper<Team>
{
    private Team team$$0;
    public static final Creator<Team$$Parcelable> CREATOR = new Creator<Team$$Parcelable>() {
        public Team$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new Team$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        public Team$$Parcelable[] newArray(int size) {
            return new Team$$Parcelable[size] ;
        }

    }
    ;

    public Team$$Parcelable(Team team$$1) {
        team$$0 = team$$1;
    }

    @Override
    public Team getParcel() {
        return team$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(team$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static Team read(Parcel parcel$$1, IdentityCollection helper$$1) {
        Team team$$3 = null;
        int _id$$ = parcel$$1 .readInt();
        // A reserved id means this Team is still being built further up the call chain. The cycle
        // cannot be resolved, so reading stops with ParcelerRuntimeException.
        if (helper$$1 .containsKey(_id$$)) {
            if (helper$$1 .isReserved(_id$$)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            team$$3  = ((Team) helper$$1 .get(_id$$));
        } else {
            // Registering the empty Team before its fields are read lets nested links that point
            // back at it be detected.
            int _reservation$$ = helper$$1 .reserve();
            Team team$$2 = new Team();
            helper$$1 .put(_reservation$$, team$$2);
            team$$2.kind = parcel$$1 .readString();
            // A negative count gives null links, and 0 gives an empty list.
            int _int$$ = parcel$$1 .readInt();
            List<Link> list$$ = (_int$$  < 0)? null: (new ArrayList<Link>(_int$$ ));
            for (int i$$ = 0; (i$$ < _int$$ ); ++i$$) 
                list$$ .add(Link$$Parcelable.read(parcel$$1, helper$$1));
            team$$2.links = list$$;
            team$$2.id = parcel$$1 .readString();
            helper$$1 .put((_id$$), team$$2);
            team$$3  = (team$$2);
        }
        return team$$3;
    }

    public static void write(Team team$$4, Parcel parcel$$3, int flag$$0, IdentityCollection helper$$2) {
        // A getKey result of -1 means this Team is new to the pass and gets a full record.
        int _id$$0 = helper$$2 .getKey(team$$4);
        if (_id$$0  != -1) {
            parcel$$3 .writeInt(_id$$0);
        } else {
            parcel$$3 .writeInt(helper$$2 .put(team$$4));
            parcel$$3 .writeString(team$$4 .kind);
            // -1 marks null so read can tell it apart from an empty list, which is written as 0.
            if ((team$$4 .links) == null) {
                parcel$$3 .writeInt(-1);
            } else {
                parcel$$3 .writeInt(team$$4 .links.size());
                for (Link link$$ : team$$4 .links) {
                    Link$$Parcelable.write(link$$, parcel$$3, flag$$0, helper$$2 );
                }
            }
            parcel$$3 .writeString(team$$4 .id);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
