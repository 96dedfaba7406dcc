/*
 * Loads challenges by following links returned by the API instead of fixed paths. The active list
 * is built as a chain: the current user gives its participant entries, their ids pick challenges
 * from the link found on the API root, the challenges are sorted by end time and then name, and
 * header media is fetched for each one and appended. The unfinished count uses the same date and
 * deletion filters but asks the endpoint only for counts.
 */
package challenges.repository

import androidx.annotation.IntRange
import links.LinkUtils
import app.net.links.LinkParser
import app.di4.RetrofitServices
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.shared.network.features.challenges.ChallengesRetrofitService
import com.ralnoto.tracker.shared.network.features.challenges.models.ChallengeModel
import com.ralnoto.tracker.shared.network.features.challenges.models.ChallengeParticipantModel
import com.ralnoto.tracker.shared.network.features.challenges.models.ChallengeTeamModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.UserModel
import com.ralnoto.tracker.shared.network.services.interfaces.GeneralRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.RootRetrofitService
import app.resources.AppConfig
import io.reactivex.Single
import schedulers.AppSchedulers
import network2.CollectionFetcher
import network2.fetchUser
import java.text.ParseException

class ChallengeRepositoryImpl(
    val retrofitServices: RetrofitServices
) : ChallengeRepository {

  /**
   * Keeps the ids in the order the server returned them. Entries with no embedded object or no id
   * are skipped, so an empty or all-null page gives an empty list.
   */
  private fun toParticipantIds(responseCollectionModel: CollectionModel<ChallengeParticipantModel?>): List<String> {
    val participantIds = ArrayList<String>()
    for (challengeParticipantModelSingleModel in responseCollectionModel.data) {
      val challengeParticipantModel = challengeParticipantModelSingleModel?.`object` ?: continue

      challengeParticipantModel.id?.let { participantIds.add(it) }
    }
    return participantIds
  }

  /**
   * A date that cannot be parsed is logged and rethrown unchecked. When this happens inside the
   * RxJava map in getSortedChallenges, it aborts the sort and the whole Single ends in an error.
   */
  open class EndTimeComparator : Comparator<ChallengeModel> {
    override fun compare(lhs: ChallengeModel, rhs: ChallengeModel): Int {
      try {
        val lhsDate = DateUtils2.parseCalendarIso(lhs.endTime)
        val rhsDate = DateUtils2.parseCalendarIso(rhs.endTime)
        return lhsDate.compareTo(rhsDate)
      } catch (e: ParseException) {
        AppLog.logException(e)
        throw RuntimeException(e)
      }

    }
  }

  /**
   * Ties on end time are broken by a case-insensitive name compare. For example, two challenges
   * ending at the same instant named "beta" and "Alpha" sort as Alpha, then beta.
   */
  class EndTimeThenNameComparator : EndTimeComparator() {
    override fun compare(lhs: ChallengeModel, rhs: ChallengeModel): Int {
      val endTimeValue = super.compare(lhs, rhs)
      return if (endTimeValue == 0) lhs.name.compareTo(rhs.name, true) else endTimeValue
    }
  }

  private fun getSortedChallenges(
      options: Map<String, String>,
      comparator: Comparator<ChallengeModel>?
  ): Single<CollectionModel<ChallengeModel>> {
    // The same options go both to the participant request and to each challenge request, so both
    // are filtered alike.
    return getChallengeParticipants(options).flatMap { challengeParticipantsCollection: CollectionModel<ChallengeParticipantModel?> ->
      val participantIds = toParticipantIds(challengeParticipantsCollection)

      // With no participant ids, no challenge request is made and the result is an empty list.
      if (participantIds.isEmpty()) {
        Single.just(emptyList())
      } else {
        CollectionFetcher.collectByIds({ params -> getChallenges(params) }, participantIds, options)
      }
    }.map { challengeModels: List<ChallengeModel> ->

      var sortedChallengeList: List<ChallengeModel>? = null
      if (comparator != null) {
        sortedChallengeList = challengeModels.filterNotNull().sortedWith(
            comparator
        )
      }
      CollectionModel(
          sortedChallengeList
              ?: emptyList(),
          emptyList()
      )
    }
  }

  private fun attachMedia(challengeModel: ChallengeModel): Single<ChallengeModel> {
    // The media link comes from the challenge's own links, and only media of type header are
    // requested.
    val linkToMediaRel = LinkUtils.findHref(challengeModel.links, "http://fenveria.com/rels#media")
    val path = LinkParser.stripBaseUrlDecoded(linkToMediaRel)
    val parameters = HashMap<String, String>()
    parameters["types"] = "header"
    parameters["object"] = "true"

    // copy returns a new model with the fetched media added after any media it already had; null
    // entries in the response are dropped.
    return retrofitServices.getOrCreateService(GeneralRetrofitService::class)
        .getMediums(path, parameters)
        .map { mediumCollection ->
          challengeModel.copy(
              media = (challengeModel.media ?: emptyList()).plus(
                  mediumCollection.data?.filterNotNull() ?: emptyList()
              )
          )
        }
  }

  private fun getChallengesPageSorted(
      @IntRange(from = 1, to = 250) limit: Int,
      comparator: Comparator<ChallengeModel>
  ): Single<CollectionModel<ChallengeModel>> {
    // endFrom is the start of today, so challenges that end later today still count as active.
    // showBefore is sent only when the config flag is on.
    val options: MutableMap<String, String> = HashMap<String, String>().apply {
      this["limit"] = limit.toString()
      this["endFrom"] = DateUtils2.getStartOfTodayIso()
      this["deleted"] = "false"
      if (AppConfig.isShowBeforeFilterEnabled()) {
        this["showBefore"] = DateUtils2.getNowIsoString()
      }
    }

    return getSortedChallenges(options, comparator)
  }

  private fun getChallengeParticipants(options: Map<String, String>): Single<CollectionModel<ChallengeParticipantModel?>> {
    // The participants link is read from the current user, so each call first fetches the user and
    // then the participant collection.
    return fetchUser(retrofitServices)
        .flatMap { userModel: UserModel ->
          val linkToParticipantsRel = LinkUtils.findHref(userModel.links, "http://fenveria.com/rels#challengeparticipants")
          val linkToParticipants = LinkParser.stripBaseUrlDecoded(linkToParticipantsRel)
          retrofitServices.getOrCreateService(ChallengesRetrofitService::class)
              .getChallengeParticipants(linkToParticipants, options)
        }
  }

  private fun getChallenges(options: Map<String, String>): Single<CollectionModel<ChallengeModel>> {
    // The challenges collection is found by first loading the API root and reading the link from
    // it.
    return retrofitServices
        .getOrCreateService(RootRetrofitService::class)
        .getRoot(2)
        .flatMap { rootModel ->
          val linkToChallengesRel = LinkUtils.findHref(rootModel.links, "http://fenveria.com/rels#challenges")
          val linkToChallenges = LinkParser.stripBaseUrlDecoded(linkToChallengesRel)
          retrofitServices.getOrCreateService(ChallengesRetrofitService::class)
              .getChallenges(linkToChallenges, options)
        }
  }

  override fun getActiveChallenges(): Single<List<ChallengeModel>> {
    // 250 is the upper end of the allowed limit range. concatMapEager starts every media request
    // at once on the io scheduler but emits the results in source order, so the sort order
    // survives. One failed media request fails the whole list.
    return getChallengesPageSorted(250, EndTimeThenNameComparator())
        .flattenAsObservable { it.data }
        .concatMapEager { attachMedia(it).toObservable().subscribeOn(AppSchedulers.io()) }
        .toList()
  }

  override fun getUnfinishedCount(): Single<Int> {
    return retrofitServices
        .getOrCreateService(RootRetrofitService::class)
        .getRoot(2)
        .flatMap { rootModel ->
          val linkToChallengesRel = LinkUtils.findHref(rootModel.links, "http://fenveria.com/rels#challenges")
          val linkToChallenges = LinkParser.stripBaseUrlDecoded(linkToChallengesRel)
          val options = HashMap<String, String>().apply {
            // Asking for counts returns the number of matches, not the challenges themselves. The
            // filters match getChallengesPageSorted, so the count agrees with the active list
            // apart from its page limit.
            this["counts"] = "*"
            this["endFrom"] = DateUtils2.getStartOfTodayIso()
            this["deleted"] = "false"
            if (AppConfig.isShowBeforeFilterEnabled()) {
              this["showBefore"] = DateUtils2.getNowIsoString()
            }
          }

          retrofitServices.getOrCreateService(GeneralRetrofitService::class)
              .getCount(linkToChallenges, options)
        }
        .map {
          // With no data, or no counts on the first entry, the count is 0.
          it.data.firstOrNull()?.counts?.numberOfEntities ?: 0
        }

  }

  override fun getChallengeParticipant(socialChallengeId: String): Single<ChallengeParticipantModel?> {
    return fetchUser(retrofitServices)
        .flatMap { userModel ->
          val linkToParticipantsRel = LinkUtils.findHref(userModel.links, "http://fenveria.com/rels#challengeparticipants")
          val linkToParticipants = LinkParser.stripBaseUrlDecoded(linkToParticipantsRel)
          retrofitServices.getOrCreateService(ChallengesRetrofitService::class)
              .getChallengeParticipants(
                  linkToParticipants,
                  mapOf("objectIds" to socialChallengeId)
              )
          .map { it.data }
        }
        .map { it.first() }
  }

  override fun getChallengeTeam(challengeParticipant: ChallengeParticipantModel): Single<ChallengeTeamModel> {
    return retrofitServices.getOrCreateService(ChallengesRetrofitService::class)
        .getChallengeTeam(LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(challengeParticipant.team?.links, "self")))
  }
}
