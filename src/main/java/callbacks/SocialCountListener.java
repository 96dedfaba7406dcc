package callbacks;

/**
 * Implemented by a screen hosting the social overview: told how many friends are live (have a
 * move in progress) each time the live moves are loaded. Written from its caller,
 * SocialOverviewFragment.
 */
public interface SocialCountListener {

    void setSocialCount(int count);
}
