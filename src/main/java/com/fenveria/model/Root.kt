/*
 * Top-level model whose Gson annotations map the JSON keys api, custom, links, platform and
 * configuration to typed fields.
 */
package com.fenveria.model

import com.google.gson.annotations.SerializedName

data class Root (

	@SerializedName("api") val api : Api,
	@SerializedName("custom") val custom : Custom,
	@SerializedName("links") val links : List<Link>,
	@SerializedName("platform") val platform : Platform,
	@SerializedName("configuration") val configuration : Configuration

)
