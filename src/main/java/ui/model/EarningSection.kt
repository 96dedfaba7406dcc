/*
 * Enumerates four section values, with POINTS at ordinal zero.
 */
package ui.model

enum class EarningSection {

    POINTS,
    HISTORY,
    PROGRAM,
    INFO
}
