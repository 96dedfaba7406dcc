/*
 * Fixes BaseResult's type parameter to Earnings and adds no members of its own.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

public class EarningsResult extends BaseResult<Earnings> {

}
