/*
 * Bundles earning models, earnings and total points, taking the first two out of an
 * EarningModelAndEarningsHolder.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

public class EarningDataHolder {
    private EarningModelsResult earningModelsResult;
    private EarningsResult earningsResult;
    private TotalPointsResult totalPointsResult;

    /**
     * A null holder leaves both earnings fields null, and totalPointsResult is stored as given, so
     * any of the three getters may return null.
     */
    public EarningDataHolder(@Nullable EarningModelAndEarningsHolder earningModelAndEarningsHolder, @Nullable TotalPointsResult totalPointsResult) {
        this.earningsResult = earningModelAndEarningsHolder != null ? earningModelAndEarningsHolder.getEarningsResult() : null;
        this.earningModelsResult = earningModelAndEarningsHolder != null ? earningModelAndEarningsHolder.getEarningModelsResult() : null;
        this.totalPointsResult = totalPointsResult;
    }

    @Nullable
    public EarningModelsResult getEarningModelsResult() {
        return earningModelsResult;
    }

    @Nullable
    public EarningsResult getEarningsResult() {
        return earningsResult;
    }

    @Nullable
    public TotalPointsResult getTotalPointsResult() {
        return totalPointsResult;
    }
}
