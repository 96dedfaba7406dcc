/*
 * Turns a stored segment's millisecond times into Dates; a null endTime becomes Date(0).
 */
package sdk.mapping

import com.fenveria.model.Segment
import com.fenveria.storage.model.SegmentEntity
import java.util.Date

object SegmentMapper {

    fun toSegment(segment: SegmentEntity): Segment {
        return Segment(Date(segment.time), Date(segment.endTime ?: 0))
    }
}
