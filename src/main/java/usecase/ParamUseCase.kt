package usecase

import io.reactivex.Observable

/**
 * A use case that takes one parameter and emits its result as a stream; callers invoke it as a
 * function (PageSectionLoader, ActiveGoalsLoader, ProgramDetailsUseCase, ...).
 */
interface ParamUseCase<P, R> {
    operator fun invoke(param: P): Observable<R>
}
