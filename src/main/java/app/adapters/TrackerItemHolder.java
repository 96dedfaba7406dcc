/*
 * Base holder for tracker rows that looks up the common title, description, icon, target and
 * container views by id from the item view. Only container is visible to subclasses; the other
 * references are private to this class.
 */
package app.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.view.ActivityTypeIconView;

import app.resources.ViewIds;

public abstract class TrackerItemHolder extends RecyclerView.ViewHolder {
    private TextView titleText;
    private TextView descriptionText;
    private ActivityTypeIconView iconView;
    private TextView targetText;

    /**
     * Subclasses clear and refill it on each bind; the view with this id must be a LinearLayout or
     * the cast in the constructor fails.
     */
    protected LinearLayout container;

    public TrackerItemHolder(View v) {
        super(v);
        titleText = (TextView) v.findViewById(ViewIds.titleText);
        descriptionText = (TextView) v.findViewById(ViewIds.descriptionText);
        iconView = (ActivityTypeIconView) v.findViewById(ViewIds.iconView);
        targetText = (TextView) v.findViewById(ViewIds.targetText);
        container = (LinearLayout) v.findViewById(ViewIds.containerLayout);
    }
}
