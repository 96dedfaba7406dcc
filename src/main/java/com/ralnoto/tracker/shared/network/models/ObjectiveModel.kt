/*
 * Holds one objective: its target and current value with unit, completion time and text, all
 * nullable.
 */
package com.ralnoto.tracker.shared.network.models

data class ObjectiveModel(val key: String?, val targetValue: Double?, val unit: String?, val value: Double?, val completedTime: String?, val text: String?)
