/*
 * A BaseResult typed for EarningModels; its constructor only calls the parent's.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

public class EarningModelsResult extends BaseResult<EarningModels> {

    public EarningModelsResult() {
        super();
    }
}
