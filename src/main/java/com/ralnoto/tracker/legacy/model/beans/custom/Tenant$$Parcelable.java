/*
 * Turns a Tenant into a flat Android Parcel and back, using the Parceler library's
 * IdentityCollection to track object identity. write emits an identity key and then each field in
 * a fixed order, and read must consume them in exactly that order. Nested Creator, Custom, Leader,
 * Follower, Link and Client values go through their own write and read helpers with the same
 * IdentityCollection, so an instance shared across the graph is written once and later rebuilt as
 * one object. Fields are reached by name through InjectionUtil, so renaming or retyping a Tenant
 * field means updating the matching strings here.
 */
package com.ralnoto.tracker.legacy.model.beans.custom;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnoto.tracker.legacy.model.beans.Custom;
import com.ralnoto.tracker.legacy.model.beans.Custom$$Parcelable;
import com.ralnoto.tracker.legacy.model.beans.Follower;
import com.ralnoto.tracker.legacy.model.beans.Follower$$Parcelable;
import com.ralnoto.tracker.legacy.model.beans.Leader;
import com.ralnoto.tracker.legacy.model.beans.Leader$$Parcelable;
import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.model.beans.Link$$Parcelable;
import com.ralnoto.tracker.legacy.model.beans.Name;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Tenant$$Parcelable implements Parcelable, ParcelWrapper<Tenant> {

  /**
   * The wrapped Tenant; writeToParcel serialises it and getParcel hands it back unchanged.
   */
  private Tenant tenant$$0;

  public static final Parcelable.Creator<Tenant$$Parcelable> CREATOR = new Parcelable.Creator<Tenant$$Parcelable>() {
    @Override
    public Tenant$$Parcelable createFromParcel(Parcel parcel$$0) {
      // Each top-level read starts a fresh IdentityCollection, so identity keys only have meaning
      // within a single parcel.
      return new Tenant$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }

    @Override
    public Tenant$$Parcelable[] newArray(int size) {
      return new Tenant$$Parcelable[size];
    }
  };

  public Tenant$$Parcelable(Tenant tenant$$1) {
    tenant$$0 = tenant$$1;
  }

  @Override
  public void writeToParcel(Parcel parcel$$1, int flags) {
    // Starts a new IdentityCollection for each write, so back-references are only detected within
    // this one call.
    write(tenant$$0, parcel$$1, flags, new IdentityCollection());
  }

  public static void write(Tenant tenant$$2, Parcel parcel$$2, int flags, IdentityCollection helper$$0) {
    // A key other than -1 means this Tenant was already written in this pass, so only its key is
    // emitted and the reader returns the instance it already built.
    int identity$$0 = helper$$0.getKey(tenant$$2);
    if (identity$$0 != -1) {
      parcel$$2.writeInt(identity$$0);
      return;
    }
    // Registers the Tenant before writing its fields, so a nested value that refers back to it is
    // written as a key instead of recursing forever.
    parcel$$2.writeInt(helper$$0.put(tenant$$2));
    Creator$$Parcelable.write(InjectionUtil.getField(com.ralnoto.tracker.legacy.model.beans.custom.Creator.class, Tenant.class, tenant$$2, "creator"), parcel$$2, flags, helper$$0);
    parcel$$2.writeString(InjectionUtil.getField(String.class, Tenant.class, tenant$$2, "kind"));
    parcel$$2.writeString(InjectionUtil.getField(String.class, Tenant.class, tenant$$2, "branding"));
    Custom$$Parcelable.write(InjectionUtil.getField(Custom.class, Tenant.class, tenant$$2, "custom"), parcel$$2, flags, helper$$0);
    parcel$$2.writeString(InjectionUtil.getField(String.class, Tenant.class, tenant$$2, "externalId"));
    // Lists are written as -1 for null, or as the size followed by each element; for example, two
    // leaders give 2 followed by two Leader records, while an empty list gives just 0.
    if (InjectionUtil.getField(new InjectionUtil.GenericType<List<Leader>>(), Tenant.class, tenant$$2, "leaders") == null) {
      parcel$$2.writeInt(-1);
    } else {
      parcel$$2.writeInt(InjectionUtil.getField(new InjectionUtil.GenericType<List<Leader>>(), Tenant.class, tenant$$2, "leaders").size());
      for (Leader leader : InjectionUtil.getField(new InjectionUtil.GenericType<List<Leader>>(), Tenant.class, tenant$$2, "leaders")) {
        Leader$$Parcelable.write(leader, parcel$$2, flags, helper$$0);
      }
    }
    // Nullable Booleans use a marker int: -1 means null, otherwise 1 followed by 1 for true or 0
    // for false.
    if (InjectionUtil.getField(Boolean.class, Tenant.class, tenant$$2, "thePublic") == null) {
      parcel$$2.writeInt(-1);
    } else {
      parcel$$2.writeInt(1);
      parcel$$2.writeInt(InjectionUtil.getField(Boolean.class, Tenant.class, tenant$$2, "thePublic") ? 1 : 0);
    }
    parcel$$2.writeString(InjectionUtil.getField(String.class, Tenant.class, tenant$$2, "relation"));
    if (InjectionUtil.getField(Boolean.class, Tenant.class, tenant$$2, "valid") == null) {
      parcel$$2.writeInt(-1);
    } else {
      parcel$$2.writeInt(1);
      parcel$$2.writeInt(InjectionUtil.getField(Boolean.class, Tenant.class, tenant$$2, "valid") ? 1 : 0);
    }
    if (InjectionUtil.getField(new InjectionUtil.GenericType<List<Follower>>(), Tenant.class, tenant$$2, "followers") == null) {
      parcel$$2.writeInt(-1);
    } else {
      parcel$$2.writeInt(InjectionUtil.getField(new InjectionUtil.GenericType<List<Follower>>(), Tenant.class, tenant$$2, "followers").size());
      for (Follower follower : InjectionUtil.getField(new InjectionUtil.GenericType<List<Follower>>(), Tenant.class, tenant$$2, "followers")) {
        Follower$$Parcelable.write(follower, parcel$$2, flags, helper$$0);
      }
    }
    parcel$$2.writeString(InjectionUtil.getField(String.class, Tenant.class, tenant$$2, "modificationTime"));
    parcel$$2.writeString(InjectionUtil.getField(String.class, Tenant.class, tenant$$2, "expirationTime"));
    // Name is written through the platform's writeParcelable instead of an identity-tracked
    // helper, so Name instances are not shared by identity.
    parcel$$2.writeParcelable(InjectionUtil.getField(Name.class, Tenant.class, tenant$$2, "name"), flags);
    Client$$Parcelable.write(InjectionUtil.getField(Client.class, Tenant.class, tenant$$2, "client"), parcel$$2, flags, helper$$0);
    if (InjectionUtil.getField(new InjectionUtil.GenericType<List<Link>>(), Tenant.class, tenant$$2, "links") == null) {
      parcel$$2.writeInt(-1);
    } else {
      parcel$$2.writeInt(InjectionUtil.getField(new InjectionUtil.GenericType<List<Link>>(), Tenant.class, tenant$$2, "links").size());
      for (Link link : InjectionUtil.getField(new InjectionUtil.GenericType<List<Link>>(), Tenant.class, tenant$$2, "links")) {
        Link$$Parcelable.write(link, parcel$$2, flags, helper$$0);
      }
    }
    parcel$$2.writeString(InjectionUtil.getField(String.class, Tenant.class, tenant$$2, "id"));
  }

  /**
   * Mirrors write step by step; reading in any other order would misalign every later value in the
   * parcel.
   */
  public static Tenant read(Parcel parcel$$3, IdentityCollection helper$$1) {
    int identity$$1 = parcel$$3.readInt();
    if (helper$$1.containsKey(identity$$1)) {
      // The key is known but its object is not built yet, which means a value needs itself during
      // its own construction; the method throws rather than returning nothing.
      if (helper$$1.isReserved(identity$$1)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      return (Tenant) helper$$1.get(identity$$1);
    }
    Tenant tenant$$3 = null;
    // The new Tenant is stored under a freshly reserved key before any field is read, so a nested
    // record that points back to it gets this same instance.
    int identity$$2 = helper$$1.reserve();
    tenant$$3 = new Tenant();
    helper$$1.put(identity$$2, tenant$$3);
    InjectionUtil.setField(Tenant.class, tenant$$3, "creator", Creator$$Parcelable.read(parcel$$3, helper$$1));
    InjectionUtil.setField(Tenant.class, tenant$$3, "kind", parcel$$3.readString());
    InjectionUtil.setField(Tenant.class, tenant$$3, "branding", parcel$$3.readString());
    InjectionUtil.setField(Tenant.class, tenant$$3, "custom", Custom$$Parcelable.read(parcel$$3, helper$$1));
    InjectionUtil.setField(Tenant.class, tenant$$3, "externalId", parcel$$3.readString());
    List<Leader> list$$0;
    int int$$7 = parcel$$3.readInt();
    // A negative count restores null, keeping a null list distinct from an empty one; zero gives
    // an empty ArrayList.
    if (int$$7 < 0) {
      list$$0 = null;
    } else {
      list$$0 = new ArrayList<Leader>(int$$7);
      
      for (int int$$8 = 0; int$$8 < int$$7; int$$8++) {
        Leader leader$$0;
        leader$$0 = Leader$$Parcelable.read(parcel$$3, helper$$1);
        list$$0.add(leader$$0);
      }
    }
    InjectionUtil.setField(Tenant.class, tenant$$3, "leaders", list$$0);
    Boolean aBoolean$$0;
    int int$$9 = parcel$$3.readInt();
    if(int$$9 < 0){
    aBoolean$$0 = null;
}else{
    // The second int is read only when the marker is not negative; any value other than 1 becomes
    // false.
    aBoolean$$0 = (parcel$$3.readInt() == 1);
}
    InjectionUtil.setField(Tenant.class, tenant$$3, "thePublic", aBoolean$$0);
    InjectionUtil.setField(Tenant.class, tenant$$3, "relation", parcel$$3.readString());
    Boolean aBoolean$$1;
    int int$$10 = parcel$$3.readInt();
    if(int$$10 < 0){
    aBoolean$$1 = null;
}else{
    aBoolean$$1 = (parcel$$3.readInt() == 1);
}
    InjectionUtil.setField(Tenant.class, tenant$$3, "valid", aBoolean$$1);
    List<Follower> list$$1;
    int int$$11 = parcel$$3.readInt();
    if (int$$11 < 0) {
      list$$1 = null;
    } else {
      list$$1 = new ArrayList<Follower>(int$$11);
      
      for (int int$$12 = 0; int$$12 < int$$11; int$$12++) {
        Follower follower$$0;
        follower$$0 = Follower$$Parcelable.read(parcel$$3, helper$$1);
        list$$1.add(follower$$0);
      }
    }
    InjectionUtil.setField(Tenant.class, tenant$$3, "followers", list$$1);
    InjectionUtil.setField(Tenant.class, tenant$$3, "modificationTime", parcel$$3.readString());
    InjectionUtil.setField(Tenant.class, tenant$$3, "expirationTime", parcel$$3.readString());
    // Loads the Name with this class's class loader, which must be able to see the Name class.
    InjectionUtil.setField(Tenant.class, tenant$$3, "name", (Name) parcel$$3.readParcelable(Tenant$$Parcelable.class.getClassLoader()));
    InjectionUtil.setField(Tenant.class, tenant$$3, "client", Client$$Parcelable.read(parcel$$3, helper$$1));
    List<Link> list$$2;
    int int$$13 = parcel$$3.readInt();
    if (int$$13 < 0) {
      list$$2 = null;
    } else {
      list$$2 = new ArrayList<Link>(int$$13);
      
      for (int int$$14 = 0; int$$14 < int$$13; int$$14++) {
        Link link$$0;
        link$$0 = Link$$Parcelable.read(parcel$$3, helper$$1);
        list$$2.add(link$$0);
      }
    }
    InjectionUtil.setField(Tenant.class, tenant$$3, "links", list$$2);
    InjectionUtil.setField(Tenant.class, tenant$$3, "id", parcel$$3.readString());
    // Also stores the finished Tenant under the key read from the parcel, so later references to
    // that key return this object.
    helper$$1.put(identity$$1, tenant$$3);
    return tenant$$3;
  }

  @Override
  public int describeContents() {
    // Returns 0 because no file descriptors are written into the parcel.
    return 0;
  }

  @Override
  public Tenant getParcel() {
    return tenant$$0;
  }

}
