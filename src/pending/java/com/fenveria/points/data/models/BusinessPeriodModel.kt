package com.fenveria.points.data.models

import p8.c_2

/**
 * Only startFromMonth and endToMonth are required; every other field may be absent and defaults to
 * null.
 */
data class BusinessPeriodModel (
    @c_2("noQuarters")
    var noQuarters: Int? = null,
    @c_2("startFromMonth")
    var startFromMonth: String,
    @c_2("endToMonth")

    var endToMonth: String,
    @c_2("startYear")
    var startYear: Int? = null,
    @c_2("startMonth")
    var startMonth: Int? = null

)
