/*
 * Fetches the object attached to a comment. It loads the root resource, finds the comments
 * relation among its links, and requests the comment with the given id from that link. It then
 * returns the object of the first comment in the response. The calls run in sequence, and each
 * fetch starts again from the root.
 */
package app.healthscore3

import api2.ObjectFetcher
import app.net.links.LinkParser
import links.LinkUtils
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.CommentModel
import com.ralnoto.tracker.shared.network.models.ObjectModel
import com.ralnoto.tracker.shared.network.services.interfaces.GeneralRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.RootRetrofitService
import app.di4.RetrofitServices
import io.reactivex.Single

private const val REL_COMMENTS = "http://fenveria.com/rels#comments"

internal class CommentRepository(val retrofitServices: RetrofitServices) : ObjectFetcher {

    override fun fetchObject(commentId: String): Single<ObjectModel> {
        // The deleted flag is sent as the string true on every request from this method.
        val params = hashMapOf(
            "deleted" to "true"
        )

        val rootService = retrofitServices.getOrCreateService(RootRetrofitService::class)
        return rootService.getRoot(2)
            .flatMap { root ->
                // Without a comments link the mapper yields no source.
                LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(root.links, REL_COMMENTS))?.let { commentsLink ->
                    val service = retrofitServices.getOrCreateService(GeneralRetrofitService::class)

                    // The comment id goes alongside the link and params. The mapper then reduces
                    // the returned collection to the first comment's object, or null when the
                    // collection is empty.
                    service.getComments(commentsLink, commentId, params)
                        .map(CommentObjectMapper)
                }
            }
    }

    private object CommentObjectMapper : (CollectionModel<CommentModel>) -> ObjectModel? {
        override fun invoke(it: CollectionModel<CommentModel>): ObjectModel? {
            return it.data.firstOrNull()?.`object`
        }
    }
}
