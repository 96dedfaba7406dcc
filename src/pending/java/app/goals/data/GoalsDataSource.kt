package app.goals.data

import app.category.CoachCategory
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.network.models.CatalogMessageModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.MessageModel
import io.reactivex.Single

/**
 * Source of the user's goal messages and of their catalog entries, as app.goals2.GoalsRepository
 * reads them.
 */
interface GoalsDataSource {
    fun getGoalMessages(category: Category, forceRefresh: Boolean): Single<CollectionModel<MessageModel>>

    // Empty when the catalog of the category has no goal with this key.
    fun getCatalogGoal(key: String?, category: CoachCategory): Single<OptionalValue<CatalogMessageModel>>
}
