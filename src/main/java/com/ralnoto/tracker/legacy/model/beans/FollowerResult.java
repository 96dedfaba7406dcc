/*
 * Extends BaseResult over FollowerBody and adds addData, which appends a batch of bodies to the
 * inherited data collection.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import java.util.List;

public class FollowerResult extends BaseResult<FollowerBody> {

    public void addData(List<FollowerBody> data) {
        this.data.addAll(data);
    }
}
