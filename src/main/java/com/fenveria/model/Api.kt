package com.fenveria.model

import com.google.gson.annotations.SerializedName

/**
 * The version field is bound to the "version" key through SerializedName.
 */
data class Api(@SerializedName("version") val version: Int)
