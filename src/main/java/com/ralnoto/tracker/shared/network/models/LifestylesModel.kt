/*
 * Holds one lifestyle record whose fields are all nullable and default to null, so a record can be
 * built from any subset of them. The diet is kept apart in the nested Custom type.
 */
package com.ralnoto.tracker.shared.network.models

data class LifestylesModel(
    val alcohol: Double? = null,
    val coffee: Double? = null,
    val exerciseLevel: Int? = null,
    val expirationTime: String? = null,
    val id: String? = null,
    val kind: String? = null,
    val modificationTime: String? = null,
    val sharing: SharingModel? = null,
    val smokingEver: Boolean? = null,
    val smokingNow: Boolean? = null,
    val smokingProduct: String? = null,
    val smokingQuantity: Int? = null,
    val smokingQuit: String? = null,
    val smokingStart: String? = null,
    val subject: SubjectModel? = null,
    val time: String? = null,
    val valid: Boolean? = null,
    val custom: Custom? = null,
) {
    /**
     * Unlike the outer fields, diet is non-null here, so a Custom always carries some diet string.
     */
    data class Custom(
        @DietType
        val diet: String,
    ) {
        /**
         * The DietType annotation does no checking by itself, so diet can still hold a string
         * other than these four.
         */
        companion object {
            const val NONE = "none"
            const val VEGAN = "vegan"
            const val VEGETARIAN = "vegetarian"
            const val PESCATARIAN = "pescatarian"
        }

        // Marks a string that holds one of the diet constants above.
        annotation class DietType
    }
}
