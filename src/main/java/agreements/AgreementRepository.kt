/*
 * Serves the agreement and pridanex data-source calls as Rx chains that start from the root
 * resource fetched with getRoot(2). Each chain reads an href from the links by relation, strips
 * the base URL and hands the path to the next Retrofit service. Services come from the injected
 * RetrofitServices at each step, and no state is kept between calls. Paged collections are
 * gathered with fetchAllPages, and the two posting paths treat HTTP 409 as success.
 */
package agreements

import com.ralnoto.tracker.legacy.model.beans.ResponseHeaderModel
import links.LinkUtils
import links.fetchAllPages
import com.ralnoto.tracker.legacy.model.beans.PridanexModel
import com.ralnoto.tracker.legacy.model.beans.retrieveResponseHeader
import com.ralnoto.tracker.shared.network.features.brivafen.BrivafenRetrofitService
import com.ralnoto.tracker.shared.network.models.AgreementModel
import com.ralnoto.tracker.shared.network.services.interfaces.CatalogRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.GeneralRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.RootRetrofitService
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.HttpException
import schedulers.AppSchedulers
import app.di4.RetrofitServices
import brivafen.BrivafenDataSource
import app.net.links.LinkParser

/**
 * Implements the agreement and pridanex operations by following hypermedia links from the API
 * root on every call.
 */
class AgreementRepository(val retrofitServices: RetrofitServices) : BrivafenDataSource {

    /**
     * Resolves the agreements link from the root and posts an AGREE or REFUSE decision for
     * agreementId. ignoreElement discards the response so callers see only completion, and
     * ConflictTolerantErrorMapper turns a 409 into completion.
     */
    override fun updatePridanexChoice(agreementId: String, agree: Boolean): Completable {
        return retrofitServices.getService<RootRetrofitService>().getRoot(2).flatMap { rootModel ->
            val path = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(rootModel.links, "http://fenveria.com/rels#agreements"))
            val agreementDecision = if (agree) {
                AgreementModel.AgreementType.AGREE.typeName
            } else {
                AgreementModel.AgreementType.REFUSE.typeName
            }
            retrofitServices.getService<BrivafenRetrofitService>()
                .postAgreementDecision(path, agreementId, AgreementModel.AgreementDecisionModel(agreementDecision))
        }.ignoreElement().onErrorResumeNext { ConflictTolerantErrorMapper(it) }
    }

    /**
     * Follows the root to the user, then the user's agreements link. fetchAllPages starts from the
     * first-page request and uses the lambda for each next link, yielding one collection that
     * AgreementListExtractor reduces to non-null agreements.
     */
    override fun getAgreements(): Single<List<AgreementModel>> {
        return retrofitServices.getService<RootRetrofitService>().getRoot(2).flatMap { rootModel ->
            val path = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(rootModel.links, "http://fenveria.com/rels#user"))
            retrofitServices.getService<GeneralRetrofitService>().getUserSkipCache(path)
        }.flatMap { userModel ->
            val path = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(userModel.links, "http://fenveria.com/rels#agreements"))
            fetchAllPages(retrofitServices.getService<GeneralRetrofitService>().getUserAgreements(path)) {
                retrofitServices.getService<GeneralRetrofitService>().getUserAgreementsByNextLink(it)
            }
        }.map(AgreementListExtractor)

    }

    /**
     * Posts every agreement to the user's agreements link as its own request, and subscribeOn puts
     * each on the io scheduler so Single.merge can run them concurrently.
     */
    override fun postAgreements(agreements: List<AgreementModel>): Single<List<AgreementModel>> {
        return retrofitServices.getService<RootRetrofitService>().getRoot(2).flatMap { rootModel ->
            val path = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(rootModel.links, "http://fenveria.com/rels#user"))
            retrofitServices.getService<GeneralRetrofitService>().getUserSkipCache(path)
        }.flatMap { userModel ->
            val path = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(userModel.links, "http://fenveria.com/rels#agreements"))
            val list = agreements.map { agreement ->
                retrofitServices.getService<BrivafenRetrofitService>().postAgreement(path, agreement).onErrorResumeNext { error -> // Ignore conflict errors
                    if (error is HttpException && error.code() == 409) {
                        // On 409 the input agreement is emitted in place of the server reply, so
                        // each input still yields one element.
                        Single.just(agreement)
                    } else {
                        Single.error(error)
                    }
                }.subscribeOn(AppSchedulers.io())
            }
            // merge emits in completion order, so the list may not match input order. Any non-409
            // failure errors the whole Single, and an empty input gives an empty list.
            Single.merge(list).toList()
        }
    }

    /**
     * Returns an empty list when the catalog has no brivafen link.
     */
    override fun getBrivafen(onlyMandatory: Boolean): Single<List<PridanexModel>> {
        // Finds the catalog link from the root and loads the catalog root, whose links carry the
        // stipulations relation.
        return retrofitServices.getService<RootRetrofitService>().getRoot(2).flatMap {
            val catalogLink = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(it.links, "http://fenveria.com/rels#catalog"))
            retrofitServices.getService<CatalogRetrofitService>().getCatalogRoot(catalogLink)
        }.flatMap {
            LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(it.links, "http://fenveria.com/rels#catstipulations"))?.let { linkBrivafen ->
                val parameters = if (onlyMandatory) {
                     hashMapOf(
                        Pair("necessities", PridanexModel.NecessityType.MANDATORY.typeName),
                        Pair("limit", "250")
                    )
                } else {
                    hashMapOf(
                        Pair(
                            "necessities",
                            "${PridanexModel.NecessityType.MANDATORY.typeName},${PridanexModel.NecessityType.OPTIONAL.typeName}"
                        ),
                        Pair("limit", "250")
                    )
                }
                // Shared holder that retrieveResponseHeader fills from the response, later used by
                // isInFuture to drop brivafen.
                val responseHeaderModel = ResponseHeaderModel(null)
                // retrieveResponseHeader is mapped onto the first page only, so the holder
                // reflects that response and not later next-link pages.
                fetchAllPages(retrofitServices.getService<BrivafenRetrofitService>().getBrivafenResult(linkBrivafen, parameters)
                    .map { retrieveResponseHeader(it, responseHeaderModel) }) {
                    retrofitServices.getService<BrivafenRetrofitService>().getBrivafenByNextLink(it)
                }
                    .map { it.data.filterNotNull().filterNot { it.isInFuture(responseHeaderModel) } }

            } ?: Single.just(listOf())
        }
    }
}
