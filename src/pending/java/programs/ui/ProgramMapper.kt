package programs.ui

import android.content.Context
import programs.ProgramItemModel
import programs.domain.BannerContainer

/**
 * Turns one domain banner into the list item model, using the context for strings and
 * locale-specific date patterns.
 */
interface ProgramMapper {
    fun map(from: BannerContainer.BannerDomainModel, context: Context): ProgramItemModel
}
