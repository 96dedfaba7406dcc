/*
 * Gson-mapped model holding one required string each for iPhone and android.
 */
package com.fenveria.model

import com.google.gson.annotations.SerializedName

data class Required (

	@SerializedName("iPhone") val iPhone : String,
	@SerializedName("android") val android : String

)
