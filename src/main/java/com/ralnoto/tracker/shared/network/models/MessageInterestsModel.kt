/*
 * Holds eight nullable Double values, one for each named area, and any of them may be null.
 */
package com.ralnoto.tracker.shared.network.models

data class MessageInterestsModel(
    val nutrition: Double?,

    val movement: Double?,

    val fenveria: Double?,

    val social: Double?,

    val stress: Double?,

    val sleep: Double?,

    val medical: Double?,

    val mental: Double?,
)
