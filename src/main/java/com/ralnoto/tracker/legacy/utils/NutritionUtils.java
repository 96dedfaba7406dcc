/*
 * Turns nutrition records from the server into displayable answers and maps between question keys,
 * scores and frequency labels. buildAnswers walks the records in list order and keeps, for each
 * question, the first record that yields a value. getAnswerValue formats that value as a plain
 * number, a decimal or a Frequency label, depending on the question. Each answer also carries the
 * record's self link and parsed time, with fallbacks when either cannot be read. The Frequency
 * enum splits 0..1 into labelled ranges and can mirror a label for question ids listed in the
 * frequency keywords resource.
 */
package com.ralnoto.tracker.legacy.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ralnoto.tracker.legacy.holders.NutritionAnswer;
import com.ralnoto.tracker.legacy.model.beans.NutritionDatum;
import com.ralnoto.tracker.legacy.model.db.Nutrition;
import com.ralnoto.tracker.legacy.model.db.Nutrition.Questions;

import app.net.links.LinkParser;
import app.resources.ArrayIds;
import app.resources.MainApplication;
import app.resources.StringIds;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NutritionUtils {
    /**
     * A question counts as new for this record when no earlier record supplied it and this record
     * yields a non-null formatted value.
     */
    private static boolean isNewAnswer(int[] answered, Nutrition.Questions question, NutritionDatum datum) {
        return !isAnswered(answered, question) && getAnswerValue(question, datum) != null;
    }

    /**
     * Assumes the key begins with the 19-character prefix. A key shorter than 19 characters makes
     * substring throw StringIndexOutOfBoundsException.
     */
    public static Questions questionFromKey(String questionKey) {
        // strips the "nutrition_question_" prefix
        return Questions.getQuestionByName(questionKey.substring(19));
    }

    /**
     * Returns null when the record has no value for the question. Q01 and Q13 go through
     * String.valueOf, Q02 to Q12 and Q14 through MeasureFormat.formatDecimal, and Q15 to Q36
     * become a Frequency label.
     */
    private static String getAnswerValue(Questions question, NutritionDatum datum) {
        String value = null;
        // The question id is the keyword that pickLabel checks to decide whether to mirror the
        // label.
        String keyword = question.getId();
        switch (question) {
            case Q01:
                if (datum.getQ01() != null) {
                    value = String.valueOf(datum.getQ01());
                }
                break;
            case Q02:
                if (datum.getQ02() != null) {
                    value = MeasureFormat.formatDecimal(datum.getQ02());
                }
                break;
            case Q03:
                if (datum.getQ03() != null) {
                    value = MeasureFormat.formatDecimal(datum.getQ03());
                }
                break;
            case Q04:
                if (datum.getQ04() != null) {
                    value = MeasureFormat.formatDecimal(datum.getQ04());
                }
                break;
            case Q05:
                if (datum.getQ05() != null) {
                    value = MeasureFormat.formatDecimal(datum.getQ05());
                }
                break;
            case Q06:
                if (datum.getQ06() != null) {
                    value = MeasureFormat.formatDecimal(datum.getQ06());
                }
                break;
            case Q07:
                if (datum.getQ07() != null) {
                    value = MeasureFormat.formatDecimal(datum.getQ07());
                }
                break;
            case Q08:
                if (datum.getQ08() != null) {
                    value = MeasureFormat.formatDecimal(datum.getQ08());
                }
                break;
            case Q09:
                if (datum.getQ09() != null) {
                    value = MeasureFormat.formatDecimal(datum.getQ09());
                }
                break;
            case Q10:
                if (datum.getQ10() != null) {
                    value = MeasureFormat.formatDecimal(datum.getQ10());
                }
                break;
            case Q11:
                if (datum.getQ11() != null) {
                    value = MeasureFormat.formatDecimal(datum.getQ11());
                }
                break;
            case Q12:
                if (datum.getQ12() != null) {
                    value = MeasureFormat.formatDecimal(datum.getQ12());
                }
                break;
            case Q13:
                if (datum.getQ13() != null) {
                    value = String.valueOf(datum.getQ13());
                }
                break;
            case Q14:
                if (datum.getQ14() != null) {
                    value = MeasureFormat.formatDecimal(datum.getQ14());
                }
                break;
            case Q15:
                if (datum.getQ15() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ15());
                }
                break;
            case Q16:
                if (datum.getQ16() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ16());
                }
                break;
            case Q17:
                if (datum.getQ17() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ17());
                }
                break;
            case Q18:
                if (datum.getQ18() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ18());
                }
                break;
            case Q19:
                if (datum.getQ19() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ19());
                }
                break;
            case Q20:
                if (datum.getQ20() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ20());
                }
                break;
            case Q21:
                if (datum.getQ21() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ21());
                }
                break;
            case Q22:
                if (datum.getQ22() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ22());
                }
                break;
            case Q23:
                if (datum.getQ23() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ23());
                }
                break;
            case Q24:
                if (datum.getQ24() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ24());
                }
                break;
            case Q25:
                if (datum.getQ25() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ25());
                }
                break;
            case Q26:
                if (datum.getQ26() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ26());
                }
                break;
            case Q27:
                if (datum.getQ27() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ27());
                }
                break;
            case Q28:
                if (datum.getQ28() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ28());
                }
                break;
            case Q29:
                if (datum.getQ29() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ29());
                }
                break;
            case Q30:
                if (datum.getQ30() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ30());
                }
                break;
            case Q31:
                if (datum.getQ31() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ31());
                }
                break;
            case Q32:
                if (datum.getQ32() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ32());
                }
                break;
            case Q33:
                if (datum.getQ33() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ33());
                }
                break;
            case Q34:
                if (datum.getQ34() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ34());
                }
                break;
            case Q35:
                if (datum.getQ35() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ35());
                }
                break;
            case Q36:
                if (datum.getQ36() != null) {
                    value = Frequency.pickLabel(keyword, datum.getQ36());
                }
                break;
            // Any other constant leaves value null, so buildAnswers never produces an answer for
            // it.
            default:
                break;
        }

        return value;
    }

    /**
     * amount caps the list. The check runs only right after an add, so an amount of 0 or below
     * never matches and every found answer is returned. Example: records A (Q01 set) and B (Q01
     * and Q15 set) with amount 2 give Q01 from A and Q15 from B.
     */
    public static List<NutritionAnswer> buildAnswers(
            @NonNull List<NutritionDatum> response,
            int amount
    ) {
        final List<NutritionAnswer> answers = new ArrayList<>();
        // A slot holding its own ordinal marks that question as answered. Filling with -1 first is
        // needed because the default 0 would otherwise mark the first constant, whose ordinal is
        // 0, as answered before any record is read.
        final int[] answered = new int[Questions.values().length];
        Arrays.fill(answered, -1);

        for (NutritionDatum datum : response) {
            for (Questions question : Questions.values()) {
                if (isNewAnswer(answered, question, datum)) {
                    // Marks the question as done so later records in the list cannot supply it
                    // again.
                    answered[question.ordinal()] = question.ordinal();

                    answers.add(new NutritionAnswer(
                            question,
                            getSelfLink(datum), // self URL
                            parseTime(datum),  // date & time of the answer
                            getAnswerValue(question, datum)  // value of the answer
                    ));

                    // Checked after each add, so the list stops at exactly amount entries, even
                    // partway through a record.
                    if (answers.size() == amount) {
                        return answers;
                    }
                }
            }
        }

        return answers;
    }

    /**
     * An unparsable time does not drop the answer: the exception is logged and the current moment
     * is used instead.
     */
    private static Date parseTime(NutritionDatum datum) {
        final Date answerDateTime;

        try {
            answerDateTime = DateUtils2.parseCalendarIso(datum.getTime()).getTime();
        } catch (ParseException parseException) {
            AppLog.logException(parseException);
            return new Date();
        }

        return answerDateTime;
    }

    /**
     * Any throwable raised while reading the links, not only a missing "self" entry, is logged and
     * leaves the link as the empty string.
     */
    private static String getSelfLink(NutritionDatum datum) {
        String link = "";
        try {
            link = LinkParser.findDecodedPath(datum.getLinks(), "self");
        } catch (Throwable e) {
            AppLog.logException(e);
        }
        return link;
    }

    /**
     * Relies on declaration order: every constant from Q15 through Q36 inclusive counts. These are
     * the same questions that getAnswerValue turns into Frequency labels.
     */
    public static boolean isFrequencyQuestion(Questions question) {
        return question.ordinal() >= Questions.Q15.ordinal() && question.ordinal() <= Questions.Q36.ordinal();
    }

    /**
     * Matches the prefix anywhere in the key. questionFromKey, by contrast, strips the first 19
     * characters.
     */
    public static boolean isNutritionQuestionKey(String key) {
        return key.contains("nutrition_question_");
    }

    /**
     * Reads the marker that buildAnswers sets. A slot left at -1 never equals an ordinal, so that
     * question is still open.
     */
    private static boolean isAnswered(int[] answered, Questions question) {
        return answered[question.ordinal()] == question.ordinal();
    }

    /**
     * The scale is the count of whole values in the question's inclusive limit range. With limits
     * (1, 5) the scale is 5, and a fraction of 0.5 gives Math.round(2.5) = 3. The fraction goes
     * through doubleOrDefault with 0.0 as the fallback.
     */
    public static int toScore(Questions question, Double fraction) {
        final int scale = question.getLimit().second - question.getLimit().first + 1;
        return (int) Math.round(SafeValues.doubleOrDefault(fraction, 0.0) * scale);
    }

    /**
     * Divides by the same scale as toScore, so with limits (1, 5) a score of 3 gives 0.6. Because
     * toScore rounds, a round trip need not return the starting fraction.
     */
    public static double toFraction(Questions question, double score) {
        final double scale = question.getLimit().second - question.getLimit().first + 1;
        return score / scale;
    }

    /**
     * Each constant covers the range above lowerBound up to and including upperBound, except
     * NEVER, which matches exactly 0. Constants are tried in declaration order.
     */
    public enum Frequency {
        ALWAYS(0.75, 1.00, StringIds.always_label),
        OFTEN(0.50, 0.75, StringIds.often_label),
        OCCASIONALLY(0.25, 0.50, StringIds.occasionally_label),
        RARELY(0.00, 0.25, StringIds.rarely_label),
        NEVER(0.00, 0.00, StringIds.never_label);

        /**
         * Used to mirror ordinals: ordinal i maps to count - 1 - i.
         */
        private static final int count = values().length;

        private final double lowerBound;
        private final double upperBound;
        @StringRes
        private final int labelRes;
        /**
         * Every constant loads the same resource array, so keywords is identical across constants.
         * MainApplication must be available when Frequency is first used, because the array is
         * read while the enum initializes.
         */
        private final Set<String> keywords;

        /**
         * Constructs new {@link Frequency}
         *
         * @param lowerBound lower bound of the range
         * @param upperBound upper bound of the range
         * @param labelRes   resource of the label
         */
        Frequency(double lowerBound, double upperBound, @StringRes int labelRes) {
            this.lowerBound = lowerBound;
            this.upperBound = upperBound;
            this.labelRes = labelRes;

            this.keywords = new HashSet<>(Arrays.asList(MainApplication.getInstance().getResources().getStringArray(ArrayIds.frequency_keywords)));
        }

        /**
         * By given keyword and value in range of probabilities computes corresponding label of the probability
         *
         * @param keyword keyword of the answer
         * @param value   value of the answer, a probability
         * @return label of the value in given context, i.e. keyword
         */
        @NonNull
        public static String pickLabel(String keyword, double value) {
            for (Frequency frequency : Frequency.values()) {
                // The first constant whose range holds the value wins. Example: 0.75 fails ALWAYS,
                // which needs more than 0.75, and matches OFTEN; 0.1 matches RARELY; 0 falls
                // through to NEVER by the equal-bounds branch. A value above 1 or below 0 matches
                // nothing.
                if (frequency.upperBound >= value && value > frequency.lowerBound ||
                        frequency.upperBound == frequency.lowerBound && frequency.upperBound == value) {

                    // check if keyword implies to swap the labels to keep coherency. ex. always - never, often - rarely
                    return frequency.keywords.contains(keyword)
                            ? getMirroredLabel(frequency)
                            : MainApplication.getInstance().getString(frequency.labelRes);
                }
            }

            // no label found
            return "";
        }

        /**
         * Computes the inverse value of the given {@link Frequency}
         *
         * @param frequency instance of {@link Frequency}
         * @return mirrored label of the parameter
         */
        private static String getMirroredLabel(Frequency frequency) {
            try {
                // With five constants, ALWAYS mirrors to NEVER, OFTEN to RARELY, and OCCASIONALLY
                // to itself.
                final int ordinal = count - frequency.ordinal() - 1;
                frequency = Frequency.values()[ordinal];
                return MainApplication.getInstance().getString(frequency.labelRes);
            } catch (Throwable e) {
                AppLog.logException(e);
            }

            return "";
        }

        /**
         * Finds {@link Frequency} instance by label
         *
         * @param label to search by
         * @return instance of {@link Frequency} or {@code null}
         */
        @Nullable
        public static Frequency findByLabel(String label) {
            // Compares against each constant's own, unmirrored label. A mirrored label text
            // therefore maps to the constant that owns that label, not to the one whose range
            // produced it.
            for (Frequency frequency : Frequency.values()) {
                if (TextUtils.equals(frequency.getLabel(), label)) {
                    return frequency;
                }
            }
            return null;
        }

        /**
         * Get label of {@link Frequency}
         *
         * @return label - localized string
         */
        @NonNull
        public String getLabel() {
            // Yields the empty string when no application instance exists. In that case
            // findByLabel returns ALWAYS for an empty label.
            return MainApplication.getInstance() != null ? MainApplication.getInstance().getString(labelRes) : "";
        }

        /**
         * Gets the weight of this frequency for the given keyword; mirrored keywords get the complement.
         *
         * @param keyword keyword in context of which the weight will be computed
         * @return the value of probability corresponding to the coherency of the keyword & label
         */
        public double getWeightFor(String keyword) {
            // Example: OFTEN has upperBound 0.75, so it weighs 0.75 normally and 0.25 for a listed
            // keyword. NEVER weighs 0 or 1.
            return keywords.contains(keyword) ? 1 - upperBound : upperBound;
        }
    }
}
