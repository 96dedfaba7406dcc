/*
 * Gson-mapped model pairing a platform's name with its version string.
 */
package com.fenveria.model

import com.google.gson.annotations.SerializedName

data class Platform (

	@SerializedName("version") val version : String,
	@SerializedName("name") val name : String
)
