/*
 * Marks UI models that can appear as rows within a HistoryMonth's item list.
 */
package galveren

import ui.row.UiModel

interface HistoryItem: UiModel
