package challenge;

import java.util.List;

/**
 * The options page of the challenge-creation wizard; besides filling the request it gives the
 * team names entered, which the host creates with the challenge.
 */
public interface RequestBuilderCallback extends ChallengeCreationListener {

    List<String> getSelectedValues();
}
