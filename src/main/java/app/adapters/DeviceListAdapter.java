/*
 * Shows settings devices in a RecyclerView, one row per device with its name, status and
 * description, and passes row clicks to a single listener. The adapter owns the device list, and
 * its add and remove methods change that list and send the matching RecyclerView notifications.
 * Each view holder keeps a reference to the same list and to the listener that was set when the
 * holder was created. A click therefore reads whichever device sits at the row's current layout
 * position.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.model.beans.SettingsDevice;
import com.ralnoto.tracker.legacy.view.UiIconView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceListAdapter<T extends SettingsDevice> extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {
    // cached inflater
    private LayoutInflater inflater;

    private final List<T> devices = new ArrayList<>();
    private DeviceClickListener clickListener;

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public void addDevices(final List<? extends T> items) {
        // Items are appended in order, and a full data-set refresh follows because the inserted
        // range is not reported.
        devices.addAll(items);
        DeviceListAdapter.this.notifyDataSetChanged();
    }

    public void addAllDevices(T[] items) {
        // Arrays.asList wraps the array as a fixed-size list view, and addAll copies its elements
        // into the adapter's own list.
        addDevices(Arrays.asList(items));
    }

    public void addDevice(T device) {
        devices.add(device);
        // This runs after the add, so getItemCount() - 1 is the new last index: with three devices
        // already present, the new one is at 3.
        DeviceListAdapter.this.notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public void onBindViewHolder(final DeviceViewHolder holder, final int position) {
        holder.nameView.setText(devices.get(position).getName());
        holder.statusView.setText(devices.get(position).getStatus());
        holder.descriptionView.setText(devices.get(position).getDescription());
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        final View itemView = inflater.inflate(LayoutIds.item_settings_device, parent, false);

        return new DeviceViewHolder(itemView, clickListener, devices);
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {

        protected final TextView nameView;
        protected final TextView descriptionView;
        protected final UiIconView statusView;

        public DeviceViewHolder(View itemView, DeviceClickListener listener, List<? extends SettingsDevice> devices) {
            super(itemView);
            // The listener and the list are captured when the holder is built, so a listener set
            // later through setClickListener reaches only holders created after that call.
            itemView.setOnClickListener(view -> onItemClick(listener, devices, view));
            nameView = itemView.findViewById(ViewIds.device_name);
            descriptionView = itemView.findViewById(ViewIds.device_description);
            statusView = itemView.findViewById(ViewIds.device_status);
        }

        private void onItemClick(DeviceClickListener listener, List<? extends SettingsDevice> devices, View v) {
            if(listener != null){
                final int position = getLayoutPosition();
                // getLayoutPosition gives NO_POSITION while the row is being removed or not yet
                // laid out, and the click is then dropped.
                if (position != RecyclerView.NO_POSITION) {
                    listener.onDeviceSelected(devices.get(position));
                }
            }
        }
    }

    public interface DeviceClickListener {
        void onDeviceSelected(SettingsDevice device);
    }

    public void removeDevice(T device) {
        // position must be taken before the device leaves the list
        final int index = devices.indexOf(device);
        devices.remove(device);
        // indexOf matches the first equal device and returns -1 when there is none; in that case
        // remove changed nothing and no notification is sent.
        if (index != -1) {
            DeviceListAdapter.this.notifyItemRemoved(index);
        }
    }

    public void setClickListener(DeviceClickListener deviceClicked) {
        clickListener = deviceClicked;
    }
}
