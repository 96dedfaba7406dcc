/*
 * Pairs each goal availability state with its lowercase string name.
 */
package com.norvolio.network.models

enum class GoalAvailability(val availabilityName: String) {
    ACTIVE("active"),
    INELIGIBLE("ineligible"),
    AVAILABLE("available"),
}
