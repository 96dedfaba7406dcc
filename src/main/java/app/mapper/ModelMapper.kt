/*
 * Turns generic network payloads into model objects by dispatching on a requested model Class.
 * Callers pass the target model class, and the matching per-type mapper does the work after a
 * downcast of the network object. The single-object path and the collection path accept different
 * sets of types. Any class outside a path's set raises IllegalArgumentException. A network object
 * whose runtime type does not match the requested class fails at the cast with ClassCastException.
 */
package app.mapper

import com.fenveria.model.Activity
import com.fenveria.model.Anamnesis
import com.fenveria.model.Body
import com.fenveria.model.Challenge
import com.fenveria.model.ChallengeTeam
import com.fenveria.model.Collection
import com.fenveria.model.Comment
import com.fenveria.model.Identifiable
import com.fenveria.model.Media
import com.fenveria.model.Move
import com.fenveria.model.Participant
import com.fenveria.model.User
import com.fenveria.model.Weight
import com.fenveria.network.model.ActivityNetwork
import com.fenveria.network.model.AnamnesisNetwork
import com.fenveria.network.model.BaseNetwork
import com.fenveria.network.model.BodyNetwork
import com.fenveria.network.model.ChallengeNetwork
import com.fenveria.network.model.ChallengeTeamNetwork
import com.fenveria.network.model.CollectionNetwork
import com.fenveria.network.model.CommentNetwork
import com.fenveria.network.model.MediaNetwork
import com.fenveria.network.model.MoveNetwork
import com.fenveria.network.model.ParticipantNetwork
import com.fenveria.network.model.UserNetwork
import com.fenveria.network.model.WeightNetwork
import java.text.ParseException

/**
 * Mapper allowing to get a Model object from a Network object
 */
object ModelMapper {


    /**
     * Dispatch compares Class objects by equality, so only the exact listed classes match and a
     * subclass of User, for example, falls to the else branch. Activity, Move and Weight are
     * accepted by mapCollection but not here. The caller must pass a network object of the type
     * paired with the class, or the cast throws.
     */
    @Throws(ParseException::class)
    fun mapIdentifiable(baseNetwork: BaseNetwork, type: Class<out Identifiable>): Identifiable {
        return when (type) {
            User::class.java -> UserMapper.toUser(baseNetwork as UserNetwork)
            Media::class.java -> MediaMapper.mapMedia(baseNetwork as MediaNetwork)
            Body::class.java -> BodyMapper.toBody(baseNetwork as BodyNetwork)
            Comment::class.java -> CommentMapper.toComment(baseNetwork as CommentNetwork)
            Anamnesis::class.java -> AnamnesisMapper.toAnamnesis(baseNetwork as AnamnesisNetwork)
            Participant::class.java -> ParticipantMapper.mapParticipant(baseNetwork as ParticipantNetwork)
            Challenge::class.java -> ChallengeMapper.toChallenge(baseNetwork as ChallengeNetwork)
            ChallengeTeam::class.java -> ChallengeTeamMapper.toChallengeTeam(baseNetwork as ChallengeTeamNetwork)
            else -> throw IllegalArgumentException("Class $type not accepted as argument")

        }
    }


    /**
     * Map a list of Network objects to a model Collection and a Link's list
     */
    @Throws(ParseException::class)
    fun <T : BaseNetwork, R : Identifiable> mapCollection(collectionNetwork: CollectionNetwork<T>, type: Class<out R>): Collection<in R> {
        // The type check runs once per element inside the lambda, not up front. An empty data list
        // therefore returns an empty collection even for an unsupported type, and no
        // IllegalArgumentException is raised. With three elements and a type of User, toUser runs
        // three times, and each element must be a UserNetwork.
        val collection = collectionNetwork.data.mapTo(ArrayList(), {
            when (type) {
                User::class.java -> UserMapper.toUser(it as UserNetwork)
                Body::class.java -> BodyMapper.toBody(it as BodyNetwork)
                Challenge::class.java -> ChallengeMapper.toChallenge(it as ChallengeNetwork)
                ChallengeTeam::class.java -> ChallengeTeamMapper.toChallengeTeam(it as ChallengeTeamNetwork)
                Comment::class.java -> CommentMapper.toComment(it as CommentNetwork)
                Media::class.java -> MediaMapper.mapMedia(it as MediaNetwork)
                Participant::class.java -> ParticipantMapper.mapParticipant(it as ParticipantNetwork)
                Activity::class.java -> ActivityMapper.toActivity(it as ActivityNetwork)
                Move::class.java -> MoveMapper.mapMove(it as MoveNetwork)
                Anamnesis::class.java -> AnamnesisMapper.toAnamnesis(it as AnamnesisNetwork)
                Weight::class.java -> WeightMapper.toWeight(it as WeightNetwork)
                else -> throw IllegalArgumentException("Class $type not accepted as argument")
            }
        })
        // The collection's own links are mapped separately from the items. The result keeps the
        // mapped items and these links side by side.
        val links = collectionNetwork.links.mapTo(ArrayList(), (LinkMapper)::mapLink)

        return Collection(collection, links)
    }
}
