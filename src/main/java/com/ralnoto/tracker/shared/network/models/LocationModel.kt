/*
 * Holds a place by city, codes and lat/lng coordinates; every field may be null.
 */
package com.ralnoto.tracker.shared.network.models

data class LocationModel(
    val city: String?,
    val continentCode: String?,
    val countryCode: String?,
    val lat: Double?,
    val lng: Double?,
    val postalCode: String?
)
