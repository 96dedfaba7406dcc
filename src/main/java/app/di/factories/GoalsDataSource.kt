package app.di.factories

import app.category.CoachCategory
import app.di4.RetrofitServices
import app.net.links.LinkParser
import app.resources.AppConfig
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import com.ralnoto.tracker.legacy.model.beans.coach.SubCategory
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.network.models.CatalogMessageModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.MessageModel
import com.ralnoto.tracker.shared.network.services.interfaces.CatalogRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.GeneralRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.RootRetrofitService
import io.reactivex.Single
import links.LinkUtils

/**
 * The user's open goal messages and the catalog entries they were made from, read by following
 * links from the service root (user, then its messages; catalog, then its catmessages). Built by
 * ServiceFactory; app.goals2.GoalsRepository ranks and retitles what it returns.
 */
class GoalsDataSource(val retrofitServices: RetrofitServices) {

    /**
     * Not completed goal messages of the category (a combined category asks for each of its
     * tags), 250 at most, with the date bound the legacy goal list sends. forceRefresh reads the
     * user past the HTTP cache.
     */
    fun getGoalMessages(category: Category, forceRefresh: Boolean): Single<CollectionModel<MessageModel>> {
        val params = hashMapOf(
            "categories" to category.categoryString,
            "subcategories" to SubCategory.GOAL.subCategory,
            "completed" to "false",
            "limit" to "250"
        )
        if (AppConfig.isOrderPagingEnabled()) params["orderBefore"] = "9999999999999" else params["before"] = DateUtils2.getTomorrowIso()
        val generalService = retrofitServices.getOrCreateService(GeneralRetrofitService::class)
        return retrofitServices.getOrCreateService(RootRetrofitService::class).getRoot(2)
            .flatMap { rootModel ->
                val userLink = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(rootModel.links, "http://fenveria.com/rels#user"))
                if (forceRefresh) generalService.getUserSkipCache(userLink) else generalService.getUser(userLink)
            }
            .flatMap { user ->
                val messagesLink = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(user.links, "http://fenveria.com/rels#messages"))
                generalService.getMessages(messagesLink, params)
            }
    }

    /**
     * The catalog message with the given key in the category; empty when the catalog has none.
     */
    fun getCatalogGoal(key: String, category: CoachCategory): Single<OptionalValue<CatalogMessageModel>> {
        val params = hashMapOf(
            "key" to key,
            "categories" to category.label,
            "subcategories" to SubCategory.GOAL.subCategory
        )
        val catalogService = retrofitServices.getOrCreateService(CatalogRetrofitService::class)
        return retrofitServices.getOrCreateService(RootRetrofitService::class).getRoot(2)
            .flatMap { rootModel ->
                catalogService.getCatalogRoot(LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(rootModel.links, "http://fenveria.com/rels#catalog")))
            }
            .flatMap { catalogRootModel ->
                catalogService.getCatalogMessages(LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(catalogRootModel.links, "http://fenveria.com/rels#catmessages")), params)
            }
            .map { collection -> OptionalValue(collection.data.firstOrNull { it.key == key }) }
    }
}
