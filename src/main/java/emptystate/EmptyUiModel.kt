package emptystate

import ui.row.UiModel

/**
 * Content with nothing to show: posted in place of a screen's model when loading failed or gave
 * no model, so the screen drops its loading placeholder and hides its controls.
 */
class EmptyUiModel : UiModel
