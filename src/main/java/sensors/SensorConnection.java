/*
 * Manages one GATT connection to a Bluetooth LE heart-rate sensor. connect opens it, and the
 * callback then discovers the Heart Rate service and turns on measurement notifications. Each
 * notification is parsed into an STHeartRateMeasurement and sent as a local broadcast. Every
 * status change goes through setStatus to the optional listener, and disconnect closes the GATT
 * and reports disconnected. The constructor, connect and disconnect are package-private, so only
 * code in this package creates and drives connections.
 */
package sensors;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralnoto.tracker.legacy.sensor.STHeartRateMeasurement;

import java.util.UUID;

/**
 * One connection to a Bluetooth LE heart-rate sensor. Written from its callers (the Bluetooth
 * devices tab, the track service): the listener gets the status (STATUS_CONNECTING 2,
 * STATUS_CONNECTED 3, STATUS_BLUETOOTH_OFF 4 for the "turn Bluetooth on" hint, anything else
 * disconnected), and each reading goes out as a local "NEW_MEASUREMENT" broadcast with the
 * STHeartRateMeasurement under "MEASUREMENT".
 */
@SuppressLint("MissingPermission")
public class SensorConnection {

    public interface Listener {
        /**
         * Called with one of the STATUS_ values, on the caller's thread for connect and
         * disconnect, and on the thread the GATT callback runs on otherwise.
         */
        void onConnectionStatusChanged(int status);
    }

    public static final int STATUS_DISCONNECTED = 0;
    public static final int STATUS_CONNECTING = 2;
    public static final int STATUS_CONNECTED = 3;
    public static final int STATUS_BLUETOOTH_OFF = 4;

    /** Heart Rate service, Heart Rate Measurement characteristic, Client Characteristic Configuration. */
    static final UUID HEART_RATE_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    static final UUID HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final BluetoothDevice device;
    @Nullable
    private Listener listener;
    @Nullable
    private BluetoothGatt gatt;
    private int status = STATUS_DISCONNECTED;

    SensorConnection(Context context, BluetoothDevice device) {
        // The application context is kept, so a connection made from an activity does not hold
        // that activity.
        this.context = context.getApplicationContext();
        this.device = device;
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    void connect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter or a disabled one, connect ends here with STATUS_BLUETOOTH_OFF and no
        // GATT is opened.
        if (adapter == null || !adapter.isEnabled()) {
            setStatus(STATUS_BLUETOOTH_OFF);
            return;
        }
        setStatus(STATUS_CONNECTING);
        // A second connect closes the earlier GATT first, so only one client stays open per
        // connection.
        if (gatt != null) {
            gatt.close();
        }
        // autoConnect true lets Android connect whenever the sensor becomes available, rather than
        // making one direct attempt.
        gatt = device.connectGatt(context, true, callback);
    }

    void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        setStatus(STATUS_DISCONNECTED);
    }

    private void setStatus(int newStatus) {
        status = newStatus;
        // Read once into a local, so a listener cleared between the check and the call cannot be
        // dereferenced as null.
        Listener l = listener;
        if (l != null) {
            l.onConnectionStatusChanged(newStatus);
        }
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int gattStatus, int newState) {
            // This is a link-level connection only; STATUS_CONNECTED is reported after the
            // heart-rate characteristic is found.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                setStatus(STATUS_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int gattStatus) {
            BluetoothGattService service = g.getService(HEART_RATE_SERVICE);
            BluetoothGattCharacteristic measurement = service != null ? service.getCharacteristic(HEART_RATE_MEASUREMENT) : null;
            if (measurement == null) {
                setStatus(STATUS_DISCONNECTED);
                return;
            }
            // Both steps are needed: the first only lets Android deliver notifications to this
            // callback, and the descriptor write asks the sensor to send them.
            g.setCharacteristicNotification(measurement, true);
            BluetoothGattDescriptor config = measurement.getDescriptor(CLIENT_CONFIG);
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(config);
            }
            setStatus(STATUS_CONNECTED);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if (HEART_RATE_MEASUREMENT.equals(characteristic.getUuid())) {
                publish(parse(characteristic.getValue()));
            }
        }
    };

    /**
     * Reads a Heart Rate Measurement value: flags bit 0 says 16-bit heart rate, bit 3 energy
     * expended present, bit 4 RR intervals present (the first one is kept).
     */
    static STHeartRateMeasurement parse(byte[] value) {
        // A value too short for flags plus an 8-bit rate returns a fixed measurement with first
        // argument 1 and zeros, instead of reading past the end.
        if (value == null || value.length < 2) {
            return new STHeartRateMeasurement(1, 0, 0, 0);
        }
        int flags = value[0] & 0xff;
        int offset = 1;
        int heartRate;
        // A set 16-bit flag with only two bytes falls back to the 8-bit read. For example, bytes
        // 0x01, 0x2C, 0x01 give 0x2C | 0x01 << 8 = 300.
        if ((flags & 0x01) != 0 && value.length >= 3) {
            heartRate = (value[1] & 0xff) | ((value[2] & 0xff) << 8);
            offset = 3;
        } else {
            heartRate = value[1] & 0xff;
            offset = 2;
        }
        if ((flags & 0x08) != 0) {
            // The two energy-expended bytes are skipped, not read.
            offset += 2;
        }
        int rr = 0;
        // For example, bytes 0x10, 72, 0x20, 0x03 give rate 72, offset 2 and rr 0x20 | 0x03 << 8 =
        // 800. With fewer than two bytes left, rr stays 0.
        if ((flags & 0x10) != 0 && value.length >= offset + 2) {
            rr = (value[offset] & 0xff) | ((value[offset + 1] & 0xff) << 8);
        }
        return new STHeartRateMeasurement(0, heartRate, 0, rr);
    }

    private void publish(STHeartRateMeasurement measurement) {
        Intent intent = new Intent("NEW_MEASUREMENT");
        intent.putExtra("MEASUREMENT", measurement);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
