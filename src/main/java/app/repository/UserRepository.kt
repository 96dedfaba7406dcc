package app.repository

import app.client.AppSchedulers
import app.client.LocaleManager
import app.client.SchedulerProvider
import app.client.findLinkHref
import app.extradata.ExtraDataManager
import app.mapper.LinkMapper
import app.rx.onErrorMapError
import com.fenveria.model.ExtraData
import com.fenveria.model.Identifiable
import com.fenveria.model.Root
import com.fenveria.model.User
import io.reactivex.Observable

class UserRepository internal constructor(
	private val rootManager: RootRepository,
	private val schedulerProvider: SchedulerProvider = AppSchedulers()
) {

	/**
	 * Fetches the user together with the requested extra data.
	 * @param extraRequest optional list of extra data values to be fetched
	 */
	fun fetchUser(extraRequest: List<ExtraData> = emptyList()): Observable<User> {
		// Passes true to getRoot; the user link is then resolved from the root, so the user
		// request waits on the root response.
		var source = rootManager.getRoot(true)
			.map(RootUserUrlMapper::apply)
			.flatMap { link ->
				ExtraDataManager.getIdentifiable(link, extraRequest, User::class.java)
			}
			.map(IdentifiableUserMapper::apply)
		source = source.onErrorMapError()
		return source
	}

	private object IdentifiableUserMapper {
		/**
		 * Unchecked cast: fails with ClassCastException if the identifiable fetched for
		 * User::class.java is another type.
		 */
		fun apply(it: Identifiable) = it as User
	}

	private object RootUserUrlMapper {

		/**
		 * Throws if configuration.languages is empty, because index 0 is read unconditionally.
		 */
		fun apply(it: Root) = it.run {
			// The root's first language becomes the default API language
			LocaleManager.setDefaultApiLanguage(configuration.languages[0])

			links.map(LinkMapper::toLinkNetwork).findLinkHref("http://fenveria.com/rels#user")
		}

	}

}
