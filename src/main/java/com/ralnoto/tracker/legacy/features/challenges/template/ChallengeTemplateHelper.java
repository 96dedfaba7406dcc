/*
 * Reads challenge templates from the local ActiveAndroid database and turns them into list items
 * (getChallengeTemplates) or an editable draft (loadTemplateDetails). Both paths first classify
 * the template into a ChallengeOption with findChallengeType, because ChallengeTemplateDbUtils
 * derives the criteria parameter and value from that category. The remaining static methods serve
 * the UI: they build a styled challenge title, resolve field labels and label resource IDs, join
 * strings, and append a numeric range InputFilter chosen from the criteria field and category. All
 * string lookups go through the MainApplication singleton context, and no state is kept between
 * calls.
 */
package com.ralnoto.tracker.legacy.features.challenges.template;

import android.content.Context;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.challenges.ChallengeTemplateItem;
import app.labels.LabelLookup;
import app.resources.MainApplication;
import app.resources.StringIds;

import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.features.challenges.template.db.ChallengeTemplateDB;
import com.ralnoto.tracker.legacy.features.challenges.template.db.ChallengeTemplateDbUtils;
import com.ralnoto.tracker.legacy.model.AggregationOperator;
import com.ralnoto.tracker.legacy.model.beans.Aggregate;
import com.ralnoto.tracker.legacy.model.beans.Condition;
import com.ralnoto.tracker.legacy.model.beans.CreateChallengeRequest;
import com.ralnoto.tracker.legacy.model.beans.Sharing;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.DecimalRangeFilter;

import challengeoptions.ChallengeOption;
import app.text.TextFormatter;

import java.util.ArrayList;
import java.util.List;

public class ChallengeTemplateHelper {

