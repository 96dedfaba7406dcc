package app.wheel2

/**
 * Seven fixed sectors; WheelUseCase sorts them by its own array, not by this declaration order.
 */
sealed class WheelSectorKey {
  object FirstSector : WheelSectorKey()
  object SecondSector : WheelSectorKey()
  object ThirdSector : WheelSectorKey()
  object FourthSector : WheelSectorKey()
  object FifthSector : WheelSectorKey()
  object SixthSector : WheelSectorKey()
  object SeventhSector : WheelSectorKey()

  /**
   * The sectors under the names their producers, styles and screens use: in order body,
   * nutrition, peldenia, movement (activity), mindfulness, sleep, feeling (mental), styled A to G.
   */
  companion object {
    val Body: WheelSectorKey get() = FirstSector
    val Nutrition: WheelSectorKey get() = SecondSector
    val Peldenia: WheelSectorKey get() = ThirdSector
    val Movement: WheelSectorKey get() = FourthSector
    val Activity: WheelSectorKey get() = FourthSector
    val Mindfulness: WheelSectorKey get() = FifthSector
    val Sleep: WheelSectorKey get() = SixthSector
    val Feeling: WheelSectorKey get() = SeventhSector
    val Mental: WheelSectorKey get() = SeventhSector
  }
}
