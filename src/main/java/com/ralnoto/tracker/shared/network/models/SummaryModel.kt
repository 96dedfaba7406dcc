/*
 * Holds one summary record as an immutable value: identity and sharing metadata, activity totals
 * such as distance and steps, sleep figures, sources and links.
 */
package com.ralnoto.tracker.shared.network.models

import com.ralnoto.tracker.legacy.model.beans.Subject

/**
 * Every property is nullable and defaults to null, so callers can pass any subset by name and
 * omitted ones stay null.
 */
data class SummaryModel(
        val id: String? = null,
        val kind: String? = null,
        val subject: Subject? = null,
        val valid: Boolean? = null,
        val sharing: SharingModel? = null,
        val modificationTime: String? = null,
        val date: String? = null,
        val ascent: Double? = null,
        val descent: Double? = null,
        val distance: Double? = null,
        val duration: Long? = null,
        val energy: Double? = null,
        val normenergy: Double? = null,
        val steps: Long? = null,
        val workouts: Long? = null,
        val stepdistance: Double? = null,
        val bed: Long? = null,
        val asleep: Long? = null,
        val awoken: Long? = null,
        val efficiency: Double? = null,
        val sources: SummariesSourceModel? = null,
        val links: List<LinkModel>? = null
)
