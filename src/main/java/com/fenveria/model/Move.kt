/*
 * Holds one recorded movement, with its times, activity labels, optional measurements, nested
 * lists and links, and carries it across an Android Parcel. writeToParcel emits the fields in a
 * fixed order, and the CREATOR reads them back in that same order, so the two methods form a
 * single wire format and must change together. Nullable scalars and objects are prefixed by an int
 * presence flag, nullable lists by a flag and then a count, and non-null lists by a count alone.
 * The rebuilt values go positionally into the primary constructor, so its parameter order is part
 * of the format too.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import java.util.Collections

/**
 * Only time, activity, type and links lack defaults and must always be supplied. Being a data
 * class, equality, hashCode and copy cover every constructor parameter, including the nested
 * lists.
 */
data class Move(
    override val id: String = "",
    val subject: Entity? = null,
    val valid: Boolean? = null,
    val sharing: Sharing? = null,
    val modificationTime: Date? = null,

    val time: Date,
    val endTime: Date? = null,
    val originId: String? = null,
    val source: String? = null,
    val activity: String,
    val type: String,
    val acquisition: String = "manual",
    val duration: Int? = null,
    val distance: Float? = null,
    val speed: Float? = null,
    val ascent: Float? = null,
    val descent: Float? = null,
    val heartRate: Int? = null,
    val segments: List<Segment>? = null,
    val energy: Float? = null,
    val power: Float? = null,
    val normenergy: Float? = null,
    val normpower: Double? = null,
    val location: MoveLocation? = null,
    val bounds: Bounds? = null,
    val samples: List<ReceivedSample>? = null,
    val splits: List<Split>? = null,
    val companions: List<Entity> = Collections.emptyList(),
    val weather: Weather? = null,
    val logLikelihood: Double? = null,
    val probability: Double? = null,
    val decision: String? = null,
    val classification: String? = null,
    val media: List<Media>? = null,

    override val links: List<Link>
) : Identifiable() {

    /**
     * Returning 0 reports that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable Int, Float or Double is written as a flag followed by the value only when
     * present. For example, duration = 42 writes 1 then 42, while a null duration writes only 0.
     * The flags argument is ignored, and nested objects are always written with flags 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // The Entity is written inline by its own writeToParcel, so Entity.CREATOR must consume
        // exactly what that method writes.
        if (subject != null) {
            dest.writeInt(1)
            subject.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        // A present Boolean takes two ints: true writes 1, 1 and false writes 1, 0. A null writes
        // a single 0.
        if (valid != null) {
            dest.writeInt(1)
            dest.writeInt(if (valid) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        if (sharing != null) {
            dest.writeInt(1)
            sharing.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        // writeSerializable records null by itself, so no presence flag precedes the three dates.
        dest.writeSerializable(modificationTime)
        dest.writeSerializable(time)
        dest.writeSerializable(endTime)
        // writeString encodes null too, so strings carry no flag, but the reader asserts that id,
        // activity, type and acquisition are non-null.
        dest.writeString(originId)
        dest.writeString(source)
        dest.writeString(activity)
        dest.writeString(type)
        dest.writeString(acquisition)
        if (duration != null) {
            dest.writeInt(1)
            dest.writeInt(duration)
        } else {
            dest.writeInt(0)
        }
        if (distance != null) {
            dest.writeInt(1)
            dest.writeFloat(distance)
        } else {
            dest.writeInt(0)
        }
        if (speed != null) {
            dest.writeInt(1)
            dest.writeFloat(speed)
        } else {
            dest.writeInt(0)
        }
        if (ascent != null) {
            dest.writeInt(1)
            dest.writeFloat(ascent)
        } else {
            dest.writeInt(0)
        }
        if (descent != null) {
            dest.writeInt(1)
            dest.writeFloat(descent)
        } else {
            dest.writeInt(0)
        }
        if (heartRate != null) {
            dest.writeInt(1)
            dest.writeInt(heartRate)
        } else {
            dest.writeInt(0)
        }
        // A nullable list writes a flag, its size, then each element. Two segments give 1, 2,
        // segment, segment. An empty list gives 1, 0, which the reader keeps distinct from a null
        // list written as 0.
        if (segments != null) {
            dest.writeInt(1)
            dest.writeInt(segments.size)
            for (segment in segments) {
                segment.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        if (energy != null) {
            dest.writeInt(1)
            dest.writeFloat(energy)
        } else {
            dest.writeInt(0)
        }
        if (power != null) {
            dest.writeInt(1)
            dest.writeFloat(power)
        } else {
            dest.writeInt(0)
        }
        if (normenergy != null) {
            dest.writeInt(1)
            dest.writeFloat(normenergy)
        } else {
            dest.writeInt(0)
        }
        // normpower is a Double, unlike the Float energy and power fields, so it uses writeDouble
        // and must be read with readDouble.
        if (normpower != null) {
            dest.writeInt(1)
            dest.writeDouble(normpower)
        } else {
            dest.writeInt(0)
        }
        if (location != null) {
            dest.writeInt(1)
            location.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (bounds != null) {
            dest.writeInt(1)
            bounds.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (samples != null) {
            dest.writeInt(1)
            dest.writeInt(samples.size)
            for (sample in samples) {
                sample.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        if (splits != null) {
            dest.writeInt(1)
            dest.writeInt(splits.size)
            for (split in splits) {
                split.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        // companions cannot be null, so only its size is written, with no flag. An empty list
        // writes a single 0.
        dest.writeInt(companions.size)
        for (entity in companions) {
            entity.writeToParcel(dest, 0)
        }
        if (weather != null) {
            dest.writeInt(1)
            weather.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        // logLikelihood and probability are Doubles and need writeDouble and readDouble to keep the
        // widths matched.
        if (logLikelihood != null) {
            dest.writeInt(1)
            dest.writeDouble(logLikelihood)
        } else {
            dest.writeInt(0)
        }
        if (probability != null) {
            dest.writeInt(1)
            dest.writeDouble(probability)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(decision)
        dest.writeString(classification)
        if (media != null) {
            dest.writeInt(1)
            dest.writeInt(media.size)
            for (medium in media) {
                medium.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        // links is written last as a count then each Link, so a field added after it must also be
        // read after the link loop.
        dest.writeInt(links.size)
        for (link in links) {
            link.writeToParcel(dest, 0)
        }
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Move> = object : Parcelable.Creator<Move> {
            // Each readInt tested against 0 consumes one presence flag, so skipping or reordering
            // a read shifts every later value. Although declared to return Move?, this always
            // returns a constructed Move or throws.
            override fun createFromParcel(source: Parcel): Move? {
                // The !! makes a null id in the parcel throw NullPointerException here.
                val id: String = source.readString()!!
                val subject : Entity? = if (source.readInt() != 0) Entity.CREATOR.createFromParcel(source) else null
                // The first int is the presence flag and the second is the value, mirroring the
                // two ints written for a present Boolean.
                val valid : Boolean? = if (source.readInt() != 0) source.readInt() != 0 else null
                val sharing : Sharing? =  if (source.readInt() != 0) Sharing.CREATOR.createFromParcel(source) else null
                // A null Date survives the cast to Date?, but the non-null cast of time on the
                // next line throws if null was written.
                val modificationTime : Date? =  source.readSerializable() as Date?
                val time : Date =  source.readSerializable() as Date
                val endTime : Date? =  source.readSerializable() as Date?
                val originId : String? =  source.readString()
                // Named source_ because the Parcel parameter already uses the name source.
                val source_ : String? = source.readString()
                val activity : String =  source.readString()!!
                val type : String =  source.readString()!!
                val acquisition : String =  source.readString()!!
                // Each line reads a flag and then the value only when the flag is nonzero. The
                // ints 1, 42 give duration 42, while a lone 0 gives null and leaves the next int
                // for distance.
                val duration : Int? =  if (source.readInt() != 0) source.readInt() else null
                val distance : Float? =  if (source.readInt() != 0) source.readFloat() else null
                val speed : Float? =  if (source.readInt() != 0) source.readFloat() else null
                val ascent : Float? =  if (source.readInt() != 0) source.readFloat() else null
                val descent : Float? =  if (source.readInt() != 0) source.readFloat() else null
                val heartRate : Int? =  if (source.readInt() != 0) source.readInt() else null
                val segments : MutableList<Segment>?
                if (source.readInt() != 0) {
                    // count is the size written after the flag. The loop reads exactly that many
                    // segments, and sizing the ArrayList to count avoids regrowth.
                    var count = source.readInt()
                    segments = ArrayList(count)
                    while (count != 0) {
                        segments.add(Segment.CREATOR.createFromParcel(source))
                        count--
                    }
                } else {
                    segments = null
                }
                val energy : Float? =  if (source.readInt() != 0) source.readFloat() else null
                val power : Float? =  if (source.readInt() != 0) source.readFloat() else null
                val normenergy : Float? =  if (source.readInt() != 0) source.readFloat() else null
                val normpower : Double? =  if (source.readInt() != 0) source.readDouble() else null
                val location : MoveLocation? =  if (source.readInt() != 0) MoveLocation.CREATOR.createFromParcel(source) else null
                val bounds : Bounds? =  if (source.readInt() != 0) Bounds.CREATOR.createFromParcel(source) else null
                val samples : MutableList<ReceivedSample>?
                if (source.readInt() != 0) {
                    var count = source.readInt()
                    samples = ArrayList(count)
                    while (count != 0) {
                        samples.add(ReceivedSample.CREATOR.createFromParcel(source))
                        count--
                    }
                } else {
                    samples = null
                }
                val splits : MutableList<Split>?
                if (source.readInt() != 0) {
                    var count = source.readInt()
                    splits = ArrayList(count)
                    while (count != 0) {
                        splits.add(Split.CREATOR.createFromParcel(source))
                        count--
                    }
                } else {
                    splits = null
                }
                // No flag precedes this count, so an empty companion list comes back as an empty
                // ArrayList, never null.
                var companionCount = source.readInt()
                val companions : MutableList<Entity> = ArrayList(companionCount)
                while (companionCount != 0) {
                    companions.add(Entity.CREATOR.createFromParcel(source))
                    companionCount--
                }
                val weather : Weather? =  if (source.readInt() != 0) Weather.CREATOR.createFromParcel(source) else null
                val logLikelihood : Double? =  if (source.readInt() != 0) source.readDouble() else null
                val probability : Double? =  if (source.readInt() != 0) source.readDouble() else null
                val decision : String? =  source.readString()
                val classification : String? =  source.readString()
                val media : MutableList<Media>?
                if (source.readInt() != 0) {
                    var count = source.readInt()
                    media = ArrayList(count)
                    while (count != 0) {
                        media.add(Media.CREATOR.createFromParcel(source))
                        count--
                    }
                } else {
                    media = null
                }
                var linkCount = source.readInt()
                val links : MutableList<Link> = ArrayList(linkCount)
                while (linkCount != 0) {
                    links.add(Link.CREATOR.createFromParcel(source))
                    linkCount--
                }
                // Arguments are positional and must follow the constructor's parameter order. The
                // mutable lists are passed where read-only List is expected.
                return Move(
                    id, subject, valid, sharing, modificationTime, time, endTime, originId, source_, activity, type, acquisition,
                    duration, distance, speed, ascent, descent, heartRate, segments, energy, power, normenergy, normpower,
                    location, bounds, samples, splits, companions, weather, logLikelihood, probability, decision, classification,
                    media, links
                )
            }

            // Returns a null-filled array of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<Move?> {
                return arrayOfNulls(size)
            }
        }
    }
}
