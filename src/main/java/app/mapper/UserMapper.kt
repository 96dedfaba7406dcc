/*
 * Builds the domain User from its network form, passing most fields through unchanged while links
 * go one by one through LinkMapper and the optional name is rebuilt as a domain Name.
 */
package app.mapper

import com.fenveria.model.Name
import com.fenveria.model.User
import com.fenveria.network.model.UserNetwork

object UserMapper {
    fun toUser(userNetwork: UserNetwork) =
        User(
            id = userNetwork.id,
            links = userNetwork.links.map { LinkMapper.mapLink(it) },
            email = userNetwork.email,
            name = userNetwork.name?.let {
                // Runs only when the network user has a name; a missing name leaves the User's
                // name null rather than producing an empty Name.
                Name(
                    displayName = it.displayName,
                    lastName = it.lastName,
                    firstName = it.firstName
                )
            },
            about = userNetwork.about,
            language = userNetwork.language,
            kind = userNetwork.kind,
            joinTime = userNetwork.joinTime,
            expirationTime = userNetwork.expirationTime,
            modificationTime = userNetwork.modificationTime,
            timezone = userNetwork.timezone,
            termsOfUse = userNetwork.termsOfUse,
            valid = userNetwork.valid,
            emailConfirmed = userNetwork.emailConfirmed
        )

}
