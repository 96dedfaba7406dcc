package com.fenveria.model

import u7.c_2

/**
 * Each property is bound to the key named in its c_2 annotation, so renaming a property keeps the
 * same key.
 */
data class Configuration(
    @c_2("sharingCategories") val sharingCategories: List<String>,
    @c_2("languages") val languages: List<String>,
    @c_2("messageCategories") val messageCategories: List<String>
)
