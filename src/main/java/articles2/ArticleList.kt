/*
 * Wraps a list of Article2 items as one UiModel.
 */
package articles2

import ui.row.UiModel

open class ArticleList(open val articles: List<Article2>) : UiModel
