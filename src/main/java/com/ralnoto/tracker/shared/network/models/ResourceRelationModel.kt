/*
 * Pairs a kind string with a count; either may be null.
 */
package com.ralnoto.tracker.shared.network.models

data class ResourceRelationModel(val count: Int?, val kind: String?)
