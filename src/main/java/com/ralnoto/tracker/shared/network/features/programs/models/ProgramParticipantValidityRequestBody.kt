/*
 * Wraps a single validity flag, which defaults to true when omitted.
 */
package com.ralnoto.tracker.shared.network.features.programs.models

data class ProgramParticipantValidityRequestBody(
val valid: Boolean = true
)
