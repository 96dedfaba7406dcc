/*
 * Supplies the avatar link that UpdateAvatarHrefUseCase stores in preferences.
 */
package profile2

import io.reactivex.Single

interface AvatarRepository {

    fun fetchAvatarHref(): Single<String>
}
