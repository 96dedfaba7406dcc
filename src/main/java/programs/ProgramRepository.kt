/*
 * Reads and changes the user's program participations and program sessions over a link-driven REST
 * API, returning RxJava Single and Completable streams. Each public call first loads the root
 * document, or the catalog root reached through it. It then finds a relation href in that
 * document's links, strips the base URL with LinkParser and passes the relative path to a Retrofit
 * service taken from RetrofitServices. List calls request the first page with a limit of 250 and
 * hand it to fetchAllPages, which loads later pages through the given callback. getSessions chains
 * the private helpers: it groups participations by program, keeps only programs of the requested
 * type, then fetches the sessions of those programs.
 */
package programs

import com.ralnoto.tracker.shared.network.features.programs.ProgramRetrofitService
import links.LinkUtils
import links.fetchAllPages
import com.ralnoto.tracker.legacy.utils.RxSchedulers
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramModel
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramParticipantModel
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramParticipantRequestBody
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramParticipantValidityRequestBody
import com.ralnoto.tracker.shared.network.features.programs.models.PelroLixModel
import com.ralnoto.tracker.shared.network.models.CatalogRootModel
import com.ralnoto.tracker.shared.network.models.CatalogUriModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.ObjectModel
import com.ralnoto.tracker.shared.network.services.interfaces.CatalogRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.GeneralRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.RootRetrofitService

import app.programs7.ProgramsDataSource

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import app.net.links.LinkParser

import app.di4.RetrofitServices


/**
 * The only state is the injected RetrofitServices, and each method looks up its Retrofit service
 * through it on every call.
 */
