/*
 * Retrieves an asset and its media formats by following link relations from the root document to
 * the catalog root and then to the assets collection, filtered by key. The result passes through
 * QueryCache. getPreferredFormat builds on getAsset: it narrows the asset's media to an optional
 * medium type and hands them to selectBestFormat, which searches the newest medium first.
 * getMediums fetches a user's media collection from the user's own media link, and getMediumsPage
 * fetches a later page from a link the caller already holds. The only state is the injected
 * retrofitServices.
 */
package app.healthscore3

import androidx.annotation.VisibleForTesting
import links.LinkUtils
import app.net.links.LinkParser
import app.cache.QueryCache
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.shared.network.models.AssetModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.FormatModel
import com.ralnoto.tracker.shared.network.models.FormatType
import com.ralnoto.tracker.shared.network.models.MediumModel
import com.ralnoto.tracker.shared.network.models.MediumType
import com.ralnoto.tracker.shared.network.models.UserModel
import com.ralnoto.tracker.shared.network.services.interfaces.CatalogRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.GeneralRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.RootRetrofitService
import app.di4.RetrofitServices
import io.reactivex.Single
import api.ApiEndpoint
import schedulers.AppSchedulers
import java.util.NoSuchElementException

class MediaRepository(val retrofitServices: RetrofitServices) {

    @VisibleForTesting
    fun getAsset(key: String): Single<AssetModel> {

        // The same map is sent with the assets request and passed to the cache as part of its key,
        // so the two always agree.
        val queryParams = hashMapOf("key" to key)

        return retrofitServices.getOrCreateService(RootRetrofitService::class)
            .getRoot(2)
            .flatMap { rootModel ->
                val catalogLink = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(rootModel.links, "http://fenveria.com/rels#catalog"))
                // Each flatMap step takes its URL from the links of the previous response, so the
                // three requests run strictly one after another.
                retrofitServices.getOrCreateService(CatalogRetrofitService::class).getCatalogRoot(catalogLink)
            }
            .flatMap { catalogRootModel ->
                val assetsLink = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(catalogRootModel.links, "http://fenveria.com/rels#catassets"))
                retrofitServices.getOrCreateService(CatalogRetrofitService::class)
                    .getAssets(assetsLink, queryParams)
            }
            .subscribeOn(AppSchedulers.io())
            .flatMap { assetCollectionModel ->
                assetCollectionModel.data.firstOrNull()?.let { data -> Single.just(data) } ?: Single.error(NoSuchElementException())
            }.let { flowable ->
                // Result is cached under the asset key and its query parameters
                QueryCache.instance.loadByFilter(flowable.toObservable(), ApiEndpoint.GET_ASSETS, key, queryParams).singleOrError()
            }
    }

    fun findFormat(formats: List<FormatModel?>, type: FormatType): FormatModel? {
        // Returns the first format in list order whose type equals the requested type name, or
        // null if none matches.
        return formats.find { type.typeName == it?.type }
    }

    fun getPreferredFormat(key: String, preferredFormatType: FormatType, mediumType: MediumType? = null): Single<FormatModel> {
        return getAsset(key)
            .flatMap { assetModel ->
                val medias = assetModel.media?.filter { mediumType == null || it?.type == mediumType.typeName }
                medias?.let {
                    selectBestFormat(it, preferredFormatType)
                }?.let { Single.just(it) } ?: Single.error(NullPointerException("Format is null"))
            }
    }

    fun getMediums(userModel: UserModel, mediumType: MediumType): Single<CollectionModel<MediumModel>> {
        // The request asks for one item per page, cut off at the time DateUtils2.getTomorrowIso()
        // returns, and for the type name given.
        val queryParams = hashMapOf(
            "types" to mediumType.typeName,
            "limit" to "1",
            "before" to DateUtils2.getTomorrowIso(),
            "object" to "false"
        )
        return retrofitServices.getOrCreateService(GeneralRetrofitService::class)
            .getMediums(
                LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(userModel.links, "http://fenveria.com/rels#media")),
                queryParams
            )
    }

    fun getMediumsPage(link: String): Single<CollectionModel<MediumModel>> {
        return retrofitServices.getOrCreateService(GeneralRetrofitService::class)
            .getMediumsByNextLink(link)
    }


    companion object {
        /**
         * Sorts newest first by comparing the time strings as text. A null medium or time counts
         * as "", so it goes last: "" versus "b" gives -1, which is negated to 1.
         */
        private fun compareModificationTimesDesc(left: MediumModel?, right: MediumModel?): Int {
            return -(left?.modificationTime ?: "").compareTo(right?.modificationTime ?: "")
        }

        /**
         * Flattens the formats of each medium in list order and stops at the first match. Null
         * media and null format lists add nothing.
         */
        private fun List<MediumModel?>.findFormatByType(type: String): FormatModel? {
            return asSequence()
                .flatMap {
                    it?.formats?.asSequence() ?: emptyList<FormatModel>().asSequence()
                }
                .find { it?.type == type }
        }

        // Newest media first; falls back to an image format if the preferred type is missing
        fun selectBestFormat(mediumList: List<MediumModel?>, preferredFormatType: FormatType): FormatModel? {
            // Copies the list so that the sort never reorders the caller's list.
            val media = mediumList.toMutableList()
            if (media.size > 1) {
                media.sortWith(Comparator(::compareModificationTimesDesc))
            }
            // Both searches use the sorted order, so the image fallback also comes from the newest
            // medium that has one.
            return media.findFormatByType(preferredFormatType.typeName)
                ?: media.findFormatByType(MediumType.IMAGE_TYPE.typeName)
        }
    }
}
