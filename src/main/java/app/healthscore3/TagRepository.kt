/*
 * Resolves a tag id to the object the tag is attached to. It fetches the root document, follows
 * its tags link, and requests the tag by id with deleted=true sent as a query parameter.
 * TagEntityExtractor then maps the returned collection to the first tag's entity.
 */
package app.healthscore3

import api2.ObjectDetailsFetcher
import app.net.links.LinkParser
import links.LinkUtils
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.ObjectModel
import com.ralnoto.tracker.shared.network.models.TagModel
import com.ralnoto.tracker.shared.network.services.interfaces.GeneralRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.RootRetrofitService
import io.reactivex.Single
import app.di4.RetrofitServices

class TagRepository(val retrofitServices: RetrofitServices) : ObjectDetailsFetcher {

    override fun fetchObjectDetails(tagId: String): Single<ObjectModel?> {
        val queryParams = hashMapOf("deleted" to "true")
        return retrofitServices.getOrCreateService(RootRetrofitService::class)
            .getRoot(2)
            .flatMap { rootModel ->
                LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(rootModel.links, "http://fenveria.com/rels#tags"))?.let { tagsUrl ->
                    retrofitServices.getOrCreateService(GeneralRetrofitService::class)
                        .getTags(tagsUrl, tagId, queryParams)
                        .map(TagEntityExtractor)
                }
            }
    }

    /**
     * A stateless singleton, so every fetch shares one instance as its map function.
     */
    private object TagEntityExtractor: (CollectionModel<TagModel>) -> ObjectModel? {
        override fun invoke(it: CollectionModel<TagModel>): ObjectModel? {
            // Only the first tag is used. An empty collection, or a tag without an entity, gives
            // null.
            return it.data.firstOrNull()?.entity
        }
    }
}
