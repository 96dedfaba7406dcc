/*
 * Reads the local challenge template tables with ActiveAndroid Select queries. It turns rows into
 * the shared Aggregate, Condition, Optimization and ChallengeParameter beans, or into single
 * values for a chosen ChallengeOption. Each lookup starts from a template row id, which child rows
 * store in their template column. Optimizations sit one level lower, under aggregate row ids, so
 * the optimization helpers first list a template's aggregates and then query each one.
 * getCriteriaParameter and getCriteriaValue pick one of these helpers per option, and no method
 * writes to the database or keeps state between calls.
 */
package com.ralnoto.tracker.legacy.features.challenges.template.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.model.AggregationOperator;
import com.ralnoto.tracker.legacy.model.beans.Aggregate;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParameter;
import com.ralnoto.tracker.legacy.model.beans.Condition;
import com.ralnoto.tracker.legacy.model.beans.Optimization;
import com.ralnoto.tracker.legacy.model.db.CatalogActivity;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;

import app.challenges.ChallengeTemplateItem;

import challengeoptions.ChallengeOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import app.resources.MainApplication;
import app.resources.StringIds;

public class ChallengeTemplateDbUtils {

    /**
     * Collects the catalog names for the keys in the template's "activity" condition, running one
     * query per key. Keys with no CatalogActivity row are skipped, and a missing condition or null
     * values give an empty list rather than null.
     */
    @NonNull
    public static List<String> getActivities(long id) {
        ChallengeTemplateConditionDB condition = new Select().from(ChallengeTemplateConditionDB.class)
                .where(ChallengeTemplateConditionDB.CHALLENGE_TEMPLATE + " = ?", id)
                .and(ChallengeTemplateConditionDB.COL_FIELD + " = ?", "activity")
                .executeSingle();
        List<String> list = new LinkedList<>();
        if (condition != null && condition.values != null) {
            for (String key : condition.values) {
                CatalogActivity catalogActivity = new Select().from(CatalogActivity.class).where("Key = ?", key).executeSingle();
                if (catalogActivity != null) {
                    list.add(catalogActivity.getName());
                }
            }
        }
        return list;
    }

    /**
     * Sets iconCode, and sometimes tags, on the item in place. NUTRITION_QUIZ and
     * BEST_PHOTO_BY_LIKES get a fixed icon and return before any query, leaving tags untouched.
     * Otherwise the first activity key becomes the icon code, and tags gets the catalog names of
     * all keys found. For values ["running", "rowing"] where only "running" is in the catalog,
     * iconCode is "running" and tags holds one name. With no usable activity condition, the icon
     * comes from the item's description and tags is not set.
     */
    public static void getActivitiesAndIcon(ChallengeTemplateDB challengeTemplate, ChallengeTemplateItem challengeTemplateItem) {
        if (ChallengeOption.NUTRITION_QUIZ == challengeTemplateItem.category) {
            challengeTemplateItem.iconCode = "nutrition";
            return;
        } else if (ChallengeOption.BEST_PHOTO_BY_LIKES == challengeTemplateItem.category) {
            challengeTemplateItem.iconCode = MainApplication.getInstance().getString(StringIds.bestPhotoIcon);
            return;
        }
        ChallengeTemplateConditionDB condition = new Select().from(ChallengeTemplateConditionDB.class)
                .where(ChallengeTemplateConditionDB.CHALLENGE_TEMPLATE + " = ?", challengeTemplate.getId())
                .and(ChallengeTemplateConditionDB.COL_FIELD + " = ?", "activity")
                .executeSingle();
        // The length check keeps values[0] from failing on an empty array; an empty array falls
        // through to the description-based icon.
        if (condition != null && condition.values != null && condition.values.length > 0) {
            challengeTemplateItem.iconCode = condition.values[0];
            // A new list is made on each call, so any tags already on the item are replaced.
            challengeTemplateItem.tags = new LinkedList<>();
            for (String key : condition.values) {
                CatalogActivity catalogActivity = new Select().from(CatalogActivity.class).where("Key = ?", key).executeSingle();
                if (catalogActivity != null) {
                    challengeTemplateItem.tags.add(catalogActivity.getName());
                }
            }
        } else {
            challengeTemplateItem.iconCode = ChallengeUtils.getActivityTypeForField(challengeTemplateItem.description);
        }
    }

