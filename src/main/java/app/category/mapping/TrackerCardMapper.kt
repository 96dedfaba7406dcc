/*
 * Converts article domain models into Article2 cards. It parses the image string into a Uri and
 * attaches a category icon drawable, with every icon sharing one 32dp square as its bounds. Any
 * other domain model type maps to null.
 */
package app.category.mapping

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import articles2.Article2
import app.score.AdviceItemMapper
import app.score.dpToPxInt
import articles.ArticleDomainModel
import domain.DomainModel

class TrackerCardMapper(private val context: Context) : AdviceItemMapper {
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun map(domainModel: DomainModel): Article2? {
        return if (domainModel is ArticleDomainModel) {
            val illustrationUri =
                domainModel.imageUri?.let { imageUri ->
                    Uri.parse(imageUri)
                }
            // The icon is null when the category is absent, unknown to CategoryMapper, or has
            // iconRes 0. Otherwise the drawable is loaded from the context and given iconBounds.
            Article2(
                domainModel.id,
                illustrationUri,
                domainModel.name,
                domainModel.lead,
                domainModel.description,
                domainModel.category?.let(CategoryMapper::findCategory)?.iconRes?.takeIf { iconRes -> iconRes != 0 }
                    ?.let(context::getDrawable)?.also { drawable -> drawable.bounds = iconBounds },
            )
        } else {
            null
        }
    }

    companion object {
        /**
         * Computed once, when the companion first initializes. The resulting pixel rectangle is
         * shared by every drawable this mapper returns.
         */
        private val iconBounds = Rect(0, 0, 32.dpToPxInt(), 32.dpToPxInt())
    }
}
