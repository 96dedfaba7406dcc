/*
 * Fetches the local health device through the remote device manager that the wrapped
 * HealthDataStore provides. c runs a check that looks up the manager, fetches it again, then calls
 * getLocalDevice. A RemoteException becomes an IllegalStateException with a description.
 */
package com.samsung.android.sdk.healthdata;

import android.os.RemoteException;

import errors.RemoteErrors;

public class f_2 {
   private final HealthDataStore a;

   public f_2(HealthDataStore a) {
      this.a = a;
   }

   // Fails when no device manager is available.
   private void a() {
      if (this.b() == null) {
         throw new IllegalStateException("Illegal store connection state");
      }
   }

   private IDeviceManager b() {
      try {
         IDeviceManager deviceManager = HealthDataStore.getInterface(this.a).getIDeviceManager();
         if (deviceManager == null) {
            throw new IllegalStateException("IDeviceManager is null");
         } else {
            return deviceManager;
         }
      } catch (RemoteException e) {
         // Remote failures surface as unchecked exceptions, so callers do not handle
         // RemoteException.
         throw new IllegalStateException(RemoteErrors.describe(e));
      }
   }

   public HealthDevice c() {
      this.a();
      IDeviceManager deviceManager = this.b();
      try {
         return deviceManager.getLocalDevice();
      } catch (RemoteException e) {
         throw new IllegalStateException(RemoteErrors.describe(e));
      }
   }
}
