package app.cardlist;

/**
 * The listener a challenge's card rows are built with (LeaderboardViewHolder); each row casts it
 * to its own kind, UserClickListener or TeamClickListener. Written from its callers.
 */
public interface ChallengeListener {
}
