/*
 * Holds one catalog goal as decoded from a response, and is the element type of the catalog
 * collection calls. Nullable properties may be missing from the data. When the class is built in
 * Kotlin code, reminder, targetType and schedule default to null.
 */
package com.norvolio.network.models

import com.ralnoto.tracker.shared.network.models.LinkModel
import com.ralnoto.tracker.shared.network.models.SharingModel

/**
 * availability is kept as a raw string; GoalAvailability lists the known names, such as active,
 * ineligible and available.
 */
data class CatalogGoalModel(val key: String,
                            val category: String,
                            val duration: Long,
                            val grace: Long,
                            val periodLength: Int,
                            val periodCount: Int,
                            val levels: List<GoalLevelModel>,
                            val availability: String,

                            val title: String?,
                            val assetHeader: String?,
                            val importance: Double?,
                            val hints: List<String>?,
                            val endTime: String?,
                            val endDate: String?,

                            val kind: String?,
                            val sharing: SharingModel?,
                            val shortDescription: String?,
                            val longDescription: String?,
                            val objectiveDescription: String?,

                            val target: String?,
                            val targetValue: String?,
                            val reminder: String? = null,

                            val links: List<LinkModel>,
                            val valid: Boolean?,
                            val targetType: String? = null,
                            val schedule: String? = null)
