package app.wheel2

import repository.Repository
import io.reactivex.Observable

/**
 * Emits the wheel's folded state as a stream of booleans.
 */
internal interface WheelLockSource : Repository {
  fun observeFolded(): Observable<Boolean>
}
