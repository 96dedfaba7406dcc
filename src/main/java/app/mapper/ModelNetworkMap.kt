/*
 * Pairs each domain model class with the network class that represents it, in a read-only map
 * keyed by the domain Class object.
 */
package app.mapper

import com.fenveria.model.Activity
import com.fenveria.model.Anamnesis
import com.fenveria.model.Body
import com.fenveria.model.Challenge
import com.fenveria.model.ChallengeTeam
import com.fenveria.model.Comment
import com.fenveria.model.Identifiable
import com.fenveria.model.Media
import com.fenveria.model.Move
import com.fenveria.model.Participant
import com.fenveria.model.User
import com.fenveria.network.model.ActivityNetwork
import com.fenveria.network.model.AnamnesisNetwork
import com.fenveria.network.model.BaseNetwork
import com.fenveria.network.model.BodyNetwork
import com.fenveria.network.model.ChallengeNetwork
import com.fenveria.network.model.ChallengeTeamNetwork
import com.fenveria.network.model.CommentNetwork
import com.fenveria.network.model.MediaNetwork
import com.fenveria.network.model.MoveNetwork
import com.fenveria.network.model.ParticipantNetwork
import com.fenveria.network.model.UserNetwork

/**
 * Activity is listed twice with the same value. mapOf keeps the last pair for a repeated key, so
 * the map holds ten entries for the eleven pairs written. A lookup needs the exact class: the
 * Class object of a subclass is not a key, so get returns null for it. Keys are limited to
 * Identifiable types and values to BaseNetwork types.
 */
val networkClasses = mapOf<Class<out Identifiable>, Class<out BaseNetwork>>(
    User::class.java to UserNetwork::class.java,
    Body::class.java to BodyNetwork::class.java,
    Challenge::class.java to ChallengeNetwork::class.java,
    ChallengeTeam::class.java to ChallengeTeamNetwork::class.java,
    Comment::class.java to CommentNetwork::class.java,
    Participant::class.java to ParticipantNetwork::class.java,
    Media::class.java to MediaNetwork::class.java,
    Activity::class.java to ActivityNetwork::class.java,
    Move::class.java to MoveNetwork::class.java,
    Activity::class.java to ActivityNetwork::class.java,
    Anamnesis::class.java to AnamnesisNetwork::class.java
)
