package usecase

import io.reactivex.Observable

/**
 * A use case that takes no parameter and emits its result as a stream; callers invoke it as a
 * function. Implemented by the section and score providers that the dependency graph binds
 * (PrivacyPolicyProvider, SleepScoreProvider, TrackersSingleProvider, ...).
 */
interface Provider<T> {
    operator fun invoke(): Observable<T>
}
