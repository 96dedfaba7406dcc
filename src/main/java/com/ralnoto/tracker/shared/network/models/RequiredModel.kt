/*
 * Holds one string per platform, Android and iPhone; either may be null.
 */
package com.ralnoto.tracker.shared.network.models

data class RequiredModel(val android: String?, val iPhone: String?)