    /**
     * Returns the field of a single aggregate row of the template, or null if it has none. When
     * there are several rows, only the one executeSingle returns is used.
     */
    @Nullable
    public static String getAggregateField(long id) {
        ChallengeTemplateAggregateDB aggregate = new Select().from(ChallengeTemplateAggregateDB.class).where(ChallengeTemplateAggregateDB.COL_CHALLENGE_TEMPLATE + " = ?", id).executeSingle();
        if (aggregate != null) {
            return aggregate.field;
        }
        return null;
    }

    /**
     * Scans all aggregate rows of the template in query order and returns the first non-null
     * participant threshold. A row without a threshold therefore does not hide one on a later row.
     */
    @Nullable
    public static Double getAggregateParticipantThreshold(Long challengeTemplateId) {
        List<ChallengeTemplateAggregateDB> execute = new Select().from(ChallengeTemplateAggregateDB.class).where(ChallengeTemplateAggregateDB.COL_CHALLENGE_TEMPLATE + " = ?", challengeTemplateId).execute();
        if (execute != null) {
            for (ChallengeTemplateAggregateDB aggregate : execute) {
                if (aggregate.participantThreshold != null) {
                    return aggregate.participantThreshold;
                }
            }
        }
        return null;
    }

    /**
     * Only the first aggregate row is used, even if its teamOperator is null;
     * AggregationOperator.getOperator maps the string. A template with no rows gives null.
     */
    @Nullable
    public static AggregationOperator getAggregateTeamOperator(Long challengeTemplateId) {
        List<ChallengeTemplateAggregateDB> execute = new Select().from(ChallengeTemplateAggregateDB.class).where(ChallengeTemplateAggregateDB.COL_CHALLENGE_TEMPLATE + " = ?", challengeTemplateId).execute();
        if (execute != null && !execute.isEmpty()) {
            return AggregationOperator.getOperator(execute.get(0).teamOperator);
        }
        return null;
    }

    /**
     * Uses the same first-non-null scan as the participant threshold, over teamThreshold.
     */
    @Nullable
    public static Double getAggregateTeamThreshold(Long challengeTemplateId) {
        List<ChallengeTemplateAggregateDB> execute = new Select().from(ChallengeTemplateAggregateDB.class).where(ChallengeTemplateAggregateDB.COL_CHALLENGE_TEMPLATE + " = ?", challengeTemplateId).execute();
        if (execute != null) {
            for (ChallengeTemplateAggregateDB aggregate : execute) {
                if (aggregate.teamThreshold != null) {
                    return aggregate.teamThreshold;
                }
            }
        }
        return null;
    }

    /**
     * Builds one Aggregate per aggregate row, each with its Optimization looked up by that
     * aggregate row's own id. The result is never null and is empty when the template has no
     * aggregates.
     */
    @NonNull
    public static List<Aggregate> getAggregates(long id) {
        List<ChallengeTemplateAggregateDB> aggregateDBS = new Select().from(ChallengeTemplateAggregateDB.class)
                .where(ChallengeTemplateAggregateDB.COL_CHALLENGE_TEMPLATE + " = ?", id).execute();
        List<Aggregate> aggregates = new ArrayList<>();
        if (aggregateDBS != null) {
            for (ChallengeTemplateAggregateDB aggregateDB : aggregateDBS) {
                aggregates.add(
                        new Aggregate.AggregateBuilder()
                                .field(aggregateDB.field)
                                .participantOperator(aggregateDB.participantOperator)
                                .participantThreshold(aggregateDB.participantThreshold)
                                .teamOperator(aggregateDB.teamOperator)
                                .teamThreshold(aggregateDB.teamThreshold)
                                .optimization(getOptimization(aggregateDB.getId()))
                                .build()
                );
            }
        }
        return aggregates;
    }

