/*
 * Fixes BaseResult's type argument to Object, adding no members of its own.
 */
package com.ralnoto.tracker.legacy.model.beans.custom;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

public class CustomLinksResult extends BaseResult<Object> {
}
