/*
 * Loads a program and its sessions on the IO scheduler and assembles them into a
 * PartnerContentDescription. getProgramDetails fetches the program, then zips its session list
 * with its catalog URI. buildPartnerCourse combines all three into a banner plus sessions.
 * PelroLixMapper maps each session and resolves that session's own catalog URI through the catalog
 * service. Partner portal links get a language query string appended.
 */
package app.partner

import app.healthscore3.MediaRepository
import app.partner2.PartnerContentDescription
import app.partner2.PartnerContentSession
import app.partner2.PartnerContentSessions
import app.partner2.ProgramDetailsRepository
import api2.CatalogService
import app.programs9.BannerContainer
import app.programs9.ProgramType
import com.ralnoto.tracker.legacy.common.LanguageUtils
import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramModel
import com.ralnoto.tracker.shared.network.features.programs.models.PelroLixModel
import com.ralnoto.tracker.shared.network.models.CatalogUriModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.FormatModel
import com.ralnoto.tracker.shared.network.models.FormatType
import com.ralnoto.tracker.shared.network.models.MediumType
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers
import network2.CollectionFetcher
import programs3.ProgramsDataSource
import java.util.Locale

class PartnerCatalogRepository(
    private val programsDataSource: ProgramsDataSource,
    private val catalogUriDataSource: CatalogService
) : ProgramDetailsRepository {

    /**
     * byKey selects getProgramByKey; otherwise getProgram is used with the same id.
     */
    override fun getProgramDetails(id: String, byKey: Boolean): Single<PartnerContentDescription> {
        return (if (byKey) {
            programsDataSource.getProgramByKey(id)
        } else {
            programsDataSource.getProgram(id)
        }).run {
            // A failure in either zipped source fails the whole result.
            flatMap { program ->
                Single.zip(
                    fetchProgramWithSessions(program),
                    programsDataSource.getCatalogUri(program).subscribeOn(Schedulers.io())
                ) { sessions, programUri ->
                    buildPartnerCourse(program, sessions, programUri)
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    // Partner portal links get the current language appended as a query parameter
    private fun resolveCatalogUri(programUri: OptionalValue<CatalogUriModel>): String {
        val uri = programUri.value?.uri
        // Both sides are lowercased with Locale.ROOT, so the host match ignores case and does not
        // depend on the device language. A null uri falls to the else branch.
        return if (uri?.lowercase(LOCALE)?.contains("https://portal.partnercontent.example".lowercase(LOCALE)) == true) {
            // Only the lang parameter is appended, and its value comes from the Accept-Language
            // value.
            programUri.value?.uri.toString() + CollectionFetcher.buildQueryString(
                mapOf(
                    "lang" to LanguageUtils.getAcceptLanguageHeader(false)
                )
            )
        } else {
            // A missing value or uri becomes an empty string rather than null.
            programUri.value?.uri ?: ""
        }
    }

    private fun fetchProgramWithSessions(program: ProgramModel): Single<PartnerContentSessions> {
        // The collection is unwrapped to its data list, flattened into single items, and each item
        // is mapped to a Single. The results are then gathered back into one list. flatMapSingle
        // can finish items out of order, so the list order may differ from the source order. An
        // empty collection yields empty sessions.
        return programsDataSource.getAllSessions(program)
            .map(SessionListExtractor)
            .flatMapObservable(SessionListFlattener)
            .flatMapSingle(PelroLixMapper())
            .toList()
            .map(ProgramSessionsWrapper)
    }

    /**
     * An inner class, so it can reach catalogUriDataSource and resolveCatalogUri.
     */
    private inner class PelroLixMapper :
        (PelroLixModel) -> SingleSource<PartnerContentSession> {

        override fun invoke(sessionModel: PelroLixModel): SingleSource<PartnerContentSession> {
            val uri = sessionModel.uri
            // Sessions without a uri skip the network call and get an empty contentUri.
            val externalUri = if (uri.isNullOrEmpty()) {
                Single.just("")
            } else {
                catalogUriDataSource.fetchCatalogUri(uri).map { resolveCatalogUri(it) }
            }
            // The model is wrapped in Single.just so it can be zipped with the resolved uri.
            return Single.zip(
                Single.just(sessionModel),
                externalUri
            ) { model, resolvedUri -> buildSessionModel(model, resolvedUri) }
        }

        private fun buildSessionModel(
            sessionModel: PelroLixModel,
            externalUri: String
        ): PartnerContentSession {
            // A null media leaves imageUri null.
            val media: FormatModel? = sessionModel.media?.let {
                MediaRepository.selectBestFormat(it, FormatType.IMAGE_TYPE)
            }
            return PartnerContentSession(
                id = sessionModel.id,
                name = sessionModel.name,
                description = sessionModel.description,
                imageUri = media?.href,
                contentUri = externalUri,
                icon = sessionModel.icon
            )
        }
    }

    /**
     * These stateless function objects serve as operators in fetchProgramWithSessions.
     */
    private object SessionListExtractor :
        (CollectionModel<PelroLixModel>) -> List<PelroLixModel> {

        override fun invoke(c: CollectionModel<PelroLixModel>): List<PelroLixModel> {
            return c.data
        }
    }

    private object SessionListFlattener :
        (List<PelroLixModel>) -> Observable<PelroLixModel> {

        override fun invoke(list: List<PelroLixModel>): Observable<PelroLixModel> {
            return Observable.fromIterable(list)
        }
    }

    private object ProgramSessionsWrapper :
        (List<PartnerContentSession>) -> PartnerContentSessions {

        override fun invoke(partnerContentSessions: List<PartnerContentSession>): PartnerContentSessions {
            return PartnerContentSessions(partnerContentSessions)
        }
    }

    private fun buildPartnerCourse(
        program: ProgramModel,
        sessions: PartnerContentSessions,
        programUri: OptionalValue<CatalogUriModel>
    ): PartnerContentDescription {
        // Only media entries whose type matches the header type name are considered when picking
        // the image format.
        val media: FormatModel? = program.media?.run {
            MediaRepository.selectBestFormat(
                filter { it?.type == MediumType.HEADER_TYPE.typeName },
                FormatType.IMAGE_TYPE
            )
        }
        // An unknown program type leaves bannerType null instead of failing.
        val bannerType = ProgramType.values().find { it.value == program.type }
        val banner = BannerContainer.AvailableProgram(
            id = program.id,
            imageUri = media?.href,
            name = program.name,
            lead = program.lead,
            description = program.description,
            startTime = program.startTime,
            endTime = program.endTime,
            sessionsCount = program.sessionCount,
            status = program.status,
            uri = programUri.value?.uri,
            type = bannerType
        )
        return PartnerContentDescription(
            program = banner,
            sessions = sessions
        )
    }

    companion object {
        private val LOCALE = Locale.ROOT
    }
}
