/*
 * Binds BaseResult to ArticleCategory elements and adds no members of its own.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

public class ArticleCategoriesResult extends BaseResult<ArticleCategory> {
}
