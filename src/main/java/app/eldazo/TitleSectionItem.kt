/*
 * List item that carries only a title string.
 */
package app.eldazo

class TitleSectionItem(val title: String) : EldaZoItem
