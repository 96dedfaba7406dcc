/*
 * Turns feed domain models into row UI models by checking each model's runtime type, with one
 * branch per recognised class; any other type gives null so the caller can leave it out. Some
 * branches copy fields and put defaults in place of missing values. Others build rows from string
 * resources read through the stored application context. Several rows carry lambdas that start an
 * activity only when the row is used, and they start it from the context passed in at that moment.
 * Articles are mapped one by one through a new TrackerCardMapper for each article.
 */
package app.feed2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.category.mapping.TrackerCardMapper
import app.dashboard2.SocialChallengesAdapter
import app.goal.ui.GoalProgressUiModel
import app.goals.model.ActiveGoalDomainModel
import app.healthscore4.HealthscoreComponentsDomainModel
import app.healthscore4.HealthscoreMeDomainModel
import app.ids.ResourceIdsTwo
import app.message.domain.MessagesCollection
import app.messages.mapper.toNotificationModel
import app.score.AdviceItemMapper
import articles.ArticlesDomainModel
import articles.PlaceholderArticle
import articles2.ArticleList
import achievements.AchievementSet
import achievements.EmptyAchievementsModel
import achievements.LatestAchievementDomainModel
import achievements.PlaceholderAchievementModel
import achievements2.LatestAchievementUiModel
import achievements2.UpcomingAchievementUiModel
import achievements2.UpcomingAchievementsUiModel
import challenge.BannerUiModel
import challenge.ChallengeSectionItemUiModel
import challenge.ChallengeType
import app.challenges2.ChallengeDomainModel
import app.challenges2.ChallengeLinkModel
import app.challenges2.ChallengePlaceholder
import app.challenges2.EmptyStateDomainModel
import com.ralnoto.tracker.legacy.activities.ActivityWithArrowBack
import com.ralnoto.tracker.legacy.features.achievements.CoachAchievementsActivity
import com.ralnoto.tracker.legacy.utils.DateUtils2
import domain.DomainModel
import app.healthscore2.HealthscoreComponentsUiModel as HealthScoreComponentsUiModel
import healthscore2.HealthScoreDomainModel
import messages2.MessagesCardUiModel
import ui3.TemplateFormatter
import ui.row.ActionRow
import ui.row.LinkRow
import ui.row.TitleRow
import ui.row.UiModel
import talrolix.TalroLixDomainModel
import app.talrolix.toTalroLixLayout
import app.talrolix.TalroLixLayoutUiModel as TalroLixUiModel

open class ItemMapper(val appContext: Context) : AdviceItemMapper {

