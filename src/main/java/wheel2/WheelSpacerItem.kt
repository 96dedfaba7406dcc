package wheel2

import ui.row.UiModel

/**
 * Marker row of a locked wheel (WheelDomainMapper), drawn as the placeholder wheel with the
 * assessment card (AssessmentViewHolder); it carries no state, so instances are interchangeable.
 */
class WheelSpacerItem : UiModel
