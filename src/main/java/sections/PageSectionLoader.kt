/*
 * Builds a page by fetching its program, turning each section key into a provider through the
 * factory, and combining the latest output of all providers into one list. Each section's last
 * good result is cached under its provider class name. On a failure, the cached result or an empty
 * collection takes its place, so the combined list keeps emitting. Errors go to the subject
 * returned by getErrors.
 */
package sections

import api.ProgramService
import api.ServiceFactory
import app.error.WrappedException
import domain.DomainModelCollection
import io.reactivex.Observable
import usecase.ParamUseCase
import usecase.Provider

class PageSectionLoader(
        private val pageRepository: ProgramService,
        private val sectionUseCaseFactory: ServiceFactory
) : ParamUseCase<String, List<DomainModelCollection>> {

    /**
     * Overwritten on every program emission, so only the latest set of providers is kept.
     */
    private var sections: List<Provider<DomainModelCollection>>? = null
    private val sectionCache = hashMapOf<String, DomainModelCollection>()
    private var errorSubject: io.reactivex.subjects.PublishSubject<Throwable> = io.reactivex.subjects.PublishSubject.create<Throwable>()

    fun getErrors(): io.reactivex.subjects.PublishSubject<Throwable> {
        return errorSubject
    }

    override operator fun invoke(pageName: String): Observable<List<DomainModelCollection>> {
        return pageRepository.fetchProgram(pageName)
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .flatMap {
                    // A missing or empty key list falls back to one empty collection, so combineLatest
                    // still emits once.
                    sections = it.sectionsKeys?.map { sectionUseCaseFactory.createService(it) }
                    val sectionsCombined = sections?.map { section ->
                        section.invoke().map {
                            if (it.throwable != null) {
                                handleError(section, it.throwable)
                            } else {
                                // Keyed by class name, so two sections built from the same
                                // provider class share one cache entry.
                                sectionCache.put(section::class.java.name, it)
                                it
                            }
                        }.onErrorReturn { handleError(section, it) }
                    }?.takeIf { it.isNotEmpty() } ?: listOf(Observable.just(DomainModelCollection()))

                    // Emits only once every section has emitted at least once, then again on each
                    // later emission from any section; the safe cast drops any element that is not
                    // a DomainModelCollection.
                    Observable.combineLatest(sectionsCombined) {
                        it.mapNotNull { it as? DomainModelCollection }
                    }
                }
    }

    private fun handleError(
            section: Provider<DomainModelCollection>,
            throwable: Throwable): DomainModelCollection {
        if (sectionCache.containsKey(section::class.java.name)) {
            // Wrapped when earlier cached data is about to be returned in place of the failed
            // result.
            errorSubject.onNext(WrappedException(throwable))
        } else {
            errorSubject.onNext(throwable)
        }
        // On a section's first failure, nothing is cached yet, so the raw throwable is published
        // and an empty collection is returned.
        return sectionCache[section::class.java.name] ?: DomainModelCollection()
    }
}
