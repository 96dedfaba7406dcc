/*
 * Top-level Gson model grouping api, custom, platform and configuration sections plus links, each
 * decoded into its nested model.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class RootNetwork(
    @SerializedName("api") val api: ApiNetwork,
    @SerializedName("custom") val custom: CustomNetwork,
    @SerializedName("links") val links: List<LinkNetwork>,
    @SerializedName("platform") val platform: PlatformNetwork,
    @SerializedName("configuration") val configuration: ConfigurationNetwork
)
