/*
 * Gson maps a JSON sharing object onto this class: three boolean flags under their own keys plus a
 * list of subjects.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class SharingNetwork(

    @SerializedName(value = "public")
    val public: Boolean,

    @SerializedName(value = "group")
    val group: Boolean,

    @SerializedName(value = "user")
    val user: Boolean,

    @SerializedName(value = "subjects")
    val subjects: List<EntityNetwork>
)
