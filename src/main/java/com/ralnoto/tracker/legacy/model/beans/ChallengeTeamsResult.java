/*
 * A page of challenge teams built on BaseResult. It is filled by a builder that assigns data and
 * links directly on one shared instance and returns it from build() without checks.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import java.util.List;

/**
 * Result list of challenge teams.
 *
 */
public class ChallengeTeamsResult extends BaseResult<ChallengeTeam> {

    public static class ChallengeTeamsResultBuilder {

        private ChallengeTeamsResult toBuild = new ChallengeTeamsResult();

        public ChallengeTeamsResult build() {
            return toBuild;
        }

        public ChallengeTeamsResultBuilder data(List<ChallengeTeam> val) {
            toBuild.data = val;
            return this;
        }

        public ChallengeTeamsResultBuilder links(List<Link> val) {
            toBuild.links = val;
            return this;
        }
    }

}
