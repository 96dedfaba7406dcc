package app.resources

import androidx.fragment.app.DialogFragment

/**
 * Factory for creating report dialogs
 */
interface ReportDialogFactory {
    
    /**
     * Creates a report dialog for the specified target
     * @param target: The target to report (move, challenge, comment)
     * @return The created dialog fragment
     */
    fun createDialog(target: ReportTarget): DialogFragment
    
    /**
     * Sealed class representing different report targets
     */
    sealed class ReportTarget {
        /**
         * Every target carries the reporting user's id plus the id of the reported item, so a
         * dialog can be built from the target alone.
         */
        class MoveTarget(val userId: String, val moveId: String) : ReportTarget()
        class ChallengeTarget(val userId: String, val challengeId: String) : ReportTarget()
        class CommentTarget(val userId: String, val commentId: String) : ReportTarget()
    }
}
