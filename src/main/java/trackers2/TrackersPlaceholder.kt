package trackers2

import domain.DomainModel

/**
 * Domain model for a placeholder in the trackers section
 */
class TrackersPlaceholder : DomainModel
