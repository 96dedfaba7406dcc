/*
 * Reads program data from a linked REST API for the app's programs feature. Each public method
 * starts from the API root (or from links already held by a ProgramModel), follows named link
 * relations to find the right endpoint, and then requests programs, participants, sessions or
 * catalog URIs with filter parameters. The catalogRoot2 getter is shared by the catalog-based
 * searches and chains the root request into the catalog-root request. Multi-page results are
 * handed to fetchAllPages, which is given the first request and a function that loads a page from
 * a next link. Some methods return only a single page and let the caller pass the next link back
 * in.
 */
package app.programs5

import com.ralnoto.tracker.legacy.utils.DateUtils
import links.LinkUtils
import links.fetchAllPages
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.network.features.programs.ProgramRetrofitService
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramModel
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramParticipantModel
import com.ralnoto.tracker.shared.network.features.programs.models.PelroLixModel
import com.ralnoto.tracker.shared.network.models.CatalogRootModel
import com.ralnoto.tracker.shared.network.models.CatalogUriModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.services.interfaces.CatalogRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.GeneralRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.RootRetrofitService
import programs3.ProgramsDataSource
import app.di4.RetrofitServices
import io.reactivex.Single
import app.net.links.LinkParser
import schedulers.AppSchedulers

/**
 * Implementation of [ProgramsDataSource]
 */
class ProgramRepository(val retrofitServices: RetrofitServices) : ProgramsDataSource {
    //region Private Methods

    private val catalogRoot2: Single<CatalogRootModel>
        /**
         * Gets the catalog root from the root and returns its model
         */
        get() = retrofitServices.getOrCreateService(RootRetrofitService::class).getRoot(2).flatMap { root ->
            val catalogPath = LinkParser.stripBaseUrlDecoded(root.links?.let { LinkUtils.findHref(it, "http://fenveria.com/rels#catalog") })
            // The getter builds a new Single on every access, so each caller's subscription makes
            // the root request followed by the catalog-root request; the catalog path comes from
            // the root's #catalog link.
            retrofitServices.getOrCreateService(CatalogRetrofitService::class).getCatalogRoot(catalogPath)
        }

    /**
     * Handles error for catalogue uri, logs them and returns empty value
     */
    private fun <T> optionalOnError(throwable: Throwable): OptionalValue<T> {
        // Used by getCatalogUri through onErrorReturn, so a failure anywhere in that chain is
        // logged and reaches the caller as an empty OptionalValue instead of an error.
        AppLog.logException(throwable)
        return OptionalValue()
    }
    //endregion

    //region Public Methods
    override fun getParticipants(): Single<CollectionModel<ProgramParticipantModel>> {
        // Asks for up to 250 participants per page; only the first request carries these params,
        // and later pages are loaded from the next link alone.
        val params = HashMap<String, String>()
        params["limit"] = "250"

        // Three requests run in order: root, then the user resolved from the root's #user link,
        // then the participants list from the user's #programparticipants link; this is the only
        // method here that sets subscribeOn(io).
        return fetchAllPages(
            retrofitServices.getOrCreateService(RootRetrofitService::class).getRoot(2)
                .flatMap { root ->
                    retrofitServices.getOrCreateService(GeneralRetrofitService::class).getUser(LinkParser.stripBaseUrlDecoded(root.links?.let { LinkUtils.findHref(it, "http://fenveria.com/rels#user") }))
                }
                .flatMap { user ->
                    retrofitServices.getOrCreateService(ProgramRetrofitService::class).getProgramParticipants(LinkParser.stripBaseUrlDecoded(user.links?.let { LinkUtils.findHref(it, "http://fenveria.com/rels#programparticipants") }), params)
                }
        ) { next -> retrofitServices.getOrCreateService(ProgramRetrofitService::class).getProgramParticipants(next) }
            .subscribeOn(AppSchedulers.io())
    }

