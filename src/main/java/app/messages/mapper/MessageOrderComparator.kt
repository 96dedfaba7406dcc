package app.messages.mapper

import app.message.domain.MessageDomainModel

/**
 * Sorts descending by order, then inherited time, then time; a missing value sorts last.
 */
class MessageOrderComparator : Comparator<MessageDomainModel?> {

    private fun compareByInheritedTime(o1: MessageDomainModel, o2: MessageDomainModel): Int {
        val time1 = o1.inheritedTime ?: return if (o2.inheritedTime == null) 0 else 1
        val time2 = o2.inheritedTime ?: return -1
        return -time1.compareTo(time2)
    }

    /**
     * Negating the comparison gives descending order, so order 5 comes before order 2. A model
     * without an order returns 1 and sorts after one that has it; if both lack it, they tie.
     */
    private fun compareByOrder(o1: MessageDomainModel, o2: MessageDomainModel): Int {
        val order1 = o1.order ?: return if (o2.order == null) 0 else 1
        val order2 = o2.order ?: return -1
        return -order1.compareTo(order2)
    }

    private fun compareByTime(o1: MessageDomainModel, o2: MessageDomainModel): Int {
        val time1 = o1.time ?: return if (o2.time == null) 0 else 1
        val time2 = o2.time ?: return -1
        return -time1.compareTo(time2)
    }


    /**
     * A null model sorts before a non-null one here, unlike a missing field, which sorts last.
     */
    override fun compare(o1: MessageDomainModel?, o2: MessageDomainModel?): Int {
        if (o1 == null) {
            return if (o2 == null) 0 else -1
        }
        if (o2 == null) {
            return 1
        }

        // Order decides first; inherited time is consulted only on a tie, and time only if that
        // also ties.
        var comp = compareByOrder(o1, o2)

        if (comp == 0) {
            comp = compareByInheritedTime(o1, o2)
            if (comp == 0) {
                comp = compareByTime(o1, o2)
            }
        }

        return comp
    }
}
