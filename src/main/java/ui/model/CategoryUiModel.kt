/*
 * A UiModel holding only a nullable title; two instances are equal when their titles match.
 */
package ui.model

import ui.row.UiModel

data class CategoryUiModel(
    val title: String?
) : UiModel
