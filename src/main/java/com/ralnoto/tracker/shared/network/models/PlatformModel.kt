/*
 * Pairs a platform name with its version; either may be null.
 */
package com.ralnoto.tracker.shared.network.models

data class PlatformModel(val name: String?, val version: String?)
