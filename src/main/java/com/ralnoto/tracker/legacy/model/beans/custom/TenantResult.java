/*
 * Binds BaseResult's type parameter to Tenant and adds no members of its own.
 */
package com.ralnoto.tracker.legacy.model.beans.custom;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

public class TenantResult extends BaseResult<Tenant> {

}