    /**
     * A DomainModel subtype with no branch here falls through to else and gives no row, so a new
     * feed item type needs its own branch.
     */
    override fun map(domainModel: DomainModel): UiModel? = when (domainModel) {
        is TalroLixDomainModel -> {
            // toMutableList always builds a new list, so the UI model does not share the list
            // returned by toTalroLixLayout.
            val models = domainModel.toTalroLixLayout().toMutableList()
            TalroLixUiModel(models)
        }
        is MessagesCollection -> {
            // Each message is converted with toNotificationModel and keeps its place in the list;
            // an empty collection gives an empty card list.
            val messages = domainModel.items.map { it.toNotificationModel() }
            MessagesCardUiModel(messages)
        }
        is ChallengeDomainModel -> {
            // Only the exact value "media" selects PHOTO; every other collection value gives
            // DEFAULT.
            val type =
                if (domainModel.collection == "media") ChallengeType.PHOTO else ChallengeType.DEFAULT

            // Each half of the ranking is turned into text on its own, and a null half shows "-".
            // For example, ranking (3, null) becomes ("3", "-"). A missing image stays null; any
            // other value is parsed into a Uri.
            ChallengeSectionItemUiModel(
                imageUri = domainModel.imageUri?.let { Uri.parse(it) },
                title = domainModel.title,
                ranking = Pair(
                    domainModel.ranking.first?.toString() ?: "-",
                    domainModel.ranking.second?.toString() ?: "-"
                ),
                endDate = domainModel.endDate,
                link = domainModel.link,
                challengeType = type
            )
        }
        is EmptyStateDomainModel -> {
            // When visible is true the body says challenges are pending, otherwise it says there
            // are none. The navigation lambda runs with a Context receiver and starts
            // ActivityWithArrowBack from that receiver, not from appContext.
            BannerUiModel(
                bodyText = if (domainModel.visible) {
                    appContext.getString(ResourceIdsTwo.pendingChallengesBodyText)
                } else {
                    appContext.getString(ResourceIdsTwo.noPendingChallengesBodyText)
                },
                link = domainModel.link,
                navigationAction = { val context = this
                    context.startActivity(
                        ActivityWithArrowBack.createIntent(
                            context,
                            0xABCA,
                            Bundle().apply {
                                // The challenges title is read when the action runs and stored
                                // under the key that SocialChallengesAdapter exposes.
                                putString(
                                    SocialChallengesAdapter.challengesTitleKey,
                                    appContext.getString(ResourceIdsTwo.challengesTitle)
                                )
                            }
                        )
                    )
                }
            )
        }
        is ChallengePlaceholder -> {
            // The placeholder carries no data, so the row is only the section title resource.
            TitleRow(
                title = appContext.getString(ResourceIdsTwo.challengesSectionTitle)
            )
        }
        is ChallengeLinkModel -> {
            // The title comes from a resource and only the link comes from the model.
            LinkRow(
                title = appContext.getString(ResourceIdsTwo.challengesLinkTitle),
                link = domainModel.link
            )
        }
        is ArticlesDomainModel -> {
            // Any article that TrackerCardMapper maps to null is dropped, so the ArticleList can
            // be shorter than the input list or empty.
            val articles = domainModel.articles.mapNotNull { model ->
                TrackerCardMapper(appContext).map(model)
            }.let(::ArticleList)
            articles
        }
        is PlaceholderArticle -> {
            TitleRow(
                title = appContext.getString(ResourceIdsTwo.articlesTitle)
            )
        }
        is HealthscoreMeDomainModel -> {
            // enabled is false when avatarUri is null or "", and true for any other value.
            HealthScoreDomainModel(
                healthscore = domainModel.healthscore,
                healthscoreLabel = domainModel.avatarUri,
                enabled = !domainModel.avatarUri.isNullOrEmpty()
            )
        }
        is PlaceholderAchievementModel -> {
            // The click lambda gets the caller's context and starts CoachAchievementsActivity with
            // an explicit intent.
            ActionRow(
                title = appContext.getString(ResourceIdsTwo.achievementsLinkTitle)
            ) { context ->
                CoachAchievementsActivity::class.java.let { cls ->
                    context.startActivity(Intent(context, cls))
                }
            }
        }
        is AchievementSet -> {
            // Order is kept and each achievement contributes only its icon code and name; an empty
            // set gives an empty model list.
            val models = domainModel.achievements.map {
                UpcomingAchievementUiModel(
                    iconCode = it.iconCode,
                    title = it.name
                )
            }
            UpcomingAchievementsUiModel(models)
        }
        is LatestAchievementDomainModel -> {
            LatestAchievementUiModel(
                iconCode = domainModel.iconCode,
                title = domainModel.name,
                earnedDate = DateUtils2.parseUtcOrNow(domainModel.earnedDate)
            )
        }
        is EmptyAchievementsModel -> {
            TitleRow(
                title = appContext.getString(ResourceIdsTwo.achievementsSectionTitle)
            )
        }
        is HealthscoreComponentsDomainModel -> {
            // A null component becomes 0 and maxValue is copied unchanged. For example, feeling
            // null and lifestyle 4 give feeling 0 and lifestyle 4.
            HealthScoreComponentsUiModel(
                feeling = domainModel.feeling ?: 0,
                lifestyle = domainModel.lifestyle ?: 0,
                body = domainModel.body ?: 0,
                max = domainModel.maxValue
            )
        }
        is ActiveGoalDomainModel -> {
            // progress is a lambda, so the label is built later from whatever context it is given.
            // The resource template has "progress" filled with lower and "target" with upper, so
            // lower 3 and upper 10 put "3" and "10" into the text.
            GoalProgressUiModel(
                uri = domainModel.imageUri?.let { Uri.parse(it) },
                label = domainModel.title,
                progress = { context ->
                    context.getString(ResourceIdsTwo.progressLabelFormat).let { text ->
                        TemplateFormatter.format(
                            text,
                            "progress" to domainModel.progress.lower.toString(),
                            "target" to domainModel.progress.upper.toString()
                        )
                    }
                },
                link = domainModel.link
            )
        }
        else -> {
            // Unrecognised models produce no row.
            null
        }
    }
}
