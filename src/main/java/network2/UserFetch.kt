/*
 * Fetches the user in two chained calls: getRoot(2) on the root service, then getUser on the
 * general service. getUser receives the href of the user relation from the root links, with its
 * base URL stripped. An error in the first call skips the second.
 */
package network2

import app.di4.RetrofitServices
import app.net.links.LinkParser
import com.ralnoto.tracker.shared.network.models.UserModel
import com.ralnoto.tracker.shared.network.services.interfaces.GeneralRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.RootRetrofitService
import links.LinkUtils
import io.reactivex.Single

fun fetchUser(retrofitServices: RetrofitServices): Single<UserModel> {
    return retrofitServices.getOrCreateService(
        RootRetrofitService::class
    )
        .getRoot(2)
        .flatMap { rootModel ->
            val userLink = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(rootModel.links, "http://fenveria.com/rels#user"))
            retrofitServices.getOrCreateService(
                GeneralRetrofitService::class
            ).getUser(userLink)
        }
}
