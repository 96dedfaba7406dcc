/*
 * Fills one earned-achievement row from a datum that AchievementsAdapter2 wraps in a DatumWrapper.
 * bindAchievement looks up the catalog entry for the datum's achievement and tier and shows either
 * the datum's remote badge image or the catalog icon. It then sets the title, description and
 * earned date. Last, it rebuilds the child container with one inflated row for each earlier tier
 * carried in the wrapper's items.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnoto.tracker.legacy.features.achievements.EarnedAchievementsActivity.DatumWrapper;
import com.ralnoto.tracker.legacy.model.beans.AchievementsList.Datum;
import com.ralnoto.tracker.legacy.model.db.CatalogAchievement;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.view.ActivityTypeIconView;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

import java.util.Collections;
import java.util.List;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * View references are looked up once in the constructor, so each bind only updates existing views.
 */
public class AchievementViewHolder2 extends TrackerItemHolder {
    private View itemView;
    private TextView titleView;
    private TextView dateView;
    private FenveriaTextView descriptionView;
    private ActivityTypeIconView iconView;
    private ImageView badgeView;
    private ViewGroup childContainer;

    public AchievementViewHolder2(View itemView) {
        super(itemView);
        this.itemView = itemView;
        itemView.setTag(Boolean.FALSE);
        titleView = itemView.findViewById(ViewIds.achievementTitle);
        dateView = itemView.findViewById(ViewIds.achievementDate);
        descriptionView = itemView.findViewById(ViewIds.achievementDescription);
        iconView = itemView.findViewById(ViewIds.achievementIcon);
        badgeView = itemView.findViewById(ViewIds.achievementBadge);
        childContainer = itemView.findViewById(ViewIds.childContainer);
    }

    /**
     * Anything other than a DatumWrapper skips the whole body and leaves every view as it was.
     */
    public void bindAchievement(Datum datum) {
        DatumWrapper dw = datum instanceof DatumWrapper ? (DatumWrapper) datum : null;
        if (dw != null) {
            CatalogAchievement catalogAchievement = LocalDataStore.getAchievement(datum.getAchievement(), datum.getTier());
            List<CatalogAchievement> lowerTiers = LocalDataStore.getAchievementsBelowTier(datum.getAchievement(), datum.getTier());

            // With no catalog entry, the icon, title, description and date are left as they were,
            // but the tier rows below are still rebuilt.
            if (catalogAchievement != null) {
                // Only one of the two image views is visible at a time: the badge for a valid icon
                // URL, otherwise the icon view showing the catalog icon code.
                if (datum.getIcon() != null && URLUtil.isValidUrl(datum.getIcon())) {
                    iconView.setVisibility(View.GONE);
                    badgeView.setVisibility(View.VISIBLE);
                    ImageUtils.loadImageWithPlaceholder(datum.getIcon(), badgeView, DrawableIds.achievementPlaceholder);
                } else {
                    badgeView.setVisibility(View.GONE);
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setIconCode(catalogAchievement.getIcon());
                }

                descriptionView.setTextWithMarkDown(SafeValues.stringOrEmpty(catalogAchievement.getDescription()));
                titleView.setText(SafeValues.stringOrEmpty(catalogAchievement.getName()));
                // A null earned time becomes an empty string before parsing, so the date utilities
                // never receive null here.
                dateView.setText(DateUtils2.formatDayMonthYear(DateUtils2.parseDateOnly(SafeValues.stringOrEmpty(datum.getEarnedTime()))));
            }

            if (lowerTiers != null) {
                int count = 0;
                // Needed because a recycled row still holds the previous binding's tier rows;
                // without it rows would pile up.
                childContainer.removeAllViews();
                // one row per earlier earned tier, paired by position with the reversed catalog list
                Collections.reverse(lowerTiers);
                for (Datum ach : dw.getItems()) {

                    // Requires lowerTiers to have at least as many entries as the wrapper has
                    // items; for example, 3 wrapper items with 2 catalog entries makes the third
                    // get throw IndexOutOfBoundsException.
                    CatalogAchievement catAch = lowerTiers.get(count++);
                    // Inflating against childContainer without attaching gives the row the
                    // container's layout params, and addView below attaches it.
                    View innerView = LayoutInflater.from(itemView.getContext()).inflate(LayoutIds.achievementTierItem, childContainer, false);
                    ((TextView) innerView.findViewById(ViewIds.tierName)).setText(SafeValues.stringOrEmpty(catAch.getName()));
                    ((FenveriaTextView) innerView.findViewById(ViewIds.tierDescription)).setTextWithMarkDown(SafeValues.stringOrEmpty(catAch.getDescription()));
                    ((TextView) innerView.findViewById(ViewIds.tierDate)).setText(DateUtils2.formatDayMonthYear(DateUtils2.parseDateOnly(SafeValues.stringOrEmpty(ach.getEarnedTime()))));
                    childContainer.addView(innerView);
                }
            }
        }
    }
}
