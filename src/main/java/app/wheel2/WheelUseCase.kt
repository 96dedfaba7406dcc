/*
 * Reorders the sectors of a leading WheelDomainModel into First-to-Seventh order; other
 * collections pass through unchanged, and disposal calls repository.cancel().
 */
package app.wheel2

import api.BaseProgramService
import domain.DomainModelCollection
import io.reactivex.Observable

class WheelUseCase(
  wheelSectionRepository: WheelSectionRepository
) : BaseProgramService {

  private val repository = wheelSectionRepository

  /**
   * Every key is listed, so indexOf never gives -1; keys Third and First compare as 2 - 0 = 2,
   * putting First ahead.
   */
  val sectorKeysOrdered = arrayOf(
    WheelSectorKey.FirstSector,
    WheelSectorKey.SecondSector,
    WheelSectorKey.ThirdSector,
    WheelSectorKey.FourthSector,
    WheelSectorKey.FifthSector,
    WheelSectorKey.SixthSector,
    WheelSectorKey.SeventhSector
  )

  override fun invoke(): Observable<DomainModelCollection> {
    return repository
      .observeWheel()
      .map { domainModels ->
        val wheel = domainModels.items.firstOrNull() as? WheelDomainModel
        // When the first item is a wheel, the result holds only the rebuilt wheel, and any later
        // items are dropped.
        if (wheel != null) {
          // Sectors are put into the order of sectorKeysOrdered
          DomainModelCollection(WheelDomainModel(
            wheel.hsValue,
            wheel.maxHsValue,
            wheel.sectors.sortedWith(Comparator { first, second ->
              sectorKeysOrdered.indexOf(first.key) - sectorKeysOrdered.indexOf(second.key)
            }),
            wheel.isLocked,
            wheel.isWheelFolded,
            wheel.isHsError
          ))
        } else {
          domainModels
        }
      }
      .doOnDispose { repository.cancel() }
  }
}
