/*
 * Lists the user's earned achievements through the hooks of BaseAchievementsActivity:
 * refreshSummary expires the cached completed list, loadSummary fetches it with progress, and
 * bindAchievements sorts it with EarnedTimeComparator before the adapter shows it. Each time the
 * screen resumes, a one-second Timer writes the current time into both achievement-seen fields of
 * the user's profile; pausing before it fires cancels the update. A successful update saves the
 * returned profile locally and posts UpdateFenveriaAchievementTime on the default EventBus.
 * DatumWrapper is a Datum that forwards its getters and setters to another Datum and carries its
 * own item list.
 */
package com.ralnoto.tracker.legacy.features.achievements;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.AchievementsList;
import com.ralnoto.tracker.legacy.model.beans.Custom;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.events.UpdateFenveriaAchievementTime;
import com.ralnoto.tracker.legacy.model.request.UserProfileRequest;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.AchievementsHelper;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;

import app.adapters.BaseAchievementsAdapter;
import app.adapters.AchievementsAdapter2;

import app.challenge.CoachRepository;

import observers.ResultObserver;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import app.cache.FetchRequest;
import app.cache.QueryCache;

import app.analytics.events.ScreenEventType;

import app.resources.StringIds;
import app.resources.MainApplication;

public class EarnedAchievementsActivity extends BaseAchievementsActivity {

    /**
     * Set in onResume and cleared by onPause or by the task after it runs; null means no profile
     * update is pending.
     */
    private Timer timer;

    @Override
    protected int getTitleResId() {

        return StringIds.earned_achievements_title;
    }

    @Override
    protected BaseAchievementsAdapter createAdapter() {

        return new AchievementsAdapter2(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.COMPLETED_ACHIEVEMENTS_SCREEN_CREATED, TrackingState.ofRootActivityName(getString(StringIds.achievements_tracking_name)));
    }

    @Override
    public void onPause() {

        super.onPause();

        // Cancelling here keeps a visit shorter than one second from updating the seen time.
        if (timer != null) {

            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // sends the achievement-seen time one second after the screen is shown
        timer = new Timer();
        // The task runs on the Timer's own background thread, so fetchUserProfile is called from
        // there rather than from the main thread.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {

                fetchUserProfile();

                if (timer != null) {

                    timer.purge();
                }

                // Clearing the field keeps onPause from cancelling a Timer whose only task has
                // already run.
                timer = null;
            }
        }, TimeUnit.SECONDS.toMillis(1));
    }

    private void fetchUserProfile() {

        // Both fields get the string from DateUtils2.getNowIsoString, and only the custom block is
        // set on the request.
        Custom custom = new Custom();
        custom.setFenveriaAchievementTime(DateUtils2.getNowIsoString());
        custom.setMovementAchievementTime(DateUtils2.getNowIsoString());
        UserProfileRequest userProfileRequest = new UserProfileRequest();
        userProfileRequest.setCustom(custom);

        disposables.add(ApiService.getInstance().updateUserProfile(userProfileRequest)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ResultObserver<UserProfileResult>() {

                    @Override
                    public void onNext(UserProfileResult result) {

                        // The profile is saved before the event is posted, so subscribers that
                        // read the local profile see the new time.
                        LocalDataStore.saveModels(LocalDataStore.userProfileCallable(result));
                        EventBus.getDefault().post(new UpdateFenveriaAchievementTime());
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Failures are only logged; the update is attempted again only on the next
                        // resume.
                        AppLog.logException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    @Override
    protected void refreshSummary() {

        QueryCache.instance.expire(FetchRequest.GET_USER_COMPLETED_ACHIEVEMENTS_LIST);
    }

    @Override
    protected void loadSummary() {

        showProgress();
        subscribeWithProgress(CoachRepository.getInstance().getCompletedAchievementsForCategories(AchievementsHelper.defaultCategories()),
                AchievementsList.class);
    }

    @Override
    protected void bindAchievements(@NonNull BaseAchievementsAdapter adapter, @NonNull List<AchievementsList.Datum> data) {

        // Sorts the caller's list in place, so that list itself is reordered.
        Collections.sort(data, new EarnedTimeComparator());
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each override shown delegates to the wrapped datum, so writes through the wrapper change the
     * original. items is separate state held only by the wrapper and starts as null.
     */
    public static class DatumWrapper extends AchievementsList.Datum {

        private AchievementsList.Datum datum;
        private List<AchievementsList.Datum> items;

        public DatumWrapper(AchievementsList.Datum datum) {

            this.datum = datum;
        }

        public List<AchievementsList.Datum> getItems() {

            return items;
        }

        public void setItems(List<AchievementsList.Datum> items) {

            this.items = items;
        }

        @Override
        public String getAchievement() {

            return datum.getAchievement();
        }

        @Override
        public String getEarnedTime() {

            return datum.getEarnedTime();
        }

        @Override
        public String getIcon() {

            return datum.getIcon();
        }

        @Override
        public String getId() {

            return datum.getId();
        }

        @Override
        public Integer getTier() {

            return datum.getTier();
        }

        @Override
        public Double getValue() {

            return datum.getValue();
        }

        @Override
        public void setAchievement(String achievement) {

            datum.setAchievement(achievement);
        }

        @Override
        public void setEarnedTime(String earnedTime) {

            datum.setEarnedTime(earnedTime);
        }

        @Override
        public void setIcon(String icon) {

            datum.setIcon(icon);
        }

        @Override
        public void setTier(Integer tier) {

            datum.setTier(tier);
        }

        @Override
        public void setValue(Double value) {

            datum.setValue(value);
        }
    }
}
