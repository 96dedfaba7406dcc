/*
 * Challenge holds one challenge resource and can be flattened into an Android Parcel and rebuilt
 * from one. writeToParcel and CREATOR.createFromParcel must walk the fields in the same order.
 * Lists travel as a count followed by each item, and nullable objects as a 1/0 flag followed by
 * the object. addExtraData attaches the comment, team and participant sub-resources with their
 * paginators, matched by relation key. None of those sub-resource fields are written to the
 * parcel, so a rebuilt copy has them all null.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * As a data class, equals, hashCode and copy use only the constructor properties, so the
 * sub-resource fields declared in the body never affect equality or get copied.
 */
data class Challenge(
        override val id: String,
        var aggregates: List<Aggregates>,
        var conditions: List<Conditions>,
        var modificationTime: Date,
        var collection: String,
        var valid: Boolean,
        var client: Entity,
        var participantCount: Int,
        var teamCount: Int,
        var media: List<Media>,
        var hasTeams: Boolean,
        var subject: Entity,
        var name: String,
        var creator: Entity,
        var endTime: Date,
        var description: String?,
        var showTime: Date,
        var parameters: List<KeyValue>,
        var expirationTime: Date,
        var kind: String,
        override var links: List<Link>,
        var startTime: Date,
        var custom: ChallengeCustom?,
        var sharing: Sharing?
) : Identifiable(), Parcelable {

    //sub-resources
    var commentsPaginator: Paginator<Comment>? = null
    /**
     * Each list is set together with its paginator by addExtraData and stays null until a matching
     * relation key arrives.
     */
    var comments: List<Comment>? = null
    var participantsPaginator: Paginator<Participant>? = null
    var participants: List<Participant>? = null
    var teamsPaginator: Paginator<ChallengeTeam>? = null
    var teams: List<ChallengeTeam>? = null


    /**
     * The three lists are read by the same index: element i of arrayOfExtraData belongs with
     * extra[i] and paginators[i]. The loop runs over arrayOfExtraData.size, so extra and
     * paginators must be at least that long or indexing throws. Unrecognised keys are skipped. A
     * repeated key overwrites the earlier list and paginator. For example, the comments key at
     * index 1 takes its comments from element 1 and its paginator from paginators[1].
     */
    public override fun addExtraData(arrayOfExtraData: List<ObjectWithLinks>, extra: List<ExtraData>, paginators: List<Paginator<*>>) {

        val size: Int = arrayOfExtraData.size

        for (i in 0..size - 1) {
            val dataType = extra[i].key
            when (dataType) {
                "http://fenveria.com/rels#comments" -> {
                    // toMutableList builds a new list, so later changes to comments do not touch
                    // the collection's own data list.
                    comments = (arrayOfExtraData[i] as Collection<Comment>).data.toMutableList()
                    commentsPaginator = paginators[i] as Paginator<Comment>
                }
                "http://fenveria.com/rels#challengeteams" -> {
                    teams = (arrayOfExtraData[i] as Collection<ChallengeTeam>).data.toMutableList()
                    teamsPaginator = paginators[i] as Paginator<ChallengeTeam>
                }
                "http://fenveria.com/rels#challengeparticipants" -> {
                    participants = (arrayOfExtraData[i] as Collection<Participant>).data.toMutableList()
                    participantsPaginator = paginators[i] as Paginator<Participant>
                }
            }
        }
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every write here has a matching read in createFromParcel at the same position, so a field
     * can only be added or moved if both methods change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(id)
        // The count goes first so the reader knows how many items to pull with repeat before
        // moving on to the next field.
        parcel.writeInt(aggregates.size)
        for(aget in aggregates){
            aget.writeToParcel(parcel, 0)
        }

        parcel.writeInt(conditions.size)
        for(cond in conditions){
            cond.writeToParcel(parcel,0)
        }
        // Dates go through Java serialization, and the reader casts readSerializable back to Date.
        parcel.writeSerializable(modificationTime)
        parcel.writeString(collection)
        // Booleans are stored as ints, and the reader treats any nonzero value as true.
        parcel.writeInt(if (valid) 1 else 0)
        client.writeToParcel(parcel,0)
        parcel.writeInt(participantCount)
        parcel.writeInt(teamCount)

        parcel.writeInt(media.size)
        for(me in media){
            me.writeToParcel(parcel, 0)
        }

        parcel.writeInt(if (hasTeams) 1 else 0)
        subject.writeToParcel(parcel, 0)
        parcel.writeString(name)
        creator.writeToParcel(parcel, 0)
        parcel.writeSerializable(endTime)
        // description may be null; writeString accepts null and readString returns it as null.
        parcel.writeString(description)
        parcel.writeSerializable(showTime)

        parcel.writeInt(parameters.size)
        for(pk in parameters){
            pk.writeToParcel(parcel, 0)
        }

        parcel.writeSerializable(expirationTime)
        parcel.writeString(kind)
        parcel.writeInt(links.size)
        for(lk in links){
            lk.writeToParcel(parcel,0)
        }
        parcel.writeSerializable(startTime)

        // The presence flag lets the reader decide whether an object follows, keeping later fields
        // aligned when custom is absent.
        if(custom != null){
            parcel.writeInt(1)
            custom!!.writeToParcel(parcel,0)
        }else{
            parcel.writeInt(0)
        }

        if(sharing != null){
            parcel.writeInt(1)
            sharing!!.writeToParcel(parcel,0)
        }else{
            parcel.writeInt(0)
        }

    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that the Parcelable machinery
     * looks up to rebuild Challenge instances.
     */
    companion object CREATOR : Parcelable.Creator<Challenge>{
        override fun newArray(size: Int): Array<Challenge?> {
            return arrayOfNulls(size)
        }

        /**
         * Fields are read in exactly the order writeToParcel wrote them, and any mismatch shifts
         * every later read onto the wrong bytes.
         */
        override fun createFromParcel(parcel: Parcel): Challenge {
            var id = parcel.readString()
            val aggregatesSize  = parcel.readInt()
            val aggregates: MutableList<Aggregates> = mutableListOf()
            repeat(aggregatesSize) {
                aggregates.add(Aggregates.CREATOR.createFromParcel(parcel))
            }

            val conditionsSize = parcel.readInt()
            val conditions: MutableList<Conditions> = mutableListOf()
            repeat(conditionsSize) {
                conditions.add(Conditions.CREATOR.createFromParcel(parcel))
            }

            val modificationTime = parcel.readSerializable() as Date
            val collection = parcel.readString()
            val valid = parcel.readInt() != 0
            val client = Entity.CREATOR.createFromParcel(parcel)
            val participantCount = parcel.readInt()
            val teamCount = parcel.readInt()

            val mediaSize = parcel.readInt()
            val media: MutableList<Media> = mutableListOf()
            repeat(mediaSize) {
                media.add(Media.CREATOR.createFromParcel(parcel))
            }

            val hasTeams = parcel.readInt() != 0
            val subject = Entity.CREATOR.createFromParcel(parcel)
            val name = parcel.readString()
            val creator = Entity.CREATOR.createFromParcel(parcel)
            val endTime = parcel.readSerializable() as Date
            val description = parcel.readString()
            val showTime = parcel.readSerializable() as Date

            val parametersSize = parcel.readInt()
            val parameters: MutableList<KeyValue> = mutableListOf()
            repeat(parametersSize) {
                parameters.add(KeyValue.CREATOR.createFromParcel(parcel))
            }

            val expirationTime = parcel.readSerializable() as Date
            val kind = parcel.readString()

            val linksSize = parcel.readInt()
            val links: MutableList<Link> = mutableListOf()
            repeat(linksSize) {
                links.add(Link.CREATOR.createFromParcel(parcel))
            }

            val startTime = parcel.readSerializable() as Date

            var challengeCustom: ChallengeCustom? = null
            // A 0 flag means nothing was written for custom, so nothing is read and the value
            // stays null.
            if(parcel.readInt() != 0){
                challengeCustom = ChallengeCustom.CREATOR.createFromParcel(parcel)
            }

            var sharing: Sharing? = null
            if(parcel.readInt() != 0){
                sharing = Sharing.CREATOR.createFromParcel(parcel)
            }

            // The !! on id, collection, name and kind throws a NullPointerException if any of
            // those strings came back null. description is passed through and may be null.
            return Challenge(id!!, aggregates,conditions, modificationTime, collection!!, valid,
                    client, participantCount, teamCount, media, hasTeams, subject,
                    name!!, creator, endTime, description, showTime, parameters,
                    expirationTime, kind!!, links, startTime, challengeCustom, sharing
                    )
        }
    }
}