    override fun getProgram(id: String): Single<ProgramModel> {

        // Resolves the #programs link from the root and requests the program with the given id
        // under that path.
        return retrofitServices.getOrCreateService(RootRetrofitService::class).getRoot(2)
                .flatMap { root ->
                    root.links?.let {
                        LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(it, "http://fenveria.com/rels#programs"))?.let {
                            retrofitServices.getOrCreateService(ProgramRetrofitService::class).getProgram(it, id)
                        }
                    }
                }
    }

    override fun getAllPrograms(type: String, categories: List<String>, limit: Int): Single<CollectionModel<ProgramModel>> {
        // Loads every page of catalog programs matching the filters; the first page is requested
        // with the params built here.
        return catalogRoot2.flatMap { catalogRoot ->
                val catProgramsPath = LinkParser.stripBaseUrlDecoded(catalogRoot.links?.let { LinkUtils.findHref(it, "http://fenveria.com/rels#catprograms") })
                // The time filter is the current moment as an ISO string, and only programs with
                // status ready or dismissed of the given type are asked for; limit is the page
                // size, not a cap on the total.
                val params = mutableMapOf(
                        "showTimeBefore" to DateUtils.getNowIsoString(),
                        "statuses" to "ready,dismissed",
                        "types" to type,
                        "importanceBefore" to "9999",
                        "limit" to limit.toString()
                )

                // Categories are sent as one comma-joined value, e.g. ["a", "b"] becomes "a,b"; an
                // empty list leaves the parameter out, so no category filter is applied.
                if(categories.isNotEmpty()) {
                    params["categories"] = categories.joinToString(",")
                }

                val programsRequest = retrofitServices.getOrCreateService(ProgramRetrofitService::class).getPrograms(catProgramsPath, params)
                fetchAllPages(programsRequest) { next ->
                    retrofitServices.getOrCreateService(ProgramRetrofitService::class).getPrograms(next)
                }
            }
    }

    override fun isPastProgramAvailable(type: String, categories: List<String>): Single<Boolean> {
        // Answers a yes/no question with one small request instead of loading the past programs
        // themselves.
        return catalogRoot2.flatMap { catalogRoot ->
            val catProgramsPath = LinkParser.stripBaseUrlDecoded(catalogRoot.links?.let { LinkUtils.findHref(it, "http://fenveria.com/rels#catprograms") })
            // endBefore set to now with limit 1 asks for at most one program that has already
            // ended.
            val params = mutableMapOf(
                    "endBefore" to DateUtils.getNowIsoString(),
                    "statuses" to "ready,dismissed",
                    "types" to type,
                    "limit" to "1"
            )
            if (categories.isNotEmpty()) {
                params["categories"] = categories.joinToString(",")
            }
            val pastProgramsRequest = retrofitServices.getOrCreateService(ProgramRetrofitService::class).getPrograms(catProgramsPath, params)
            // True when the first page holds at least one program; isNullOrEmpty also treats a
            // null data list as false.
            pastProgramsRequest.flatMap { Single.just(!it.data.isNullOrEmpty()) }
        }
    }

    override fun getUpcomingSessions(programModel: ProgramModel): Single<CollectionModel<PelroLixModel>> {
        // The sessions link comes from the program itself, so no root request is needed.
        val pelroLixLink = programModel.links?.let { LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(it, "http://fenveria.com/rels#programsessions")) }
        // Without a #programsessions link the method returns an empty collection at once, with no
        // network call.
        return if (pelroLixLink == null) Single.just(CollectionModel.empty())
        else {
            // endFrom set to now selects sessions by their end time relative to the current
            // moment, which separates this method from getPastSessions, which uses endBefore.
            val params = mapOf(
                    "endFrom" to DateUtils.getNowIsoString(),
                    "limit" to "250",
                    "deleted" to "false"
            )

            val progSessReq = retrofitServices.getOrCreateService(ProgramRetrofitService::class).getProgramSessions(pelroLixLink, params)
            fetchAllPages(progSessReq) { next ->
                retrofitServices.getOrCreateService(ProgramRetrofitService::class).getProgramSessions(next)
            }
        }
    }

    override fun getCatalogUri(programModel: ProgramModel): Single<OptionalValue<CatalogUriModel>> {
        // A program without a uri yields an empty OptionalValue immediately, with no network call.
        return programModel.uri?.let { key ->
            retrofitServices.getOrCreateService(RootRetrofitService::class).getRoot(2)
                    .flatMap { root ->
                        root.links?.let { l ->
                            val catalogLink = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(l, "http://fenveria.com/rels#catalog"))
                            catalogLink?.let {
                                // Chain: root, then the catalog root from #catalog, then the
                                // #caturis endpoint queried with the program's uri as key and
                                // limit 1.
                                retrofitServices.getOrCreateService(CatalogRetrofitService::class).getCatalogRoot(catalogLink)
                                        .flatMap { catalogRootModel ->
                                            val params = mapOf(
                                                    "key" to key,
                                                    "limit" to "1"
                                            )

                                            catalogRootModel.links?.let { lnk ->
                                                val uriLink = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(lnk, "http://fenveria.com/rels#caturis"))
                                                uriLink?.let {
                                                    // Only the first match is kept; an empty data list
                                                    // gives an empty OptionalValue.
                                                    retrofitServices.getOrCreateService(CatalogRetrofitService::class).getCatalogUri(uriLink, params).map { uriColl ->
                                                        OptionalValue(uriColl.data.firstOrNull())
                                                    }
                                                }
                                            }
                                        }
                            }
                        }
                    }.onErrorReturn { optionalOnError(it) }
        } ?: Single.just(OptionalValue())
    }

    override fun searchPrograms(nextLink: String?, type: String, categories: List<String>, limit: Int): Single<CollectionModel<ProgramModel>> {
        // Returns one page per call; the catalog root is still fetched even when a next link is
        // given, although its links are used only on the first call.
        return catalogRoot2.flatMap { rootModel ->
            if(nextLink.isNullOrEmpty()) {
                val catProgramsLink = LinkParser.stripBaseUrlDecoded(rootModel.links?.let { LinkUtils.findHref(it, "http://fenveria.com/rels#catprograms") })
                // First-page filters: showTimeBefore and endBefore both set to now, plus
                // ready/dismissed status, deleted=false, the type, and the page size.
                val parameters = mutableMapOf(
                        "showTimeBefore" to DateUtils.getNowIsoString(),
                        "endBefore" to DateUtils.getNowIsoString(),
                        "statuses" to "ready,dismissed",
                        "deleted" to "false",
                        "types" to type,
                        "limit" to limit.toString()
                )
                if(categories.isNotEmpty()) {
                    parameters["categories"] = categories.joinToString(",")
                }

                // A non-empty nextLink is requested as it stands, so type, categories and limit
                // apply only when building the first page.
                retrofitServices.getOrCreateService(ProgramRetrofitService::class)
                        .getPrograms(catProgramsLink, parameters)
            } else retrofitServices.getOrCreateService(ProgramRetrofitService::class).getPrograms(nextLink) }
    }

    /**
     * The filter is endBefore now: sessions ending before the current time.
     */
    override fun getPastSessions(programModel: ProgramModel): Single<CollectionModel<PelroLixModel>> {
        // Same steps as getUpcomingSessions, except that the time filter is endBefore now.
        val link = programModel.links?.let { LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(it, "http://fenveria.com/rels#programsessions")) }

        return if (link == null) Single.just(CollectionModel.empty())
        else {
            val params = mapOf(
                    "endBefore" to DateUtils.getNowIsoString(),
                    "limit" to "250",
                    "deleted" to "false"
            )

            fetchAllPages(retrofitServices.getOrCreateService(ProgramRetrofitService::class)
                    .getProgramSessions(link, params)) { next ->
                retrofitServices.getOrCreateService(ProgramRetrofitService::class).getProgramSessions(next)
            }
        }
    }

    override fun getAllSessions(programModel: ProgramModel): Single<CollectionModel<PelroLixModel>> {
        val link = programModel.links?.let { LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(it, "http://fenveria.com/rels#programsessions")) }
        // isNullOrEmpty also treats an empty link string as missing, unlike the null-only checks
        // in getUpcomingSessions and getPastSessions.
        return if (link.isNullOrEmpty()) {
            Single.just(CollectionModel(emptyList(), emptyList()))
        } else {
            // No time filter, so past and upcoming sessions are both loaded, 250 per page,
            // excluding deleted ones.
            val params = mapOf(
                    "limit" to "250",
                    "deleted" to "false"
            )
            fetchAllPages(retrofitServices.getOrCreateService(ProgramRetrofitService::class).getProgramSessions(link, params)) { next ->
                retrofitServices.getOrCreateService(ProgramRetrofitService::class).getProgramSessions(next)
            }
        }
    }

    override fun searchProgramsPage(nextLink: String?, type: String, categories: List<String>, limit: Int): Single<CollectionModel<ProgramModel>> {
        // Same structure as searchPrograms; the only filter difference is endFrom now instead of
        // endBefore now.
        return catalogRoot2.flatMap { rootModel ->
            if(nextLink.isNullOrEmpty()) {
                val catProgramsLink = LinkParser.stripBaseUrlDecoded(rootModel.links?.let { LinkUtils.findHref(it, "http://fenveria.com/rels#catprograms") })
                val parameters = mutableMapOf(
                        "showTimeBefore" to DateUtils.getNowIsoString(),
                        "endFrom" to DateUtils.getNowIsoString(),
                        "statuses" to "ready,dismissed",
                        "deleted" to "false",
                        "types" to type,
                        "limit" to limit.toString()
                )
                if(categories.isNotEmpty()) {
                    parameters["categories"] = categories.joinToString(",")
                }

                retrofitServices.getOrCreateService(ProgramRetrofitService::class)
                        .getPrograms(catProgramsLink, parameters)
            } else retrofitServices.getOrCreateService(ProgramRetrofitService::class).getPrograms(nextLink)
        }
    }

    override fun getProgramByKey(key: String): Single<ProgramModel> {
        // Looks the program up by key under the root's #programs link and returns the first item
        // of the resulting collection.
        return retrofitServices.getOrCreateService(RootRetrofitService::class).getRoot(2)
                .flatMap { root ->
                    root.links?.let {
                        LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(it, "http://fenveria.com/rels#programs"))?.let {
                            // If the collection has no items, first() throws
                            // NoSuchElementException inside map, so the Single fails with that
                            // error.
                            retrofitServices.getOrCreateService(ProgramRetrofitService::class).getProgramByKey(it, hashMapOf("key" to key)).map { coll ->
                                coll.data.first()}
                        }
                    }
                }
    }

    override fun getProgramsByIds(keys: Array<String>, types: String?): Single<CollectionModel<ProgramModel>> {
        // Builds a comma-separated key list, e.g. ["a", "b"] becomes "a,b," and then "a,b" after
        // the trailing comma is removed; an empty array gives an empty string.
        val ids = StringBuilder()
        keys.forEach { ids.append(it).append(",") }
        // The isNotEmpty check keeps lastIndex valid when no keys were given.
        if(ids.isNotEmpty() && ids[ids.lastIndex] == ',') ids.deleteCharAt(ids.lastIndex)
        val params = HashMap<String, String>()
        params["keys"] = ids.toString()
        params["limit"] = "250"
        // Types are added only when non-null and non-empty, so the request is otherwise unfiltered
        // by type.
        if(!types.isNullOrEmpty()) params["types"] = types
        // The query goes to the catalog's #catprograms link through the by-key endpoint; only the
        // first page of up to 250 programs is returned, because fetchAllPages is not used here.
        return catalogRoot2.flatMap { root ->
            val link = LinkParser.stripBaseUrlDecoded(root.links?.let { LinkUtils.findHref(it, "http://fenveria.com/rels#catprograms") })
            retrofitServices.getOrCreateService(ProgramRetrofitService::class).getProgramByKey(link, params)
        }
    }

    //endregion
}
