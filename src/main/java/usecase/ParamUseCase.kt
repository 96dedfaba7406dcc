package usecase

import io.reactivex.Observable

/**
 * A use case that takes one parameter and emits its result as a stream; callers invoke it as a
 * function (PageSectionLoader, ActiveGoalsLoader, ProgramDetailsUseCase, ...).
 */
interface ParamUseCase<P, R> {
    operator fun invoke(param: P): Observable<R> = execute(param)

    /**
     * The name some use cases implement (and callers call) instead of invoke; each implementation
     * overrides one of the two.
     */
    fun execute(param: P): Observable<R> = invoke(param)
}
