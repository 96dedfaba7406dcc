/*
 * Each interface call becomes one synchronous transaction on the binder in remote. Every call
 * obtains a data and a reply parcel, writes the descriptor token and then any arguments, transacts
 * with flag 0 so it waits for the answer, rethrows any exception the remote side wrote, reads the
 * result and recycles both parcels. deactivate and close send nothing and return nothing, so they
 * share call.
 */
package melsara;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The caller's side of a MelsaRa that lives in another process (MelsaRaStub.asInterface wraps a
 * remote binder in it): each call is one binder transaction under the "android.content.IMelsaRa"
 * descriptor, numbered in the order of the platform's bulk-cursor protocol that this contract
 * follows (window, deactivate, requery, move, extras, respond, close).
 */
final class MelsaRaProxy implements MelsaRa {

    private static final String DESCRIPTOR = "android.content.IMelsaRa";

    /**
     * The codes rise by one from FIRST_CALL_TRANSACTION, and the receiving side dispatches on
     * these values, so reordering or inserting a code changes the meaning of every code after it.
     */
    static final int GET_WINDOW_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION;
    static final int DEACTIVATE_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int REQUERY_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int SET_POSITION_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int GET_EXTRAS_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int RESPOND_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int CLOSE_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 6;

    private final IBinder remote;

    MelsaRaProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public CursorWindow getWindow(int position) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The interface token must come first so the receiver can check the descriptor before
            // it reads the arguments.
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(position);
            remote.transact(GET_WINDOW_TRANSACTION, data, reply, 0);
            // readException comes before any result is read, because the reply starts with the
            // exception header; a remote failure is thrown here instead of being misread as data.
            reply.readException();
            // The window is preceded by a presence flag: 1 means a parcelled CursorWindow follows,
            // and any other value gives null.
            return reply.readInt() == 1 ? CursorWindow.CREATOR.createFromParcel(reply) : null;
        } finally {
            // Recycling in finally returns both parcels to the pool even when transact throws
            // RemoteException.
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public void deactivate() throws RemoteException {
        call(DEACTIVATE_TRANSACTION);
    }

    @Override
    public int requery() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(REQUERY_TRANSACTION, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public void setPosition(int position) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(position);
            remote.transact(SET_POSITION_TRANSACTION, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public Bundle getExtras() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(GET_EXTRAS_TRANSACTION, data, reply, 0);
            reply.readException();
            // This class's loader is used to unmarshal any Parcelable values inside the returned
            // bundle.
            return reply.readBundle(getClass().getClassLoader());
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public Bundle respond(Bundle extras) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeBundle(extras);
            remote.transact(RESPOND_TRANSACTION, data, reply, 0);
            reply.readException();
            return reply.readBundle(getClass().getClassLoader());
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public void close() throws RemoteException {
        call(CLOSE_TRANSACTION);
    }

    /**
     * Shared body for the transactions that carry no arguments and read nothing from the reply
     * beyond a possible exception.
     */
    private void call(int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
