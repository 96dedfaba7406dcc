package challenge

import challengeoptions.ChallengeOption

/**
 * PHOTO gets its own icon; every other type uses the default challenge icon.
 * The challenge creation screens also pick a type and offer its options (what is measured).
 */
enum class ChallengeType(vararg val options: ChallengeOption) {
    DEFAULT,
    PHOTO(ChallengeOption.BEST_PHOTO_BY_LIKES),
    ALL_ACTIVITIES(
        ChallengeOption.TRACK_THE_MOST,
        ChallengeOption.TRACK_THE_MOST_DAYS_WITH,
        ChallengeOption.TRACK_THE_MOST_IN_DURATION,
        ChallengeOption.TRACK_THE_MOST_FASTEST_TIME,
        ChallengeOption.TRACK_THE_MOST_MEMBERS_TO_TRACK
    ),
    SET_OF_ACTIVITIES(
        ChallengeOption.TRACK_THE_MOST,
        ChallengeOption.TRACK_THE_MOST_DAYS_WITH,
        ChallengeOption.TRACK_THE_MOST_IN_DURATION,
        ChallengeOption.TRACK_THE_MOST_FASTEST_TIME,
        ChallengeOption.TRACK_THE_MOST_MEMBERS_TO_TRACK
    ),
    STEPS(
        ChallengeOption.TRACK_THE_MOST,
        ChallengeOption.TRACK_THE_MOST_DAYS_WITH,
        ChallengeOption.TRACK_THE_MOST_MEMBERS_TO_TRACK
    ),
    NUTRITION_QUIZ(ChallengeOption.NUTRITION_QUIZ)
}
