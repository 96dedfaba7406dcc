/*
 * Binds one achievement entry into a list row. It first looks up the catalog definition by
 * achievement id and tier, then fills the icon, title, description, formatted value, formatted
 * target and a percentage progress bar, and adds a freshly inflated description block to the
 * inherited container. bind resets visibility and selection first, so a recycled row always starts
 * from the same state, and a click on the row repeats that reset. When no catalog entry is found,
 * the row's texts and container are cleared and the icon and progress bar are left untouched.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnoto.tracker.legacy.model.beans.AchievementsList;
import com.ralnoto.tracker.legacy.model.db.CatalogAchievement;
import com.ralnoto.tracker.legacy.utils.CoachNotificationUtils;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.ActivityTypeIconView;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;
import com.ralnoto.tracker.legacy.view.STTextProgressBar;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Row holder that finds its own views by id and also relies on the container field from
 * TrackerItemHolder.
 */
class AchievementViewHolder extends TrackerItemHolder {
    private View rootView;
    private ActivityTypeIconView iconView;
    private ImageView iconImage;
    private TextView targetView;
    private TextView valueView;
    private TextView titleView;
    private FenveriaTextView descriptionView;
    private STTextProgressBar progressBar;

    AchievementViewHolder(View v) {
        super(v);
        this.rootView = v;
        progressBar = v.findViewById(ViewIds.progressBar);
        titleView = v.findViewById(ViewIds.titleText);
        descriptionView = v.findViewById(ViewIds.descriptionText);
        iconView = v.findViewById(ViewIds.iconView);
        iconImage = v.findViewById(ViewIds.iconImage);
        valueView = v.findViewById(ViewIds.valueText);
        targetView = v.findViewById(ViewIds.targetText);
    }

    /**
     * Hides title and description, shows value, target and progress bar, and clears selection on
     * both text views before asking ViewUtils to select them again after a delay.
     */
    private void resetViews(AchievementsList.Datum achievement) {
        targetView.setSelected(false);
        valueView.setSelected(false);

        titleView.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
        valueView.setVisibility(View.VISIBLE);
        targetView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        ViewUtils.selectTextDelayed(targetView);
        ViewUtils.selectTextDelayed(valueView);
    }

    /**
     * A row click does nothing more than reapply the reset state.
     */
    private void onItemClick(AchievementsList.Datum achievement, View view) {
        this.resetViews(achievement);
    }

    /**
     * A null achievement returns at once and leaves the row, including any earlier click listener,
     * as it was.
     */
    public void bind(final AchievementsList.Datum achievement) {
        if (achievement == null) {
            return;
        }

        // The lookup is keyed by both achievement id and tier, so each tier of the same
        // achievement can resolve to a different catalog entry.
        CatalogAchievement catalogAchievement = LocalDataStore.getAchievement(achievement.getAchievement(), achievement.getTier());

        this.resetViews(achievement);

        // The listener is replaced on every bind, so it always captures the achievement currently
        // shown.
        rootView.setOnClickListener(view -> onItemClick(achievement, view));

        if (catalogAchievement == null) {
            // Clearing the container keeps a recycled holder from showing the previous row's
            // description block.
            container.removeAllViews();
            valueView.setText("");
            targetView.setText("");
            return;
        }

        container.removeAllViews();

        // A remote icon is used only for a non-null, valid URL; otherwise the catalog icon code is
        // drawn by iconView, and exactly one of the two views is visible.
        if (achievement.getIcon() != null && URLUtil.isValidUrl(achievement.getIcon())) {
            iconView.setVisibility(View.GONE);
            iconImage.setVisibility(View.VISIBLE);
            ImageUtils.loadImageWithPlaceholder(achievement.getIcon(), iconImage, DrawableIds.achievementPlaceholder);
        } else {
            iconImage.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            iconView.setIconCode(catalogAchievement.getIcon());
        }

        descriptionView.setTextWithMarkDown(SafeValues.stringOrEmpty(catalogAchievement.getDescription()));

        titleView.setText(SafeValues.stringOrEmpty(catalogAchievement.getName()));

        // The value is cast to int before formatting, so a null value shows as 0 and 7.9 shows as
        // 7.
        String value = CoachNotificationUtils.formatMeasure(catalogAchievement.getUnit(), (int) SafeValues.doubleOrDefault(achievement.getValue(), 0.0), valueView.getContext());
        valueView.setText(value);

        double achievementValue = SafeValues.doubleOrDefault(achievement.getValue(), 0.0);
        // A null catalog target becomes 1, and achievementValue is a double, so the division is
        // floating point: value 45 and target 60 give 0.75 × 100 = 75 percent.
        int targetValue = SafeValues.firstNonNull(catalogAchievement.getTargetValue(), 1);

        progressBar.setProgress((int) Math.round((achievementValue / targetValue) * 100));


        // The target text is formatted from the catalog's target value as returned by
        // getTargetValue.
        String target = CoachNotificationUtils.formatMeasure(catalogAchievement.getUnit(), catalogAchievement.getTargetValue(), targetView.getContext());
        targetView.setText(target);

        // Inflated with no parent, so the layout's root layout params are not applied before it is
        // added to the container.
        View itemDesc = LayoutInflater.from(rootView.getContext()).inflate(LayoutIds.layoutAchievementDescription, null, false);

        ((TextView) itemDesc.findViewById(ViewIds.itemTitle)).setText(SafeValues.stringOrEmpty(catalogAchievement.getName()));
        ((FenveriaTextView) itemDesc.findViewById(ViewIds.itemDescription)).setTextWithMarkDown(SafeValues.stringOrEmpty(catalogAchievement.getDescription()));
        container.addView(itemDesc);
    }
}
