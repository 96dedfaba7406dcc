/*
 * Stateless marker row with no fields, so every instance is interchangeable.
 */
package wheel2

import ui.row.UiModel

class WheelStaticItem : UiModel
