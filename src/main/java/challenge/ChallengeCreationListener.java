package challenge;

import com.ralnoto.tracker.legacy.model.beans.CreateChallengeRequest;

/**
 * What each page of the challenge-creation wizard gives its host (through getViewModel): the host
 * checks the page with isValid before leaving it, lets every page fill the outgoing request, and
 * calls reset when the challenge type picked on the first page changes.
 */
public interface ChallengeCreationListener {

    boolean isValid();

    void fillRequest(CreateChallengeRequest request);

    void reset();
}
