/*
 * Binds BaseResult to ServiceDatum as a concrete result type.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

public class ServicesResult extends BaseResult<ServiceDatum> {

}
