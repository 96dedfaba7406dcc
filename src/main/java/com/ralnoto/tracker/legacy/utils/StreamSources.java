/*
 * Builds RxJava Observables that sync catalog data only when LocalDataStore reports it missing.
 * When everything is already present, each method returns Observable.empty(), which completes at
 * once. The raw Observable is returned as Observable<T> through an unchecked conversion, so the
 * element type is whatever the sync sources emit.
 */
package com.ralnoto.tracker.legacy.utils;

import io.reactivex.Observable;

import app.sync2.CatalogAchievementsSync;
import app.sync2.CatalogActivitySyncSource;
import app.sync2.ChallengeTemplateSync;

public class StreamSources {

    public static <T> Observable<T> syncActivitiesAndAchievementsIfMissing() {
        Observable mergedResult = Observable.empty();

        if(!LocalDataStore.hasActivities()) {
            CatalogActivitySyncSource syncSource = new CatalogActivitySyncSource(true);
            mergedResult = syncSource.toObservable();
        }

        if(!LocalDataStore.hasAchievements()) {
            CatalogAchievementsSync syncSource = new CatalogAchievementsSync(true);
            // mergeWith lets both syncs run at the same time; when activities are present, this
            // merges into the empty Observable and yields only the achievements sync.
            mergedResult = mergedResult.mergeWith(syncSource.toObservable());
        }

        return mergedResult;
    }

    public static <T> Observable<T> syncActivitiesIfMissing() {
        Observable mergedResult = Observable.empty();

        if(!LocalDataStore.hasActivities()) {
            CatalogActivitySyncSource syncSource = new CatalogActivitySyncSource(true);
            mergedResult = syncSource.toObservable();
        }

        return mergedResult;
    }

    public static <T> Observable<T> syncChallengeTemplatesIfMissing() {
        Observable mergedResult = Observable.empty();

        if(!LocalDataStore.hasChallengeTemplates()) {
            ChallengeTemplateSync syncSource = new ChallengeTemplateSync();
            mergedResult = syncSource.toObservable();
        }

        return mergedResult;
    }
}
