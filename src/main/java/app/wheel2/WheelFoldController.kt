/*
 * Passes fold changes straight to WheelFoldStateRepository and holds no state of its own.
 */
package app.wheel2

import healthscore.wheel.WheelFoldStateRepository

class WheelFoldController(wheelUiStateRepository: WheelFoldStateRepository) {
  private val repository = wheelUiStateRepository

  fun setFolded(folded: Boolean) {
    repository.setWheelFolded(folded)
  }
}
