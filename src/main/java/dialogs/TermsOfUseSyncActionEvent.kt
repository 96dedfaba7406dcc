/*
 * An immutable event pairing sync success with acceptance; both flags are false unless given.
 */
package dialogs

data class TermsOfUseSyncActionEvent(val isSuccess: Boolean = false, val isAccepted: Boolean = false) {

}
