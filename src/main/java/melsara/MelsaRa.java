/*
 * Binder interface for cursor-like operations such as reading windows, repositioning, requerying
 * and exchanging Bundles. Every call may throw RemoteException when it crosses processes.
 */
package melsara;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface MelsaRa extends IInterface {
	void close() throws RemoteException;
    void deactivate() throws RemoteException;
    CursorWindow getWindow(int position) throws RemoteException;
    Bundle getExtras() throws RemoteException;
    int requery() throws RemoteException;
    void setPosition(final int position) throws RemoteException;
    Bundle respond(Bundle extras) throws RemoteException;
}
