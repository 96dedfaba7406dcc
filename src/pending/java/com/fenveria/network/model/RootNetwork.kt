package com.fenveria.network.model

import u7.c_2

/**
 * All five members are non-null, and no defaults are declared for any of them.
 */
data class RootNetwork(
    @c_2("api") val api: ApiNetwork,
    @c_2("custom") val custom: CustomNetwork,
    @c_2("links") val links: List<LinkNetwork>,
    @c_2("platform") val platform: PlatformNetwork,
    @c_2("configuration") val configuration: ConfigurationNetwork
)
