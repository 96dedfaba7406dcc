package challenge;

import com.ralnoto.tracker.legacy.model.beans.Group;

/**
 * The dates-and-sharing page of the challenge-creation wizard; it also gives the group the
 * challenge is created in (null for none).
 */
public interface ChallengeCallbacks extends ChallengeCreationListener {

    Group getSelectedGroup();
}
