/*
 * A page of challenge participants built on BaseResult. Its data and links fields are filled
 * either through empty() or through a builder that assigns them directly.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Result list of challenge participants.
 *
 */
public class ChallengeParticipantResult extends BaseResult<ChallengeParticipant> {

    /**
     * Uses non-null empty lists for both data and links, so callers can iterate the result without
     * null checks.
     */
    public static ChallengeParticipantResult empty() {
        ChallengeParticipantResult result = new ChallengeParticipantResult();

        result.setData(new ArrayList<ChallengeParticipant>());
        result.setLinks(new ArrayList<Link>());

        return result;
    }

    @Override
    public String toString() {
        return "ChallengeParticipantResult{" +
                "data=" + data +
                ", links=" + links +
                '}';
    }

    public static class ChallengeParticipantResultBuilder {

        /**
         * One instance is shared by all builder calls, and build() returns it as is, without
         * validation.
         */
        private ChallengeParticipantResult toBuild = new ChallengeParticipantResult();

        public ChallengeParticipantResult build() {
            return toBuild;
        }

        public ChallengeParticipantResultBuilder data(List<ChallengeParticipant> val) {
            toBuild.data = val;
            return this;
        }

        public ChallengeParticipantResultBuilder links(List<Link> val) {
            toBuild.links = val;
            return this;
        }
    }

}
