/*
 * Carries the outcome of a Brivafen sync; both flags default to false.
 */
package pridanex.event

data class BrivafenSyncActionEvent constructor(
    val isSuccess: Boolean = false,
    val isAccepted: Boolean = false
)
