package sensors;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

/**
 * Creates and drives the heart-rate sensor connections (one at a time: connecting a new one
 * drops the previous). Written from its callers in the Bluetooth devices tab; createConnection
 * answers null where the device cannot be used (no device, no Bluetooth LE on this phone).
 */
public class SensorConnectionManager {

    private static SensorConnectionManager instance;

    @Nullable
    private SensorConnection current;

    public static synchronized SensorConnectionManager getInstance() {
        if (instance == null) {
            instance = new SensorConnectionManager();
        }
        return instance;
    }

    @Nullable
    public SensorConnection createConnection(Context context, @Nullable BluetoothDevice device) {
        if (device == null || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return null;
        }
        return new SensorConnection(context, device);
    }

    public void connect(SensorConnection connection, BluetoothDevice device) {
        if (current != null && current != connection) {
            current.disconnect();
        }
        current = connection;
        connection.connect();
    }

    public void disconnect(@Nullable SensorConnection connection) {
        if (connection != null) {
            connection.disconnect();
            if (current == connection) {
                current = null;
            }
        }
    }
}
