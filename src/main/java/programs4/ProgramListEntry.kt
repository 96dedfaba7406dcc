/*
 * A marker UiModel with no fields, for a program list row.
 */
package programs4

import ui.row.UiModel

class ProgramListEntry : UiModel
