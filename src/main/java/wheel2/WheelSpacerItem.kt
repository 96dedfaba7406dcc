package wheel2

import ui.row.UiModel

/**
 * Marker row for spacing; it carries no state, so instances are interchangeable.
 */
class WheelSpacerItem : UiModel
