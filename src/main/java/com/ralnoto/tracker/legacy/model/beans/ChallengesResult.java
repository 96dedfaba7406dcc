/*
 * Provides a paged list of social challenges using the data and links fields inherited from
 * BaseResult. A Builder fills those fields on one instance it owns. A factory wraps a result whose
 * two lists are empty, not null, in a reactive stream.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Collections;
import java.util.List;

public class ChallengesResult extends BaseResult<SocialChallenge> {

    /**
     * Observable.create runs the subscribe body once per subscriber, so each subscriber gets its
     * own fresh result through onNext, followed by onComplete.
     */
    public static Observable<ChallengesResult> emptyObservable() {
        return Observable.create(new ObservableOnSubscribe<ChallengesResult>() {
            @Override
            public void subscribe(ObservableEmitter<ChallengesResult> e) throws Exception {
                e.onNext(new Builder()
                        .data(Collections.<SocialChallenge>emptyList())
                        .links(Collections.<Link>emptyList())
                        .build());
                e.onComplete();
            }
        });
    }

    public static class Builder {
        private ChallengesResult toBuild = new ChallengesResult();

        /**
         * Returns the same instance on every call, so setter calls made after build still change
         * that object.
         */
        public ChallengesResult build() {
            return toBuild;
        }

        public Builder data(List<SocialChallenge> val) {
            toBuild.data = val;
            return this;
        }

        public Builder links(List<Link> val) {
            toBuild.links = val;
            return this;
        }

    }
}
