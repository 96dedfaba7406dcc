/*
 * Request body for postComplaint, with the entity nested under an entity property.
 */
package com.ralnoto.tracker.shared.network.features.complaint.models

data class ComplaintRequestBodyModel(val entity: ComplaintEntityModel)