    /**
     * <p>
     *     Finds challenge category based on criteria field and operator
     * </p>
     * @param template
     * @return ChallengeOption, null if challenge category can't be determined
     */
    @Nullable
    private static ChallengeOption findChallengeType(ChallengeTemplateDB template) {
        // Aggregates are loaded once and scanned in stored order; each branch returns on the first
        // aggregate that matches, so an earlier aggregate decides the category even when a later
        // one would match differently.
        List<Aggregate> aggregates = ChallengeTemplateDbUtils.getAggregates(template.getId());
        // The collection is compared case-sensitively, while fields and operators below are
        // compared case-insensitively; a collection matching none of the four types skips every
        // branch and yields null.
        if (CreateChallengeRequest.Collection.MOVES.getType().equals(template.collection)) {
            for (Aggregate aggregate : aggregates) {
                //The challenge category follows the participant operator; a SUM with an ABOVE team operator means TRACK_THE_MOST_MEMBERS_TO_TRACK.
                if (ChallengeUtils.MetricType.SAMPLES.getValue().equalsIgnoreCase(aggregate.getField()) ||
                        ChallengeUtils.MetricType.STEPS.getValue().equalsIgnoreCase(aggregate.getField()) ||
                        ChallengeUtils.MetricType.DISTANCE.getValue().equalsIgnoreCase(aggregate.getField()) ||
                        ChallengeUtils.MetricType.ASCENT.getValue().equalsIgnoreCase(aggregate.getField()) ||
                        ChallengeUtils.MetricType.DESCENT.getValue().equalsIgnoreCase(aggregate.getField()) ||
                        ChallengeUtils.MetricType.ENERGY.getValue().equalsIgnoreCase(aggregate.getField())) {
                    // Operators are tried in the order MIN, MAX, ABOVE, SUM, for example field
                    // "steps" with participant operator "min" gives TRACK_THE_MOST_FASTEST_TIME. A
                    // listed field with any other operator returns nothing and the loop moves on
                    // to the next aggregate.
                    if (AggregationOperator.MIN.getOperator().equalsIgnoreCase(aggregate.getParticipantOperator())) {
                        return ChallengeOption.TRACK_THE_MOST_FASTEST_TIME;
                    } else if (AggregationOperator.MAX.getOperator().equalsIgnoreCase(aggregate.getParticipantOperator())) {
                        return ChallengeOption.TRACK_THE_MOST_IN_DURATION;
                    } else if (AggregationOperator.ABOVE.getOperator().equalsIgnoreCase(aggregate.getParticipantOperator())) {
                        return ChallengeOption.TRACK_THE_MOST_DAYS_WITH;
                    } else if (AggregationOperator.SUM.getOperator().equalsIgnoreCase(aggregate.getParticipantOperator())) {
                        if (AggregationOperator.ABOVE.getOperator().equalsIgnoreCase(aggregate.getTeamOperator())) {
                            return ChallengeOption.TRACK_THE_MOST_MEMBERS_TO_TRACK;
                        } else {
                            return ChallengeOption.TRACK_THE_MOST;
                        }
                    }
                }
            }
        } else if (CreateChallengeRequest.Collection.SUMMARIES.getType().equals(template.collection)) {
            // Unlike the moves branch, the aggregate field is not checked here, and MIN or MAX
            // participant operators are not recognised, so such aggregates are skipped.
            for (Aggregate aggregate : aggregates) {
                if (AggregationOperator.ABOVE.getOperator().equalsIgnoreCase(aggregate.getParticipantOperator())) {
                    return ChallengeOption.TRACK_THE_MOST_DAYS_WITH;
                } else if (AggregationOperator.SUM.getOperator().equalsIgnoreCase(aggregate.getParticipantOperator())) {
                    if (AggregationOperator.ABOVE.getOperator().equalsIgnoreCase(aggregate.getTeamOperator())) {
                        return ChallengeOption.TRACK_THE_MOST_MEMBERS_TO_TRACK;
                    } else {
                        return ChallengeOption.TRACK_THE_MOST;
                    }
                }
            }
        } else if (CreateChallengeRequest.Collection.MESSAGES.getType().equals(template.collection)) {
            for (Aggregate aggregate : aggregates) {
                if ("solveCount".equalsIgnoreCase(aggregate.getField())) {
                    if (AggregationOperator.MAX.getOperator().equalsIgnoreCase(aggregate.getParticipantOperator())) {
                        // Conditions are reloaded from the database for every aggregate that
                        // reaches this point; the condition field is not checked, only its first
                        // value.
                        List<Condition> conditions = ChallengeTemplateDbUtils.getConditions(template.getId());
                        for (Condition condition : conditions) {
                            if (condition.getValues() != null && !condition.getValues().isEmpty()) {
                                // Only the first value of each condition is checked.
                                if ("nutrition_quiz".equalsIgnoreCase(condition.getValues().get(0))) {
                                    return ChallengeOption.NUTRITION_QUIZ;
                                }
                            }
                        }
                    }
                }
            }
        } else if (CreateChallengeRequest.Collection.MEDIA.getType().equals(template.collection)) {
            for (Aggregate aggregate : aggregates) {
                if (AggregationOperator.SUM.getOperator().equalsIgnoreCase(aggregate.getParticipantOperator())) {
                    List<Condition> conditions = ChallengeTemplateDbUtils.getConditions(template.getId());
                    for (Condition condition : conditions) {
                        // Only conditions whose field is "type" are considered here; a "contest"
                        // value under any other field does not select BEST_PHOTO_BY_LIKES.
                        if ("type".equalsIgnoreCase(condition.getField())) {
                            if (condition.getValues() != null && !condition.getValues().isEmpty()) {
                                if ("contest".equalsIgnoreCase(condition.getValues().get(0))) {
                                    return ChallengeOption.BEST_PHOTO_BY_LIKES;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached when no aggregate or condition matched; callers store this null as the category
        // or draft type, and getChallengeTitle turns it into an empty title.
        return null;
    }

    /**
     * Get challenge title
     *
     * @param challengeOption challenge category
     * @param criteriaField   criteria field
     * @return challenge title
     */
    public static String getChallengeTitle(ChallengeOption challengeOption, String criteriaField) {
        // Resources come from the application singleton, so this works without an activity but
        // requires MainApplication to be initialised.
        final Context context = MainApplication.getInstance();
        // Both checks must pass even for the photo and quiz options whose titles ignore
        // criteriaField; options not handled by the switch also fall through to the empty string.
        if (challengeOption != null && !TextUtils.isEmpty(criteriaField)) {
            switch (challengeOption) {
                case BEST_PHOTO_BY_LIKES:
                case BEST_PHOTO_BY_JURY:
                case NUTRITION_QUIZ: {
                    return context.getString(challengeOption.getTitleRes());
                }
                // Each tracking option pairs its styled title with a label looked up from its own
                // table, for example TRACK_THE_MOST with "steps" gives the styled title, a space,
                // then the stepLabelIds entry for "steps".
                case TRACK_THE_MOST: {
                    return TextFormatter.applyStyle(context.getString(challengeOption.getTitleRes()), TextFormatter.titleStyle) +
                            " " + LabelLookup.getLabel(LabelLookup.stepLabelIds, criteriaField);
                }
                case TRACK_THE_MOST_DAYS_WITH: {
                    return TextFormatter.applyStyle(context.getString(challengeOption.getTitleRes()), TextFormatter.titleStyle) +
                            " " +LabelLookup.getLabel(LabelLookup.secondaryLabelIds, criteriaField);
                }
                case TRACK_THE_MOST_IN_DURATION: {
                    // This case uses the TRACK_THE_MOST title resource rather than its own,
                    // combined with the tertiaryLabelIds table.
                    return TextFormatter.applyStyle(context.getString(ChallengeOption.TRACK_THE_MOST.getTitleRes()), TextFormatter.titleStyle) +
                            " "+ LabelLookup.getLabel(LabelLookup.tertiaryLabelIds, criteriaField);
                }
                case TRACK_THE_MOST_FASTEST_TIME: {
                    return TextFormatter.applyStyle(context.getString(challengeOption.getTitleRes()), TextFormatter.titleStyle) +
                            " "+ LabelLookup.getLabel(LabelLookup.quaternaryLabelIds, criteriaField);
                }
                case TRACK_THE_MOST_MEMBERS_TO_TRACK: {
                    return TextFormatter.applyStyle(context.getString(challengeOption.getTitleRes()), TextFormatter.titleStyle) +
                            " "+ LabelLookup.getLabel(LabelLookup.quinaryLabelIds, criteriaField);
                }
            }
        }

        return "";
    }

    /**
     * Get criteria field title
     *
     * @param criteriaField criteria field
     * @return criteria field title
     */
    public static String getFieldTitle(String criteriaField) {
        final Context context = MainApplication.getInstance();
        // getDistanceLabel returns null for anything but the seven sport distance fields, and
        // TextUtils.isEmpty treats null as empty, so "steps" or plain "distance" fall back to the
        // generic distance title.
        String fieldTitle = getDistanceLabel(criteriaField);

        return TextUtils.isEmpty(fieldTitle) ? context.getString(StringIds.distanceTitle) : fieldTitle;
    }

    /**
     * Joins all Strings to one String, delimiter ", "
     * @param values
     * @return String
     */
    public static String joinValues(List<String> values) {
        // Null or empty input gives "". For ["a", "b"] the result is "a, b"; the separator is
        // added only once the builder is non-empty, so ["", "b"] gives "b".
        if (values != null && !values.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String value : values) {
                if (builder.length() != 0) {
                    builder.append(", ");
                }
                builder.append(value);
            }
            return builder.toString();
        }

        return "";
    }

    /**
     * Get all templates from local DB
     *
     * @return list of templates
     */
    @NonNull
    public static List<ChallengeTemplateItem> getChallengeTemplates() {
        List<ChallengeTemplateItem> challengeItemsList = new ArrayList<>();

        // Newest templates first; the returned list keeps this order.
        final List<ChallengeTemplateDB> challengeTemplateDBList = new Select()
                .from(ChallengeTemplateDB.class)
                .orderBy("ModificationTime DESC")
                .execute();

        if (challengeTemplateDBList != null) {
            for (ChallengeTemplateDB challengeTemplateDB : challengeTemplateDBList) {
                final ChallengeTemplateItem challengeTemplateItem = new ChallengeTemplateItem();
                challengeTemplateItem.templateId = challengeTemplateDB.getId();
                challengeTemplateItem.title = challengeTemplateDB.name;
                challengeTemplateItem.photoUrl = challengeTemplateDB.image;
                // The category must be set before the description, because the criteria parameter
                // used as the description is chosen by category.
                challengeTemplateItem.category = ChallengeTemplateHelper.findChallengeType(challengeTemplateDB);
                challengeTemplateItem.description = ChallengeTemplateDbUtils.getCriteriaParameter(challengeTemplateDB.getId(),
                        challengeTemplateItem.category);
                // Fills the activities and icon directly on the item passed in rather than
                // returning them.
                ChallengeTemplateDbUtils.getActivitiesAndIcon(challengeTemplateDB, challengeTemplateItem);

                challengeItemsList.add(challengeTemplateItem);
            }
        }
        return challengeItemsList;
    }

    /**
     * Add range input filters for value
     *
     * @param challengeOption challenge category
     * @param filters         the {@link InputFilter}s for a particular field
     * @param criteriaField   criteria field
     * @return new {@link InputFilter}s with added range filter
     */
    public static InputFilter[] addRangeFilter(ChallengeOption challengeOption, InputFilter[] filters,
                                               String criteriaField) {
        // Stays null for unrecognised fields, in which case the array is returned unchanged.
        // Duration is tested first, so TRACK_THE_MOST_IN_DURATION gets 0 to 1020 even when the
        // field is "steps".
        DecimalRangeFilter filter = null;

        //Pick the value range for the field
        if ((SocialChallenge.Field.duration.name()).equalsIgnoreCase(criteriaField) ||
                ChallengeOption.TRACK_THE_MOST_IN_DURATION == challengeOption) {
            // duration
            filter = new DecimalRangeFilter(0f, 1020f);
        } else if ("nutrition_quiz".equalsIgnoreCase(criteriaField)) {
            // Quiz answers are limited to 0 through 40.
            filter = new DecimalRangeFilter(0f, 40f);
        } else if ((SocialChallenge.Field.steps.name()).equalsIgnoreCase(criteriaField)) {
            // steps
            filter = new DecimalRangeFilter(0f, 100000f); // for steps max 100.000 steps
        } else if ((SocialChallenge.Field.normenergy.name()).equalsIgnoreCase(criteriaField) ||
                (SocialChallenge.Field.energy.name()).equalsIgnoreCase(criteriaField) ||
                (SocialChallenge.Field.distance.name()).equalsIgnoreCase(criteriaField) ||
                (SocialChallenge.Field.walkdistance.name()).equalsIgnoreCase(criteriaField) ||
                (SocialChallenge.Field.ascent.name()).equalsIgnoreCase(criteriaField) ||
                (SocialChallenge.Field.descent.name()).equalsIgnoreCase(criteriaField) ||
                (SocialChallenge.Field.swimdistance.name()).equalsIgnoreCase(criteriaField) ||
                (SocialChallenge.Field.stepdistance.name()).equalsIgnoreCase(criteriaField) ||
                (SocialChallenge.Field.cycledistance.name()).equalsIgnoreCase(criteriaField) ||
                (SocialChallenge.Field.skidistance.name()).equalsIgnoreCase(criteriaField) ||
                (SocialChallenge.Field.waterdistance.name()).equalsIgnoreCase(criteriaField) ||
                (SocialChallenge.Field.rundistance.name()).equalsIgnoreCase(criteriaField)) {
            // other fields
            filter = new DecimalRangeFilter(0f, 10000000f); // max 10.000.000
        }

        // No range filter means the caller's array, possibly null, is returned as is.
        if (filter != null) {
            // A null or empty array becomes a single-element array. Otherwise the filters are
            // copied into an array one slot longer with the range filter last, for example two
            // filters give three with the range filter at index 2. The input array is not
            // modified, so callers must use the returned array.
            if (filters == null || filters.length == 0) {
                filters = new InputFilter[]{filter};
            } else {
                InputFilter[] newFilters = new InputFilter[filters.length + 1];
                System.arraycopy(filters, 0, newFilters, 0, filters.length);
                newFilters[filters.length] = filter;
                filters = newFilters;
            }
        }
        return filters;
    }

    /**
     * <p>
     *     Returns distance label for the given distance field
     * </p>
     * @param metricType
     * @return String, null if the field has no distance label
     */
    @Nullable
    public static String getDistanceLabel(String metricType) {
        final Context context = MainApplication.getInstance();
        // Matching ignores case; "stepdistance" and "walkdistance" share the walk distance title.
        if ("cycledistance".equalsIgnoreCase(metricType)) {
            return context.getString(StringIds.cycleDistanceTitle);
        } else if ("skidistance".equalsIgnoreCase(metricType)) {
            return context.getString(StringIds.skiDistanceTitle);
        } else if ("stepdistance".equalsIgnoreCase(metricType)) {
            return context.getString(StringIds.walkDistanceTitle);
        } else if ("swimdistance".equalsIgnoreCase(metricType)) {
            return context.getString(StringIds.swimDistanceTitle);
        } else if ("waterdistance".equalsIgnoreCase(metricType)) {
            return context.getString(StringIds.waterDistanceTitle);
        } else if ("walkdistance".equalsIgnoreCase(metricType)) {
            return context.getString(StringIds.walkDistanceTitle);
        }  else if ("rundistance".equalsIgnoreCase(metricType)) {
            return context.getString(StringIds.runDistanceTitle);
        }

        // Callers such as getFieldTitle supply their own fallback for this null.
        return null;
    }

    /**
     * Load ChallengeDraft from database for a given ID
     *
     * @param templateId the ID of ChallengeTemplateDB from local DB
     * @return ChallengeDraft for CreateChallengeTemplateDetailsFragment
     */
    public static CreateChallengeTemplateDetailsFragment.ChallengeDraft loadTemplateDetails(long templateId) {
        // Returned even when no row matches, with none of the fields below set, including
        // templateId.
        CreateChallengeTemplateDetailsFragment.ChallengeDraft challengeDraft = new CreateChallengeTemplateDetailsFragment.ChallengeDraft();
        // executeSingle gives null when no row has this ID.
        ChallengeTemplateDB template = new Select().from(ChallengeTemplateDB.class).where("_id = ?", templateId).executeSingle();
        if (template != null) {
            challengeDraft.templateId = templateId;
            challengeDraft.name = template.name;
            // The type must be resolved first, since both the criteria field and value are derived
            // from it.
            challengeDraft.type = ChallengeTemplateHelper.findChallengeType(template);
            challengeDraft.criteriaField = ChallengeTemplateDbUtils.getCriteriaParameter(template.getId(), challengeDraft.type);
            challengeDraft.criteriaValue = ChallengeTemplateDbUtils.getCriteriaValue(template.getId(), challengeDraft.type);
            // A criteria value counts as required exactly when one was found for this template and
            // type.
            challengeDraft.criteriaRequired = challengeDraft.criteriaValue != null;
            challengeDraft.description = template.description;
            // A missing or empty image leaves photoUri unset instead of parsing an empty URI.
            if (!TextUtils.isEmpty(template.image)) {
                challengeDraft.photoUri = Uri.parse(template.image);
            }
            challengeDraft.collection = template.collection;
            challengeDraft.hasTeams = template.hasTeams;
            // Team operator, activities, aggregates, conditions and parameters are each fetched by
            // ID in a separate query; the draft's sharing then defaults to user-only, with neither
            // group nor public set.
            challengeDraft.teamOperator = ChallengeTemplateDbUtils.getAggregateTeamOperator(templateId);
            challengeDraft.activities = ChallengeTemplateDbUtils.getActivities(templateId);
            challengeDraft.aggregates = ChallengeTemplateDbUtils.getAggregates(templateId);
            challengeDraft.conditions = ChallengeTemplateDbUtils.getConditions(templateId);
            challengeDraft.parameters = ChallengeTemplateDbUtils.getParameters(templateId);
            //Default value
            challengeDraft.sharing = new Sharing.Builder()
                    .group(false).thePublic(false).user(true).build();

        }

        return challengeDraft;
    }

    /**
     * <p>
     *     Returns resource ID of the field title based on the field name.
     * </p>
     * @param criteriaField criteria field
     * @return params See{@link StringIds}.
     */
    @StringRes
    public static int getFieldTitleResId(String criteriaField, ChallengeOption option) {
        // Used when no case below matches; a null field with a non-duration option also ends here.
        int fieldResId = StringIds.defaultFieldTitle;

        // Duration is tested first, so TRACK_THE_MOST_IN_DURATION always maps to the duration
        // title regardless of the field; matching ignores case.
        if ("duration".equalsIgnoreCase(criteriaField) ||
                ChallengeOption.TRACK_THE_MOST_IN_DURATION == option) {
            fieldResId = StringIds.durationTitle;
        } else if (SocialChallenge.Field.normenergy.name().equalsIgnoreCase(criteriaField)) {
            fieldResId = StringIds.normEnergyTitle;
        } else if ("nutrition_quiz".equalsIgnoreCase(criteriaField)) {
            fieldResId = StringIds.nutritionQuizTitle;
        } else if (SocialChallenge.Field.steps.name().equalsIgnoreCase(criteriaField)) {
            fieldResId = StringIds.stepsTitle;
        }

        return fieldResId;
    }
}
