/*
 * BaseResult parameterised with Tag, adding no members of its own.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

public class TagResult extends BaseResult<Tag> {

}
