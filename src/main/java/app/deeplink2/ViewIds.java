/*
 * Holds the layout view ids read in and around app.deeplink2 as int constants with camelCase
 * names. Each field copies its value from the app's R.id class when this class initializes, so a
 * caller can name a view without importing the generated R class itself. Nothing is computed here,
 * and the class has no state beyond these constants.
 */
package app.deeplink2;

/**
 * Resource ids read by the code in and around app.deeplink2, as aapt makes them.
 */
public final class ViewIds {

    /**
     * Private and empty so the class is never instantiated; only the static fields are read.
     */
    private ViewIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int campaignPointsChart = com.zaldatix.mobile.mywellbeing.R.id.campaign_points_chart;
    /**
     * Each field name is its resource name with the underscores dropped and the following letter
     * capitalized, e.g. content_layout becomes contentLayout and iv_campaign_ticked becomes
     * ivCampaignTicked. Keep that pattern so a search for either spelling finds the pair. The
     * fields are also sorted by name in plain character order, which is why pointStartIv comes
     * before pointsExpiryContainer; inserting new ones in order keeps a duplicate alias easy to
     * spot.
     */
    public static final int contentLayout = com.zaldatix.mobile.mywellbeing.R.id.content_layout;
    public static final int descBodyTv = com.zaldatix.mobile.mywellbeing.R.id.desc_body_tv;
    public static final int detailsContainer = com.zaldatix.mobile.mywellbeing.R.id.details_container;
    public static final int earnedSpentTv = com.zaldatix.mobile.mywellbeing.R.id.earned_spent_tv;
    public static final int filterFrequencyChipGroup = com.zaldatix.mobile.mywellbeing.R.id.filter_frequency_chip_group;
    /**
     * filterFrequencyChipGroup, filterHistoryChips and filterScrollView alias three different
     * resource ids despite the shared prefix, so a caller must pick the one its layout declares.
     */
    public static final int filterHistoryChips = com.zaldatix.mobile.mywellbeing.R.id.filter_history_chips;
    public static final int filterScrollView = com.zaldatix.mobile.mywellbeing.R.id.filter_scroll_view;
    public static final int hintTv = com.zaldatix.mobile.mywellbeing.R.id.hint_tv;
    public static final int iconIv = com.zaldatix.mobile.mywellbeing.R.id.icon_iv;
    public static final int infoBody = com.zaldatix.mobile.mywellbeing.R.id.info_body;
    public static final int infoIv = com.zaldatix.mobile.mywellbeing.R.id.info_iv;
    public static final int infoLead = com.zaldatix.mobile.mywellbeing.R.id.info_lead;
    public static final int infoTitle = com.zaldatix.mobile.mywellbeing.R.id.info_title;
    /**
     * The campaign and special-item ids keep the iv and tv prefixes of their resource names, so
     * ivCampaignIcon and tvCampaignTitle point at separate views.
     */
    public static final int ivCampaignIcon = com.zaldatix.mobile.mywellbeing.R.id.iv_campaign_icon;
    public static final int ivCampaignPointsIcon = com.zaldatix.mobile.mywellbeing.R.id.iv_campaign_points_icon;
    public static final int ivCampaignTicked = com.zaldatix.mobile.mywellbeing.R.id.iv_campaign_ticked;
    public static final int ivSpecialItemIcon = com.zaldatix.mobile.mywellbeing.R.id.iv_special_item_icon;
    public static final int ivSpecialItemPointsIcon = com.zaldatix.mobile.mywellbeing.R.id.iv_special_item_points_icon;
    public static final int ivSpecialItemToday = com.zaldatix.mobile.mywellbeing.R.id.iv_special_item_today;
    public static final int llSpecials = com.zaldatix.mobile.mywellbeing.R.id.ll_specials;
    /**
     * An id names a view only if the inflated layout declares it; a findViewById call with an id
     * its layout lacks returns null rather than failing.
     */
    public static final int monthTitleText = com.zaldatix.mobile.mywellbeing.R.id.month_title_text;
    public static final int mpPieChart = com.zaldatix.mobile.mywellbeing.R.id.mp_pie_chart;
    public static final int nextMonthButton = com.zaldatix.mobile.mywellbeing.R.id.next_month_button;
    public static final int pointStartIv = com.zaldatix.mobile.mywellbeing.R.id.point_start_iv;
    public static final int pointsExpiryContainer = com.zaldatix.mobile.mywellbeing.R.id.points_expiry_container;
    public static final int pointsExpiryTv = com.zaldatix.mobile.mywellbeing.R.id.points_expiry_tv;
    public static final int pointsSectionTitleTv = com.zaldatix.mobile.mywellbeing.R.id.points_section_title_tv;
    public static final int pointsTv = com.zaldatix.mobile.mywellbeing.R.id.points_tv;
    public static final int previousMonthButton = com.zaldatix.mobile.mywellbeing.R.id.previous_month_button;
    public static final int promotionButton = com.zaldatix.mobile.mywellbeing.R.id.promotion_button;
    public static final int promotionContent = com.zaldatix.mobile.mywellbeing.R.id.promotion_content;
    public static final int promotionDescription = com.zaldatix.mobile.mywellbeing.R.id.promotion_description;
    public static final int promotionImage = com.zaldatix.mobile.mywellbeing.R.id.promotion_image;
    public static final int promotionTitle = com.zaldatix.mobile.mywellbeing.R.id.promotion_title;
    public static final int redeemPointsButton = com.zaldatix.mobile.mywellbeing.R.id.redeem_points_button;
    public static final int skeletonLayout = com.zaldatix.mobile.mywellbeing.R.id.skeleton_layout;
    public static final int specialItemLinesChart = com.zaldatix.mobile.mywellbeing.R.id.special_item_lines_chart;
    public static final int spendTv = com.zaldatix.mobile.mywellbeing.R.id.spend_tv;
    public static final int titleTv = com.zaldatix.mobile.mywellbeing.R.id.title_tv;
    public static final int totalEarnedTv = com.zaldatix.mobile.mywellbeing.R.id.total_earned_tv;
    public static final int tvCampaignDescription = com.zaldatix.mobile.mywellbeing.R.id.tv_campaign_description;
    public static final int tvCampaignPoints = com.zaldatix.mobile.mywellbeing.R.id.tv_campaign_points;
    public static final int tvCampaignTitle = com.zaldatix.mobile.mywellbeing.R.id.tv_campaign_title;
    public static final int tvSpecialItemDescription = com.zaldatix.mobile.mywellbeing.R.id.tv_special_item_description;
    public static final int tvSpecialItemEnds = com.zaldatix.mobile.mywellbeing.R.id.tv_special_item_ends;
    public static final int tvSpecialItemPoints = com.zaldatix.mobile.mywellbeing.R.id.tv_special_item_points;
    public static final int tvSpecialItemTitle = com.zaldatix.mobile.mywellbeing.R.id.tv_special_item_title;
    public static final int tvSpecialTitle = com.zaldatix.mobile.mywellbeing.R.id.tv_special_title;
    public static final int valueText = com.zaldatix.mobile.mywellbeing.R.id.value_text;
}
