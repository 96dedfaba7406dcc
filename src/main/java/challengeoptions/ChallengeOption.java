package challengeoptions;

import androidx.annotation.StringRes;

import com.zaldatix.mobile.mywellbeing.R;

/**
 * The kind of a challenge (what is measured / how the winner is picked), with its title.
 */
public enum ChallengeOption {
	TRACK_THE_MOST(R.string.goal_most),
	TRACK_THE_MOST_DAYS_WITH(R.string.goal_most_days),
	TRACK_THE_MOST_IN_DURATION(R.string.goal_most_in_duration),
	TRACK_THE_MOST_FASTEST_TIME(R.string.goal_fastest_in_time),
	TRACK_THE_MOST_MEMBERS_TO_TRACK(R.string.goal_most_members),
	BEST_PHOTO_BY_LIKES(R.string.goal_photo_default),
	BEST_PHOTO_BY_JURY(R.string.goal_photo_jury),
	NUTRITION_QUIZ(R.string.nutrition_quiz_title);

	@StringRes
	private final int titleRes;

	ChallengeOption(@StringRes int titleRes) {
		this.titleRes = titleRes;
	}

	@StringRes
	public int getTitleRes() {
		return titleRes;
	}
}
