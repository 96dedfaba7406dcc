/*
 * Row model pairing an optional title with a required link string.
 */
package ui.row

class LinkRow(val title: String?, val link: String) : UiModel
