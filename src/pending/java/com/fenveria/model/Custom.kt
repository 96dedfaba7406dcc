package com.fenveria.model

import u7.c_2

/**
 * The required entry is bound by the key given in c_2, independent of the property name.
 */
data class Custom(
    @c_2("required") val required: Required
)
