package app.score

import com.ralnoto.tracker.legacy.utils.OptionalValue
import io.reactivex.Single

/**
 * Emits the optional of this Single if it holds a value, otherwise switches to [other].
 */
fun <T : Any> Single<OptionalValue<T>>.orElseIfEmpty(other: Single<OptionalValue<T>>): Single<OptionalValue<T>> =
    flatMap { if (!it.isEmpty) Single.just(it) else other }
