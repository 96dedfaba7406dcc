/*
 * Downloads the challenge template catalog one page at a time and writes each page's templates,
 * with their aggregates, optimizations, conditions and parameters, to the database as the page
 * arrives. After the last page it removes stored templates that no page contained. fetchPages asks
 * CatalogRepository for a page, stores it through toDbTemplates, and follows the page's "next"
 * link recursively, keeping pages in order. syncChallengeTemplates collects every page into a list
 * before calling deleteMissing, so if any page request fails the list is never built and nothing
 * is deleted. Subscribers receive only the first page, and syncTemplates passes on only completion
 * or error.
 */
package app.sync2

import app.challenge.CatalogRepository
import app.net.links.LinkParser
import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.features.challenges.template.api.CatalogChallengeTemplateResult
import com.ralnoto.tracker.legacy.features.challenges.template.db.ChallengeTemplateAggregateDB
import com.ralnoto.tracker.legacy.features.challenges.template.db.ChallengeTemplateConditionDB
import com.ralnoto.tracker.legacy.features.challenges.template.db.ChallengeTemplateDB
import com.ralnoto.tracker.legacy.features.challenges.template.db.ChallengeTemplateOptimizationDB
import com.ralnoto.tracker.legacy.features.challenges.template.db.ChallengeTemplateParameterDB
import com.ralnoto.tracker.legacy.utils.SafeValues
import com.ralnoto.tracker.legacy.utils.ViewUtils
import io.reactivex.Observable
import java.util.LinkedHashMap

class ChallengeTemplateSync : SyncTask<CatalogChallengeTemplateResult> {

    /**
     * Saves every template of the result with its aggregates, conditions and
     * parameters and returns the saved templates.
     */
    private fun toDbTemplates(result: CatalogChallengeTemplateResult?): List<ChallengeTemplateDB> {
        val templates: MutableList<ChallengeTemplateDB> = ArrayList()

        result?.data?.let { data ->
            for (api in data) {
                // Every API item gets a new row; no existing row is looked up by id here.
                val templateDb = ChallengeTemplateDB()
                templateDb.fenveriaId = api.id
                templateDb.name = api.name
                templateDb.description = api.description
                templateDb.version = SafeValues.parseIntOrZero(api.version)
                templateDb.collection = api.collection
                templateDb.kind = api.kind
                templateDb.modificationTime = api.modificationTime
                templateDb.expirationTime = api.expirationTime
                templateDb.hasTeams = api.hasTeams
                // parseBoolean is true only for "true" in any letter case, so null or any other
                // text stores false.
                templateDb.valid = java.lang.Boolean.parseBoolean(api.valid)
                // Without media the image field keeps its default value.
                api.media?.let { media ->
                    templateDb.image = ViewUtils.getAssetImageHref(media)
                }
                // The template is saved before its children so that it has a row id their template
                // references can point to.
                templateDb.saveWithoutNotifyingContentResolver()

                for (aggregate in api.aggregates) {
                    val aggregateDb = ChallengeTemplateAggregateDB()
                    aggregateDb.template = templateDb
                    aggregateDb.field = aggregate.field
                    aggregateDb.teamOperator = aggregate.teamOperator
                    aggregateDb.teamThreshold = aggregate.teamThreshold
                    aggregateDb.participantOperator = aggregate.participantOperator
                    aggregateDb.participantThreshold = aggregate.participantThreshold
                    aggregateDb.saveWithoutNotifyingContentResolver()

                    // The optimization is saved after its aggregate for the same reason: it refers
                    // to the stored aggregate row.
                    aggregate.optimization?.let { optimization ->
                        val optimizationDb = ChallengeTemplateOptimizationDB()
                        optimizationDb.aggregate = aggregateDb
                        optimizationDb.goal = optimization.goal
                        optimizationDb.function = optimization.function
                        optimizationDb.constraintFunction = optimization.constraintFunction
                        optimizationDb.constraintOperator = optimization.constraintOperator
                        optimizationDb.constraintValue = optimization.constraintValue.toDouble()
                        optimizationDb.saveWithoutNotifyingContentResolver()
                    }
                }

                for (condition in api.conditions) {
                    val conditionDb = ChallengeTemplateConditionDB()
                    conditionDb.template = templateDb
                    conditionDb.field = condition.field
                    conditionDb.values = condition.values.toTypedArray()
                    conditionDb.saveWithoutNotifyingContentResolver()
                }

                for (parameter in api.parameters) {
                    val parameterDb = ChallengeTemplateParameterDB()
                    parameterDb.template = templateDb
                    parameterDb.key = parameter.key
                    parameterDb.value = parameter.value
                    parameterDb.saveWithoutNotifyingContentResolver()
                }

                templates.add(templateDb)
            }
        }

        return templates
    }

    /**
     * Deletes every stored template with a non-empty id that is absent from all of these pages.
     */
    private fun deleteMissing(pages: List<CatalogChallengeTemplateResult>) {
        // Loads every stored template and checks each one against every item of every page.
        // Example: pages holding ids A and B, and stored ids A, C and an empty id, delete only C.
        Select()
            .from(ChallengeTemplateDB::class.java)
            .execute<ChallengeTemplateDB>()
            .forEach {
                if (it.fenveriaId.length != 0 &&
                    pages.none { page -> page.data?.any { api -> it.fenveriaId == api.id } == true }
                ) it.delete()
            }
    }

    private fun syncChallengeTemplates(
        params: Map<String, String>? = null
    ): Observable<CatalogChallengeTemplateResult> {
        // Deletion runs once every page is stored, against the templates of all pages; the first
        // page is emitted.
        return fetchPages(params)
            .toList()
            .flatMapObservable { pages ->
                deleteMissing(pages)
                // take(1) emits the first page, or nothing if the list is empty, and the stream
                // then completes.
                Observable.fromIterable(pages.take(1))
            }
    }

    /** Stores this page and every following page, emitting each page in order. */
    private fun fetchPages(params: Map<String, String>?): Observable<CatalogChallengeTemplateResult> {
        // With no parameters the first request is sent with an empty map; later pages pass the
        // query parsed from the previous page's "next" link.
        val parameters = params ?: LinkedHashMap()

        return CatalogRepository.getInstance()
            .getChallengeTemplates(parameters)
            .concatMap {
                // The page is written to the database inside concatMap, before it is emitted
                // downstream.
                toDbTemplates(it)

                val links = LinkParser(it.links, "next")

                // A "next" link with a query means another page exists; without one the recursion
                // stops.
                if (links.query != null) {
                    // concatWith emits this page first and only then subscribes to the request for
                    // the next page, so pages arrive in server order and each page adds one level
                    // of recursion.
                    Observable.just(it).concatWith(fetchPages(links.parseQuery()))
                } else {
                    Observable.just(it)
                }
            }
    }

    override fun toObservable(): Observable<CatalogChallengeTemplateResult> = syncChallengeTemplates()

    /**
     * Every page is mapped to an empty Observable, so T can be any type and subscribers see only
     * completion or an error.
     */
    fun <T> syncTemplates(): Observable<T> = syncChallengeTemplates().flatMap { Observable.empty<T>() }
}
