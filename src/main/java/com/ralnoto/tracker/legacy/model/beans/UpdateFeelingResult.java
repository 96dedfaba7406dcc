/*
 * Wraps one MeFeelingsResult, held as the reference given.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class UpdateFeelingResult {
    private MeFeelingsResult result;

    public UpdateFeelingResult(MeFeelingsResult result) {
        this.result = result;
    }

    public MeFeelingsResult getResult() {
        return result;
    }
}
