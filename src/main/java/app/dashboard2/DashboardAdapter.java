/*
 * Base adapter for a grid of dashboard items that can be reordered by dragging. It gives
 * subclasses theme-driven coloring of item views and text from the dashboard style, a list reorder
 * helper for moves, and empty event hooks that DashboardView forwards bus events into. Its view
 * holder starts a drag only while its own flag allows it, and reports drag start and end to a
 * DashboardCallbacks.
 */
package app.dashboard2;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.draggable.DashboardCallbacks;
import app.draggable.DraggableHolder;
import app.draggable.ItemTouchAdapter;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.events.ChallengeJoinEvent;
import com.ralnoto.tracker.legacy.model.events.GoalsListUpdatedEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateSleepEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateWeightsEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateWorkoutsEvent;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import java.util.Collections;
import java.util.List;

import app.resources.DrawableIds;
import app.resources.ResourceIds2;
import app.resources.StyleableRes2;
import app.resources.ViewIds;

abstract class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardViewHolder> implements ItemTouchAdapter {

    /**
     * The item layout must contain the icon, header, body, chevron and avatar views looked up
     * here. The method returns without touching any view when the style id is not positive or no
     * typed array comes back. Otherwise every color is read first, the array is recycled, and only
     * then are the views tinted and colored.
     */
    protected void applyItemStyle(@NonNull View v) {
        Context context = v.getContext();
        ImageView image = (ImageView) v.findViewById(ViewIds.image_item);
        TextView header = (TextView) v.findViewById(ViewIds.text_header);
        TextView body = (TextView) v.findViewById(ViewIds.text_body);
        ImageView chevron = (ImageView) v.findViewById(ViewIds.iv_chevron);

        int resId = BrandingHelper.getAttrResourceId(context, ResourceIds2.dashboard_style);
        if (resId <= 0) {
            AppLog.logInfo("Cannot find me dashboard style");
            return;
        }
        TypedArray a = new ContextWrapper(context).getTheme().obtainStyledAttributes(resId, StyleableRes2.mydashboard);
        if (a == null) {
            return;
        }
        // Icon, header, body and chevron colors are stored as color resource ids and resolved
        // through ContextCompat, so the style is expected to define each of them. A missing
        // attribute yields the id -1, which is no valid resource.
        int iconColor = ContextCompat.getColor(context, a.getResourceId(StyleableRes2.mydashboard_itemIconColor, -1));
        // Avatar fill is read as a direct color value instead. When the attribute is absent, the
        // default -1, as ARGB 0xFFFFFFFF, is opaque white.
        int avatarFill = a.getColor(StyleableRes2.mydashboard_avatarFill, -1);
        int headerColor = ContextCompat.getColor(context, a.getResourceId(StyleableRes2.mydashboard_itemHeaderColor, -1));
        int bodyColor = ContextCompat.getColor(context, a.getResourceId(StyleableRes2.mydashboard_itemBodyColor, -1));
        int chevronColor = ContextCompat.getColor(context, a.getResourceId(StyleableRes2.mydashboard_chevronColor, -1));
        a.recycle();
        Resources resources = context.getResources();
        int drawableIconId = DrawableIds.ic_dashboard_item;
        image.setImageDrawable(ViewUtils.tintDrawable(context, resources.getDrawable(drawableIconId), iconColor));
        header.setTextColor(headerColor);
        body.setTextColor(bodyColor);
        chevron.setImageDrawable(ViewUtils.tintDrawable(context, resources.getDrawable(DrawableIds.ic_chevron_right), chevronColor));
        ImageView view = (ImageView) v.findViewById(ViewIds.drawer_avatar_image_view);
        view.setImageDrawable(ViewUtils.tintDrawable(context, ContextCompat.getDrawable(context, DrawableIds.ic_avatar_placeholder), avatarFill));
    }

    /**
     * Same style lookup as applyItemStyle, reading only the textColor attribute; the text view
     * keeps its current color when the style cannot be found.
     */
    protected void applyTextStyle(@NonNull TextView v) {
        Context context = v.getContext();
        int resId = BrandingHelper.getAttrResourceId(context, ResourceIds2.dashboard_style);
        if (resId <= 0) {
            AppLog.logInfo("Cannot find me dashboard style");
            return;
        }
        TypedArray a = new ContextWrapper(context).getTheme().obtainStyledAttributes(resId, StyleableRes2.mydashboard);
        if (a == null) {
            return;
        }
        int textColor = ContextCompat.getColor(context, a.getResourceId(StyleableRes2.mydashboard_textColor, -1));
        a.recycle();
        v.setTextColor(textColor);
    }

    /**
     * DashboardView uses this after Back to decide whether edit mode stays on: zero items keeps it
     * on.
     */
    public abstract int getCount();

    /**
     * Gates both Back handling and the start of a drag in DashboardView.
     */
    public abstract boolean isEditable();

    public abstract void refresh();

    public abstract void setEditing(boolean editing);

    public abstract void clearSelection();

    /**
     * Moves one element from fromPosition to toPosition by adjacent swaps, shifting the ones
     * between by a step. For [A,B,C,D] from 0 to 2, swap(0,1) gives [B,A,C,D] and swap(1,2) gives
     * [B,C,A,D]; from 3 to 1 gives [A,D,B,C]. Equal positions change nothing. The list must allow
     * set, and both positions must be in range or Collections.swap throws.
     */
    protected void moveItem(List<?> items, int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
    }

    /**
     * These hooks do nothing by default; DashboardView forwards each bus event here on the main
     * thread, and subclasses override the ones they handle.
     */
    public void onEvent(ChallengeJoinEvent event) {
        // empty default implementation
    }

    public abstract void setDragEnabled(boolean dragEnabled);

    /**
     * DashboardView calls this when the edit or done button ends edit mode, after drag has been
     * turned off.
     */
    public abstract void commit();

    public void onEvent(UpdateSleepEvent event) {
        // empty default implementation
    }

    public void onEvent(UpdateWeightsEvent event) {
        // empty default implementation
    }

    public void onEvent(UpdateWorkoutsEvent event) {
        // empty default implementation
    }

    public void onEvent(GoalsListUpdatedEvent event) {
        // empty default implementation
    }

    /**
     * Drag start is forwarded to the callback only while this holder's flag is on; drag end is
     * always forwarded.
     */
    static class DashboardViewHolder extends DraggableHolder {

        private boolean selected;
        private DashboardCallbacks callback;
        /**
         * Starts true, so a new holder can begin a drag until setDragEnabled(false) is called.
         */
        private boolean dragEnabled = true;

        DashboardViewHolder(@NonNull ViewGroup viewGroup, @NonNull DashboardCallbacks _callback) {
            super(viewGroup);
            callback = _callback;
        }

        void setDragEnabled(boolean dragEnabled) {
            this.dragEnabled = dragEnabled;
        }

        @Override
        public boolean isDragEnabled() {
            return dragEnabled;
        }

        @Override
        public void onDragEnd() {
            callback.onDragEnd();
        }

        @Override
        public void onDragStart() {
            if (dragEnabled) {
                callback.onDragStart(this);
            }
        }

        public boolean isSelected() {
            return selected;
        }

        @NonNull
        public ViewGroup getContainerView() {
            return (ViewGroup) itemView;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
