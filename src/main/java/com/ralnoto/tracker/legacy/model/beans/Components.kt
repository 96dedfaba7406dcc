package com.ralnoto.tracker.legacy.model.beans

/**
 * Each part is nullable and defaults to null, so a missing value stays distinct from zero.
 */
data class Components (var body: Float? = null,
                       var feeling: Float? = null,
                       var lifestyle: Float? = null)
