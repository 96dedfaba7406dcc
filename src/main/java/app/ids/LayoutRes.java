package app.ids;

/**
 * Resource ids read by the code in and around app.ids, as aapt makes them.
 */
public final class LayoutRes {

    private LayoutRes() {
    }

    // Resources the callers name (aapt R fields).
    public static final int subcategorySummaryItemLayout = com.zaldatix.mobile.mywellbeing.R.layout.subcategory_summary_item_layout;
}
