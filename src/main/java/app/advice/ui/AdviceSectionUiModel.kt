/*
 * Row model whose only data is the link an advice row opens.
 */
package app.advice.ui

import ui.row.UiModel

class AdviceSectionUiModel(
    val url:String
) : UiModel
