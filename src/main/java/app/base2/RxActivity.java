/*
 * Base activity that returns StreamSources.syncActivitiesAndAchievementsIfMissing as the
 * observable from BaseActivity's createSubscription hook.
 */
package app.base2;

import com.ralnoto.tracker.legacy.activities.BaseActivity;
import com.ralnoto.tracker.legacy.utils.StreamSources;

import io.reactivex.Observable;

public abstract class RxActivity extends BaseActivity {


    @Override
    protected <T> Observable<T> createSubscription() {
        return StreamSources.syncActivitiesAndAchievementsIfMissing();
    }
}
