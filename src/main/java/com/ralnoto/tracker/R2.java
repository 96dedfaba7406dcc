package com.ralnoto.tracker;

/**
 * The ButterKnife R2 its views are bound through (@BindView(R2.id.x)): the app R's ids, which aapt
 * writes as constants, so the annotations can take them.
 */
public final class R2 {

    private R2() {
    }

    public static class id extends com.zaldatix.mobile.mywellbeing.R.id {
        /** The goals list of layout_goals (CoachGoalsUnifiedViewFragment; its ViewBinding finds it as ViewIds.goalsListRecyclerView). */
        public static final int goalsListRecyclerView = com.zaldatix.mobile.mywellbeing.R.id.goals_list_recycler_view;
    }
}
