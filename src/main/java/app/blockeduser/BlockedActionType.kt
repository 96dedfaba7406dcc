/*
 * Enumerates four action kinds: MOVE, CHALLENGE, COMMENT and MEDIUM.
 */
package app.blockeduser

enum class BlockedActionType {
    MOVE, CHALLENGE, COMMENT, MEDIUM
}
