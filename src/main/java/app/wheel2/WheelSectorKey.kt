package app.wheel2

/**
 * Seven fixed sectors; WheelUseCase sorts them by its own array, not by this declaration order.
 */
internal sealed class WheelSectorKey {
  internal object FirstSector : WheelSectorKey()
  internal object SecondSector : WheelSectorKey()
  internal object ThirdSector : WheelSectorKey()
  internal object FourthSector : WheelSectorKey()
  internal object FifthSector : WheelSectorKey()
  internal object SixthSector : WheelSectorKey()
  internal object SeventhSector : WheelSectorKey()
}
