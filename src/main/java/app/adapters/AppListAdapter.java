/*
 * Keeps a list of settings apps and binds each one to an item_settings_app row, and every row has
 * the one view type given at construction. Each row shows the icon that ConnectedServices maps
 * from the app's icon code, a connected label or blank, and a click handler. Both listeners are
 * optional and are checked for null only at the moment they would be called.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.model.beans.SettingsApp;
import com.zaldatix.mobile.mywellbeing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The services tab list: one row per service or local tracker (icon, name, connected state).
 * Written from its caller (DevicesFragment): a click hands the row's app to the selection
 * listener; refreshTrackers rebinds the rows after the step counter mode changed and tells the
 * tracking listener.
 */
public class AppListAdapter<T extends SettingsApp> extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    public interface AppSelectedListener {
        void onAppSelected(SettingsApp app);
    }

    public interface TrackingListener {
        void onTrackingChanged();
    }

    /**
     * This is the adapter's own copy of the rows, and addApps only appends to it, so a reload that
     * skips clearApps leaves the old rows ahead of the new ones.
     */
    private final List<T> apps = new ArrayList<>();
    private final LayoutInflater inflater;
    /**
     * The same type is returned for every position, and onCreateViewHolder ignores it and always
     * inflates the same layout.
     */
    private final int viewType;
    private AppSelectedListener selectionListener;
    private TrackingListener trackingListener;

    public AppListAdapter(Context context, int viewType) {
        this.inflater = LayoutInflater.from(context);
        this.viewType = viewType;
    }

    public void addApps(List<? extends T> items) {
        apps.addAll(items);
        notifyDataSetChanged();
    }

    public void clearApps() {
        apps.clear();
        notifyDataSetChanged();
    }

    public void setSelectionListener(AppSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void setTrackingListener(TrackingListener listener) {
        this.trackingListener = listener;
    }

    /**
     * Marks every row for rebinding so each connected state is read again, then tells the tracking
     * listener if one is set.
     */
    public void refreshTrackers() {
        notifyDataSetChanged();
        if (trackingListener != null) {
            trackingListener.onTrackingChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppViewHolder(inflater.inflate(R.layout.item_settings_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        T app = apps.get(position);
        holder.name.setText(app.getName());
        // A result of -1 means no icon is known for the code, so the image is cleared and a
        // recycled row does not keep the previous app's icon.
        int icon = ConnectedServices.getInstance().getServiceIcon(app.getIcon());
        if (icon != -1) {
            holder.icon.setImageResource(icon);
        } else {
            holder.icon.setImageDrawable(null);
        }
        // The text is set to an empty string for the same reason: a recycled holder would
        // otherwise keep a stale connected label.
        holder.status.setText(app.isConnected() ? holder.itemView.getContext().getString(R.string.status_connected) : "");
        // The listener field is read when the row is clicked, not when it is bound, so a listener
        // set after binding still gets the click.
        holder.itemView.setOnClickListener(v -> {
            if (selectionListener != null) {
                selectionListener.onAppSelected(app);
            }
        });
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView status;

        AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
            status = itemView.findViewById(R.id.app_status);
        }
    }
}