    /**
     * Builds one Condition per condition row and drops rows whose values are null. Arrays.asList
     * wraps the stored array, so each values list is fixed-size and backed by that array.
     */
    @NonNull
    public static List<Condition> getConditions(long id) {
        List<ChallengeTemplateConditionDB> conditionDBS = new Select().from(ChallengeTemplateConditionDB.class)
                .where(ChallengeTemplateConditionDB.CHALLENGE_TEMPLATE + " = ?", id)
                .execute();
        List<Condition> conditions = new ArrayList<>();
        if (conditionDBS != null) {
            for (ChallengeTemplateConditionDB conditionDB : conditionDBS) {
                if (conditionDB.values != null) {
                    conditions.add(new Condition.ConditionBuilder()
                            .field(conditionDB.field)
                            .values(Arrays.asList(conditionDB.values))
                            .build());
                }
            }
        }
        return conditions;
    }

    /**
     * Maps an option to the text naming its criterion. TRACK_THE_MOST, TRACK_THE_MOST_DAYS_WITH
     * and TRACK_THE_MOST_MEMBERS_TO_TRACK give the aggregate field. The duration option gives the
     * optimization function, and the fastest-time option gives the constraint function. The quiz
     * and photo options give fixed strings, and any other option, or null, gives null.
     */
    @Nullable
    public static String getCriteriaParameter(long id, ChallengeOption option) {
        if (option == null) return null;
        switch (option) {
            case TRACK_THE_MOST:
            case TRACK_THE_MOST_DAYS_WITH:
            case TRACK_THE_MOST_MEMBERS_TO_TRACK:
                return getAggregateField(id);
            case TRACK_THE_MOST_IN_DURATION:
                return getOptimizationFunction(id);
            case TRACK_THE_MOST_FASTEST_TIME:
                return getOptimizationConstraintFunction(id);
            case NUTRITION_QUIZ:
                return "nutrition_quiz";
            case BEST_PHOTO_BY_JURY:
            case BEST_PHOTO_BY_LIKES:
                return "contest";
            default:
                return null;
        }
    }

    /**
     * Picks the number for an option. Duration and fastest-time give the optimization constraint
     * value, days-with gives the participant threshold, members-to-track gives the team threshold,
     * and NUTRITION_QUIZ gives the question count. Any other option, TRACK_THE_MOST included,
     * leaves the switch and returns null.
     */
    @Nullable
    public static Double getCriteriaValue(@NonNull Long challengeTemplateId, @Nullable ChallengeOption option) {
        if (option == null) return null;
        switch (option) {
            case TRACK_THE_MOST_IN_DURATION:
            case TRACK_THE_MOST_FASTEST_TIME:
                return getOptimizationConstraintValue(challengeTemplateId);
            case TRACK_THE_MOST_DAYS_WITH:
                return getAggregateParticipantThreshold(challengeTemplateId);
            case TRACK_THE_MOST_MEMBERS_TO_TRACK:
                return getAggregateTeamThreshold(challengeTemplateId);
            case NUTRITION_QUIZ:
                // A "subset" parameter that is missing or not an integer, for example null or
                // "ten", gives null; "10" gives 10.0.
                try {
                    return Integer.valueOf(getQuizQuestionsAmount(challengeTemplateId)).doubleValue();
                } catch (NumberFormatException e) {
                    return null;
                }
        }
        return null;
    }

    /**
     * Here id is an aggregate row id, not a template id, because optimization rows reference
     * aggregates; getAggregates passes each aggregate's id.
     */
    @Nullable
    public static Optimization getOptimization(long id) {
        ChallengeTemplateOptimizationDB optimization = new Select().from(ChallengeTemplateOptimizationDB.class).where(ChallengeTemplateOptimizationDB.CHALLENGE_TEMPLATE + " = ?", id).executeSingle();
        if (optimization != null) {
            // A null constraintValue becomes 0, and any other value is narrowed to float.
            return new Optimization.OptimizationBuilder()
                    .goal(optimization.goal)
                    .function(optimization.function)
                    .constraintFunction(optimization.constraintFunction)
                    .constraintOperator(optimization.constraintOperator)
                    .constraintValue(optimization.constraintValue == null ? 0f : optimization.constraintValue.floatValue())
                    .build();
        }
        return null;
    }

