/*
 * Turns a timeline domain model into a TimelineUiModel, making each entry of its values map into a
 * dated point converted with toInt, in the map's iteration order, and copying allValuesFetched
 * across.
 */
package app.newyears

import android.content.Context
import app.timeline.HsTimelineDomainModel

class TimelineUiMapper(private val context: Context) {
    fun toUiModel(hsTimelineDomainModel: HsTimelineDomainModel): TimelineUiModel {
        return TimelineUiModel(
            values = hsTimelineDomainModel.values.entries.map {
                HsTimelinePointUiModel(
                    date = it.key,
                    value = it.value.toInt()
                )
            },
            allValuesFetched = hsTimelineDomainModel.allValuesFetched
        )
    }
}
