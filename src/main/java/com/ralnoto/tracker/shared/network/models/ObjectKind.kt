/*
 * Shared string constants that name object kinds, for comparing against kind strings received over
 * the network.
 */
package com.ralnoto.tracker.shared.network.models

/** Known object kind values. */
object ObjectKind {
    const val POST = "post"
    const val MOVE = "move"
    const val PROGRAM = "program"
    /**
     * This value does not spell out the constant's name, so compare against the constant rather
     * than a typed literal.
     */
    const val PROGRAM_SESSION = "pelrolix"
    const val PROGRAM_PARTICIPANT = "programparticipant"
    const val CHALLENGE = "challenge"
    const val CHALLENGE_PARTICIPANT = "challengeparticipant"
    const val ACHIEVEMENT = "achievement"
}
