/*
 * Immutable heart-rate sample that records its creation time in epoch milliseconds and can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * use the same field order (errorCode, heartBeat, battery, rrValue, then timeStamp), or the values
 * are read into the wrong fields.
 */
package com.ralnoto.tracker.legacy.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public class STHeartRateMeasurement implements Parcelable {
    private final long timeStamp;
    private final int heartBeat;
    private final int battery;
    private final int errorCode;
    private final int rrValue;

    public STHeartRateMeasurement(int errorCode, int heartBeat, int battery, int rrValue) {
        this.errorCode = errorCode;
        this.heartBeat = heartBeat;
        this.battery = battery;
        this.rrValue = rrValue;
        timeStamp = System.currentTimeMillis();
    }

    public int getHeartBeat() {
        return heartBeat;
    }

    public int getRrValue() { return rrValue; }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "STHeartRateMeasurement{" +
                "errorCode=" + errorCode +
                ", heartBeat=" + heartBeat +
                ", battery=" + battery +
                ", rrValue=" + rrValue +
                ", timeStamp=" + timeStamp +
                '}';
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(errorCode);
        out.writeInt(heartBeat);
        out.writeInt(battery);
        out.writeInt(rrValue);
        out.writeLong(timeStamp);
    }

    /**
     * Restores the written timestamp instead of taking a new one, so a sample keeps its capture
     * time after crossing a parcel.
     */
    protected STHeartRateMeasurement(Parcel in) {
        errorCode = in.readInt();
        heartBeat = in.readInt();
        battery = in.readInt();
        rrValue = in.readInt();
        timeStamp = in.readLong();
    }

    /**
     * Lets Parcel readers recreate single samples and typed arrays through the protected Parcel
     * constructor.
     */
    public static final Creator<STHeartRateMeasurement> CREATOR = new Creator<STHeartRateMeasurement>() {
        public STHeartRateMeasurement createFromParcel(Parcel in) {
            return new STHeartRateMeasurement(in);
        }

        public STHeartRateMeasurement[] newArray(int size) {
            return new STHeartRateMeasurement[size];
        }
    };
}
