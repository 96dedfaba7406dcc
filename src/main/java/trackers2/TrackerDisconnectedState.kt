package trackers2

import domain.DomainModel

/**
 * Represents a disconnected device state.
 */
class TrackerDisconnectedState : DomainModel
