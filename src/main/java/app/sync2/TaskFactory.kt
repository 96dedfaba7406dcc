/*
 * Maps a task-type string to a new SyncTask instance. createTask is @JvmStatic, so Java callers
 * can call it on TaskFactory directly. Each call builds a fresh object, so no state is shared
 * between tasks it returns. isForced reaches only the constructors that take it, and ctx goes only
 * to those that take a Context. Several mappings fix their arguments: SYNC_SUMMARIES gets an empty
 * query, EXPORT_STEPS_TASK gets false, and SYNC_BLOOD_WORKS_TASK gets null.
 */
package app.sync2

import android.content.Context

class TaskFactory {

    companion object {

        @JvmStatic
        fun createTask(taskType: String, isForced: Boolean, ctx: Context): SyncTask<out Any?> {
            // Matching is exact and case-sensitive, and each branch returns at once. An unknown or
            // misspelled type, such as "sync_body_task", reaches the else branch and throws a
            // RuntimeException with no message. Callers must therefore pass one of the literals
            // listed here. The return type SyncTask<out Any?> lets one function hand back tasks
            // that emit different result types.
            when (taskType) {
                "SYNC_HEART_RATES_TASK" -> return HeartrateSyncTask(isForced)
                "UPLOAD_HEART_RATES_TASK" -> return HeartrateSyncTask2()
                "SYNC_WEIGHTS_TASK" -> return WeightsSync(isForced)
                "UPLOAD_WEIGHT_TASK" -> return WeightSyncTask(isForced)
                "SYNC_BMI_TASK" -> return BmiSync(isForced)
                "UPLOAD_BMI_TASK" -> return BmiSyncTask()
                "SYNC_WORKOUTS_TASK" -> return WorkoutSync()
                "UPLOAD_WORKOUTS_TASK" -> return WorkoutSyncTask(isForced)
                "SYNC_BODY_TASK" -> return BodySync(isForced)
                "UPLOAD_BODY_TASK" -> return BodyUploadTask(isForced)
                "SUBMIT_PURCHASES_TASK" -> return PurchaseSync()
                "SYNC_DRAWER_SOCIAL_VALUES_TASK" -> return SocialCounterTask()
                "SYNC_DRAWER_INDEXES_FULL_TASK" -> return CounterSync()
                "SYNC_FOLLOWERS_TASK" -> return FollowersSyncTask()
                "SYNC_FRIENDS_FULL_TASK" -> return FollowersSync()
                "SYNC_LEADERS_TASK" -> return LeaderSyncTask()
                "SYNC_CATALOG_ACTIVITIES_TASK" -> return CatalogActivitySyncSource(isForced)
                "SYNC_CATALOG_ACHIEVEMENTS_TASK" -> return CatalogAchievementsSync(isForced)
                "SYNC_CATALOG_CHALLENGE_TEMPLATE_TASK" -> return ChallengeTemplateSync()
                "UPLOAD_TOKEN_REVOCATION_LIST_TASK" -> return AccountRemover(ctx)
                "SYNC_USER_PROFILE_TASK" -> return UserProfileSync(isForced)
                "SYNC_SUMMARIES" -> return SummariesSyncTask("")
                "EXPORT_STEPS_TASK" -> return StepExportTask(false)
                "CHECK_EARNING_MODEL_TASK" -> return EarningModelSync(ctx)
                "CHECK_LEGAL_FIELDS_TASK" -> return LegalFieldsCheckTask()
                "CHECK_TERMS_OF_USE_TASK" -> return TermsAcceptanceTask(ctx)
                "UPLOAD_TAGS_TASK" -> return TagSyncer()
                "MARK_MESSAGE_AS_SEEN_TASK" -> return MessageMarkSync()
                "DOWNLOAD_BRANDING_IMAGES_TASK" -> return BrandingImageSync(ctx)
                "UPDATE_NOTIFICATION_TOKEN_TASK" -> return AccountTypeUpdateTask()
                "STEP_COUNTER_SERVICE_CHECK_TASK" -> return StepTrackerRestarter(ctx)
                "SYNC_SLEEP_TASK" -> return SleepSyncSource(isForced)
                "UPLOAD_SLEEP_TASK" -> return SleepSync(isForced)
                "UPLOAD_BLOOD_PRESSURE_TASK" -> return BloodPressureSync2()
                "SYNC_BLOOD_PRESSURES_TASK" -> return BloodPressureSync(isForced)
                "SYNC_LIFESTYLE" -> return LifestylesSync(isForced)
                "UPLOAD_LIFESTYLE_TASK" -> return LifestyleSyncTask(isForced)
                "SYNC_BLOOD_WORKS_TASK" -> return BloodworkSyncSource(null, isForced)
                "UPLOAD_BLOOD_WORKS_TASK" -> return BloodworkSync(ctx)
                "SYNC_NUTRITION_TASK" -> return NutritionSyncTask(isForced)
                "UPLOAD_NUTRITION_TASK" -> return NutritionSync(isForced)
                "SYNC_DRAWER_COACH_VALUES_TASK" -> return CoachCounterTask()
                "SYNC_GROUPS_TASK" -> return GroupSyncSource()
                else -> throw RuntimeException()
            }
        }
    }

}
