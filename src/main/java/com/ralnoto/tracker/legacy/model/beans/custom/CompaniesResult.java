/*
 * Fixes BaseResult's type argument to Cuscompany, adding no members of its own.
 */
package com.ralnoto.tracker.legacy.model.beans.custom;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

public class CompaniesResult extends BaseResult<Cuscompany>{

}
