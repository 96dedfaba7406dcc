// Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.healthdata; the SDK is not served).
// Plain stand-in for the device's health service, another app on the phone: HealthDataStore.connectService
// connects, the permissions asked are granted, an insert is stored (in memory, the service's store for
// the process, each record named with a datauuid and its writer's package as pkg_name) and a read
// answers the stored records of the asked type, filter and time range (start_time).
// The partial obfuscated SDK copies in the tree (b_2, c_2, f_2) are first-commit code and stay as they are.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Asks for and checks the user's read/write permissions; the user grants all that is asked. */
public class HealthPermissionManager {

    public enum PermissionType { READ, WRITE }

    public static class PermissionKey {
        private final String mDataType;
        private final PermissionType mPermissionType;

        public PermissionKey(String dataType, PermissionType permissionType) {
            mDataType = dataType;
            mPermissionType = permissionType;
        }

        public String getDataType() {
            return mDataType;
        }

        public PermissionType getPermissionType() {
            return mPermissionType;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof PermissionKey)) {
                return false;
            }
            PermissionKey other = (PermissionKey) o;
            return mPermissionType == other.mPermissionType
                    && (mDataType == null ? other.mDataType == null : mDataType.equals(other.mDataType));
        }

        @Override
        public int hashCode() {
            return (mDataType == null ? 0 : mDataType.hashCode()) * 31 + (mPermissionType == null ? 0 : mPermissionType.hashCode());
        }
    }

    public static class PermissionResult extends HealthResultHolder.BaseResult {
        private final Map<PermissionKey, Boolean> mResultMap;

        public PermissionResult(Map<PermissionKey, Boolean> resultMap, int status) {
            super(status, resultMap.size());
            mResultMap = resultMap;
        }

        public Map<PermissionKey, Boolean> getResultMap() {
            return mResultMap;
        }
    }

    public HealthPermissionManager(HealthDataStore store) {
    }

    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> permissionKeys, Activity activity) {
        synchronized (HealthDataStore.GRANTED) {
            HealthDataStore.GRANTED.addAll(permissionKeys);
        }
        return new ImmediateResultHolder<>(new PermissionResult(isPermissionAcquired(permissionKeys), HealthResultHolder.BaseResult.STATUS_SUCCESSFUL));
    }

    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> permissionKeys) {
        Map<PermissionKey, Boolean> acquired = new HashMap<>();
        synchronized (HealthDataStore.GRANTED) {
            for (PermissionKey key : permissionKeys) {
                acquired.put(key, HealthDataStore.GRANTED.contains(key));
            }
        }
        return acquired;
    }
}
