package com.ralnoto.tracker.shared.network.models

/*
BloodPressure holds measurement data for blood pressure, with both systolic and diastolic values
*/
data class BloodPressureModel(
    val diastolic: Int? = null, // The diastolic blood pressure value
    val expirationTime: String? = null, // The expiration time of this entity
    val id: String? = null, // The unique ID of this BloodPressure
    val kind: String? = null, // The kind of this entity
    val links: List<LinkModel>? = null, // An array of link elements.
    val modificationTime: String? = null, // The time of last modification
    val sharing: SharingModel? = null,
    val subject: SubjectModel? = null,
    val systolic: Int? = null, // The systolic blood pressure value
    val time: String? = null, // The time this BloodPressure was recorded
    val valid: Boolean? = null, // Flag whether measurement is considered valid
    val creator: CreatorModel? = null,
    val client: ClientModel? = null,
    val source: String? = null // Source ID of this element
)
