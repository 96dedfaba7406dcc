/*
 * Finds the "nutrition_quiz" message the current user has received since joining a given social
 * challenge. The chain loads the user profile, then the challenge's participants, then picks the
 * participant entry whose subject id matches the user. That entry's join time becomes the start of
 * a message query against the profile's messages link. The message request runs synchronously
 * inside the stream, and the Date header of its response is written into the caller's Date object.
 * A step that finds nothing emits an empty OptionalValue rather than an error.
 */
package app.challenge;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.ChallengeParticipant;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParticipantResult;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.NotificationsResult;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.HttpDateParser;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.net.links.LinkParser;
import app.net.links.NetworkClients;

import io.reactivex.Observable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ChallengeMessageFetcher {

    /**
     * lastFetchDate is changed in place, so the caller should keep the same Date instance and read
     * it after the stream emits; it changes only when a message response carries a parseable Date
     * header.
     */
    public static Observable<OptionalValue<NotificationDatum>> fetchChallengeMessage(@NonNull SocialChallenge challenge,
                                                                                     @NonNull Date lastFetchDate) {

        return ApiService.getInstance().getUserProfile().flatMap(userProfile -> fetchChallengeParticipants(challenge, lastFetchDate, userProfile));
    }


    /**
     * call.execute() blocks whichever thread runs this flatMap; a thrown network or IO error is
     * logged and returned as an error Observable.
     */
    private static Observable<OptionalValue<NotificationDatum>> fetchMessages(UserProfileResult userProfile, String fromDate,
                                                                              @NonNull Date lastFetchDate) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("limit", String.valueOf(250));
        parameters.put("categories", Category.ALL_COACH_CATEGORIES.getCategoryString());
        parameters.put("from", fromDate);
        // The window starts at the join time and has no practical upper bound, so every message
        // sent since the join is returned.
        parameters.put("before", DateUtils2.getFarFutureDate());
        Call<NotificationsResult> call = NetworkClients.getInstance().getUser().getMessagesCall(LinkParser.findDecodedPath(userProfile.getLinks(), "http://fenveria.com/rels#messages"), parameters);
        Response<NotificationsResult> response;
        try {
            response = call.execute();
        } catch (Throwable e) {
            AppLog.logException(e);
            return Observable.error(e);
        }
        // The header is read before the body is looked at and without a status check, so
        // lastFetchDate moves even when the body holds no quiz.
        updateLastDate(response.headers().get("Date"), lastFetchDate);
        return Observable.just(new OptionalValue<>(response.body())).map(ChallengeMessageFetcher::findNutritionQuiz);
    }

    /**
     * Only the first participant whose subject id equals the profile id is used; a null or empty
     * list, or no match, yields an empty OptionalValue with no message request.
     */
    private static Observable<OptionalValue<NotificationDatum>> findParticipantMessages(UserProfileResult userProfile, Date lastFetchDate, ChallengeParticipantResult participants) throws Exception {
        List<ChallengeParticipant> participantList = participants.getData();
        if (participantList == null || participantList.isEmpty()) {
            return Observable.just(new OptionalValue<NotificationDatum>());
        }
        for (ChallengeParticipant participant : participantList) {
            if (participant.getSubject().getId().equals(userProfile.getId())) {
                String fromDate = participant.getJoinTime();
                return fetchMessages(userProfile, fromDate, lastFetchDate);
            }
        }
        return Observable.just(new OptionalValue<NotificationDatum>());
    }

    private static Observable<OptionalValue<NotificationDatum>> fetchChallengeParticipants(SocialChallenge challenge, Date lastFetchDate, UserProfileResult userProfile) throws Exception {
        Map<String, String> queryParams = new HashMap<>();
        // One participant request with limit 250 is made, and only its response is searched.
        queryParams.put("limit", String.valueOf(250));

        return ChallengeService.getInstance().fetchParticipantsOfChallenge(challenge, queryParams).flatMap(participants -> findParticipantMessages(userProfile, lastFetchDate, participants));
    }

    /**
     * Returns the first datum whose message is exactly "nutrition_quiz"; later matches are
     * ignored, and an empty optional or empty data list gives an empty result.
     */
    private static OptionalValue<NotificationDatum> findNutritionQuiz(OptionalValue<NotificationsResult> messages) throws Exception {
        if (messages.isEmpty() || SafeValues.isCollectionEmpty(messages.value.getData())) {
            return new OptionalValue<>();
        }
        for (NotificationDatum datum : messages.value.getData()) {
            if (datum.getMessage().equals("nutrition_quiz")) {
                return new OptionalValue<>(datum);
            }
        }

        return new OptionalValue<>();
    }

    /**
     * A null or empty header, or parseDate returning null, leaves lastFetchDate unchanged; a
     * parsing exception is logged and swallowed so the message result still flows.
     */
    private static void updateLastDate(@Nullable String dateString, @NonNull Date lastFetchDate) {
        try {
            if (!TextUtils.isEmpty(dateString)) {
                Date date = HttpDateParser.parseDate(dateString);
                if (date != null) {
                    lastFetchDate.setTime(date.getTime());
                }
            }
        } catch (Exception exc) {
            AppLog.logException(exc);
        }
    }
}
