/*
 * Lists the Bluetooth sensors whose names are saved in Preferences and lets the user add, connect
 * and forget them. Bonded devices are loaded through a runnable queued in createAdapter and run on
 * the next onResume. The floating button opens a picker of bonded devices not yet saved, and
 * tapping a row either connects it or offers removal. A SensorConnection from
 * SensorConnectionManager reports status to onConnectionStatusChanged, while heart-rate readings
 * arrive as a local NEW_MEASUREMENT broadcast; both update selectedSettingsDevice and redraw the
 * list on the UI thread. From API level S, loading and the picker request BLUETOOTH_CONNECT and
 * rerun once it is granted, while other steps just return.
 */
package app.ixrotia;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralnoto.tracker.legacy.model.beans.SettingsDevice;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.sensor.STHeartRateMeasurement;
import com.ralnoto.tracker.legacy.utils.Preferences;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.PermissionHelper;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;

import app.adapters.DeviceListAdapter;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ThemeIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import decor.SplitDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import io.reactivex.disposables.CompositeDisposable;

import browser.BrowserLauncher;

import sensors.SensorConnection;
import sensors.SensorConnectionManager;

public class BluetoothDevicesFragment extends BaseRefreshFragment implements DeviceListAdapter.DeviceClickListener, SensorConnection.Listener {

