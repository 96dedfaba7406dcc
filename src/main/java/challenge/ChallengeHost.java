package challenge;

/**
 * The activity hosting the challenge-creation pages; it holds the selection they share.
 */
public interface ChallengeHost {

    ChallengeSelection getChallengeSelection();
}
