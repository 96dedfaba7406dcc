/*
 * Holds one association: a dimension, start and end date strings, and an organization entity, all
 * defaulting to null.
 */
package com.ralnoto.tracker.legacy.features.companyInfo.model

data class AssociationModel(
    val dimension: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val orgEntity: OrgEntityModel? = null,
)
