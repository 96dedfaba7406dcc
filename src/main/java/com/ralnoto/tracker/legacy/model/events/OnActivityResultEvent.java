/*
 * Passes the three arguments of an activity result, the data Intent, the request code and the
 * result code, to other receivers as one object. The values are set once and only read back.
 */
package com.ralnoto.tracker.legacy.model.events;

import android.content.Intent;

public class OnActivityResultEvent {
    private Intent mData;
    private int mRequestCode;
    private int mResultCode;

    public OnActivityResultEvent(Intent data, int requestCode, int resultCode) {
        mData = data;
        mRequestCode = requestCode;
        mResultCode = resultCode;
    }

    public Intent getData() {
        return mData;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public int getResultCode() {
        return mResultCode;
    }
}
