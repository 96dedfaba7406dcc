/*
 * Groups text size, colour, nullable typeface and all-caps flag as one value.
 */
package com.ralnoto.tracker.shared.features.sections.wheel.ui

import android.graphics.Typeface

data class LabelStyle(
    val textSize: Float,
    val textColor: Int,
    val typeface: Typeface?,
    val textAllCaps: Boolean
)
