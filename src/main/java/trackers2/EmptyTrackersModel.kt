package trackers2

import domain.DomainModel

/**
 * Domain model to represent an empty state in trackers
 */
class EmptyTrackersModel : DomainModel
