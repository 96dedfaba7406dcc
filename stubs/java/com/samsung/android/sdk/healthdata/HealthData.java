// Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.healthdata; the SDK is not served).
// Plain stand-in for the device's health service, another app on the phone: HealthDataStore.connectService
// connects, the permissions asked are granted, an insert is stored (in memory, the service's store for
// the process, each record named with a datauuid and its writer's package as pkg_name) and a read
// answers the stored records of the asked type, filter and time range (start_time).
// The partial obfuscated SDK copies in the tree (b_2, c_2, f_2) are first-commit code and stay as they are.
package com.samsung.android.sdk.healthdata;

import java.util.HashMap;
import java.util.Map;

/** One record: property values by name, and the device it came from. Missing numbers read as 0. */
public class HealthData {
    private final Map<String, Object> mValues = new HashMap<>();
    private String mSourceDevice;

    public HealthData() {
    }

    public void setSourceDevice(String deviceUuid) {
        mSourceDevice = deviceUuid;
    }

    public String getSourceDevice() {
        return mSourceDevice;
    }

    public void putLong(String key, long value) {
        mValues.put(key, value);
    }

    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public void putFloat(String key, float value) {
        mValues.put(key, value);
    }

    public void putDouble(String key, double value) {
        mValues.put(key, value);
    }

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putBlob(String key, byte[] value) {
        mValues.put(key, value);
    }

    Object get(String key) {
        return mValues.get(key);
    }

    private Number number(String key) {
        Object value = mValues.get(key);
        return value instanceof Number ? (Number) value : 0;
    }

    public long getLong(String key) {
        return number(key).longValue();
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public float getFloat(String key) {
        return number(key).floatValue();
    }

    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    public String getString(String key) {
        Object value = mValues.get(key);
        return value == null ? null : value.toString();
    }

    public byte[] getBlob(String key) {
        Object value = mValues.get(key);
        return value instanceof byte[] ? (byte[]) value : null;
    }
}
