package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.activities.coach.CoachGoalDetailsActivity;
import com.ralnoto.tracker.legacy.model.MessageDataHolder;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.model.beans.coach.SubCategory;
import com.ralnoto.tracker.legacy.model.events.GoalsListUpdatedEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshMeOverviewGoalsCounterEvent;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.challenge.CatalogRepository;
import app.challenge.CoachRepository;
import app.net.links.LinkParser;
import app.resources.StringIds;
import de.greenrobot.event.EventBus;
import io.reactivex.Observable;

/**
 * Shared helpers for coach goals: loading a goal's catalog message and the user's goal
 * notification, keeping the cached goal lists in step after a change, and telling the goal screens
 * that the list changed.
 */
public final class CoachNotificationUtils {

    private CoachNotificationUtils() {
    }

    /**
     * The catalog goal message with this key (cached per key).
     */
    public static Observable<OptionalValue<MessageDataHolder>> loadGoalMessages(String key) {
        CatalogRepository repository = CatalogRepository.getInstance();
        return repository.getMessagesByKey(repository.buildSubCategoryParams(-1, key, SubCategory.GOAL), key);
    }

    /**
     * The user's open (or, with completed, finished) goal notification for a catalog key, or for
     * the goal id when one is given; empty when the user has none. With refresh the cached goal list
     * is reloaded first.
     */
    public static Observable<OptionalValue<NotificationDatum>> fetchGoalNotifications(@Nullable String key, @Nullable String id,
                                                                                     @Nullable String category, boolean refresh,
                                                                                     boolean completed) {
        if (refresh) {
            QueryCache.instance.invalidate(completed ? FetchRequest.GET_USER_COMPLETED_GOALS : FetchRequest.GET_USER_GOALS);
        }
        return CoachRepository.getInstance().getCompletedGoals(completed)
                .map(response -> new OptionalValue<>(findGoal(response.getData(), key, id)));
    }

    @Nullable
    private static NotificationDatum findGoal(@Nullable List<NotificationDatum> goals, @Nullable String key, @Nullable String id) {
        if (goals == null) {
            return null;
        }
        for (NotificationDatum goal : goals) {
            if (id != null ? id.equals(goal.getId()) : key != null && (key.equals(goal.getMessage()) || key.equals(goal.getKey()))) {
                return goal;
            }
        }
        return null;
    }

    /**
     * Replaces the cached copy of a reloaded goal in the user goal list.
     */
    public static void saveGoal(@Nullable NotificationDatum goal, @Nullable String key) {
        if (goal != null && key != null) {
            QueryCache.instance.updateOnNext(Observable.just(goal), FetchRequest.GET_USER_GOALS)
                    .subscribe(saved -> {
                    }, AppLog::logException);
        }
    }

    /**
     * Posts the goal as seen to its self link; a goal without one is not sent.
     */
    public static void markAsSeen(@Nullable NotificationDatum goal) {
        String selfLink = goal == null ? null : LinkParser.findDecodedPath(goal.getLinks(), "self");
        if (selfLink != null) {
            CoachRepository.getInstance()
                    .postMessage(selfLink, new NotificationDatum.Builder().seen(true).build())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(saved -> {
                    }, AppLog::logException);
        }
    }

    /**
     * Drops the goal with the same id from the cached list of the request.
     */
    public static void removeById(@NonNull NotificationDatum goal, @NonNull FetchRequest fetchRequest) {
        final String id = goal.getId();
        if (id != null) {
            QueryCache.instance.containsMatch(fetchRequest,
                    item -> item instanceof NotificationDatum && id.equals(((NotificationDatum) item).getId()));
        }
    }

    /**
     * Drops the goal of the holder's catalog key from the cached list of the request.
     */
    public static void removeByKey(@NonNull MessageDataHolder holder, @NonNull FetchRequest fetchRequest) {
        final String key = holder.getKey();
        if (key != null) {
            QueryCache.instance.containsMatch(fetchRequest,
                    item -> item instanceof NotificationDatum
                            && (key.equals(((NotificationDatum) item).getMessage()) || key.equals(((NotificationDatum) item).getKey())));
        }
    }

    /**
     * Tells the goal lists and the goal counter that the user's goals changed.
     */
    public static void postGoalEvents() {
        EventBus.getDefault().postSticky(new GoalsListUpdatedEvent());
        EventBus.getDefault().postSticky(new RefreshMeOverviewGoalsCounterEvent());
    }

    /**
     * The goal is no longer offered in its category: the category's cached catalog list is dropped
     * and the user is told.
     */
    public static void showCategoryMessage(@Nullable String category) {
        QueryCache.instance.invalidateKeys(FetchRequest.GET_AVAILABLE_CATALOG_MESSAGES, SafeValues.stringOrEmpty(category));
        ToastUtils.showToastOnMainThread(StringIds.itemUnavailableMessage);
    }

    /**
     * Most important goals first; goals without an importance last.
     */
    public static void sortByImportance(@NonNull List<NotificationDatum> goals) {
        Collections.sort(goals, (first, second) -> Double.compare(
                SafeValues.doubleOrDefault(second.getImportance(), -1.0),
                SafeValues.doubleOrDefault(first.getImportance(), -1.0)));
    }

    /**
     * A value with its unit, e.g. "1,200 steps"; no value gives "".
     */
    @NonNull
    public static String formatMeasure(@Nullable String unit, @Nullable Integer value, @NonNull Context context) {
        if (value == null) {
            return "";
        }
        String number = NumberFormat.getIntegerInstance(context.getResources().getConfiguration().locale).format(value);
        return SafeValues.isTextEmpty(unit) ? number : number + " " + unit;
    }

    /**
     * Opens the details of a goal card.
     */
    public static class GoalClickListener implements View.OnClickListener {
        private final String category;
        private final String key;
        private final String selfPath;
        private final String message;
        private final boolean completed;
        private final boolean recommended;

        public GoalClickListener(String category, String key, String selfPath, String message, Boolean completed, boolean recommended) {
            this.category = category;
            this.key = key;
            this.selfPath = selfPath;
            this.message = message;
            this.completed = Boolean.TRUE.equals(completed);
            this.recommended = recommended;
        }

        @Override
        public void onClick(View view) {
            // A user goal names its catalog goal in message; a catalog goal has only its key.
            CoachGoalDetailsActivity.startWithUrl(view.getContext(), Category.getGoalsCategory(category), selfPath,
                    message != null ? message : key, completed, recommended);
        }
    }
}