    /**
     * Null on hardware without Bluetooth; loadBondedDevices and findUnpairedDevices check for
     * that.
     */
    private final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Holds the saved device names, the stored heart-rate monitor name and the flags recording
     * which permissions were already asked.
     */
    private Preferences settings = MainApplication.getInstance().getSettings();
    /**
     * The current connection, its BluetoothDevice and its list row are set together by
     * attachConnection; status callbacks and measurements write their text into
     * selectedSettingsDevice.
     */
    private SensorConnection connection;
    private BluetoothDevice selectedDevice;
    private SettingsDevice selectedSettingsDevice;
    private DeviceListAdapter<SettingsDevice> adapter;
    /**
     * Set by createAdapter and cleared after onResume runs it, so bonded devices load once per
     * adapter.
     */
    private Runnable pendingRunnable= null;
    private TextView emptyView;


    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent){
            // A reading only changes the text of the attached row; with no attached row the value
            // is dropped, but the list still redraws.
            if(intent.getAction().equalsIgnoreCase("NEW_MEASUREMENT")) {
                final STHeartRateMeasurement m =
                        (STHeartRateMeasurement)intent.getParcelableExtra("MEASUREMENT");
                if (selectedSettingsDevice != null) {
                    selectedSettingsDevice.setStatus(SafeValues.getStringOrEmpty(getContext(),StringIds.heartRateValue,m.getHeartBeat()));
                }
                getActivity().runOnUiThread(() -> refreshAdapter());
            }
        }
    };

    /**
     * Adds one disconnected row for each bonded device whose name is saved, so a saved sensor that
     * is no longer bonded is not listed.
     */
    private void loadBondedDevices() {
        final Set<String> btDevices = settings.getBtDevices();
        if (bluetoothAdapter != null) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // getBondedDevices needs BLUETOOTH_CONNECT from API level S; request code 9 makes
                // onRequestPermissionsResult call this method again once it is granted.
                if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    requestBluetoothPermission(9);
                    return;
                }
            }
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            for (final BluetoothDevice device : bondedDevices) {
                if (btDevices.contains(device.getName())) {
                    final SettingsDevice dev = new SettingsDevice(device.getName(), getResources().getString(StringIds.deviceDisconnected), "");
                    adapter.addDevice(dev);
                    if (dev.isConnected() && !btDevices.isEmpty()) {
                        for (BluetoothDevice d: bondedDevices) {
                            if (btDevices.contains(d.getName()))
                                selectedDevice=d;
                        }
                        dev.setStatus(getResources().getString(StringIds.deviceConnected));
                        final SensorConnection conn=SensorConnectionManager.getInstance().createConnection(requireContext(),selectedDevice);
                        if (conn!=null) {
                            attachConnection(conn,selectedDevice,dev);
                            SafeValues.applyTo(getActivity(),this::refreshOnActivity);
                        }
                    }
                }
            }
            // Runs after the loop so the empty view reflects every row that was added.
            updateEmptyView();
            setProgressVisible(adapter.getItemCount() != 0);
            getRecyclerView().addItemDecoration(new SplitDecoration(getActivity()));
        }
    }

    /**
     * Saves the picked name and adds its row only when a connection could be created; otherwise
     * nothing is saved and a dialog names the device.
     */
    private void connectDevice(BluetoothDevice device,String heartRateMonitor) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        final SensorConnection conn=SensorConnectionManager.getInstance().createConnection(requireContext(),device);
        if(conn!=null) {

            settings.addBtDevice(device.getName());
            final SettingsDevice dev = new SettingsDevice(device.getName(), getResources().getString(app.resources.StringIds.deviceDisconnected), "");
            adapter.addDevice(dev);
            updateEmptyView();
            // Auto-connects only when the name equals the stored monitor name, ignoring case.
            if(SafeValues.stringOrEmpty(device.getName()).equalsIgnoreCase(heartRateMonitor)){
                SensorConnectionManager.getInstance().connect(conn,device);
            }
        } else {
            DialogHelper.getInstance().showMessage(getActivity(), getString(StringIds.bluetoothDevices),
                    SafeValues.getStringOrEmpty(getContext(), StringIds.deviceConnectionFailed, device.getName()));
        }
    }

    /**
     * Returns bonded devices whose names are not saved yet, e.g. bonded A, B, C with B saved gives
     * A and C. It returns an empty list without the permission and null with no adapter or nothing
     * bonded; showDevicePicker treats both as no devices.
     */
    @Nullable
    private List<BluetoothDevice> findUnpairedDevices() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return Collections.emptyList();
            }
        }
        if(bluetoothAdapter!=null) {
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            if (bondedDevices != null && !bondedDevices.isEmpty()) {
                final Set<String> btDevices = settings.getBtDevices();
                List<BluetoothDevice> pickedDevices = new ArrayList<>();
                for (BluetoothDevice device : bondedDevices) {
                    if (!btDevices.contains(device.getName())) {
                        pickedDevices.add(device);
                    }
                }
                return pickedDevices;
            }
        }
        return null;
    }



    private void showBluetoothHint() {
        Activity activity=getActivity();
        ToastUtils.makeToast(activity, getString(StringIds.bluetoothHint));
    }

    /**
     * Refreshes the adapter on the UI thread of the given activity.
     */
    private void refreshOnActivity(FragmentActivity activity) throws Exception {
        activity.runOnUiThread(()->refreshAdapter());
    }

    /**
     * finalPickedDevices is in the same order as the dialog items, so position indexes the tapped
     * device.
     */
    private void onDevicePicked(BluetoothDevice[] finalPickedDevices, final String heartRateMonitor, DialogInterface dialogInterface, int position) {
        connectDevice(finalPickedDevices[position], heartRateMonitor);
        dialogInterface.dismiss();
    }

    private void openBluetoothSettings(DialogInterface dialogInterface, int i) {
        startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS),1000);
    }

    /**
     * Negative button of the rationale dialog: sends the user to this app's system settings, where
     * the permission can be granted by hand.
     */
    private void onPermissionDenied(DialogInterface dialog, int i) {
        Context context = getContext();
        if (context != null) {
            PermissionHelper.openAppSettings(context);
        }
        dialog.dismiss();
    }

    private void onPermissionRationaleGranted(int requestCode, DialogInterface dialog, int i) {
        settings.setPermissionAlreadyAsked(Manifest.permission.BLUETOOTH_CONNECT);
        requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, requestCode);
        dialog.dismiss();
    }



    @RequiresApi(api = Build.VERSION_CODES.S)
    private void requestBluetoothPermission(int requestCode) {
        // Once the permission was refused or asked before, a dialog explains it first: its
        // positive button requests again with the same code, and its negative opens app settings.
        // The first time, the system prompt appears directly and the ask is recorded, so later
        // calls take the dialog path.
        if (shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT) || settings.isPermissionAlreadyAsked(Manifest.permission.BLUETOOTH_CONNECT)) {
            DialogHelper.getInstance().showTwoButtonAlert(requireContext(), (dialog,i) -> onPermissionRationaleGranted(requestCode, dialog, i), (dialog,i) -> onPermissionDenied(dialog, i), StringIds.permissionRationale, StringIds.permissionSettings, null);
        } else {
            settings.setPermissionAlreadyAsked(Manifest.permission.BLUETOOTH_CONNECT);
            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, requestCode);
        }
    }

    /**
     * Request code 10 makes onRequestPermissionsResult reopen this picker once the permission is
     * granted.
     */
    private void showDevicePicker() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                requestBluetoothPermission(10);
                return;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), ThemeIds.alertDialog);
        builder.setTitle(StringIds.bluetoothDevices);
        builder.setPositiveButton(StringIds.bluetoothSettings,
                (dialog,position) -> openBluetoothSettings(dialog,position));
        builder.setNeutralButton(android.R.string.cancel,null);

        final List<BluetoothDevice> foundDevices = findUnpairedDevices();
        // Read once when the dialog is built; a picked device connects at once only if its name
        // matches this stored name.
        String heartRateMonitor=settings.getHeartRateMonitor();
        if (foundDevices != null && !foundDevices.isEmpty()) {
            // Kept for the click handler so item positions map back to devices.
            BluetoothDevice[] finalPickedDevices =foundDevices.toArray(new BluetoothDevice[foundDevices.size()]);
            String[] items = new String[foundDevices.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = finalPickedDevices[i].getName();
            }
            builder.setItems(items,(dialog,position)-> onDevicePicked(finalPickedDevices, heartRateMonitor,dialog, position));
        } else {
            builder.setMessage(StringIds.noPairedDevices);
        }
        builder.show();
    }

    /**
     * emptyView is set in onCreateView, so this must not run before the view is created.
     */
    private void updateEmptyView() {
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @StringRes
    protected int getEmptyTitleRes() {
        return StringIds.devicesEmptyTitle;
    }

    @StringRes
    protected int getEmptyMessageRes() {
        return StringIds.devicesEmptyMessage;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new DeviceListAdapter<>();
        adapter.setClickListener(this);
        // Starts empty; rows come from loadBondedDevices and connectDevice and leave through
        // onForgetDevice.
        adapter.addAllDevices(new SettingsDevice[]{});

        // Bonded devices are loaded on the next resume
        pendingRunnable=()->loadBondedDevices();

        return adapter;
    }


    /**
     * A row tap on a disconnected row starts a connection; any other status asks whether to forget
     * the device.
     */
    @Override
    public void onDeviceSelected(final SettingsDevice dev) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        if(dev.isDisconnected()) {
            Set<String> btDevices=settings.getBtDevices();
            if(!btDevices.isEmpty()) {
                // The loop keeps the last bonded device whose name is saved, and selectedDevice
                // keeps its old value if none matches; nothing happens when no names are saved.
                for (BluetoothDevice d: bluetoothAdapter.getBondedDevices()) {
                    if (btDevices.contains(d.getName()))
                        selectedDevice=d;
                }
                final SensorConnection conn=SensorConnectionManager.getInstance().createConnection(requireContext(),selectedDevice);
                if (conn!=null) {
                    // Attaching before connecting makes this fragment the listener, so the first
                    // status change already updates the tapped row.
                    attachConnection(conn,selectedDevice,dev);
                    SensorConnectionManager.getInstance().connect(conn,selectedDevice);
                }
            }
        } else {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(getActivity(), ThemeIds.alertDialog);
            DialogInterface.OnClickListener dialogClickListener = (dialog,which) -> onForgetDevice(dev, dialog,which);
            builder.setMessage(StringIds.removeDeviceQuestion)
                    .setPositiveButton(StringIds.removeLabel, dialogClickListener)
                    .setNegativeButton(android.R.string.no, null).show();
        }
    }


    @Override
    public void onConnectionStatusChanged(int status) {
        // Every branch ends in a redraw on the UI thread. Code 3 also saves the row name as the
        // heart-rate monitor that connectDevice compares against, and any code other than 2, 3 or
        // 4 clears that stored name.
        if(status == 4)
        {
            // The only branch that leaves the row text unchanged; it shows a toast hint instead.
            getActivity().runOnUiThread(()->showBluetoothHint());
        } else if (status== 3) {
            selectedSettingsDevice.setStatus(getResources().getString(app.resources.StringIds.deviceConnected));
            settings.setHeartRateMonitor(selectedSettingsDevice.getName());
        } else if (status== 2) {
            selectedSettingsDevice.setStatus(getResources().getString(app.resources.StringIds.deviceConnecting));
        } else {
            selectedSettingsDevice.setStatus(getResources().getString(app.resources.StringIds.deviceDisconnected));
            settings.setHeartRateMonitor(null);
        }
        getActivity().runOnUiThread(() -> refreshAdapter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentBluetoothDevices, container, false);

        FloatingActionButton addView = view.findViewById(ViewIds.addDeviceButton);
        addView.setOnClickListener(clickedView -> onAddClick(clickedView));

        emptyView = view.findViewById(ViewIds.emptyView);

        TextView emptyMessageView = view.findViewById(ViewIds.emptyMessage);
        emptyMessageView.setText(getEmptyMessageRes());
        TextView emptyTitleView = view.findViewById(ViewIds.emptyTitle);
        emptyTitleView.setText(getEmptyTitleRes());
        // Tapping the empty-state title opens the help page, whose address comes from string
        // resources, in the browser.
        emptyTitleView.setOnClickListener(clickedView -> showHelp(view, clickedView));
        return view;
    }

    private void onAddClick(View clickedView) {
        showDevicePicker();
    }

    /**
     * Runs after the removal is confirmed; once the name leaves Preferences, loadBondedDevices and
     * the picker treat the device as unsaved again.
     */
    private void onForgetDevice(SettingsDevice dev, DialogInterface dialog, int i) {
        // Kill connection
        SensorConnectionManager.getInstance().disconnect(connection);

        // Uses dev, so the name removed is the tapped device.
        settings.removeBtDevice(dev.getName());
        adapter.removeDevice(dev);
        updateEmptyView();
    }


    private static void showHelp(View view, View clickedView) {
        BrowserLauncher.openUrl(view.getContext(), view.getContext().getString(StringIds.bluetoothHelpUrl));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; the request code picks which step to rerun, and a
        // denial leaves the screen as it was.
        if (grantResults.length > 0
                && permissions.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && Manifest.permission.BLUETOOTH_CONNECT.equals(permissions[0])) {
            if (requestCode == 9) {
                loadBondedDevices();
            } else if (requestCode == 10) {
                showDevicePicker();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // By now onCreateView has set emptyView and the list view exists, which loadBondedDevices
        // needs; clearing afterwards keeps later resumes from adding the rows twice.
        if(pendingRunnable!=null)
        {
            pendingRunnable.run();
            pendingRunnable=null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same action string that receiver checks; LocalBroadcastManager only delivers broadcasts
        // sent inside this app's process.
        final IntentFilter i=new IntentFilter();
        i.addAction("NEW_MEASUREMENT");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,i);
    }

    @Override
    protected CompositeDisposable createSubscription(ApiService apiService) {
        // No network load here: returning null leaves subscription null, so refresh and onDestroy
        // in the base class skip dispose.
        return null;
    }

    @Override
    public void onStop() {
        // Unregistering the receiver and clearing the listener stops readings and status changes
        // from reaching this fragment after it stops.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        if(connection!=null)
            connection.setListener(null);
        super.onStop();
    }

    /**
     * Replaces the stored connection, device and row together and makes this fragment the
     * connection's listener.
     */
    public void attachConnection(SensorConnection conn,BluetoothDevice device,SettingsDevice settingsDevice) {
        connection=conn;
        selectedDevice=device;
        selectedSettingsDevice=settingsDevice;
        connection.setListener(this);
        getActivity().runOnUiThread(()->refreshAdapter());
    }
}
