/*
 * Maps each subcategory constant in the body, lifestyle, surprise and mind groups to its string
 * name.
 */
package com.fenveria.points.data.models

/**
 * categoryName is the constant's name in lowercase, so BODY1 carries "body1".
 */
enum class SubCategoryName (val categoryName: String) {
 BODY1("body1"),
 BODY2("body2"),
 BODY3("body3"),
 BODY4("body4"),
 BODY5("body5"),
 BODY6("body6"),

 LIFESTYLE1("lifestyle1"),
 LIFESTYLE2("lifestyle2"),
 LIFESTYLE3("lifestyle3"),
 LIFESTYLE4("lifestyle4"),
 LIFESTYLE5("lifestyle5"),
 LIFESTYLE6("lifestyle6"),

 SURPRISE1("surprise1"),
 SURPRISE2("surprise2"),
 SURPRISE3("surprise3"),
 SURPRISE4("surprise4"),

 MIND1("mind1")
}
