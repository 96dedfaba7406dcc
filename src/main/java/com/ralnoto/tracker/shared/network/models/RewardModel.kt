/*
 * Reward record where currency and time are required but quantity may be null.
 */
package com.ralnoto.tracker.shared.network.models

data class RewardModel(val currency: String, val time: String, val quantity: Int?)
