package com.fenveria.network.model

import u7.c_2

/**
 * Both values are non-null strings, one for each platform key.
 */
data class RequiredNetwork (
    @c_2("iPhone") val iPhone: String,
    @c_2("android") val android: String
)
