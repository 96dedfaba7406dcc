/*
 * Binds rows of an activity-type cursor (columns Key, Name and Icon) into a RecyclerView list,
 * with header decorations at positions 0 and 5 while selectable is true. Each row shows a name and
 * an icon. Route activities also show a check box whose checked state is the opposite of the
 * type's hidden flag in settings. Toggling that box shows or hides the type. Tapping a row selects
 * the type in settings, posts a ChangeStatusEvent on the default EventBus and calls the refresh
 * listener. Each holder's updatingChecked flag stops check changes made in code from being written
 * back to settings.
 */
package app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.events.ChangeStatusEvent;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.view.ActivityTypeIconView;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

import app.databinding.TextRowBinding;

import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

import ui.binding.HeaderViewHolder;

import de.greenrobot.event.EventBus;

import decoration.DecorationContext;

public class ActivityTypeAdapter extends ProgressManager<RecyclerView.ViewHolder> implements DecorationContext<HeaderViewHolder> {
    /**
     * Static, so every row holder reaches the listener passed to the most recently constructed
     * adapter.
     */
    public static RefreshListener listener;
    /**
     * When false, getHeaderId returns -1 for every position, so no headers are produced.
     */
    public Boolean selectable = true;
    public ActivityTypeAdapter(RefreshListener listener, Cursor cursor) {
        super(cursor);
        this.listener = listener;
    }

    // Positions 0 and 5 get their own header id; all others get -1
    @Override
    public long getHeaderId(int position) {
        if (!selectable)
            return -1;
        if (position == 0)
            return position;
        if (position == 5)
            return position;
        else
            return -1;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, Cursor cursor) {
        // A null or empty cursor binds nothing. getColumnIndexOrThrow throws if Key, Name or Icon
        // is absent.
        if (cursor != null && cursor.getCount() > 0) {
            int keyColIdx = cursor.getColumnIndexOrThrow("Key");
            int nameColIdx = cursor.getColumnIndexOrThrow("Name");
            String name = cursor.getString(nameColIdx);
            ActivityTypeViewHolder activityTypeViewHolder = (ActivityTypeViewHolder) holder;
            activityTypeViewHolder.nameView.setText(name);

            // Get icon
            int iconColIdx = cursor.getColumnIndexOrThrow("Icon");
            String icon = cursor.getString(iconColIdx);
            activityTypeViewHolder.iconView.setIconCode(icon);

            // Bind key
            String key = cursor.getString(keyColIdx);
            // This must run before the route check below, which reads activityKey. It also sets
            // the check state from settings.
            activityTypeViewHolder.bind(key);

            // Check route
            try {
                // A route activity gets a state-list background: the tinted drawable when checked
                // and the unchecked drawable otherwise. The empty state set matches anything, so
                // the checked entry has to be added first.
                if (LocalDataStore.isRouteActivity(activityTypeViewHolder.activityKey)) {
                    Context context = activityTypeViewHolder.checkBox.getContext();
                    Drawable d = ViewUtils.getTintedDrawable(context,
                            DrawableIds.expose_cta_description_bg, BrandingHelper.resolveAttrResId(context, AttrIds.colorImportant));
                    StateListDrawable drawable = new StateListDrawable();
                    drawable.addState(new int[]{android.R.attr.state_checked}, d);
                    drawable.addState(new int[]{}, context.getResources().getDrawable(DrawableIds.cb_route_active_unchecked));
                    activityTypeViewHolder.checkBox.setBackground(drawable);
                    activityTypeViewHolder.checkBox.setVisibility(View.VISIBLE);
                    // Setting this flag around setChecked makes onCheckChanged return early, so
                    // refreshing the display never calls showActivityType or hideActivityType.
                    activityTypeViewHolder.updatingChecked = true;
                    if (MainApplication.getInstance().getSettings().isActivityTypeHidden(activityTypeViewHolder.activityKey))
                        activityTypeViewHolder.checkBox.setChecked(false);
                    else
                        activityTypeViewHolder.checkBox.setChecked(true);
                    activityTypeViewHolder.updatingChecked = false;
                } else {
                    activityTypeViewHolder.checkBox.setVisibility(View.GONE);
                }
            } catch (LocalDataStore.ItemNotFoundException e) {
                // When the key is not found, the row keeps the name, icon and check state already
                // set, and the check box visibility is left unchanged.
                AppLog.logException(e);
            }
        }
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        FenveriaTextView fenveriaTextView = ((TextRowBinding) holder.getBinding()).titleText;
        // Every header first gets the activity-types hint, and the header at position 5 then has
        // it replaced with the routes text.
        fenveriaTextView.setText(fenveriaTextView.getContext().getString(StringIds.activity_types_hint));
        if (position == 5)
            ((TextRowBinding) holder.getBinding()).titleText.setText(fenveriaTextView.getContext().getString(StringIds.routes));
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return HeaderViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View activityTypeView;
        switch (viewType) {
            // The only case is the default one, so every viewType inflates the same item layout.
            default:
                activityTypeView = inflater.inflate(LayoutIds.activity_type_item, parent, false);
                return new ActivityTypeViewHolder(activityTypeView);
        }
    }

    public static class ActivityTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView nameView;
        final ActivityTypeIconView iconView;
        final CheckBox checkBox;

        /**
         * Set by bind and read by the click and check handlers. It is null until the holder is
         * first bound.
         */
        String activityKey;
        boolean updatingChecked = false;

        /**
         * Public and replaceable. onClick forwards to it, and by default it runs onRowClicked.
         */
        public OnRowClickListener clickListener = view -> {
            onRowClicked(view);
        };

        private void onRowClicked(View view) {
            // Selects the type in settings, then posts the event with true and the key, then asks
            // the listener to refresh.
            MainApplication.getInstance().getSettings().selectActivityType(activityKey);
            EventBus.getDefault().post(new ChangeStatusEvent(true, activityKey));
            listener.onRefresh();
        }

        private void onCheckChanged(CompoundButton compoundButton, boolean isChecked) {
            if (updatingChecked)
                return;
            // A checked box shows the type and an unchecked box hides it, so the box always means
            // "not hidden".
            if (isChecked) {
                MainApplication.getInstance().getSettings().showActivityType(activityKey);
            } else
                MainApplication.getInstance().getSettings().hideActivityType(activityKey);
        }

        public ActivityTypeViewHolder(View row) {
            super(row);
            nameView = (TextView) row.findViewById(ViewIds.activity_type_name);
            iconView = (ActivityTypeIconView) row.findViewById(ViewIds.activity_type_icon);
            checkBox = (CheckBox) row.findViewById(ViewIds.route_checkbox);
            checkBox.setOnCheckedChangeListener((checkBox, isChecked) -> onCheckChanged(checkBox, isChecked));
            // Row taps go to onClick, which delegates to clickListener rather than acting
            // directly.
            row.setOnClickListener(this);
        }

        public void bind(String key) {
            this.activityKey = key;
            updatingChecked = true;
            // Checked is the opposite of hidden, e.g. a hidden type shows as unchecked.
            checkBox.setChecked(!MainApplication.getInstance().getSettings().isActivityTypeHidden(key));
            updatingChecked = false;
        }

        @Override
        public void onClick(View view) {
            clickListener.onRowClick(view);
        }

        public interface OnRowClickListener {
            void onRowClick(View v);
        }
    }

    /**
     * Called after a row tap has changed the selected activity type.
     */
    public interface RefreshListener {
        void onRefresh();
    }
}
