/*
 * Reads a SocialChallenge's collection, aggregates, optimization and conditions to classify its
 * goal, then turns that class into localized labels and formatted goal values. getGoalLabel,
 * getGoalField and getGoalType each test the goal predicates in a fixed order and take the first
 * match. The class also parses the ISO start and end strings for time checks, validates form input
 * by showing a toast and returning false, and decides access by comparing Permission objects with
 * the user id held by LocalDataStore. It turns a UserPostsResult into challenge id sets, or into a
 * ChallengesResult through an RxJava Observable. The static defaultRanksVisible flag is shared
 * mutable state that shouldShowRanks reads.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.activities.FriendActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.AggregationOperator;
import com.ralnoto.tracker.legacy.model.beans.Aggregate;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParameter;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;
import com.ralnoto.tracker.legacy.model.beans.ChallengesResult;
import com.ralnoto.tracker.legacy.model.beans.Condition;
import com.ralnoto.tracker.legacy.model.beans.CreateChallengeRequest;
import com.ralnoto.tracker.legacy.model.beans.Format;
import com.ralnoto.tracker.legacy.model.beans.ObjectKind;
import com.ralnoto.tracker.legacy.model.beans.Optimization;
import com.ralnoto.tracker.legacy.model.beans.Permission;
import com.ralnoto.tracker.legacy.model.beans.Recipient;
import com.ralnoto.tracker.legacy.model.beans.Sharing;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.Subject;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserPost;
import com.ralnoto.tracker.legacy.model.beans.UserPostsResult;
import com.ralnoto.tracker.legacy.model.beans.challenges.ChallengeCustom;
import com.ralnoto.tracker.legacy.model.beans.coach.PostObject;
import com.ralnoto.tracker.legacy.model.db.CatalogActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.parceler.Parcels;

import app.resources.StringIds;

import static com.ralnoto.tracker.legacy.model.beans.SocialChallenge.GoalType.FASTEST_IN_TIME;
import static com.ralnoto.tracker.legacy.model.beans.SocialChallenge.GoalType.MOST;
import static com.ralnoto.tracker.legacy.model.beans.SocialChallenge.GoalType.MOST_DAYS;
import static com.ralnoto.tracker.legacy.model.beans.SocialChallenge.GoalType.MOST_IN_DURATION;
import static com.ralnoto.tracker.legacy.model.beans.SocialChallenge.GoalType.MOST_MEMBERS;
import static com.ralnoto.tracker.legacy.utils.SafeValues.booleanOrDefault;
import static com.ralnoto.tracker.legacy.utils.SafeValues.doubleOrDefault;
import static com.ralnoto.tracker.legacy.utils.SafeValues.emptyIfNull;
import static com.ralnoto.tracker.legacy.utils.SafeValues.isCollectionEmpty;
import static com.ralnoto.tracker.legacy.utils.SafeValues.isNotEmpty;
import static com.ralnoto.tracker.legacy.utils.SafeValues.mapOrDefault;
import static com.ralnoto.tracker.legacy.utils.SafeValues.stringOrEmpty;
import static com.ralnoto.tracker.legacy.utils.DateUtils2.formatDateWithPattern;
import static com.ralnoto.tracker.legacy.utils.DateUtils2.formatTime;
import static com.ralnoto.tracker.legacy.utils.DateUtils2.getEndOfToday;
import static com.ralnoto.tracker.legacy.utils.DateUtils2.getNoonMillis;
import static com.ralnoto.tracker.legacy.utils.DateUtils2.isPast;
import static com.ralnoto.tracker.legacy.utils.DateUtils2.parseCalendarIso;
import static com.ralnoto.tracker.legacy.utils.DateUtils2.parseDateOrNull;
import static com.ralnoto.tracker.legacy.utils.DateUtils2.parseUtcOrNow;
import static com.ralnoto.tracker.legacy.utils.DateUtils2.toEndOfDay;
import static com.ralnoto.tracker.legacy.utils.UnitConverter.formatDurationLabel;
import static com.ralnoto.tracker.legacy.utils.UnitConverter.formatWhole;
import static com.ralnoto.tracker.legacy.utils.UnitConverter.formatWholeWithLowerUnit;
import static com.ralnoto.tracker.legacy.utils.UnitConverter.formatWholeWithUnit;
import static com.ralnoto.tracker.legacy.utils.MeasureFormat.formatEnergy;
import static com.ralnoto.tracker.legacy.utils.MeasureFormat.formatDistance;
import static com.ralnoto.tracker.legacy.utils.MeasureFormat.formatNormalizedEnergy;

public final class ChallengeUtils {
    /**
     * These collection type strings are compared with challenge.getCollection(). Most goal kinds
     * accept either string, but the in-duration and fastest-in-time checks accept only
     * movesCollection.
     */
    public static final String summariesCollection = CreateChallengeRequest.Collection.SUMMARIES.getType();
    public static final String movesCollection = CreateChallengeRequest.Collection.MOVES.getType();

    /**
     * Mutable and shared by every caller. shouldShowRanks returns it for a team challenge whose
     * custom settings are absent or leave the hide-ranks flag unset, so changing it changes those
     * results everywhere.
     */
    public static boolean defaultRanksVisible = true;

    /**
     * Used in three ways: as the condition value that marks a nutrition quiz, as the goal field
     * reported for quiz challenges, and as a key in getActivityTypeForField.
     */
    private static final String CHALLENGE_KIND_FOR_QUIZ = "nutrition_quiz";
    /**
     * getGoalField reports this as the goal field for photo challenges.
     */
    private static final String CHALLENGE_KIND_FOR_PHOTO = "contest";

    /**
     * Carries an optional ErrorCode so callers can tell a known failure from a generic one;
     * isJoinToAnotherTeamError reads it.
     */
    public static class ChallengeException extends Exception {
        /**
         * Stays null when the exception is built with the no-argument constructor.
         */
        @Nullable private ErrorCode reason;

        public ChallengeException() {
        }

        @Nullable
        public ErrorCode getReason() {
            return reason;
        }

        public ChallengeException(@Nullable ErrorCode reason) {
            this.reason = reason;
        }
    }

    public enum ErrorCode {
        JOIN_TO_ANOTHER_TEAM
    }

    /**
     * Returns true when the start time is already past. Otherwise it shows a toast with the start
     * date, formatted by the start_date_pattern string, and returns false. If the ISO parse fails,
     * the exception is logged and isPast receives the epoch date set above. The message then
     * formats the start through parseUtcOrNow instead.
     */
    public static boolean validateStartTime(@NonNull Context context, SocialChallenge challenge) {
        Date date = new Date(0);
        try {
            date = parseCalendarIso(challenge.getStartTime()).getTime();
        } catch (ParseException e) {
            AppLog.logException(e);
        }
        if (isPast(date)) {
            return true;
        }

        String errorMsg = SafeValues.getStringOrEmpty(context, StringIds.challenge_start_error,
                formatDateWithPattern(context.getString(StringIds.start_date_pattern), parseUtcOrNow(challenge.getStartTime())));
        ToastUtils.makeToast(context, errorMsg);
        return false;
    }

    /**
     * True when the start is already in the past. It throws on an unparseable start;
     * hasStarted maps that to false.
     */
    public static boolean isStartDatePast(@NonNull SocialChallenge challenge) throws ParseException {
        Date startTime = DateUtils2.parseCalendarIso(challenge.getStartTime()).getTime();
        return isPast(startTime);
    }

    /**
     * Wraps isStartDatePast so that a malformed start is logged and counts as not started instead
     * of throwing.
     */
    public static boolean hasStarted(@NonNull SocialChallenge challenge) {
        try {
            return isStartDatePast(challenge);
        } catch (ParseException e) {
            AppLog.logException(e);
            return false;
        }
    }

    /**
     * True when any non-null subject in the sharing list has kind "group". A null sharing or a
     * null subject list gives false.
     */
    public static boolean hasGroupSharing(@NonNull SocialChallenge challenge) {
        Sharing sharing = challenge.getSharing();
        if (sharing != null) {
            for (Subject subject : SafeValues.emptyIfNull(sharing.getSubjects())) {
                if (subject != null && "group".equals(subject.getKind())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the friend screen for the challenge only when hasFollowers is set; otherwise it only
     * shows the friends_unavailable toast.
     */
    public static void openChallengeFriends(@NonNull Context context, @NonNull String challengeId, boolean hasFollowers, @NonNull TrackingState state) {
        if (hasFollowers) {
            FriendActivity.start(context, challengeId, state);
        } else {
            ToastUtils.showToast(context, StringIds.friends_unavailable);
        }
    }

    public static boolean isUserSubject(@NonNull SocialChallenge challenge) {
        Subject subject = challenge.getSubject();
        return subject != null && subject.getKind().equals("user");
    }

    /**
     * Needs a known current user id and a subject of kind "user" whose id matches it. With no
     * stored user id the result is false.
     */
    public static boolean isSubjectCurrentUser(@NonNull SocialChallenge challenge) {
        String userId = LocalDataStore.getCurrentUserId();

        Subject subject = challenge.getSubject();
        return subject != null && userId != null
                && subject.getKind().equals("user") && subject.getId().equals(userId);
    }

    /**
     * Only these two exact type strings count; null or any other type gives false.
     */
    public static boolean isDiscussionNotification(String notificationType) {
        return ("challenge_discussion_notification_commented".equals(notificationType) ||
                "challenge_discussion_notification_responded".equals(notificationType));
    }

    /**
     * The checks run in order, so only the first problem is reported: a zero start, then a zero
     * end, then an end strictly before the start. Zero is treated as a date not yet chosen. An
     * equal start and end pass, e.g. start 1000 and end 1000 returns true.
     */
    public static boolean validateTimeRange(Context context, long start, long end) {
        if (start == 0) {
            showToast(context, StringIds.missing_start_date);
            return false;
        } else if (end == 0) {
            showToast(context, StringIds.missing_end_date);
            return false;
        } else if (new Date(end).before(new Date(start))) {
            showToast(context, StringIds.end_before_start);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Any zero value reports the missing end date message, whichever date the caller is checking.
     */
    public static boolean validateNonZeroTime(Context context, long date) {
        if (date == 0) {
            showToast(context, StringIds.missing_end_date);
            return false;
        } else {
            return true;
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as missing, but whitespace such as " " passes.
     */
    public static boolean validateNotEmpty(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            showToast(context, StringIds.missing_name);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same zero checks as validateTimeRange, but it compares raw millis and uses the
     * start_after_end message; start equal to end passes.
     */
    public static boolean validateStartBeforeEnd(Context context, long start, long end) {
        if (start == 0) {
            showToast(context, StringIds.missing_start_date);
            return false;
        } else if (end == 0) {
            showToast(context, StringIds.missing_end_date);
            return false;
        } else if (start > end) {
            showToast(context, StringIds.start_after_end);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows a short toast from a string resource id; each validator above reports its failure
     * through it.
     */
    private static void showToast(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Delegates to getNoonMillis; getEndTimeMillis applies the same conversion.
     */
    public static long toLocalTimestamp(long millisec) {
        return getNoonMillis(millisec);
    }

    /**
     * The challenge counts as ended when the end of today lies after the end of the day holding
     * the end time's last millisecond, computed in the default Calendar time zone. Example: an end
     * at 00:00 of day 10 steps back to 23:59:59.999 of day 9, so the challenge is still open
     * during day 9 and reads as ended from day 10 on.
     */
    public static boolean isChallengeEnded(@NonNull SocialChallenge challenge) {
        // the end time is exclusive, so the day of its last millisecond is used
        Date endDate = parseDateOrNull(challenge.getEndTime());
        endDate.setTime(endDate.getTime() - 1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endDate);
        Date endOfDay = toEndOfDay(calendar);
        return getEndOfToday().after(endOfDay);
    }

    /**
     * Reads only the first aggregate. Fastest-in-time means a moves collection whose optimization
     * has goal "min", constraint operator "gte" and a non-empty constraint function. The
     * participant operator is not checked, so such a challenge with participant operator "sum" and
     * a team operator other than "above" also satisfies isMostGoal, which getGoalLabel and
     * getGoalType test first.
     */
    public static boolean isFastestInTimeGoal(@NonNull SocialChallenge challenge) {
        List<Aggregate> aggregates = challenge.getAggregates();

        if (isCollectionEmpty(aggregates)) {
            return false;
        }

        Aggregate aggregate = aggregates.get(0);
        Optimization optimization = aggregate.getOptimization();

        return optimization != null
                && movesCollection.equals(challenge.getCollection())
                && "gte".equals(optimization.getConstraintOperator())
                && "min".equals(optimization.getGoal())
                && !TextUtils.isEmpty(optimization.getConstraintFunction());
    }

    /**
     * Each failed check returns false: no permission, no current user id, a recipient other than
     * the current user, an empty privilege, or a privilege string that
     * Permission.Privilege.valueOf rejects (that exception is logged). Only the all and challenge
     * privileges grant access. Unlike grantsChallengeAccess, this method does not consult roles.
     */
    public static boolean hasPrivilegeForMe(@Nullable Permission permission, @NonNull SocialChallenge challenge) {
        if (permission == null) {
            return false;
        }

        String userId = LocalDataStore.getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            return false;
        }

        Recipient recipient = permission.getRecipient();
        if (recipient == null || !userId.equals(recipient.getId())) {
            return false;
        }

        String privilegeType = permission.getPrivilege();
        if (TextUtils.isEmpty(privilegeType)) {
            return false;
        }

        Permission.Privilege privilege;
        try {
            privilege = Permission.Privilege.valueOf(privilegeType);
        } catch (Exception ex) {
            AppLog.logException(ex);
            return false;
        }

        return privilege == Permission.Privilege.all || privilege == Permission.Privilege.challenge;
    }

    /**
     * First checks the subject kind through isUserSubject, then compares the current user id with
     * the subject id; a null user id gives false.
     */
    public static boolean isUserOwnedChallenge(@NonNull SocialChallenge challenge) {
        if (!isUserSubject(challenge)) {
            return false;
        }

        Subject challengeOwner = challenge.getSubject();
        String userId = LocalDataStore.getCurrentUserId();

        return challengeOwner != null && userId != null && userId.equals(challengeOwner.getId());
    }

    /**
     * Null-tolerant entry to grantsChallengeAccess: a null permission gives false.
     */
    public static boolean isPermissionForUser(@NonNull String userId, @Nullable Permission permission) {
        if (permission != null) {
            return grantsChallengeAccess(userId, permission);
        }

        return false;
    }

    /**
     * Access needs the recipient id to equal userId, plus either a privilege of "all" or
     * "challenge" or a role contained in Permission.RoleWithEditChallengesAccess. Example: a
     * permission with another privilege but an editing role passes, while privilege "all" for a
     * different recipient fails.
     */
    public static boolean grantsChallengeAccess(@NonNull String userId, @NonNull Permission permission) {
        String privilege = permission.getPrivilege();
        Recipient recipient = permission.getRecipient();
        String role = permission.getRole();

        boolean grantsPrivilege = privilege != null && (privilege.equals("all") || privilege.equals("challenge"));
        boolean grantsRole = role != null && Permission.RoleWithEditChallengesAccess.contains(role);

        return recipient != null && userId.equals(recipient.getId()) && (grantsPrivilege || grantsRole);
    }

    /**
     * Looks for any condition on the "activity" field; null or empty conditions give false.
     */
    public static boolean hasActivityCondition(@NonNull SocialChallenge challenge) {
        List<Condition> conditions = challenge.getConditions();

        if (conditions != null && !conditions.isEmpty()) {
            for (Condition condition : conditions) {
                if ("activity".equals(condition.getField())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Maps a field name to its display label. energy and normenergy share one label, and every
     * distance variant shares the distance label. A name that is not a SocialChallenge.Field
     * constant makes valueOf throw, which is logged; that case, like a constant with no case here,
     * returns "".
     */
    @Nullable
    public static String getFieldLabel(@NonNull Context context, @NonNull String fieldName) {
        try {
            SocialChallenge.Field field = SocialChallenge.Field.valueOf(fieldName);
            switch (field) {
                case steps:
                    return context.getString(StringIds.field_steps);
                case energy:
                    return context.getString(StringIds.field_energy);
                case normenergy:
                    return context.getString(StringIds.field_energy);
                case distance:
                case walkdistance:
                case cycledistance:
                case skidistance:
                case stepdistance:
                case rundistance:
                case swimdistance:
                case waterdistance:
                    return context.getString(StringIds.field_distance);
                case duration:
                    return context.getString(StringIds.field_duration);
                case ascent:
                    return context.getString(StringIds.field_ascent);
                case descent:
                    return context.getString(StringIds.field_descent);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return "";
    }

    /**
     * Picks the field that describes the goal, checking goal kinds in this order and taking the
     * first match. Most, most-days and most-members use the aggregate field, in-duration uses the
     * optimization function, and fastest-in-time uses the optimization constraint function. Quiz
     * and photo are checked only after these. A challenge with no aggregates returns null before
     * any check, even when it is a quiz or photo challenge.
     */
    @Nullable
    public static String getGoalField(@NonNull SocialChallenge challenge) {
        Aggregate aggregate = getFirstAggregate(challenge);

        if (aggregate == null) {
            return null;
        }

        if (isMostGoal(challenge)) {
            return aggregate.getField();
        } else if (isMostDaysGoal(challenge)) {
            return aggregate.getField();
        } else if (isMostInDurationGoal(challenge)) {
            Optimization optimization = aggregate.getOptimization();
            if (optimization == null) {
                return null;
            }

            return optimization.getFunction();
        } else if (isFastestInTimeGoal(challenge)) {
            Optimization optimization = aggregate.getOptimization();
            if (optimization == null) {
                return null;
            }

            return optimization.getConstraintFunction();
        } else if (isMostMembersGoal(challenge)) {
            return aggregate.getField();
        } else if (challenge.isQuizChallenge()) {
            return CHALLENGE_KIND_FOR_QUIZ;
        } else if (challenge.isPhotoChallenge()) {
            return CHALLENGE_KIND_FOR_PHOTO;
        }
        return null;
    }

    /**
     * Uses the same predicate order as getGoalField. The most and most-members checks never both
     * match, because one requires team operator "above" and the other rejects it. Quiz, photo and
     * unrecognized challenges give null.
     */
    @Nullable
    public static SocialChallenge.GoalType getGoalType(@NonNull SocialChallenge challenge) {
        if (isMostGoal(challenge)) {
            return MOST;
        } else if (isMostDaysGoal(challenge)) {
            return MOST_DAYS;
        } else if (isMostInDurationGoal(challenge)) {
            return MOST_IN_DURATION;
        } else if (isFastestInTimeGoal(challenge)) {
            return FASTEST_IN_TIME;
        } else if (isMostMembersGoal(challenge)) {
            return MOST_MEMBERS;
        }
        return null;
    }

    /**
     * Quiz values go through formatQuizValue, and photo values are truncated to an int, e.g. 3.9
     * gives "3". Other challenges need both a goal field and a goal type; if either is null the
     * result is null.
     */
    @Nullable
    public static String formatGoalValue(@NonNull Context context, double value, @NonNull SocialChallenge challenge) {
        if (challenge.isQuizChallenge()) {
            return formatQuizValue(context, value, challenge);
        } else if(challenge.isPhotoChallenge()) {
            return String.valueOf((int) value);
        } else {
            String field = getGoalField(challenge);
            SocialChallenge.GoalType goalType = getGoalType(challenge);

            if (field == null || goalType == null) {
                return null;
            } else {
                return formatGoalValueByType(context, field, value, goalType);
            }
        }
    }

    /**
     * Turns a raw value into display text chosen by field and goal type. An unknown field name
     * makes valueOf throw; that and any formatter exception are logged and give "".
     */
    @Nullable
    public static String formatGoalValueByType(@NonNull Context context, @NonNull String fieldName,
                                               double value,
                                               @NonNull SocialChallenge.GoalType goalType) {
        try {
            SocialChallenge.Field field = SocialChallenge.Field.valueOf(fieldName);

            // Most-members goals are formatted by the field alone.
            if (goalType == MOST_MEMBERS) {
                if (SocialChallenge.Field.normenergy.toString().equals(field.toString()))
                    return formatNormalizedEnergy(value, context.getResources());
                else if (SocialChallenge.Field.energy.toString().equals(field.toString()))
                    return formatEnergy(value, context.getResources());
                else if (SocialChallenge.Field.distance.toString().equals(field.toString()) ||
                        SocialChallenge.Field.walkdistance.toString().equals(field.toString()) ||
                        SocialChallenge.Field.cycledistance.toString().equals(field.toString()) ||
                        SocialChallenge.Field.skidistance.toString().equals(field.toString()) ||
                        SocialChallenge.Field.stepdistance.toString().equals(field.toString()) ||
                        SocialChallenge.Field.swimdistance.toString().equals(field.toString()) ||
                        SocialChallenge.Field.rundistance.toString().equals(field.toString()) ||
                        SocialChallenge.Field.waterdistance.toString().equals(field.toString()))
                    return formatDistance(value);
                // Any other field, such as steps or duration, shows the floored count, e.g. 1234.7
                // gives "1234".
                return Integer.toString((int) Math.floor(value));
            }

            // Inside this switch a return ends the method, while break sends the distance fields
            // and ascent/descent on to the goal-type checks below. Fields without a case hit
            // default and return "".
            switch (field) {
                case steps:
                    if (goalType == MOST_DAYS) {
                        return formatWhole(value);
                    }
                    return formatWholeWithLowerUnit(context, value);
                case distance:
                case walkdistance:
                case cycledistance:
                case skidistance:
                case stepdistance:
                case swimdistance:
                case waterdistance:
                case rundistance:
                    // Most-days distance shows a whole number with a unit; other goal types break
                    // out of the switch and are formatted below.
                    if (goalType == MOST_DAYS) {
                        return formatWholeWithUnit(context, value);
                    }
                    break;
                // Ascent and descent skip the per-field rules and rely only on the goal-type
                // checks after the switch.
                case ascent:
                case descent:
                    break;
                case energy:
                    if(goalType == MOST_DAYS) {
                        return formatWhole(value);
                    }

                    return formatEnergy(value, context.getResources());
                case normenergy:
                    if(goalType == MOST_DAYS) {
                        return formatWhole(value);
                    }

                    return formatNormalizedEnergy(value, context.getResources());
                case duration:
                    if (goalType == MOST_DAYS) {
                        return formatWhole(value);
                    }

                    return formatTime(Math.round(value), false);
                default:
                    return "";
            }

            // Only distance fields outside most-days, and ascent/descent, reach this point.
            // Fastest-in-time formats the rounded value as a time, and most-days shows a whole
            // number. Everything else, such as a most goal on ascent, is formatted as a distance.
            if (goalType == FASTEST_IN_TIME) {
                return formatTime(Math.round(value), false);
            }
            if (goalType == MOST_DAYS) {
                return formatWhole(value);
            }
            return formatDistance(value);
        } catch (Exception e) {
            AppLog.logException(e);
        }

        return "";
    }

    /**
     * Formats the threshold shown inside goal labels. For most-in-duration and fastest-in-time on
     * ascent, descent and distance, and for most-in-duration on energy and normenergy, the number
     * becomes a duration label instead of using the field's own unit. This matches
     * getMostInDurationLabel, which passes the optimization's constraint value with the optimized
     * function as the field. Field names with no case, such as walkdistance, leave the switch and
     * return "".
     */
    @Nullable
    public static String formatGoalThreshold(@NonNull Context context, @NonNull String fieldName,
                                             float value,
                                             @NonNull SocialChallenge.GoalType goalType) {
        try {
            SocialChallenge.Field field = SocialChallenge.Field.valueOf(fieldName);

            // Most-members thresholds are floored counts unless the field is normenergy, e.g. 12.8
            // gives "12".
            if (goalType == MOST_MEMBERS) {
                if (SocialChallenge.Field.normenergy.toString().equals(field.toString())) {
                    return MeasureFormat.formatNormalizedEnergy(value, context.getResources());
                }

                return Integer.toString((int) Math.floor(value));
            }

            switch (field) {
                case ascent:
                case descent:
                case distance:
                    if (goalType == MOST_IN_DURATION) {
                        return formatDurationLabel(context, value);
                    }

                    if (goalType == FASTEST_IN_TIME) {
                        return formatDurationLabel(context, value);
                    }
                    return MeasureFormat.formatDistance(value);
                case steps:
                    return formatWholeWithLowerUnit(context, value);
                case duration:
                    return formatDurationLabel(context, value);
                case energy:
                    if (goalType == MOST_IN_DURATION) {
                        return formatDurationLabel(context, value);
                    }

                    return MeasureFormat.formatEnergy((double) value, context.getResources());
                case normenergy:
                    if (goalType == MOST_IN_DURATION) {
                        return formatDurationLabel(context, value);
                    }
                    return MeasureFormat.formatNormalizedEnergy(value, context.getResources());
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }

        return "";
    }

    /**
     * Same shape as the threshold switch, except that only most-in-duration turns ascent, descent,
     * distance, energy and normenergy into a duration label. Fastest-in-time constraint values on
     * these fields keep their own unit, e.g. a distance constraint from getFastestInTimeLabel goes
     * through formatDistance. Unlisted fields and exceptions give "".
     */
    @Nullable
    public static String formatConstraintValue(@NonNull Context context, @NonNull String fieldName,
                                               float value,
                                               @NonNull SocialChallenge.GoalType goalType) {
        try {
            SocialChallenge.Field field = SocialChallenge.Field.valueOf(fieldName);
            switch (field) {
                case ascent:
                case descent:
                case distance:
                    if (goalType == MOST_IN_DURATION) {
                        return formatDurationLabel(context, value);
                    }
                    return formatDistance(value);
                case steps:
                    return formatWholeWithLowerUnit(context, value);
                case duration:
                    return formatDurationLabel(context, value);
                case energy:
                    if (goalType == MOST_IN_DURATION) {
                        return formatDurationLabel(context, value);
                    }

                    return formatEnergy((double) value, context.getResources());
                case normenergy:
                    if (goalType == MOST_IN_DURATION) {
                        return formatDurationLabel(context, value);
                    }
                    return formatNormalizedEnergy(value, context.getResources());
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }

        return "";
    }

    /**
     * Formats only the value, through UnitConverter.formatBoxed. A ParseException from it is
     * logged and gives "".
     */
    private static String formatQuizValue(@NonNull Context context, double value, @NonNull SocialChallenge challenge) {
        String valueText = "";
        try {
            valueText = UnitConverter.formatBoxed(value);
        } catch (ParseException e) {
            AppLog.logException(e);
        }
        return valueText;
    }

    /**
     * Builds the fastest-in-time text from the first aggregate's optimization: the constraint
     * function names the field, and formatConstraintValue formats the constraint value. A missing
     * aggregate or optimization gives null.
     */
    @Nullable
    private static String getFastestInTimeLabel(@NonNull Context context, @NonNull SocialChallenge challenge) {
        Aggregate aggregate = getFirstAggregate(challenge);

        if (aggregate == null) {
            return null;
        }

        Optimization optimization = aggregate.getOptimization();
        if (optimization == null) {
            return null;
        }

        String format = context.getString(StringIds.goal_fastest_in_time);
        String field = optimization.getConstraintFunction();
        return formatLabel(context, format, getFieldLabel(context, field),
                formatConstraintValue(context, field, optimization.getConstraintValue(), FASTEST_IN_TIME));
    }

    /**
     * The first aggregate's team operator picks the format string: empty means individual wording,
     * "sum" means team-total wording, and any other value the plain team wording. The participant
     * threshold, 0.0 when null, is cast to float and formatted as a most-days threshold.
     */
    @Nullable
    private static String getMostDaysLabel(@NonNull Context context, @NonNull SocialChallenge challenge) {
        Aggregate aggregate = getFirstAggregate(challenge);

        if (aggregate == null) {
            return null;
        }

        String teamOperator = aggregate.getTeamOperator();
        String format = "";
        if (isEmptyString(teamOperator)) {
            format = context.getString(StringIds.goal_most_days);
        } else if ("sum".equals(teamOperator)) {
            format = context.getString(StringIds.goal_most_days_team_sum);
        } else {
            format = context.getString(StringIds.goal_most_days_team);
        }

        String field = aggregate.getField();
        return formatLabel(context, format, getFieldLabel(context, field),
                formatGoalThreshold(context, field,
                        (float) doubleOrDefault(aggregate.getParticipantThreshold(), 0.0),
                        MOST_DAYS));
    }

    /**
     * Chooses team wording the same way as getMostDaysLabel; a null aggregate or optimization
     * gives null.
     */
    @Nullable
    private static String getMostInDurationLabel(@NonNull Context context, @NonNull SocialChallenge challenge) {
        Aggregate aggregate = getFirstAggregate(challenge);
        if (aggregate == null) {
            return null;
        }

        String teamOperator = aggregate.getTeamOperator();
        Optimization optimization = aggregate.getOptimization();

        if (optimization == null) {
            return null;
        }

        String format = "";
        if (isEmptyString(teamOperator)) {
            format = context.getString(StringIds.goal_most_in_duration);
        } else if ("sum".equals(teamOperator)) {
            format = context.getString(StringIds.goal_most_in_duration_team_sum);
        } else {
            format = context.getString(StringIds.goal_most_in_duration_team);
        }

        // normenergy is reduced to "energy" before lookup, so both the label and the threshold use
        // the energy rules; other functions pass through unchanged.
        String field;
        if (optimization.getFunction().equals("normenergy")) {
            field = optimization.getFunction().replace("norm", "");
        } else {
            field = optimization.getFunction();
        }

        return formatLabel(context, format, getFieldLabel(context, field),
                formatGoalThreshold(context, field,
                        optimization.getConstraintValue(),
                        MOST_IN_DURATION));
    }

    /**
     * Fills a single format with the field label and the team threshold (0.0 when null), formatted
     * as a most-members value; e.g. a steps threshold of 5000.0 appears as "5000".
     */
    @Nullable
    private static String getMostMembersLabel(@NonNull Context context, @NonNull SocialChallenge challenge) {
        Aggregate aggregate = getFirstAggregate(challenge);

        if (aggregate == null) {
            return null;
        }

        String format = context.getString(StringIds.goal_most_members);

        String field = aggregate.getField();
        return formatLabel(context, format, getFieldLabel(context, field),
                formatGoalValueByType(context, field,
                        (float) doubleOrDefault(aggregate.getTeamThreshold(), 0.0),
                        MOST_MEMBERS));
    }

    /**
     * Unlike the other label builders, this inserts only the field label and formats no threshold.
     * Team wording is chosen from the team operator in the same way.
     */
    @Nullable
    private static String getMostLabel(@NonNull Context context, @NonNull SocialChallenge challenge) {
        Aggregate aggregate = getFirstAggregate(challenge);
        if (aggregate == null) {
            return null;
        }

        String teamOperator = aggregate.getTeamOperator();
        String field = "";
        String format = "";
        if (isEmptyString(teamOperator)) {
            format = context.getString(StringIds.goal_most);
        } else if ("sum".equals(teamOperator)) {
            format = context.getString(StringIds.goal_most_team_sum);
        } else {
            format = context.getString(StringIds.goal_most_team);
        }
        field = aggregate.getField();
        return formatLabel(context, format, getFieldLabel(context, field));
    }

    /**
     * A null sharing or a null user flag counts as not shared.
     */
    public static boolean isSharedWithUser(@NonNull SocialChallenge challenge) {
        if (challenge.getSharing() == null) {
            return false;
        }
        return booleanOrDefault(challenge.getSharing().getUser(), Boolean.FALSE);
    }

    public static boolean isNotShared(@NonNull SocialChallenge challenge) {
        return !isSharedWithUser(challenge);
    }

    /**
     * Two routes mark a nutrition challenge: a messages collection whose first aggregate has
     * participant operator AggregationOperator.MAX, or any non-null condition that
     * hasNutritionQuiz accepts.
     */
    public static boolean isNutritionChallenge(SocialChallenge challenge) {
        String collection = challenge.getCollection();
        List<Aggregate> aggregates = challenge.getAggregates();
        boolean hasNutritionQuizAggregate =
            !TextUtils.isEmpty(collection) &&
            collection.equals(CreateChallengeRequest.Collection.MESSAGES.getType()) &&
            SafeValues.isNotEmpty(aggregates) &&
            aggregates.get(0) != null &&
            AggregationOperator.MAX.equals(aggregates.get(0).getParticipantOperator());
        if (hasNutritionQuizAggregate) {
            return true;
        }

        List<Condition> conditionsList = challenge.getConditions();
        if (isCollectionEmpty(conditionsList)) {
            return false;
        }
        for (Condition condition : conditionsList) {
            if (condition != null && hasNutritionQuiz(condition)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs the condition field to equal the message object kind and its values to contain the
     * quiz constant; null values count as empty.
     */
    private static boolean hasNutritionQuiz(@NonNull Condition condition) {
        if (condition.getField().equals(ObjectKind.MESSAGE.getKind())) {
            List<String> values = condition.getValues();
            for (String value : emptyIfNull(values)) {
                if (CHALLENGE_KIND_FOR_QUIZ.equals(value)) {
                    return true;
                }
            }
        }
        return  false;
    }

    /**
     * Most goal: a moves or summaries collection, first-aggregate participant operator "sum", and
     * a team operator other than "above" (null included). Example: team operator "sum" qualifies,
     * while "above" makes it a most-members goal instead.
     */
    public static boolean isMostGoal(@NonNull SocialChallenge challenge) {
        List<Aggregate> aggregates = challenge.getAggregates();
        if (isCollectionEmpty(aggregates)) {
            return false;
        }

        Aggregate aggregate = aggregates.get(0);
        return (movesCollection.equals(challenge.getCollection()) || summariesCollection.equals(challenge.getCollection())) &&
                !"above".equals(aggregate.getTeamOperator()) &&
                "sum".equals(aggregate.getParticipantOperator());
    }

    /**
     * Most-days: the first aggregate's participant operator is "above", in a moves or summaries
     * collection; the team operator is not checked.
     */
    public static boolean isMostDaysGoal(@NonNull SocialChallenge challenge) {
        List<Aggregate> aggregates = challenge.getAggregates();
        return !isCollectionEmpty(aggregates) &&
                "above".equals(aggregates.get(0).getParticipantOperator()) &&
                (movesCollection.equals(challenge.getCollection()) || summariesCollection.equals(challenge.getCollection()));
    }

    /**
     * In-duration: a moves collection, participant operator and optimization goal both "max",
     * constraint operator "lte", and a non-empty constraint function.
     */
    public static boolean isMostInDurationGoal(@NonNull SocialChallenge challenge) {
        List<Aggregate> aggregates = challenge.getAggregates();
        if (isCollectionEmpty(aggregates)) {
            return false;
        }

        Aggregate aggregate = aggregates.get(0);
        Optimization optimization = aggregate.getOptimization();

        return optimization != null
                && movesCollection.equals(challenge.getCollection())
                && "max".equals(aggregate.getParticipantOperator())
                && "max".equals(optimization.getGoal())
                && "lte".equals(optimization.getConstraintOperator())
                && !TextUtils.isEmpty(optimization.getConstraintFunction());
    }

    /**
     * Mirrors isMostGoal, except the team operator must be "above".
     */
    public static boolean isMostMembersGoal(@NonNull SocialChallenge challenge) {
        List<Aggregate> aggregates = challenge.getAggregates();
        if (isCollectionEmpty(challenge.getAggregates())) {
            return false;
        }

        Aggregate aggregate = aggregates.get(0);
        return (movesCollection.equals(challenge.getCollection()) || summariesCollection.equals(challenge.getCollection())) &&
                "above".equals(aggregate.getTeamOperator()) &&
                "sum".equals(aggregate.getParticipantOperator());
    }

    public static boolean isIndividual(@NonNull SocialChallenge challenge) {
        return !challenge.getHasTeams();
    }

    /**
     * Maps a goal field to an activity type string, ignoring case. Both stepdistance and
     * walkdistance map to walking. Plain distance and any unknown or null field fall back to
     * general_workout_session.
     */
    @NonNull
    public static String getActivityTypeForField(String field) {
        if ("cycledistance".equalsIgnoreCase(field)) {
            return "cycling";
        } else if ("skidistance".equalsIgnoreCase(field)) {
            return "skiing_downhill";
        } else if ("stepdistance".equalsIgnoreCase(field)) {
            return "walking";
        } else if ("swimdistance".equalsIgnoreCase(field)) {
            return "freestyle";
        } else if ("waterdistance".equalsIgnoreCase(field)) {
            return "paddle_boating";
        } else if (CHALLENGE_KIND_FOR_QUIZ.equalsIgnoreCase(field)) {
            return "nutrition";
        } else if ("walkdistance".equalsIgnoreCase(field)) {
            return "walking";
        } else if ("rundistance".equalsIgnoreCase(field)) {
            return "running";
        } else {
            return "general_workout_session";
        }
    }

    /**
     * Scans conditions in order; the first acquisition value that is automatic or manual decides
     * the label. Values matching neither are skipped, and if nothing matches, the label for any
     * acquisition is returned.
     */
    public static String getAcquisitionLabel(@NonNull Context context, @NonNull SocialChallenge challenge) {
        List<Condition> conditions = challenge.getConditions();
        if (!isCollectionEmpty(conditions)) {
            for (Condition condition : conditions) {
                if ("acquisition".equals(condition.getField())) {
                    for (String required : emptyIfNull(condition.getValues())) {
                        if (UserMove.Acquisition.AUTOMATIC.getType().equals(required)) {
                            return context.getString(StringIds.acquisition_automatic);
                        } else if (UserMove.Acquisition.MANUAL.getType().equals(required)) {
                            return context.getString(StringIds.acquisition_manual);
                        }
                    }
                }
            }
        }

        return context.getString(StringIds.acquisition_any);
    }

    /**
     * Epoch millis of the parsed start, or 0 if parsing fails; the validators above also treat 0
     * as unset.
     */
    public static long getStartTimeMillis(@NonNull SocialChallenge challenge) {
        try {
            Calendar calendar = parseCalendarIso(challenge.getStartTime());
            return calendar.getTime().getTime();
        } catch (Exception ex) {
            AppLog.logException(ex);
            return 0;
        }
    }

    /**
     * When isEndDatePassed is true, the parsed end goes through getNoonMillis; otherwise it is
     * returned as parsed. Any exception is logged and gives 0.
     */
    public static long getEndTimeMillis(@NonNull SocialChallenge challenge) {
        try {
            Calendar calendar = parseCalendarIso(challenge.getEndTime());
            long endTime = calendar.getTime().getTime();
            if (isEndDatePassed(challenge)) {
                endTime = getNoonMillis(endTime);
            }
            return endTime;
        } catch (Exception ex) {
            AppLog.logException(ex);
            return 0;
        }
    }

    /**
     * Checks quiz first, then the goal predicates in order, and the first match builds the label.
     * A matching builder can still return null when aggregate data is missing. defaultGoalLabel is
     * returned only when no kind matches.
     */
    @Nullable
    public static String getGoalLabel(@NonNull Context context, @NonNull SocialChallenge challenge, @Nullable String defaultGoalLabel) {
        if (challenge.isQuizChallenge()) {
            return context.getString(StringIds.quiz_goal_label);
        } else if (isMostGoal(challenge)) {
            return getMostLabel(context, challenge);
        } else if (isMostMembersGoal(challenge)) {
            return getMostMembersLabel(context, challenge);
        } else if (isMostDaysGoal(challenge)) {
            return getMostDaysLabel(context, challenge);
        } else if (isMostInDurationGoal(challenge)) {
            return getMostInDurationLabel(context, challenge);
        } else if (isFastestInTimeGoal(challenge)) {
            return getFastestInTimeLabel(context, challenge);
        }
        return defaultGoalLabel;
    }

    /**
     * Uses only the values of the first activity condition. Names from LocalDataStore are joined
     * with ", ", and the comma of the last separator is removed, so ["Run", "Walk"] gives "Run,
     * Walk " with a trailing space. Returns null when there are no conditions, no activity ids or
     * no names.
     */
    @Nullable
    public static String getActivityNames(@NonNull SocialChallenge challenge) throws LocalDataStore.NoActivitiesException {
        List<Condition> conditions = challenge.getConditions();
        if (conditions == null || conditions.isEmpty()) {
            return null;
        }

        List<String> activityIds = null;
        for (Condition condition : conditions) {
            if ("activity".equals(condition.getField())) {
                activityIds = condition.getValues();
                break;
            }
        }

        if (activityIds == null || activityIds.isEmpty()) {
            return null;
        }

        List<String> activityNames = LocalDataStore.getActivityNames(activityIds);
        StringBuilder activityNamesBuilder = new StringBuilder();
        if (activityNames != null && !activityNames.isEmpty()) {
            for (String activityName : activityNames) {
                activityNamesBuilder.append(activityName);
                activityNamesBuilder.append(", ");
            }
            activityNamesBuilder.deleteCharAt(activityNamesBuilder.length() - 2);
        } else {
            return null;
        }

        return activityNamesBuilder.toString();
    }

    /**
     * Scans conditions in order. An activity condition stops the scan, while a quiz condition met
     * first returns the first code point of the quiz_icon string in hex with a "/0x" prefix, e.g.
     * code point 65 gives "/0x41". Otherwise it returns the icon of the catalog activity for the
     * first activity id, or null when there are no ids or no catalog activity is found.
     */
    @Nullable
    public static String getActivityIcon(@NonNull Context context, @NonNull SocialChallenge challenge) {
        List<Condition> conditions = challenge.getConditions();
        if (isCollectionEmpty(conditions)) {
            return null;
        }

        List<String> activityIds = null;
        for (Condition condition : conditions) {
            if (condition.getField().equals("activity")) {
                activityIds = condition.getValues();
                break;
            }
            if(hasNutritionQuiz(condition)) {
                int headerTextCodePoint = context.getString(StringIds.quiz_icon).codePointAt(0);
                return "/0x" + Integer.toHexString(headerTextCodePoint);
            }
        }

        if (isCollectionEmpty(activityIds)) {
            return null;
        }

        CatalogActivity activity = mapOrDefault(activityIds.get(0), OwnershipUtils::findCatalogActivity, null);
        if (activity == null) {
            return null;
        }

        return activity.getIcon();
    }

    /**
     * Parses the subset parameter, e.g. "3" gives 3. An empty or non-numeric value such as "" or
     * "abc" throws NumberFormatException, which gives 0.
     */
    public static int getSubsetValue(SocialChallenge socialChallenge) {
        int subsetValue;
        try {
            subsetValue = Integer.valueOf(getSubsetParameter(socialChallenge));
        } catch (NumberFormatException ex) {
            AppLog.logInfo(ex.toString());
            subsetValue = 0;
        }
        return subsetValue;
    }

    /**
     * Takes the first parameter whose key is "subset"; a missing parameter, a null value or an
     * empty value all give "".
     */
    @NonNull
    public static String getSubsetParameter(SocialChallenge socialChallenge) {
        String subset = "";
        List<ChallengeParameter> parameters = socialChallenge.getParameters();
        if (isNotEmpty(parameters)) {
            ChallengeParameter targetSubset = CollectionUtils.findMatch(parameters, ChallengeUtils::isSubsetParameter);
            if (targetSubset != null) {
                subset = targetSubset.getValue();
            }
        }
        return !TextUtils.isEmpty(subset) ? subset : "";
    }

    /**
     * Order matters: jury-judged photo challenges never show ranks, and individual challenges
     * always do. Team challenges follow the custom hide flag, falling back to defaultRanksVisible
     * when custom or the flag is null.
     */
    public static boolean shouldShowRanks(@NonNull SocialChallenge challenge) {
        if (challenge.isBestPhotoByJury()) {
            return false;
        }

        if (isIndividual(challenge)) {
            return true;
        }

        ChallengeCustom custom = challenge.getCustom();
        if (custom == null) {
            return ChallengeUtils.defaultRanksVisible;
        }

        Boolean hideParticipantRanks = custom.isHideParticipantRanks();
        if (hideParticipantRanks == null) {
            return ChallengeUtils.defaultRanksVisible;
        }

        return !hideParticipantRanks;
    }

    /**
     * Only the sport-specific distance fields count; plain distance and a null goal field give
     * false.
     */
    public static boolean isDistanceGoal(@NonNull SocialChallenge challenge) {
        String field = getGoalField(challenge);
        return "cycledistance".equalsIgnoreCase(field)
                || "skidistance".equalsIgnoreCase(field)
                || "stepdistance".equalsIgnoreCase(field)
                || "swimdistance".equalsIgnoreCase(field)
                || "waterdistance".equalsIgnoreCase(field)
                || "walkdistance".equalsIgnoreCase(field)
                || "rundistance".equalsIgnoreCase(field);
    }

    public static String getTeamsLabel(@NonNull Context context, @NonNull SocialChallenge challenge) {
        return context.getString(challenge.getHasTeams() ? StringIds.challenge_type_teams : StringIds.challenge_type_individual);
    }

    /**
     * True only when a challenge is given and DateUtils2.isNoonTime accepts its end-time string.
     */
    public static boolean isEndDatePassed(@Nullable SocialChallenge challenge) {
        return challenge != null && DateUtils2.isNoonTime(challenge.getEndTime());
    }

    /**
     * Compares only name, end time and description; two nulls count as equal through
     * Objects.equals, and ids and other fields are ignored.
     */
    public static boolean isSameChallenge(SocialChallenge sc1, SocialChallenge sc2) {
        return Objects.equals(sc1.getName(), sc2.getName())
                && Objects.equals(sc1.getEndTime(), sc2.getEndTime())
                && Objects.equals(sc1.getDescription(), sc2.getDescription());
    }

    /**
     * Null for a null or empty aggregate list; the goal predicates likewise read only the first
     * element.
     */
    @Nullable private static Aggregate getFirstAggregate(SocialChallenge challenge) {
        List<Aggregate> aggregates = challenge.getAggregates();
        if (isCollectionEmpty(aggregates)) {
            return null;
        }
        return aggregates.get(0);
    }

    /**
     * True only for a ChallengeException whose reason is JOIN_TO_ANOTHER_TEAM; other throwables
     * and null give false.
     */
    public static boolean isJoinToAnotherTeamError(@Nullable Throwable throwable) {
        return throwable != null
                && throwable instanceof ChallengeException
                && ((ChallengeException) throwable).getReason() == ErrorCode.JOIN_TO_ANOTHER_TEAM;
    }

    /**
     * A null key is treated as "", so it never matches.
     */
    private static boolean isSubsetParameter(ChallengeParameter param) {
        return stringOrEmpty(param.getKey()).equals("subset");
    }

    private static boolean isEmptyString(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Collects the ids of posts whose object kind is a challenge. The set drops duplicates, and
     * null post data gives an empty set.
     */
    public static Set<String> collectChallengeIds(@NonNull UserPostsResult userPostsResult) {
        Set<String> intermediateResult = new HashSet<>();
        for (UserPost post: emptyIfNull(userPostsResult.getData())) {
            UserMove postObject = post.getObject();
            if (ObjectKind.CHALLENGE.getKind().equals(postObject.getKind())) {
                intermediateResult.add(postObject.getId());
            }
        }

        return intermediateResult;
    }

    /**
     * For challenge-participant posts, takes the id of the inner object when that object is a
     * challenge; the set drops duplicates.
     */
    public static Set<String> collectParticipantChallengeIds(@NonNull UserPostsResult userPostsResult) {
        Set<String> intermediateResult = new HashSet<>();

        for (UserPost post: emptyIfNull(userPostsResult.getData())) {
            PostObject postObject = post.getObject();
            if (ObjectKind.CHALLENGE_PARTICIPANT.getKind().equals(postObject.getKind())) {
                UserMove challenge = postObject.getInnerObject();
                if (ObjectKind.CHALLENGE.getKind().equals(challenge.getKind())) {
                    intermediateResult.add(challenge.getId());
                }
            }
        }

        return intermediateResult;
    }

    /**
     * Builds the whole list before emitting, then sends one ChallengesResult followed by
     * completion. Any Throwable during conversion or emission is logged and passed to onError
     * instead of escaping.
     */
    private static void emitChallenges(UserPostsResult userPostsResult, ObservableEmitter<ChallengesResult> emitter) throws Exception {
        try {
            List<SocialChallenge> result = new ArrayList<>();

            for (UserPost post: emptyIfNull(userPostsResult.getData())) {
                PostObject postObject = post.getObject();
                if (ObjectKind.CHALLENGE.getKind().equals(postObject.getKind())) {
                    result.add(toSocialChallenge(postObject));
                }
            }

            emitter.onNext(new ChallengesResult.Builder().data(result).build());
            emitter.onComplete();
        } catch (Throwable t) {
            AppLog.logException(t);
            emitter.onError(t);
        }
    }

    /**
     * The work is deferred until subscription, and each subscriber reruns the conversion over the
     * same result.
     */
    public static Observable<ChallengesResult> createChallengesFromPosts(@NonNull UserPostsResult userPostsResult) {
        return Observable.create(e -> emitChallenges(userPostsResult, e));
    }

    /**
     * Copies the listed post fields into a new challenge, passing media through
     * Format.removeSocialMedia. Aggregates, parameters and custom settings are not set here.
     */
    private static SocialChallenge toSocialChallenge(PostObject post) {
        return new SocialChallenge.Builder()
                .id(post.getId())
                .media(Format.removeSocialMedia(post.getMedia()))
                .conditions(post.getConditions())
                .collection(post.getCollection())
                .description(post.getDescription())
                .endTime(post.getEndTime())
                .expirationTime(post.getExpirationTime())
                .hasTeams(post.hasTeams())
                .kind(post.getKind())
                .links(post.getLinks())
                .modificationTime(post.getModificationTime())
                .name(post.getName())
                .participantCount(post.getParticipantsCount())
                .sharing(post.getSharing())
                .startTime(post.getStartTime())
                .subject(post.getSubject())
                .teamCount(post.getTeamCount())
                .valid(post.getValid())
                .build();
    }

    /**
     * Formats with String.format. If the pattern and args do not fit, the exception is logged, a
     * format_error toast is shown and "" is returned.
     */
    @Nullable
    public static String formatLabel(Context context, @NonNull String format, @NonNull String... args) {
        String formatted = "";
        try {
            formatted = String.format(format, args);
        } catch (Exception ex) {
            AppLog.logException(ex);
            ToastUtils.showToast(context, StringIds.format_error);
        }
        return formatted;
    }

    /**
     * Running means not yet ended and the end of today is after the parsed start, so a challenge
     * that starts later today already counts as running.
     */
    public static boolean isRunning(@NonNull SocialChallenge challenge) {
        return !isChallengeEnded(challenge) && DateUtils2.getEndOfToday().after(parseDateOrNull(challenge.getStartTime()));
    }

    /**
     * Reads the parcelable stored under the "ChallengeUtils:KEY_TEAM" key and unwraps it with
     * Parceler; a null bundle gives null.
     */
    @Nullable
    public static ChallengeTeam getTeamFromBundle(Bundle args) {
        if (args == null) {
            return null;
        }

        return Parcels.unwrap(args.getParcelable("ChallengeUtils:KEY_TEAM"));
    }

    /**
     * Each constant carries the lowercase string that getValue returns.
     */
    public enum MetricType {
        SAMPLES("samples"),
        STEPS("steps"),
        DISTANCE("distance"),
        ASCENT("ascent"),
        DESCENT("descent"),
        ENERGY("energy");

        private String value;

        MetricType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
