/*
 * asInterface returns null for a null binder. It returns the local implementation registered under
 * the descriptor string when there is one, and otherwise wraps the binder in MelsaRaProxy.
 */
package melsara;

import android.os.Binder;
import android.os.IBinder;

public abstract class MelsaRaStub extends Binder implements MelsaRa { 
    public static MelsaRa asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            MelsaRa melsaRa = (MelsaRa) binder.queryLocalInterface("android.content.IMelsaRa");
            if(melsaRa != null) {
            	return melsaRa;
            } else {
                return new MelsaRaProxy(binder);
            }
        }
    }

}
