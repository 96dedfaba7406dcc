/*
 * View holder for the points list header: totalText shows the total row's value and, when setting
 * B05 is on, pointsText shows a points count. The constructor registers the holder as the
 * adapter's ValueListener, so totals the adapter pushes later arrive in accept, and it reads the
 * adapter's current total once for the first display. applyStyle then colors the background and
 * total text from a theme style when the theme defines one.
 */
package app.feed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import app.points3.ValueListener;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UnitConverter;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

import listitems.BaseViewHolder;
import points.PointsTotal;

import app.resources.AppConfig;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.StyleableRes2;
import app.resources.ViewIds;

public class PointsHeaderHolder extends BaseViewHolder implements ValueListener {

    /**
     * Set only when setting B05 is on and null otherwise, which is why accept checks the setting
     * first.
     */
    private FenveriaTextView pointsText;
    private final TextView totalText;
    /**
     * Read in the constructor, and looked up again by getRewardsView if it is still null.
     */
    private View rewardsView;

    public PointsHeaderHolder(final FeedAdapter adapter, @NonNull View view, @NonNull FragmentActivity fragmentActivity) {
        super(view, fragmentActivity);
        // Registration means later total changes reach accept without rebinding the holder.
        adapter.setListener(this);
        final View pointsRewards = view.findViewById(ViewIds.pointsRewards);
        if ( AppConfig.isSettingB05() ) {
            this.pointsText = view.findViewById(ViewIds.pointsText);
            pointsRewards.setVisibility(View.VISIBLE);

            // A null total, as before any total has loaded, shows 0; intValue truncates, so 12.7
            // shows 12.
            setPointsText(adapter.getTotal() != null ? adapter.getTotal().intValue() : 0);
        } else {
            pointsRewards.setVisibility(View.GONE);
        }

        this.totalText = view.findViewById( ViewIds.totalText);
        this.rewardsView = view.findViewById(ViewIds.rewards);
        // The total caption is hidden in every configuration.
        view.findViewById(ViewIds.totalCaption).setVisibility(View.GONE);
        final ImageView imageView = view.findViewById(ViewIds.pointsIcon);
        ViewUtils.tintImageView(imageView, BrandingHelper.getFooterColor(view.getContext()));

        applyStyle( view);
    }

    /**
     * A non-positive attribute ID means the theme has no header style, so the layout defaults
     * stay. A background drawable wins over a background color. -1 marks an attribute that is
     * absent. The array is recycled only after all values are read.
     */
    private void applyStyle( @NonNull final View view) {
        final Context context = view.getContext();
        final int attr = BrandingHelper.getAttrResourceId(context, ResourceIds2.pointsHeaderStyle);
        if (attr <= 0) {
            AppLog.logInfo("Cannot find style");
            return;
        } else {
            Context wrapper = new ContextWrapper(context);
            final TypedArray obtainStyledAttributes = wrapper.getTheme().obtainStyledAttributes(attr, StyleableRes2.PointsHeader);
            if (obtainStyledAttributes == null) {
                return;
            }
            final int backgroundColor = obtainStyledAttributes.getResourceId(StyleableRes2.PointsHeader_backgroundColor, -1);
            final Drawable drawable = obtainStyledAttributes.getDrawable(StyleableRes2.PointsHeader_background);
            final int textColor = obtainStyledAttributes.getResourceId(StyleableRes2.PointsHeader_textColor, -1);
            obtainStyledAttributes.recycle();
            final View background = view.findViewById(ViewIds.pointsBackground);
            final TextView text = view.findViewById(ViewIds.totalText);
            if (drawable != null) {
                ViewCompat.setBackground(background, drawable);
            } else if (backgroundColor != -1) {
                background.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
            }
            if (textColor != -1) {
                text.setTextColor(ContextCompat.getColor(context, textColor));
            }
        }
    }

    /**
     * Formats the value into the points-count string; any failure is logged and leaves the text
     * unchanged.
     */
    private void setPointsText(int value) {
        try {
            this.pointsText.setText(SafeValues.getStringOrEmpty(this.itemView.getContext(), StringIds.pointsCount, UnitConverter.formatInt(value)));
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    public void accept(Double value) {
        if ( AppConfig.isSettingB05() ) {
            if (value == null) {
                value = 0.0;
            }
            setPointsText(value.intValue());
        }
    }

    @Override
    @NonNull
    protected View getRewardsView() {
        if (this.rewardsView == null) {
            this.rewardsView = this.itemView.findViewById(ViewIds.rewards);
        }
        return this.rewardsView;
    }

    @Override
    protected void hideRewardsView() {
        this.rewardsView.setVisibility(View.GONE);
    }

    @Override
    protected void updateRewardsVisibility() {
        this.rewardsView.setVisibility(AppConfig.isSettingR04() ? View.VISIBLE : View.GONE);
    }

    /**
     * The cast truncates toward zero, so 99.9 shows 99 and -3.5 shows -3; any formatting failure
     * is logged.
     */
    public void setTotal(@NonNull PointsTotal obj) {
        try {
            this.totalText.setText(UnitConverter.formatInt((int) obj.getTotal()));
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

}
