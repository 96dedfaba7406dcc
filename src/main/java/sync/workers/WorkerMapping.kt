package sync.workers

import androidx.work.RxWorker

import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.BloodPressureSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.BloodPressureUploadWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.BloodWorkSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.BloodWorkUploadWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.BmiSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.BmiUploadWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.BodySyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.BodyUploadWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.CatalogAchievementsSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.CatalogActivitiesSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.CatalogChallengeTemplatesSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.CheckEarningModelSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.CoachCounterSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.DownloadBrandingImagesWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.DrawerIndexesSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.FollowersSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.FriendsSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.GroupsSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.HeartRatesSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.HeartRatesUploadWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.LeadersSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.LegalFieldsCheckWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.LifestyleSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.LifestyleUploadWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.MessageSeenUploadWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.NotificationTokenUpdateWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.NutritionSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.NutritionUploadWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.SleepSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.SleepUploadWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.SocialCounterSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.StepTrackerServiceCheckWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.SubmitPurchasesWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.SummarySyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.TagsUploadWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.TermsOfUseSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.TokenRevocationListUploadWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.UserProfileSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.WeightSyncWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.WeightUploadWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.WorkoutExportWorker
import com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers.WorkoutSyncWorker

import sync.SyncTask

//@formatter:off
fun getWorkerClass(syncTask: SyncTask): Class<out RxWorker> = when(syncTask.taskName ?: throw RuntimeException()) {
    "UPLOAD_BMI_TASK"                            -> BmiUploadWorker::class.java
    "SYNC_BMI_TASK"                              -> BmiSyncWorker::class.java
    "CHECK_TERMS_OF_USE_TASK"                    -> TermsOfUseSyncWorker::class.java
    "UPLOAD_SLEEP_TASK"                          -> SleepUploadWorker::class.java
    "SUBMIT_PURCHASES_TASK"                      -> SubmitPurchasesWorker::class.java
    "UPDATE_NOTIFICATION_TOKEN_TASK"             -> NotificationTokenUpdateWorker::class.java
    "SYNC_DRAWER_SOCIAL_VALUES_TASK"             -> SocialCounterSyncWorker::class.java
    "SYNC_SLEEP_TASK"                            -> SleepSyncWorker::class.java
    "SYNC_HEART_RATES_TASK"                      -> HeartRatesSyncWorker::class.java
    "UPLOAD_TOKEN_REVOCATION_LIST_TASK"          -> TokenRevocationListUploadWorker::class.java
    "SYNC_LIFESTYLE"                             -> LifestyleSyncWorker::class.java
    "SYNC_WORKOUTS_TASK"                         -> WorkoutSyncWorker::class.java
    "UPLOAD_WEIGHT_TASK"                         -> WeightUploadWorker::class.java
    "CHECK_EARNING_MODEL_TASK"                   -> CheckEarningModelSyncWorker::class.java
    "UPLOAD_BODY_TASK"                           -> BodyUploadWorker::class.java
    "SYNC_CATALOG_CHALLENGE_TEMPLATE_TASK"       -> CatalogChallengeTemplatesSyncWorker::class.java
    "UPLOAD_BLOOD_WORKS_TASK"                    -> BloodWorkUploadWorker::class.java
    "MARK_MESSAGE_AS_SEEN_TASK"                  -> MessageSeenUploadWorker::class.java
    "SYNC_LEADERS_TASK"                          -> LeadersSyncWorker::class.java
    "CHECK_LEGAL_FIELDS_TASK"                    -> LegalFieldsCheckWorker::class.java
    "UPLOAD_BLOOD_PRESSURE_TASK"                 -> BloodPressureUploadWorker::class.java
    "SYNC_NUTRITION_TASK"                        -> NutritionSyncWorker::class.java
    "UPLOAD_NUTRITION_TASK"                      -> NutritionUploadWorker::class.java
    "SYNC_FRIENDS_FULL_TASK"                     -> FriendsSyncWorker::class.java
    "UPLOAD_TAGS_TASK"                           -> TagsUploadWorker::class.java
    "SYNC_BODY_TASK"                             -> BodySyncWorker::class.java
    "SYNC_SUMMARIES"                             -> SummarySyncWorker::class.java
    "SYNC_FOLLOWERS_TASK"                        -> FollowersSyncWorker::class.java
    "SYNC_CATALOG_ACHIEVEMENTS_TASK"             -> CatalogAchievementsSyncWorker::class.java
    "SYNC_CATALOG_ACTIVITIES_TASK"               -> CatalogActivitiesSyncWorker::class.java
    "SYNC_USER_PROFILE_TASK"                     -> UserProfileSyncWorker::class.java
    "EXPORT_STEPS_TASK", "UPLOAD_WORKOUTS_TASK"  -> WorkoutExportWorker::class.java
    "SYNC_BLOOD_WORKS_TASK"                      -> BloodWorkSyncWorker::class.java
    "SYNC_DRAWER_INDEXES_FULL_TASK"              -> DrawerIndexesSyncWorker::class.java
    "SYNC_WEIGHTS_TASK"                          -> WeightSyncWorker::class.java
    "DOWNLOAD_BRANDING_IMAGES_TASK"              -> DownloadBrandingImagesWorker::class.java
    "UPLOAD_HEART_RATES_TASK"                    -> HeartRatesUploadWorker::class.java
    "STEP_COUNTER_SERVICE_CHECK_TASK"            -> StepTrackerServiceCheckWorker::class.java
    "SYNC_GROUPS_TASK"                           -> GroupsSyncWorker::class.java
    "SYNC_BLOOD_PRESSURES_TASK"                  -> BloodPressureSyncWorker::class.java
    "UPLOAD_LIFESTYLE_TASK"                      -> LifestyleUploadWorker::class.java
    "SYNC_DRAWER_COACH_VALUES_TASK"              -> CoachCounterSyncWorker::class.java
    else                                         -> throw RuntimeException()
}
//@formatter:on
