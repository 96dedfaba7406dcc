/*
 * Holds an activity score that may be absent, as a domain model.
 */
package app.dashboard.activity

import domain.DomainModel

data class ActivityScoreDomainModel(val value: Int?) : DomainModel
