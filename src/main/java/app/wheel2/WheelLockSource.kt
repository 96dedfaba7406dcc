package app.wheel2

import repository.Repository
import io.reactivex.Observable

/**
 * Emits the wheel's locked state as a stream of booleans.
 */
internal interface WheelLockSource : Repository {
  fun observeLocked(): Observable<Boolean>
}
