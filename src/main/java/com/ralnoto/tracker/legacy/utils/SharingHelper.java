/*
 * Builds the share URLs and share texts for challenges, posts, workouts and achievements, and
 * binds click handlers that open the matching share dialog. The static methods compose text:
 * shareText picks the achievement or the workout layout, and each layout joins its parts with
 * blank lines and falls back to the bare URL on any exception. An instance wraps one view. Its
 * bind methods set a click listener on that view, and the same view is used for error snackbars.
 * Workout shares first make the workout public through the API and only then open the dialog. Post
 * shares fetch the post first only when none was given.
 */
package com.ralnoto.tracker.legacy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.markdown.MarkdownType;
import app.net.links.NetworkClients;
import app.resources.MainApplication;
import app.resources.StringIds;

import com.ralnoto.tracker.legacy.common.LanguageUtils;
import com.ralnoto.tracker.legacy.model.beans.Sharing;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.UploadWorkoutRequest;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserPost;
import com.ralnoto.tracker.legacy.model.beans.coach.PostObject;
import com.ralnoto.tracker.legacy.model.db.CatalogAchievement;
import com.ralnoto.tracker.legacy.network.service.ApiService;

import observers.ResultObserver;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SharingHelper {

    /**
     * This is the view that the bind methods attach click listeners to. Error snackbars from the
     * network callbacks are shown on it as well.
     */
    private View view;

    @NonNull
    public static String challengeUrl(@NonNull SocialChallenge challenge) {
        // The URL is the base address, the challenge resource path and the challenge id, with the
        // API-supported language code as the lc query parameter.
        return "https://app.example/" + MarkdownType.RESOURCES_CHALLENGES.getValue() + "/" + challenge.getId() + "?lc=" + LanguageUtils.getApiSupportedLanguage();
    }

    /**
     * The post's object id is added as an extra path segment only when the post has an object.
     */
    private String postUrl(UserPost post) {
        String url = "https://app.example/photo/" + post.getId();
        if (post.getObject() != null) {
            url = url + "/" + post.getObject().getId();
        }

        url = url + "?lc=" + LanguageUtils.getApiSupportedLanguage();
        return url;
    }

    @NonNull
    public static String moveUrl(boolean isAchievement, @NonNull UserMove move) {
        return moveUrlWithSuffix(isAchievement, move, null);
    }

    /**
     * Achievement moves use the achievements path and other moves the activities path. A non-empty
     * postfix becomes one more path segment before the lc parameter. For example, id 42,
     * isAchievement true and postfix "x" give .../achievements/42/x?lc= followed by the language
     * code.
     */
    @NonNull
    public static String moveUrlWithSuffix(boolean isAchievement,
                                           @NonNull UserMove move,
                                           @Nullable String postfix) {
        String url = "https://app.example" + (isAchievement ? "/achievements/" : "/activities/") + move.getId();
        if (!TextUtils.isEmpty(postfix)) {
            url += "/" + postfix;
        }

        url = url + "?lc=" + LanguageUtils.getApiSupportedLanguage();
        return url;
    }

    @NonNull
    public static String achievementDescription(@NonNull Context context,
                                                @NonNull PostObject post) {
        String achievement = post.getAchievement();
        Integer level = post.getTier();
        String description = "";
        // A missing key or tier returns an empty string without touching the catalog or string
        // resources. The catalog description is used only when the entry's name is non-empty;
        // otherwise the formatted template gets an empty argument.
        if (!TextUtils.isEmpty(achievement) && level != null) {
            CatalogAchievement catalogAchievement = LocalDataStore.getAchievement(achievement, level);
            if (catalogAchievement != null && !TextUtils.isEmpty(catalogAchievement.getName())) {
                description = catalogAchievement.getDescription();
            }
            return SafeValues.getStringOrEmpty(context, StringIds.share_achievement_description, description);
        }
        return "";
    }

    @NonNull
    private static String shareTextWithPostDetails(@NonNull Context context, @NonNull UserMove move,
                                                   @NonNull String sharingUrl) {
        // A PostObject gives the name, the URL and the description separated by blank lines, and
        // any other move gives only the URL. An exception while building the text is logged and
        // the bare URL is returned.
        try {
            if (move instanceof PostObject) {
                return achievementName(context, (PostObject) move) + "\n\n" +
                        sharingUrl + "\n\n" +
                        achievementDescription(context, (PostObject) move);
            } else {
                return sharingUrl;
            }
        } catch (Exception e) {
            AppLog.logException(e);
            return sharingUrl;
        }
    }

    @NonNull
    public static String achievementName(@NonNull Context context, @NonNull PostObject post) {
        String achievement = post.getAchievement();
        Integer level = post.getTier();
        String name = "";
        // This follows the same pattern as achievementDescription. Without a key or a tier the
        // result is "". With both, the localized name template is filled in, with "" when the
        // catalog has no usable name.
        if (!TextUtils.isEmpty(achievement) && level != null) {
            CatalogAchievement catalogAchievement = LocalDataStore.getAchievement(achievement, level);
            if (catalogAchievement != null && !TextUtils.isEmpty(catalogAchievement.getName())) {
                name = catalogAchievement.getName();
            }
            return SafeValues.getStringOrEmpty(context, StringIds.share_achievement_name, name);
        }
        return "";
    }

    @Nullable
    public static String shareText(@NonNull Context context, @Nullable UserMove move,
                                   @NonNull String sharingUrl, boolean isAchievement) {
        // A null move falls back to the URL alone, whichever kind of share was requested.
        if (move == null) {
            return sharingUrl;
        } else if (isAchievement) {
            return shareTextWithPostDetails(context, move, sharingUrl);
        } else {
            return workoutShareText(context, move, sharingUrl);
        }
    }

    @NonNull
    public static String activityText(@NonNull Context context, @NonNull UserMove move) {
        String activityName = move.getActivity();
        // An empty activity name stays "", so the template still gets its argument. Energy is
        // formatted for the current user. The arguments go in the order energy, activity phrase,
        // app name.
        activityName = TextUtils.isEmpty(activityName) ? "" : OwnershipUtils.appendPhrase(activityName, new StringBuilder()).toString();
        String energy = EnergyFormatter.formatMoveEnergy(context, OwnershipUtils.getCurrentUserId(), move);
        return SafeValues.getStringOrEmpty(context, StringIds.share_activity_energy, energy, activityName,
                context.getString(StringIds.app_name));
    }

    @NonNull
    public static String workoutText(@NonNull Context context, @NonNull UserMove move) {
        Double distance = move.getDistance();
        String activityText = move.getActivity();
        Double duration = move.getDuration();
        String activityName = "";
        String durationText = "";
        if (!TextUtils.isEmpty(activityText)) {
            activityName = OwnershipUtils.appendPhrase(activityText, new StringBuilder()).toString();
        }
        // The duration is cut to whole units with intValue before it is formatted, so 90.7 becomes
        // 90. A missing duration leaves the duration text empty.
        if (duration != null) {
            durationText = DateUtils.formatDurationLocalized(context, duration.intValue());
        }
        // Without a distance, the duration-only template is used. With one, the template that also
        // takes the formatted distance is used.
        if (distance == null) {
            return SafeValues.getStringOrEmpty(context, StringIds.share_workout_duration,
                    activityName, durationText);
        }
        String distanceText = MeasureFormat.formatDistance(distance);
        return SafeValues.getStringOrEmpty(context, StringIds.share_workout_distance_duration,
                activityName, distanceText, durationText);
    }

    @NonNull
    private static String workoutShareText(@NonNull Context context,
                                           @NonNull UserMove move,
                                           @NonNull String sharingUrl) {
        // The text is the workout summary, the activity and energy line, and the URL, separated by
        // blank lines. Any exception is logged and leaves only the URL.
        try {
            return workoutText(context, move) + "\n\n" +
                    activityText(context, move) + "\n\n" +
                    sharingUrl;
        } catch (Exception e) {
            AppLog.logException(e);
            return sharingUrl;
        }
    }

    public SharingHelper(View view) {
        this.view = view;
    }

    private void openChallenge(Context context, SocialChallenge challenge, View view) {
        // Like openPost and openWorkout, a context that is not a FragmentActivity shows a toast.
        if (context instanceof FragmentActivity) {
            DialogHelper.getInstance().showChallengeDialog((FragmentActivity) context, challengeUrl(challenge), challenge);
        } else {
            ToastUtils.makeToast(context, context.getString(StringIds.share_not_supported));
        }
    }

    private void shareWorkout(UserMove move, Context context, boolean isAchievement, View view) {
        // The workout is made public on the server before the dialog opens, and the dialog is
        // built from the workout the server returns. The request runs on the IO scheduler and its
        // callbacks run on the main thread.
        ApiService.getInstance()
                .updateWorkout(move, new UploadWorkoutRequest.Builder().sharing(new Sharing.Builder().thePublic(true).build()).build())
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<UserMove>() {
                    @Override
                    public void onStart() {
                        DialogHelper.getInstance().showProgressIfNotShowing(context);
                    }

                    @Override
                    public void onNext(UserMove resultWorkout) {
                        openWorkout(context, isAchievement, resultWorkout);
                    }

                    @Override
                    public void onComplete() {
                        // The cached workouts query is expired only after a successful update, so
                        // the next workouts fetch reflects the new sharing state. An error leaves
                        // the cache as it was.
                        DialogHelper.getInstance().dismissProgress();
                        QueryCache.instance.expire(FetchRequest.GET_WORKOUTS);
                    }

                    @Override
                    public void onError(Throwable t) {
                        SnackbarHelper.showMessage(SharingHelper.this.view, context.getString(StringIds.share_error));
                        DialogHelper.getInstance().dismissProgress();
                    }
                });
    }

    private void sharePost(final UserPost post, Observable<OptionalValue<UserPost>> refreshPostRequest, final Context context, final String commentToFocus, View view) {
        // A post that is already known opens at once with no network call. Otherwise the request
        // built in bindPostClick is subscribed on this click.
        if (post == null) {
            refreshPostRequest
                    .subscribeOn(NetworkClients.ioScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResultObserver<OptionalValue<UserPost>>() {
                        @Override
                        public void onStart() {
                            DialogHelper.getInstance().showProgressIfNotShowing(context);
                        }

                        @Override
                        public void onNext(OptionalValue<UserPost> resultPost) {
                            UserPost refreshedPost = resultPost.value;
                            // An empty result is reported with the same error snackbar as a failed
                            // request.
                            if (refreshedPost != null) {
                                openPost(context, commentToFocus, refreshedPost);
                            } else {
                                SnackbarHelper.showMessage(SharingHelper.this.view, context.getString(StringIds.share_error));
                            }

                        }

                        @Override
                        public void onComplete() {
                            DialogHelper.getInstance().dismissProgress();
                        }

                        @Override
                        public void onError(Throwable t) {
                            SnackbarHelper.showMessage(SharingHelper.this.view, context.getString(StringIds.share_error));
                            DialogHelper.getInstance().dismissProgress();
                        }
                    });
        } else {
            openPost(context, commentToFocus, post);
        }
    }

    private void openPost(Context context, String commentToFocus, UserPost post) {
        if (context instanceof FragmentActivity) {
            DialogHelper.getInstance().showPostDialog((FragmentActivity) context, postUrl(post), commentToFocus, post);
        } else {
            ToastUtils.makeToast(context, context.getString(StringIds.share_not_supported));
        }
    }

    private void openWorkout(@NonNull Context context, boolean isAchievement, @NonNull UserMove workout) {
        if (context instanceof FragmentActivity) {
            DialogHelper.getInstance().showMoveDialog((FragmentActivity) context, moveUrl(isAchievement, workout), isAchievement, workout);
        } else {
            ToastUtils.makeToast(context, context.getString(StringIds.share_not_supported));
        }
    }

    public void bindChallengeClick(Context context, SocialChallenge challenge) {
        view.setOnClickListener(v -> openChallenge(context, challenge, v));
    }

    /**
     * The refresh request is created once, when the listener is bound, and is filtered by the
     * given object id. It is only subscribed on clicks where post is null.
     */
    public void bindPostClick(Context context, @NonNull String commentToFocus, @NonNull String objectId, @Nullable UserPost post) {
        Map<String, String> options = new HashMap<>();
        options.put("objectIds", objectId);
        final Observable<OptionalValue<UserPost>> refreshPostRequest = ApiService.getInstance().getPosts(options);
        view.setOnClickListener(v -> sharePost(post, refreshPostRequest, context, commentToFocus, v));
    }

    public void bindWorkoutClick(Context context, boolean isAchievement, @NonNull UserMove workout) {
        view.setOnClickListener(v -> shareWorkout(workout, context, isAchievement, v));
    }

    public static void shareMove(Activity activity, UserMove move, String type, @Nullable String postfix) {
        // The sharing mode is saved before the null check, so it is recorded even when there is no
        // move to share.
        new WorkoutPreferences(MainApplication.getInstance()).setWorkoutSharingMode(type);
        if (move == null) {
            return;
        }
        // The URL always uses the activities path here, and shareText is called with isAchievement
        // false, so the chooser gets the workout layout.
        String sharingUrl = moveUrlWithSuffix(false, move, postfix);
        switch (type) {
            case "MORE":
                break;
        }
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(524288);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText(activity, move, sharingUrl, false));
        // The send intent is wrapped in a chooser with a localized title, so the user picks the
        // target app.
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(StringIds.share_chooser_title)));
    }
}
