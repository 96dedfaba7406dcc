/*
 * Copies a User into a UserInfoEntity. The id and email pass through unchanged, the name becomes a
 * NameEntity and joinTime becomes its time value. A null name or joinTime stays null.
 */
package sdk.mapping

import com.fenveria.model.Name
import com.fenveria.model.User
import com.fenveria.storage.model.NameEntity
import com.fenveria.storage.model.UserInfoEntity

object UserMapper {

    /**
     * Convert the user model to a UserInfoEntity.
     */
    fun toUserInfoEntity(user: User): UserInfoEntity {
        return UserInfoEntity(
            user.id,
            user.email,
            user.name?.let {
                // Arguments go in the order displayName, lastName, firstName.
                NameEntity(it.displayName, it.lastName, it.firstName)
            },
            user.joinTime?.time
        )
    }
}
