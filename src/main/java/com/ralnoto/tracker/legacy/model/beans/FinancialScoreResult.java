/*
 * Fixes the generic base result to FinancialScore, adding no members.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

public class FinancialScoreResult extends BaseResult<FinancialScore> {
}
