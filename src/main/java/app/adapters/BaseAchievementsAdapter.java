/*
 * Base adapter for achievement lists on top of BaseItemAdapter. It turns off the inherited
 * progress flag, keeps a shared inflater, and maps adapter positions one to one onto items, since
 * the offset here is zero. It also defines StyledViewHolder, a header holder that reads the
 * theme's achievmentsStyle to colour the subtitle and background. The holder prefixes the subtitle
 * with the layout's own text and appends label to it.
 */
package app.adapters;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.beans.AchievementsList;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.resources.ResourceIds2;
import app.resources.StyleableRes2;
import app.resources.ViewIds;

public abstract class BaseAchievementsAdapter extends BaseItemAdapter<AchievementsList.Datum, RecyclerView.ViewHolder> {

    public LayoutInflater inflater;

    /**
     * Passed by subclasses to header holders; an empty value leaves the inflated subtitle text
     * unchanged.
     */
    protected String label;

    public BaseAchievementsAdapter(Context context) {
        super();
        // Turns off the progressEnabled flag inherited from BaseItemAdapter.
        progressEnabled = false;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Adding 0 keeps the count equal to the item count, so no extra rows are reserved.
        return super.getItemCount() + 0;
    }

    /**
     * Integer.MIN_VALUE from the base passes through, a negative position is returned as its own
     * type, and every other row is type 0.
     */
    @Override
    public int getItemViewType(int position) {

        int viewType = super.getItemViewType(position);
        if (viewType == Integer.MIN_VALUE) {
            return viewType;
        }

        if (position < 0) {
            return position;
        }
        return 0;
    }

    @Override
    public AchievementsList.Datum getItem(int position) {
        // With a zero offset, positions map straight to item indexes; a negative index returns
        // null instead of reaching the base.
        int newPosition = position - 0;
        if (newPosition < 0) {
            return null;
        }

        return super.getItem(newPosition);
    }

    class StyledViewHolder extends RecyclerView.ViewHolder {
        TextView subtitleView;
        String subtitlePrefix;

        public StyledViewHolder(View itemView) {
            super(itemView);
            subtitleView = itemView.findViewById(ViewIds.subtitleText);
            // Captured once at creation, so each setSubtitle call builds from the layout's
            // original text rather than stacking earlier subtitles.
            subtitlePrefix = subtitleView.getText().toString();
            if (subtitlePrefix == null) {
                subtitlePrefix = "";
            }
            applyStyle(itemView);
        }

        private void applyStyle(@NonNull View view) {
            Context context = view.getContext();
            // Get style from local attribute
            int achievmentsStyle = BrandingHelper.getAttrResourceId(context, ResourceIds2.achievmentsStyle);

            if (achievmentsStyle <= 0) {
                AppLog.logInfo("Cannot find style");
                return;
            }

            ContextWrapper contextWrapper = new ContextWrapper(context);
            Resources.Theme localTheme = contextWrapper.getTheme();
            // Reads the Achievement styleable attributes from the style resource through the
            // context's theme.
            TypedArray typedArray = localTheme.obtainStyledAttributes(achievmentsStyle, StyleableRes2.Achievement);

            if (typedArray == null) {
                return;
            }

            // Get colours
            int bgColourId = typedArray.getResourceId(StyleableRes2.Achievement_achievementsBgColour, -1);
            int achievementBgColor = bgColourId != -1 ? ContextCompat.getColor(context,  bgColourId) : 0;
            Drawable backgroundDrawable = typedArray.getDrawable(StyleableRes2.Achievement_achievementsBackgroundDrawable);
            int subtitleColorId = typedArray.getResourceId(StyleableRes2.Achievement_achievmentsSubtitleColor, -1);
            int subtitleColor = subtitleColorId != -1 ? ContextCompat.getColor(context, subtitleColorId) : 0;
            typedArray.recycle();

            if (subtitleColorId != -1) {
                subtitleView.setTextColor(subtitleColor);
            }

            // Set background color or drawable
            View bg = view.findViewById(ViewIds.backgroundView);
            // A background drawable takes precedence over the background colour; with neither, the
            // layout's background stays.
            if (backgroundDrawable != null) {
                ViewCompat.setBackground(bg, backgroundDrawable);
            } else if (bgColourId != -1) {
                bg.setBackgroundColor(achievementBgColor);
            }

        }

        void setSubtitle(String subtitle) {
            if (!SafeValues.isTextEmpty(subtitle)) {
                subtitleView.setText(subtitlePrefix + subtitle);
            }
        }
    }
}
