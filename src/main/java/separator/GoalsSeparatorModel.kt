package separator

import domain.DomainModel

/**
 * A separator row between the goals of a section and what follows them.
 */
class GoalsSeparatorModel : DomainModel
