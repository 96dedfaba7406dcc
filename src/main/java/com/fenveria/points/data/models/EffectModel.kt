/*
 * Holds three nullable strings with no defaults, so callers must pass each one.
 */
package com.fenveria.points.data.models

data class EffectModel(
    val effect: String?,
    val pointsRule: String?,
    val walletCode: String?,
)
