/*
 * Converts moves between their network and model shapes in both directions. Incoming MoveNetwork
 * data is rebuilt bottom-up: locations, bounds, intervals, splits, segments, samples and weather
 * each have a small converter that mapMove composes with the entity, sharing, media and link
 * mappers. Outgoing data comes either from a MoveToUpload or from a Workout and is built into
 * MoveToUploadNetwork. On the way out, locations are reduced to latitude and longitude only.
 */
package app.mapper

import com.fenveria.model.Bounds
import com.fenveria.model.Interval
import com.fenveria.model.Move
import com.fenveria.model.MoveLocation
import com.fenveria.model.MoveToUpload
import com.fenveria.model.ReceivedSample
import com.fenveria.model.Segment
import com.fenveria.model.SimpleLocation
import com.fenveria.model.Split
import com.fenveria.model.Weather
import com.fenveria.model.Workout
import com.fenveria.network.model.BoundsNetwork
import com.fenveria.network.model.IntervalNetwork
import com.fenveria.network.model.LocationNetwork
import com.fenveria.network.model.MoveNetwork
import com.fenveria.network.model.MoveToUploadNetwork
import com.fenveria.network.model.ReceivedSampleNetwork
import com.fenveria.network.model.SegmentNetwork
import com.fenveria.network.model.SplitNetwork
import com.fenveria.network.model.WeatherNetwork
import java.util.Date

/**
 * Mapper allowing to get a Model object from a Network object
 */
object MoveMapper {


    /**
     * Both corners are converted with mapSimpleLocation, so any city or country data on the
     * bounds' locations is dropped and only lat and lng survive.
     */
    fun mapBounds(bounds: BoundsNetwork): Bounds {
        return Bounds(mapSimpleLocation(bounds.min), mapSimpleLocation(bounds.max))
    }

    fun mapInterval(interval: IntervalNetwork): Interval {
        return Interval(interval.duration, interval.lat, interval.lng)
    }

    fun mapReceivedSample(sample: ReceivedSampleNetwork): ReceivedSample {
        return ReceivedSample(sample.time, sample.endTime, sample.segment, sample.distance, sample.speed, sample.ascent, sample.heartRate,
                sample.energy, sample.power, sample.normenergy, sample.normpower, sample.lat, sample.lng, sample.elevation)

    }

    fun mapSegment(segment: SegmentNetwork): Segment {
        return Segment(segment.time, segment.endTime)
    }

    /**
     * Each split's intervals are converted one by one. An empty interval list gives an empty list,
     * not null.
     */
    fun mapSplit(split: SplitNetwork): Split {
        return Split(split.unit, split.value, split.intervals.mapTo(ArrayList(), (::mapInterval)))
    }

    fun mapWeather(weather: WeatherNetwork): Weather {
        return Weather(weather.icon, weather.temperature, weather.apparentTemperature)
    }


    /**
     * Optional parts (segments, location, bounds, weather) become null when absent. Samples,
     * splits, companions, media and links are mapped with no null check. The argument list is
     * positional and must stay in the same order as the Move constructor.
     */
    fun mapMove(moveNetwork: MoveNetwork): Move {
        return Move(
                moveNetwork.id,
                EntityMapper.toEntity(moveNetwork.subject),
                moveNetwork.valid,
                SharingMapper.toSharing(moveNetwork.sharing),
                moveNetwork.modificationTime,
                moveNetwork.time,
                moveNetwork.endTime,
                moveNetwork.originId,
                moveNetwork.source,
                moveNetwork.activity,
                moveNetwork.type,
                moveNetwork.acquisition,
                moveNetwork.duration,
                moveNetwork.distance,
                moveNetwork.speed,
                moveNetwork.ascent,
                moveNetwork.descent,
                moveNetwork.heartRate,
                moveNetwork.segments?.mapTo(ArrayList(), (MoveMapper::mapSegment)),
                moveNetwork.energy,
                moveNetwork.power,
                moveNetwork.normenergy,
                moveNetwork.normpower,
                moveNetwork.location?.let { mapMoveLocation(it) },
                moveNetwork.bounds?.let { mapBounds(it) },
                moveNetwork.samples.mapTo(ArrayList(), (MoveMapper::mapReceivedSample)),
                moveNetwork.splits.mapTo(ArrayList(), (::mapSplit)),
                moveNetwork.companions.mapTo(ArrayList(), (EntityMapper::toEntity)),
                moveNetwork.weather?.let { mapWeather(it) },
                moveNetwork.logLikelihood,
                moveNetwork.probability,
                moveNetwork.decision,
                moveNetwork.classification,
                moveNetwork.media.mapTo(ArrayList(), MediaMapper::mapMedia),
                moveNetwork.links.mapTo(ArrayList(), (LinkMapper)::mapLink)
        )

    }

    /**
     * Missing city, country, continent or postal code values are replaced by empty strings, so the
     * resulting MoveLocation never carries null for them.
     */
    fun mapMoveLocation(location: LocationNetwork): MoveLocation {
        return MoveLocation(location.lat, location.lng, location.city ?: "",
                location.countryCode ?: "", location.continentCode ?: "", location.postalCode ?: "")
    }

    fun mapSimpleLocation(location: LocationNetwork): SimpleLocation {
        return SimpleLocation(location.lat, location.lng)
    }

    /**
     * Only lat and lng are copied, and the four remaining fields are sent as null. A MoveLocation
     * converted back this way loses its city and codes.
     */
    private fun toLocationNetwork(location: SimpleLocation): LocationNetwork {
        return LocationNetwork(location.lat, location.lng, null, null, null, null)
    }

    fun toSegmentNetwork(segment: Segment): SegmentNetwork {
        return SegmentNetwork(segment.time, segment.endTime)
    }

    /**
     * Segments are passed through as they are, so a null list stays null and an empty list stays
     * empty. Fields of MoveToUploadNetwork not listed here are left to its defaults.
     */
    fun toMoveToUploadNetwork(move: MoveToUpload): MoveToUploadNetwork {
        return MoveToUploadNetwork(
                move.time,
                move.endTime,
                move.originId,
                move.source,
                move.activity,
                move.type,
                move.acquisition,
                move.duration,
                move.companions.mapTo(ArrayList(), (EntityMapper::toEntityNetwork)),
                move.distance,
                move.speed,
                move.ascent,
                move.descent,
                move.heartRate,
                move.location?.let { toLocationNetwork(it) },
                move.segments?.mapTo(ArrayList(), (MoveMapper::toSegmentNetwork)))
    }

    /**
     * The workout's id becomes originId. endTime is converted only when present. acquisition and
     * type are fixed to "manual" and "workout". An empty segment list is sent as null rather than
     * as an empty list. Speed, heart rate and companions are not passed, so they take the
     * constructor defaults.
     */
    fun workoutToUpload(workout: Workout, source: String): MoveToUploadNetwork {
        return MoveToUploadNetwork(
                originId = workout.id,
                time = Date(workout.startTime),
                endTime = if (workout.endTime != null) Date(workout.endTime) else null,
                source = source,
                activity = workout.activity,
                acquisition = "manual",
                type = "workout",
                duration = workout.duration,
                ascent = workout.ascent,
                descent = workout.descent,
                distance = workout.distance,
                location = workout.location?.let { toLocationNetwork(it) },
                segments = if (workout.segments.isEmpty()) null else workout.segments.mapTo(ArrayList(), (MoveMapper::toSegmentNetwork))
        )
    }


}