class ProgramRepository(
    val retrofitServices: RetrofitServices
) : ProgramsDataSource {

    // region Catalog

    private fun getCatalogRoot(): Single<CatalogRootModel> {
        // The catalog root has no fixed path: it is reached through the catalog relation of the
        // root document, so every catalog-based call makes two requests before its own.
        return retrofitServices.get(RootRetrofitService::class).getRoot(2).flatMap { rootModel ->
            val link = rootModel.links?.let {
                // link stays null when the root carries no links, and that null is passed on to
                // stripBaseUrlDecoded as is.
                LinkUtils.findHref(it, "http://fenveria.com/rels#catalog")
            }

            val catalogRootLink = LinkParser.stripBaseUrlDecoded(link)

            retrofitServices.get(CatalogRetrofitService::class).getCatalogRoot(catalogRootLink)
        }
    }

    // endregion

    // region Participation

    private fun groupParticipants(collectionModel: CollectionModel<ProgramParticipantModel>): Map<String, List<String>> {
        // we are grouping them by getting pairs that we then use for the group by function
        return collectionModel.data
            .mapNotNull { participantModel ->
                // map to pairs of
                // programId -> PelroLix
                val pelroLixId = participantModel?.pelroLix?.id
                // A pair is produced only when both the session id and the program id are present;
                // otherwise the participant is dropped.
                return@mapNotNull if (pelroLixId != null) {
                    // Example: participants (A,9), (A,10), (B,11) and one with no pelroLix group
                    // to {A=[9,10], B=[11]}.
                    val programId = participantModel?.`object`?.id
                    if (programId != null)
                        programId to pelroLixId
                    else
                        null
                } else null
            }
            .groupBy(
                keySelector = { (programId, _) -> programId },
                valueTransform = { (_, pelroLixId) -> pelroLixId }
            )
    }

    private fun getPrograms(
        programIds: List<String>,
        type: String
    ): Single<CollectionModel<ProgramModel>> {
        // An empty id list needs no request, so an empty collection is returned straight away.
        val ids = RxSchedulers.joinIds(programIds)
        if (ids.isNullOrEmpty()) {
            return Single.just(CollectionModel.empty())
        }

        // Up to 250 programs per page, filtered server-side to the given ids and type.
        val queryParams = mapOf(
            "ids" to ids,
            "types" to type,
            "limit" to "250"
        )

        // Builds a lazy chain through the catalog root's catprograms relation; nothing is sent
        // until the result is subscribed.
        val firstPage = getCatalogRoot().flatMap { root ->
            val link = root.links?.let {
                LinkUtils.findHref(it, "http://fenveria.com/rels#catprograms")
            }

            val programsLink = LinkParser.stripBaseUrlDecoded(link)

            retrofitServices.get(ProgramRetrofitService::class).getPrograms(
                programsLink,
                queryParams
            )
        }

        // fetchAllPages starts from firstPage and requests each following page through fetchNext,
        // with the page link passed as it.
        return fetchAllPages(
            firstPage = firstPage,
            fetchNext = { retrofitServices.get(ProgramRetrofitService::class).getPrograms(it) }
        ).subscribeOn(Schedulers.io())
    }

    private fun getRootProgramSessions(
        sessionIds: List<String>
    ): Single<CollectionModel<PelroLixModel>> {
        // Uses the same empty-list shortcut as getPrograms, so no request is made for an empty
        // list.
        val ids = RxSchedulers.joinIds(sessionIds)
        if (ids.isNullOrEmpty()) {
            return Single.just(CollectionModel.empty())
        }

        val queryParams = mapOf(
            "ids" to ids,
            "limit" to "250"
        )

        // Program sessions are reached from the root document, not from the catalog root. This
        // method sets no scheduler of its own; getSessions, its caller, applies Schedulers.io.
        val firstPage = retrofitServices.get(RootRetrofitService::class).getRoot(2).flatMap { rootModel ->

            val link = rootModel.links?.let {
                LinkUtils.findHref(it, "http://fenveria.com/rels#programsessions")
            }

            val programSessionsLink = LinkParser.stripBaseUrlDecoded(link)

            retrofitServices.get(ProgramRetrofitService::class).getProgramSessions(
                programSessionsLink,
                queryParams
            )
        }

        return fetchAllPages(
            firstPage = firstPage,
            fetchNext = { retrofitServices.get(ProgramRetrofitService::class).getProgramSessions(it) }
        )
    }

    /**
     * programId may be null and is passed into the request body as is, typed "program"; the
     * session reference is typed "pelrolix".
     */
    private fun postParticipant(
        programId: String?,
        pelroLixId: String,
        link: String
    ): Completable {
        // Builds the participant body from two typed references: the program, whose id may be
        // null, and the session.
        val dto = ProgramParticipantRequestBody(
            `object` = ObjectModel(
                programId,
                "program"
            ),
            pelroLix = ProgramParticipantModel.ProgramParticipantPelroLixModel(
                pelroLixId,
                "pelrolix"
            )
        )

        return retrofitServices.get(ProgramRetrofitService::class).postProgramParticipant(link, dto)
    }

    /**
     * Needs the user document first, because the participants collection link lives on the user
     * and not on the root.
     */
    override fun joinProgram(pelroLixId: String, programId: String?): Completable {

        // find user and get participants link
        return retrofitServices.get(RootRetrofitService::class).getRoot(2).flatMap { rootModel ->

            val link = rootModel.links?.let {
                LinkUtils.findHref(it, "http://fenveria.com/rels#user")
            }

            val userLink = LinkParser.stripBaseUrlDecoded(link)

            retrofitServices.get(GeneralRetrofitService::class).getUser(userLink)
        }

            .flatMapCompletable { userModel ->
                val link = userModel.links?.let {
                    LinkUtils.findHref(it, "http://fenveria.com/rels#programparticipants")
                }

                val participantLink = LinkParser.stripBaseUrlDecoded(link)

                // Looks up existing participant records for this session, with "deleted" set to
                // "true".
                val queryParams = mapOf(
                    "pelroLixIds" to pelroLixId,
                    "deleted" to "true"
                )

                // query to see if user was in this program+sessionId combination already (in which case
                // we can validate again). In any other case we have to create a new participant
                retrofitServices.get(ProgramRetrofitService::class).getProgramParticipant(participantLink, queryParams)
                    .flatMapCompletable { collectionModel ->
                        val validityLink = collectionModel.data.firstOrNull()?.let {
                            // Only the first returned participant is considered; its self link is
                            // the target for revalidation.
                            val link = it.links?.let { links ->
                                LinkUtils.findHref(links, "self")
                            }

                            LinkParser.stripBaseUrlDecoded(link)
                        }

                        // A missing or blank self link, including the case of no match at all,
                        // leads to creating a new participant at the collection link.
                        if (!validityLink.isNullOrBlank()) {
                            // revalidate
                            retrofitServices.get(ProgramRetrofitService::class).postProgramParticipantValidity(
                                validityLink,
                                ProgramParticipantValidityRequestBody()
                            )
                        } else {
                            // add participant
                            postParticipant(
                                programId,
                                pelroLixId,
                                participantLink
                            )
                        }
                    }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Resolves root, then user, then the user's participants collection, and collects every page
     * of it.
     */
    override fun getParticipations(): Single<CollectionModel<ProgramParticipantModel>> {
        val queryParams = mapOf(
            "limit" to "250"
        )

        // firstPage is lazy; the three requests run in order only when fetchAllPages subscribes.
        val firstPage = retrofitServices.get(RootRetrofitService::class).getRoot(2).flatMap { rootModel ->
            val link = rootModel.links?.let {
                LinkUtils.findHref(it, "http://fenveria.com/rels#user")
            }

            val userLink = LinkParser.stripBaseUrlDecoded(link)

            retrofitServices.get(GeneralRetrofitService::class).getUser(userLink)

        }.flatMap { userModel ->
            val link = userModel.links?.let { LinkUtils.findHref(it, "http://fenveria.com/rels#programparticipants") }
            val participantLink = LinkParser.stripBaseUrlDecoded(link)

            retrofitServices.get(ProgramRetrofitService::class).getProgramParticipants(
                participantLink,
                queryParams
            )
        }

        // get all participants pages
        return fetchAllPages(firstPage) { retrofitServices.get(ProgramRetrofitService::class).getProgramParticipants(it) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Unlike getPrograms, this reads the root document's programs relation rather than the
     * catalog's, and sends no type or limit.
     */
    override fun getProgram(id: String): Single<ProgramModel> {
        val queryParams = mapOf(
            "ids" to id
        )

        return retrofitServices.get(RootRetrofitService::class).getRoot(2).flatMap { rootModel ->
            val link = rootModel.links?.let {
                LinkUtils.findHref(it, "http://fenveria.com/rels#programs")
            }

            val programsLink = LinkParser.stripBaseUrlDecoded(link)
            // When no program matches, the map below throws, and the Single ends with an
            // IllegalStateException error instead of a value.
            retrofitServices.get(ProgramRetrofitService::class).getPrograms(programsLink, queryParams)

        }.map { collectionModel ->
            collectionModel.data.firstOrNull()
                ?: throw IllegalStateException("Could not find program with id: $id")
        }.subscribeOn(Schedulers.io())
    }

    override fun leaveProgram(programParticipantId: String): Completable {

        // Only the participants collection link is needed here; the user document is not loaded.
        return retrofitServices.get(RootRetrofitService::class).getRoot(2).flatMapCompletable { rootModel ->
            val link = rootModel.links?.let {
                LinkUtils.findHref(it, "http://fenveria.com/rels#programparticipants")
            }

            val programParticipantsLink = LinkParser.stripBaseUrlDecoded(link)

            // The participant's URL is built by joining its id onto the collection path rather
            // than by reading a self link.
            val validityLink = LinkParser.join(programParticipantsLink, programParticipantId)
            retrofitServices.get(ProgramRetrofitService::class).deleteProgramParticipant(validityLink)

        }.subscribeOn(Schedulers.io())
    }

    // endregion

    // region Catalog URIs

    override fun getCatalogUri(key: String): Single<CatalogUriModel> {
        // At most the first matching catalog URI is returned; when there is none, the Single ends
        // with an IllegalStateException error.
        val queryParams = mapOf(
            "key" to key
        )

        return getCatalogRoot().flatMap { root ->
            val link = root.links?.let {
                LinkUtils.findHref(it, "http://fenveria.com/rels#caturis")
            }

            val catUris = LinkParser.stripBaseUrlDecoded(link)
            retrofitServices.get(CatalogRetrofitService::class).getCatalogUri(catUris, queryParams)
        }

            .map { collectionModel ->
                collectionModel.data.firstOrNull()
                    ?: throw IllegalStateException("Could not find catalog uri with key: $key")
            }
            .subscribeOn(Schedulers.io())
    }

    // endregion

    // region Sessions

    override fun getSessions(type: String): Single<CollectionModel<PelroLixModel>> {
        // gets the user's program participations (resp. programSessions)
        return getParticipations().flatMap { participations ->

            val grouped = groupParticipants(participations)
            // groupBy keys are unique, so each program id is requested once even if the user has
            // several sessions in it.
            val programIds = grouped.keys.toList()

            // Ends early so no program or session request is made for a user with no
            // participations.
            if (programIds.isEmpty()) {
                // return empty if user is not in any program
                return@flatMap Single.just(CollectionModel.empty<PelroLixModel>())
            }

            // keep only the programs of the given type
            getPrograms(programIds, type).flatMap { programsCollection ->
                if (programsCollection.data.isNullOrEmpty()) {
                    // No program of the requested type came back, so there are no sessions to
                    // fetch.
                    return@flatMap Single.just(CollectionModel.empty<PelroLixModel>())
                }

                // Null entries in the page data are skipped.
                val typedProgramIds = programsCollection.data.mapNotNull {
                    it?.id
                }

                // we filter so that only relevant sessions remain eg. to the relation above relatedProgramIds = [1,2] and pelroLixId=[9,10] we drop 10
                // RelatedProgramID -> pelroLixId
                val filteredGroups = grouped.filter { (programId, _) ->
                    typedProgramIds.contains(programId)
                }

                // map programId -> List<PelroLixId>
                val relatedSessions = filteredGroups.values

                // [[1,2]] -> 1,2
                val pelroLixIds = relatedSessions.flatten()
                // Example: grouped {1=[9], 3=[10]} with typedProgramIds [1] keeps {1=[9]}, so only
                // session 9 is fetched.
                getRootProgramSessions(
                    pelroLixIds
                )
            }
        }
            .subscribeOn(Schedulers.io())
    }

    // endregion

    override fun getSession(id: String): Single<PelroLixModel> {
        // Fetches one session by id through the root's programsessions relation; an empty result
        // ends the Single with an IllegalStateException error.
        val queryParams = mapOf(
            "ids" to id
        )
        return retrofitServices.get(RootRetrofitService::class).getRoot(2).flatMap { rootModel ->

            val link = rootModel.links?.let {
                LinkUtils.findHref(it, "http://fenveria.com/rels#programsessions")
            }

            val programSessionsLink = LinkParser.stripBaseUrlDecoded(link)

            retrofitServices.get(ProgramRetrofitService::class).getProgramSessions(
                programSessionsLink,
                queryParams
            )
        }.map { collectionModel ->
            collectionModel.data.firstOrNull()
                ?: throw IllegalStateException("Could not find program session with id: $id")
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Reports true only when the root document carries a programs href that is non-empty after
     * stripping the base URL; no scheduler is set here, so the request runs where the caller
     * subscribes.
     */
    override fun isFeatureAvailable(): Single<Boolean> {
        // simply check if the service is available at the root node
        return retrofitServices.get(RootRetrofitService::class).getRoot(2).flatMap { rootModel ->
            val featureLink = rootModel.links?.let {
                LinkUtils.findHref(it, "http://fenveria.com/rels#programs")
            }
            val link = LinkParser.stripBaseUrlDecoded(featureLink)
            // A root with no links, or no programs relation, yields false, not an error.
            Single.just(!link.isNullOrEmpty())
        }
    }
}
