/*
 * A list row that shows only a section title.
 */
package rewards

class SectionHeaderItem(val title: String) : ListItem
