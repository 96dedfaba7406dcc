/*
 * Resolves the current user's profile image link by fetching the user, then that user's
 * profile-type media, and taking an image-type format of the first medium. The work subscribes on
 * the io scheduler, and errors from either call reach the subscriber.
 */
package profile

import api2.UserService
import app.healthscore3.MediaRepository
import com.ralnoto.tracker.shared.network.models.FormatType
import com.ralnoto.tracker.shared.network.models.MediumType
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import profile2.AvatarRepository

class AvatarHrefProvider(
    private val userDataSource: UserService,
    private val mediumDataSource: MediaRepository,
) : AvatarRepository {
    override fun fetchAvatarHref(): Single<String> =
        userDataSource.getUser()
            .flatMap { mediumDataSource.getMediums(it, MediumType.PROFILE_TYPE) }
            .map {
                // No medium, null formats (treated as an empty list), no image format or a null
                // href all yield an empty string instead of an error.
                it.data.firstOrNull()?.let { mediumModel ->
                    val format = mediumDataSource.findFormat(
                        mediumModel.formats ?: emptyList(),
                        FormatType.IMAGE_TYPE,
                    )
                    format?.href
                } ?: ""
            }
            .subscribeOn(Schedulers.io())
}
