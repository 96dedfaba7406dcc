/*
 * Syncs the user profile with the server in one direction per run. If a local DBUserProfile row is
 * marked unsynced, the one with the lowest _id is turned into a UserProfileRequest and sent;
 * otherwise the server copy is fetched. Either way the result is stored through LocalDataStore.
 * The local row, if any, is marked synced only after the request succeeds, so a failure leaves it
 * for the next run.
 */
package app.sync2

import app.resources.MainApplication
import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.model.beans.Category
import com.ralnoto.tracker.legacy.model.beans.Custom
import com.ralnoto.tracker.legacy.model.beans.Location
import com.ralnoto.tracker.legacy.model.beans.Name
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult
import com.ralnoto.tracker.legacy.model.db.DBUserProfile
import com.ralnoto.tracker.legacy.model.request.UserProfileRequest
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.LocalDataStore
import com.ralnoto.tracker.legacy.utils.Preferences
import io.reactivex.Observable
import java.util.HashMap

class UserProfileSync(private val interactive: Boolean) : SyncTask<UserProfileResult> {

    override fun toObservable(): Observable<UserProfileResult> {
        return syncProfile()
    }

    private fun syncProfile(): Observable<UserProfileResult> {
        val profile = Select().from(DBUserProfile::class.java)
            .where("Synced = ?", false)
            .orderBy("_id")
            .executeSingle<DBUserProfile>()
        val profileResult: Observable<UserProfileResult> = if (profile != null) {
            val settings = MainApplication.getInstance().settings
            // A pending local profile change clears the stored last-sync markers for activities
            // and achievements, so their next syncs do not start from the old markers.
            settings.removeActivitiesLastSync()
            settings.removeAchievementsLastSync()

            val userProfile = UserProfileRequest()
            userProfile.email = profile.email

            // Language and unit system are sent only when set and non-empty. About, name and
            // nickname below are copied even when they are null.
            if (profile.language?.isNotEmpty() == true) {
                userProfile.setLanguage(profile.language)
            }

            if (profile.unitSystem?.isNotEmpty() == true) {
                userProfile.unitSystem = profile.unitSystem
            }

            if (profile.emailHasBeenChanged()) {
                userProfile.setEmailConfirmed(false)
            }

            val custom = Custom()
            if (profile.twitter != null) {
                custom.twitterUrl = profile.twitter
            }
            if (profile.facebook != null) {
                custom.facebookUrl = profile.facebook
            }
            if (profile.blog != null) {
                custom.blogUrl = profile.blog
            }
            if (profile.locationCountry != null) {
                custom.countryCode = profile.locationCountry
            }
            if (profile.locationCity != null) {
                custom.city = profile.locationCity
            }
            // County is checked after the country and forces the country code to IE. For example,
            // a profile with locationCountry DE and a county set is sent with IE.
            if (profile.county != null) {
                custom.county = profile.county
                custom.countryCode = "IE"
            }
            if (profile.insuranceId != null) {
                custom.insuranceId = profile.insuranceId
            }
            userProfile.custom = custom

            // A location is sent only when both coordinates are present; a single coordinate is
            // dropped.
            if (profile.locationLatitude != null && profile.locationLongitude != null) {
                val location = Location.Builder()
                    .lat(profile.locationLatitude)
                    .lng(profile.locationLongitude).build()

                userProfile.location = location
            }

            userProfile.setAbout(profile.about)
            userProfile.name = Name().also { name ->
                name.firstName = profile.nameFirst
                name.lastName = profile.nameLast
            }
            userProfile.nickname = profile.nickname

            // Only the sharing settings the profile has are put in the map, under the keys
            // achievement, healthscore and movement for achievements, health score and workouts.
            val categoryMap = HashMap<String, Category>()
            if (profile.sharingAchievements != null) {
                val category = Preferences.toCategory(profile.sharingAchievements)
                categoryMap["achievement"] = category
            }

            if (profile.sharingHealthScore != null) {
                val category = Preferences.toCategory(profile.sharingHealthScore)
                categoryMap["healthscore"] = category
            }

            if (profile.sharingWorkouts != null) {
                val category = Preferences.toCategory(profile.sharingWorkouts)
                categoryMap["movement"] = category
            }

            userProfile.setSharingDefaults(categoryMap)

            userProfile.thePublic = profile.thePublic

            // Saving the language list is a side effect of the root request. That request is
            // handed to the update calls rather than subscribed here.
            val root = ApiService.getInstance().getRoot(false, interactive)
                .map {
                    settings.saveLanguages(it.configuration.languages)
                    it
                }
            ApiService.getInstance().updateUserProfile(root, userProfile, interactive)
                .flatMap {
                    // the local profile has no insurance id while the server has one
                    if (profile.insuranceId == null && it.custom.insuranceId != null) {
                        // The local insurance id is null on this path, so the second call sends
                        // the same custom block with a null insurance id in place of the server's
                        // value.
                        val finalCustom = userProfile.custom
                        finalCustom.insuranceId = profile.insuranceId
                        ApiService.getInstance()
                            .updateUserCustom(
                                root,
                                UserProfileResult.UserProfileResultCustom(finalCustom)
                            )
                    } else {
                        Observable.just(it)
                    }
                }
        } else {
            // With no pending local change, the server copy is fetched instead.
            ApiService.getInstance().getUserProfile(true, interactive)
        }

        return profileResult
            .map { result ->
                profile?.let {
                    // profile is null on the fetch path, so only an uploaded row is marked synced
                    // and saved.
                    it.setSynced(true)
                    it.save()
                }

                LocalDataStore.saveUserProfile(result, interactive)
                result
            }
    }
}
