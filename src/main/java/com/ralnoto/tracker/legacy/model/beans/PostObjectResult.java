/*
 * Binds the generic BaseResult to PostObject, giving a concrete type for results that carry
 * PostObject data.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;
import com.ralnoto.tracker.legacy.model.beans.coach.PostObject;

public class PostObjectResult extends BaseResult<PostObject> {

}
