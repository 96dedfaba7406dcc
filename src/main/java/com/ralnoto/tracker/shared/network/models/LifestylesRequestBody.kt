/*
 * Carries a lifestyle record's alcohol, coffee, exercise and smoking values as a request body.
 */
package com.ralnoto.tracker.shared.network.models

/**
 * Every property defaults to null, so a caller names only the fields it sets; times stay unparsed
 * strings.
 */
data class LifestylesRequestBody(
    val alcohol: Double? = null,
    val coffee: Double? = null,
    val exerciseLevel: Int? = null,
    val expirationTime: String? = null,
    val kind: String? = null,
    val modificationTime: String? = null,
    val sharing: SharingModel? = null,
    val smokingEver: Boolean? = null,
    val smokingNow: Boolean? = null,
    val smokingProduct: String? = null,
    val smokingQuantity: Int? = null,
    val smokingQuit: String? = null,
    val smokingStart: String? = null,
    val time: String? = null,
    val custom: LifestylesModel.Custom? = null,
)
