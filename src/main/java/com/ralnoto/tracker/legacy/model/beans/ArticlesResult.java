/*
 * Binds the generic base result to articles as a named type with no added members.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

public class ArticlesResult extends BaseResult<Article> {
}
