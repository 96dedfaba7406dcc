/*
 * Describes an agreement record with a required key, version, time and agreement value, plus
 * nested decision and type models.
 */
package com.ralnoto.tracker.shared.network.models

data class AgreementModel (

    val id: String? = null,
    val key: String,
    val version: String,
    val time: String,
    val agreement: String,
) {
    data class AgreementDecisionModel (
        val agreement: String
    )

    /**
     * Each constant carries a lowercase string in typeName, separate from the constant's own name.
     */
    enum class AgreementType (val typeName: String) {
        AGREE ("agree"),
        REFUSE ("refuse")
    }
}
