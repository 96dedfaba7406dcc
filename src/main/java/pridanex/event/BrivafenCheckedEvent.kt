/*
 * Carries the result of a Brivafen check; every field defaults to false or null.
 */
package pridanex.event

data class BrivafenCheckedEvent constructor(
    val isSuccess: Boolean = false,
    val isBrivafenAccepted: Boolean = false,
    val throwable: Throwable? = null,
    val isRegistration: Boolean = false
)
