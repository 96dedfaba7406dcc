package com.fenveria.model

import u7.c_2

/**
 * The version field is bound to the "version" key through c_2.
 */
data class Api(@c_2("version") val version: Int)
