/*
 * Open row model carrying a non-null title that subclasses can extend.
 */
package ui.row

open class TitleRow(val title: String) : UiModel
