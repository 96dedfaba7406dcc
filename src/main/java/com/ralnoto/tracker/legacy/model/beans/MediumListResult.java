/*
 * A BaseResult whose items are Medium, with no members of its own.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

public class MediumListResult extends BaseResult<Medium> {
}
