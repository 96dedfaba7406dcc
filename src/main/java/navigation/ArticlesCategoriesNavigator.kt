/*
 * Starts the articles categories screen as soon as a Context is passed in through the
 * ContextCallback.
 */
package navigation

import android.content.Context
import app.context.ContextCallback
import com.ralnoto.tracker.legacy.activities.articles.ArticlesCategoriesActivity

class ArticlesCategoriesNavigator : ContextCallback {
    override fun onContext(context: Context) {
        ArticlesCategoriesActivity.start(context)
    }
}
