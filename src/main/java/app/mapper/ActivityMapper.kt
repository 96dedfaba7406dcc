/*
 * Converts a network activity into the domain activity by copying its fields one to one.
 */
package app.mapper

import com.fenveria.model.Activity
import com.fenveria.network.model.ActivityNetwork

object ActivityMapper {

    fun toActivity(activityNetwork: ActivityNetwork): Activity {
        // Links are not taken from the network object, so each result starts with an empty list.
        return Activity(
            id = activityNetwork.id,
            links = emptyList(),
            values = activityNetwork.values,
            name = activityNetwork.name,
            key = activityNetwork.key,
            phrase = activityNetwork.phrase,
            valid = activityNetwork.valid
        )
    }

}
