package com.fenveria.model

import com.google.gson.annotations.SerializedName

/**
 * The required entry is bound by the key given in SerializedName, independent of the property name.
 */
data class Custom(
    @SerializedName("required") val required: Required
)
