package com.fenveria.points.data.models

import p8.c_2

data class SubCategoriesByKeyModel(
    @c_2("body4")
    var body4: SubCategoryModel? = null,
    @c_2("surprise3")
    var surprise3: SubCategoryModel? = null,
    @c_2("body1")
    var body1: SubCategoryModel? = null,
    @c_2("surprise1")
    var surprise1: SubCategoryModel? = null,
    @c_2("body2")
    var body2: SubCategoryModel? = null,
    @c_2("surprise2")
    var surprise2: SubCategoryModel? = null,
    @c_2("body5")
    var body5: SubCategoryModel? = null,
    @c_2("body3")
    var body3: SubCategoryModel? = null,
    @c_2("lifestyle3")
    var lifestyle3: SubCategoryModel? = null,
    @c_2("lifestyle1")
    var lifestyle1: SubCategoryModel? = null,
    @c_2("body6")
    var body6: SubCategoryModel? = null,
    @c_2("lifestyle5")
    var lifestyle5: SubCategoryModel? = null,
    @c_2("mind1")
    var mind1: SubCategoryModel? = null,
    @c_2("lifestyle4")
    var lifestyle4: SubCategoryModel? = null,
    @c_2("surprise4")
    var surprise4: SubCategoryModel? = null,
    @c_2("lifestyle2")
    var lifestyle2: SubCategoryModel? = null,
    @c_2("lifestyle6")
    var lifestyle6: SubCategoryModel? = null
)
