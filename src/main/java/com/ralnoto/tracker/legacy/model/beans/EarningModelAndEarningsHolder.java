/*
 * Pairs an earning models result with an earnings result, either of which may be null; both are
 * set once in the constructor, and the class has no setters.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

public class EarningModelAndEarningsHolder {
    private EarningModelsResult earningModelsResult;
    private EarningsResult earningsResult;

    public EarningModelAndEarningsHolder(@Nullable EarningModelsResult earningModelsResult, @Nullable EarningsResult earningsResult) {
        this.earningModelsResult = earningModelsResult;
        this.earningsResult = earningsResult;
    }

    @Nullable
    public EarningModelsResult getEarningModelsResult() {
        return earningModelsResult;
    }

    @Nullable
    public EarningsResult getEarningsResult() {
        return earningsResult;
    }
}