    /**
     * Walks every aggregate of the template and overwrites the result at each match, so when
     * several aggregates have optimizations the last one in query order wins. Aggregates without
     * an optimization leave the earlier value in place.
     */
    @Nullable
    public static String getOptimizationConstraintFunction(long id) {
        List<ChallengeTemplateAggregateDB> optimizationAggregates = new Select().from(ChallengeTemplateAggregateDB.class)
                .where(ChallengeTemplateAggregateDB.COL_CHALLENGE_TEMPLATE + " = ?", id)
                .execute();
        String constraintFunction = null;
        if (optimizationAggregates != null) {
            for (ChallengeTemplateAggregateDB aggregateDB : optimizationAggregates) {
                ChallengeTemplateOptimizationDB optimization = new Select().from(ChallengeTemplateOptimizationDB.class)
                        .where(ChallengeTemplateOptimizationDB.CHALLENGE_TEMPLATE + " = ?", aggregateDB.getId())
                        .executeSingle();
                if (optimization != null) {
                    constraintFunction = optimization.constraintFunction;
                }
            }
        }
        return constraintFunction;
    }

    /**
     * Unlike the function lookups, this returns at the first aggregate that has an optimization
     * row, even when that row's constraintValue is null. No aggregates, or no optimizations, give
     * null.
     */
    @Nullable
    public static Double getOptimizationConstraintValue(Long challengeTemplateId) {
        List<ChallengeTemplateAggregateDB> execute = new Select().from(ChallengeTemplateAggregateDB.class)
                .where(ChallengeTemplateAggregateDB.COL_CHALLENGE_TEMPLATE + " = ?", challengeTemplateId).execute();
        if (execute != null) {
            for (ChallengeTemplateAggregateDB aggregate : execute) {
                ChallengeTemplateOptimizationDB optimization = new Select().from(ChallengeTemplateOptimizationDB.class)
                        .where(ChallengeTemplateOptimizationDB.CHALLENGE_TEMPLATE + " = ?", aggregate.getId()).executeSingle();
                if (optimization != null) {
                    return optimization.constraintValue;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same last-match walk as getOptimizationConstraintFunction but returns the
     * optimization function.
     */
    @Nullable
    public static String getOptimizationFunction(long id) {
        List<ChallengeTemplateAggregateDB> aggregateDBS = new Select().from(ChallengeTemplateAggregateDB.class)
                .where(ChallengeTemplateAggregateDB.COL_CHALLENGE_TEMPLATE + " = ?", id)
                .execute();
        String function = null;
        if (aggregateDBS != null) {
            for (ChallengeTemplateAggregateDB aggregateDB : aggregateDBS) {
                ChallengeTemplateOptimizationDB optimization = new Select().from(ChallengeTemplateOptimizationDB.class)
                        .where(ChallengeTemplateOptimizationDB.CHALLENGE_TEMPLATE + " = ?", aggregateDB.getId())
                        .executeSingle();
                if (optimization != null) {
                    function = optimization.function;
                }
            }
        }
        return function;
    }

    /**
     * Returns one ChallengeParameter per parameter row, with key and value passed as stored; the
     * list is never null.
     */
    @NonNull
    public static List<ChallengeParameter> getParameters(long id) {
        List<ChallengeTemplateParameterDB> parameterDBS = new Select().from(ChallengeTemplateParameterDB.class)
                .where(ChallengeTemplateParameterDB.CHALLENGE_TEMPLATE + " = ?", id)
                .execute();
        List<ChallengeParameter> parameters = new ArrayList<>();
        if (parameterDBS != null) {
            for (ChallengeTemplateParameterDB parameterDB : parameterDBS) {
                parameters.add(
                        new ChallengeParameter.ChallengeParameterBuilder()
                                .key(parameterDB.key)
                                .value(parameterDB.value)
                                .build()
                );
            }
        }
        return parameters;
    }

    // The number of quiz questions is stored in the "subset" parameter.
    public static String getQuizQuestionsAmount(long challengeTemplateId) {
        // The key match ignores case and the loop never stops early, so with two "subset" rows the
        // later value is returned; with no match the result is null.
        List<ChallengeTemplateParameterDB> parameterDBList = new Select().from(ChallengeTemplateParameterDB.class)
                .where(ChallengeTemplateParameterDB.CHALLENGE_TEMPLATE + " = ?", challengeTemplateId).execute();
        String subset = null;
        if (parameterDBList != null) {
            for (ChallengeTemplateParameterDB parameterDB : parameterDBList) {
                if ("subset".equalsIgnoreCase(parameterDB.key)) {
                    subset = parameterDB.value;
                }
            }
        }
        return subset;
    }

}
