/*
 * Loads a user's earnings and their category point shares through EarningsRepository, turns them
 * into per-area summaries, and announces the results on the default greenrobot EventBus.
 * getInstance registers the singleton for sticky events, and each onEvent handler, like refresh,
 * calls loadData with the event class to post when loading is done. loadData keeps only the newest
 * request, and its result arrives on the main thread. The result replaces earnings, earningModels,
 * subCategories and possibly totalPoints before computeSummaries runs. computeSummaries zeroes the
 * point counters, walks the earnings once to fill counters and slot lists, calls every build
 * method, then posts a ready MindProgressEvent followed by the requested event. Getters hand out
 * the stored summaries, or new empty objects until a build has stored one.
 */
package earnings2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.challenge.EarningsRepository;
import app.earnings2.EarningsSummary;
import app.net.links.NetworkClients;

import summaries.BodySummary;

import com.ralnoto.tracker.legacy.common.LanguageUtils;
import com.ralnoto.tracker.legacy.features.rewards.points.ExtendedRewardValue;
import com.ralnoto.tracker.legacy.model.beans.EarningDataHolder;
import com.ralnoto.tracker.legacy.model.beans.EarningModels;
import com.ralnoto.tracker.legacy.model.beans.Earnings;
import com.ralnoto.tracker.legacy.model.beans.Earnings.MainCategories;
import com.ralnoto.tracker.legacy.model.beans.EventDetails;
import com.ralnoto.tracker.legacy.model.beans.EventDetails.EventDetailsName;
import com.ralnoto.tracker.legacy.model.beans.ObjectKind;
import com.ralnoto.tracker.legacy.model.beans.SubCategory;
import com.ralnoto.tracker.legacy.model.beans.TotalPointsDatum;
import com.ralnoto.tracker.legacy.model.events.GoalsListUpdatedEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateBloodworksEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateBodyValuesEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateHeartRatesEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateNutritionEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateSleepEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateStepsEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateWeightsEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateWorkoutsEvent;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import summaries.GoalSummary;

import renrafen.PurposeSummary;

import activitysummary.ActivityEarningsSource;

import model.earnings.WeightEarningsSource;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import events.ActivityDataEvent;
import events.BloodworksDataEvent;
import events.BodyValuesDataEvent;
import events.GoalsDataEvent;
import events.HeartRateDataEvent;
import app.state3.MindProgressEvent;
import events.NutritionDataEvent;
import events.SleepDataEvent;
import app.state3.SyncCompletedEvent;
import events.WeightDataEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import scroll.ScrollOffset;

import state.IntPair;

import app.resources.MainApplication;
import app.resources.StringIds;

/**
 * The class declares no constructor, so all field initializers run when getInstance first creates
 * the singleton, including the string resource lookup for defaultRange.
 */
public class EarningsManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile EarningsManager instance;

    /**
     * Pattern given to DateUtils2.formatDateFromString by formatDate whenever
     * LanguageUtils.isKorean() is false.
     */
    private static String dateFormat = "MM/dd/yyyy";

    /**
     * Created on demand by addDisposable and dropped by reset; it collects each subscription made
     * by loadData so reset can cancel them together.
     */
    private CompositeDisposable disposables;
    /**
     * The latest loadData subscription, disposed before a new request starts so an older response
     * cannot arrive after a newer one.
     */
    private Disposable subscription;

    /**
     * Raw earnings from the last successful load; computeSummaries returns at once while this is
     * null. It is assigned together with earningModels, so a non-null list means earningModels is
     * set too, which computeSummaries relies on when it reads the business period unchecked.
     */
    private List<Earnings> earnings;
    /**
     * First element of the models result; its point shares are the denominators of every
     * percentage, and its business period sizes the monthly slot lists and sets the current month
     * index.
     */
    private EarningModels earningModels;

    @Nullable
    private Map<String, SubCategory> subCategories;
    /**
     * Each summary below is replaced as a whole by its build method; reset sets all of them to
     * null except goalSummary and coachSummary.
     */
    private GoalSummary goalSummary;
    private WeightEarningsSource weightSummary;
    private BodySummary bodySummary;
    private IntPair mindSummary;
    private PurposeSummary purposeSummary;
    private EarningsSummary lifestyleSummary;
    private ActivityEarningsSource activitySummary;
    private ScrollOffset coachSummary;
    private ExtendedRewardValue rewardValue;


    /**
     * Balance of the first total-points datum, cast to int when copied into the reward value. A
     * response without balance data keeps the previous value, and reset sets it back to 0.
     */
    private double totalPoints = 0;


    /**
     * Raw earned-point sums per main category, restarted at zero by each computeSummaries pass and
     * divided by the matching main share in the build methods.
     */
    private int lifestylePoints = 0;
    private int bodyPoints = 0;
    private int mindPoints = 0;
    private int purposePoints = 0;
    /**
     * Part of bodyPoints: only body earnings whose object kind is a message.
     */
    private int messagePoints = 0;

    /**
     * Sums for single event names, each also counted in its category total: quality-of-life
     * questions under mind, lifestyle and nutrition questions under lifestyle.
     */
    private int qualityLifePoints = 0;
    private int lifestyleQuestionPoints = 0;
    private int nutritionQuestionPoints = 0;

    /**
     * Earned points of any main category whose subcategory key is in subCategories.
     */
    private int coachPoints = 0;


    /**
     * The range passed to every loadEarningData call, read from string resources when the
     * singleton is built, so MainApplication must already be available then.
     */
    private String defaultRange = MainApplication.getInstance().getString(StringIds.earningsRange);

    /**
     * Guard for buildBodySummary: every pointsShare it unboxes to int is checked for null here, so
     * the build cannot throw a NullPointerException on a missing share.
     */
    private boolean hasBodyShares() {
        return earningModels != null
                && earningModels.getMainCategoriesByKey() != null
                && earningModels.getMainCategoriesByKey().getBodyMainCategory() != null
                && earningModels.getMainCategoriesByKey().getBodyMainCategory().getPointsShare() != null
                && earningModels.getSubCategoriesByKey() != null
                && earningModels.getSubCategoriesByKey().getBody1() != null
                && earningModels.getSubCategoriesByKey().getBody1().getPointsShare() != null;
    }

    /**
     * Guard for buildCoachSummary, which iterates the map's values.
     */
    private boolean hasSubCategories() {
        return subCategories != null;
    }

    /**
     * Guard for buildLifestyleSummary, covering the main lifestyle share and the lifestyle1 and
     * lifestyle4 subcategory shares it unboxes.
     */
    private boolean hasLifestyleShares() {
        return earningModels != null
                && earningModels.getMainCategoriesByKey() != null
                && earningModels.getMainCategoriesByKey().getLifestyleMainCategory() != null
                && earningModels.getMainCategoriesByKey().getLifestyleMainCategory().getPointsShare() != null
                && earningModels.getSubCategoriesByKey() != null
                && earningModels.getSubCategoriesByKey().getLifestyle1() != null
                && earningModels.getSubCategoriesByKey().getLifestyle1().getPointsShare() != null
                && earningModels.getSubCategoriesByKey() != null
                && earningModels.getSubCategoriesByKey().getLifestyle4() != null
                && earningModels.getSubCategoriesByKey().getLifestyle4().getPointsShare() != null;
    }

    /**
     * Guard for buildMindSummary, covering the main mind share and the mind1 share used for the
     * quality-of-life percentage.
     */
    private boolean hasMindShares() {
        return earningModels != null
                && earningModels.getMainCategoriesByKey() != null
                && earningModels.getMainCategoriesByKey().getMindMainCategory() != null
                && earningModels.getMainCategoriesByKey().getMindMainCategory().getPointsShare() != null
                && earningModels.getSubCategoriesByKey() != null
                && earningModels.getSubCategoriesByKey().getMind1() != null
                && earningModels.getSubCategoriesByKey().getMind1().getPointsShare() != null;
    }

    /**
     * Guard for buildPurposeSummary. It requires all six purpose subcategory shares although the
     * build reads only the main purpose share, so a single missing subcategory share leaves the
     * purpose summary unbuilt.
     */
    private boolean hasPurposeShares() {
        return earningModels != null
                && earningModels.getMainCategoriesByKey() != null
                && earningModels.getMainCategoriesByKey().getPurposeMainCategory() != null
                && earningModels.getMainCategoriesByKey().getPurposeMainCategory().getPointsShare() != null
                && earningModels.getSubCategoriesByKey() != null
                && earningModels.getSubCategoriesByKey().getPurpose1() != null
                && earningModels.getSubCategoriesByKey().getPurpose1().getPointsShare() != null
                && earningModels.getSubCategoriesByKey().getPurpose2() != null
                && earningModels.getSubCategoriesByKey().getPurpose2().getPointsShare() != null
                && earningModels.getSubCategoriesByKey().getPurpose3() != null
                && earningModels.getSubCategoriesByKey().getPurpose3().getPointsShare() != null
                && earningModels.getSubCategoriesByKey().getPurpose4() != null
                && earningModels.getSubCategoriesByKey().getPurpose4().getPointsShare() != null
                && earningModels.getSubCategoriesByKey().getPurpose5() != null
                && earningModels.getSubCategoriesByKey().getPurpose5().getPointsShare() != null
                && earningModels.getSubCategoriesByKey().getPurpose6() != null
                && earningModels.getSubCategoriesByKey().getPurpose6().getPointsShare() != null;
    }

    /**
     * Checks the three main shares that buildRewardValue unboxes. It dereferences earningModels
     * directly, so it depends on its caller having returned early when earningModels is null.
     */
    private boolean hasMainShares() {
        return earningModels.getMainCategoriesByKey() != null
                && earningModels.getMainCategoriesByKey().getBodyMainCategory() != null
                && earningModels.getMainCategoriesByKey().getBodyMainCategory().getPointsShare() != null
                && earningModels.getMainCategoriesByKey().getLifestyleMainCategory() != null
                && earningModels.getMainCategoriesByKey().getLifestyleMainCategory().getPointsShare() != null
                && earningModels.getMainCategoriesByKey().getMindMainCategory() != null
                && earningModels.getMainCategoriesByKey().getMindMainCategory().getPointsShare() != null;
    }

    /**
     * Accepts 0 through size inclusive, because slotToIndex maps slot n to n - 1 and maps 0 to 0.
     * With size 5, slots 0 to 5 pass and land on indexes 0 to 4, while 6 or -1 fail and the
     * earning is left out of that list.
     */
    private boolean isSlotInRange(@Nullable Integer slot, int size) {
        if (slot == null) {
            return false;
        }
        if (slot < 0) {
            return false;
        }
        if (slot > size) {
            return false;
        }
        return true;
    }

    /**
     * Compares the week number and the year of the parsed time with those of the current moment,
     * both with Monday as the first day of the week and in the default time zone and locale of
     * Calendar.getInstance. Earnings that fail this test still count toward points but stay out of
     * the weekly activity and sleep slots.
     */
    private static boolean isSameWeek(String datetimeUTC) {
        Date today = DateUtils2.parseUtcOrNow(datetimeUTC);

        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);

        int thisWeek = cal.get(Calendar.WEEK_OF_YEAR);
        int thisYear = cal.get(Calendar.YEAR);

        Calendar cal2 = Calendar.getInstance();
        cal2.setFirstDayOfWeek(Calendar.MONDAY);
        cal2.setTime(today);

        int thatWeek = cal2.get(Calendar.WEEK_OF_YEAR);
        int thatYear = cal2.get(Calendar.YEAR);

        return thisWeek == thatWeek && thisYear == thatYear;
    }

    /**
     * Must run after earnings and earningModels are set. Every call rebuilds counters and slot
     * lists from scratch, so the result reflects only the current earnings list. A null eventClass
     * means only the MindProgressEvent is posted at the end.
     */
    private <T> void computeSummaries(@Nullable Class<T> eventClass) {
        if (earnings == null) {
            return;
        }

        final List<Earnings> goalsEarnings;
        final List<Earnings> weightEarnings;
        final List<Earnings> latestBodyInformationEarnings;
        final List<Earnings> latestBloodPressureEarnings;
        final List<Earnings> latestCholesterolEarnings;
        final List<Earnings> latestGlucoseEarnings;

        final List<Earnings> activityEarnings;
        final List<Earnings> sleepEarnings;

        final List<Earnings> activityGoalEarnings;
        final List<Earnings> nutritionGoalEarnings;


        Earnings purposeEarnings1 = null;
        Earnings purposeEarnings2 = null;
        Earnings purposeEarnings3 = null;
        Earnings purposeEarnings4 = null;
        Earnings purposeEarnings5 = null;
        Earnings purposeEarnings6 = null;


        int weightsCount = 0;

        // Zeroed here rather than in reset so that repeated loads do not add onto the totals of
        // the previous pass.
        lifestylePoints = 0;
        bodyPoints = 0;
        mindPoints = 0;
        purposePoints = 0;
        messagePoints = 0;

        qualityLifePoints = 0;
        lifestyleQuestionPoints = 0;
        nutritionQuestionPoints = 0;

        coachPoints = 0;


        // one slot per month of the business period
        int goalCount = earningModels.getBusinessPeriod().getNoQuarters() * 3;

        // Monthly slots pre-filled with null so that set at a computed index works. Two quarters
        // give 6 slots, and a period value of 3 lands at index 2.
        goalsEarnings = new ArrayList<>(Collections.nCopies(goalCount, null));
        weightEarnings = new ArrayList<>(Collections.nCopies(goalCount, null));
        latestBodyInformationEarnings = new ArrayList<>();
        latestBloodPressureEarnings = new ArrayList<>();
        latestCholesterolEarnings = new ArrayList<>();
        latestGlucoseEarnings = new ArrayList<>();

        // Fixed sizes: five slots each for this week's activity and sleep, two each for activity
        // and nutrition goals. buildLifestyleSummary reads indexes 0 and 1 directly and relies on
        // the size of two.
        activityEarnings = new ArrayList<>(Collections.nCopies(5, null));
        sleepEarnings = new ArrayList<>(Collections.nCopies(5, null));
        activityGoalEarnings = new ArrayList<>(Collections.nCopies(2, null));
        nutritionGoalEarnings = new ArrayList<>(Collections.nCopies(2, null));


        for (Earnings earning : earnings) {
            // Earnings without event details are skipped entirely, so they add to no counter,
            // coachPoints included.
            if (earning.getEventDetails() == null) continue;
            final String earningEventName = earning.getEventDetails().getName();
            // The category branches are exclusive; an earning whose main category matches none of
            // them can still add to coachPoints below.
            if (TextUtils.equals(earning.getMainCategory(), MainCategories.LIFESTYLE.getValue())) {
                // A null earned amount adds nothing, and other amounts are converted with
                // intValue; every counter in this loop follows the same pattern.
                lifestylePoints += earning.getEarned() == null ? 0 : earning.getEarned().intValue();
                if (isSameWeek(earning.getTime())) {
                    // Only this week's earnings fill the activity and sleep slots. A later earning
                    // with the same slot replaces an earlier one, so list order decides which one
                    // is kept.
                    if (TextUtils.equals(earningEventName, EventDetailsName.EVENT_ACTIVITY.getName()) || TextUtils.equals(earningEventName, EventDetailsName.EVENT_STEP_SUMMARY.getName())) {
                        if (isSlotInRange(earning.getSlot(), activityEarnings.size())) {
                            activityEarnings.set(slotToIndex(earning.getSlot()), earning);
                        }
                    }
                    if (TextUtils.equals(earningEventName, EventDetailsName.EVENT_SLEEP.getName())) {
                        if (isSlotInRange(earning.getSlot(), sleepEarnings.size())) {
                            sleepEarnings.set(slotToIndex(earning.getSlot()), earning);
                        }
                    }
                }
                if (TextUtils.equals(earningEventName, EventDetailsName.EVENT_LIFESTYLE_QUESTION.getName())) {
                    lifestyleQuestionPoints += earning.getEarned() == null ? 0 : earning.getEarned().intValue();
                }
                // Goal earnings go into two lists: the monthly list by period, where
                // keepLatestEarning keeps the one with the later time, and the two-slot list by
                // slot, where the last one in list order wins.
                if (TextUtils.equals(earningEventName, EventDetailsName.EVENT_ACTIVITY_GOAL.getName())) {
                    if (isSlotInRange(earning.getPeriod(), goalsEarnings.size())) {
                        keepLatestEarning(goalsEarnings, earning);
                    }
                    if (isSlotInRange(earning.getSlot(), activityGoalEarnings.size())) {
                        activityGoalEarnings.set(slotToIndex(earning.getSlot()), earning);
                    }
                }
                if (TextUtils.equals(earningEventName, EventDetailsName.EVENT_NUTRITION_QUESTION.getName())) {
                    nutritionQuestionPoints += earning.getEarned() == null ? 0 : earning.getEarned().intValue();
                }
                if (TextUtils.equals(earningEventName, EventDetailsName.EVENT_NUTRITION_GOAL.getName())) {
                    if (isSlotInRange(earning.getPeriod(), goalsEarnings.size())) {
                        keepLatestEarning(goalsEarnings, earning);
                    }
                    if (isSlotInRange(earning.getSlot(), nutritionGoalEarnings.size())) {
                        nutritionGoalEarnings.set(slotToIndex(earning.getSlot()), earning);
                    }
                }
                // Any-goal earnings fill only the monthly goal list, not the two-slot goal lists.
                if (TextUtils.equals(earningEventName, EventDetailsName.EVENT_ANY_GOAL.getName())) {
                    if (isSlotInRange(earning.getPeriod(), goalsEarnings.size())) {
                        keepLatestEarning(goalsEarnings, earning);
                    }
                }
            } else if (TextUtils.equals(earning.getMainCategory(), MainCategories.BODY.getValue())) {
                bodyPoints += earning.getEarned() == null ? 0 : earning.getEarned().intValue();
                // The object may be null, so each kind test below checks it first.
                if (earning.getObject() != null && TextUtils.equals(earning.getObject().getKind(), ObjectKind.MESSAGE.getKind())) {
                    messagePoints += earning.getEarned() == null ? 0 : earning.getEarned().intValue();
                }
                // weightsCount grows for each accepted weight earning, so two earnings for the
                // same period count twice while the second replaces the first in its slot.
                if (earning.getObject() != null && TextUtils.equals(earning.getObject().getKind(), ObjectKind.WEIGHT.getKind())) {
                    if (isSlotInRange(earning.getPeriod(), weightEarnings.size())) {
                        weightEarnings.set(slotToIndex(earning.getPeriod()), earning);
                        weightsCount++;
                    }
                }
                // These lists keep the order of the earnings list, and buildBodySummary uses only
                // their first element.
                if (earning.getObject() != null && TextUtils.equals(earning.getObject().getKind(), ObjectKind.BODY_INFORMATION.getKind())) {
                    latestBodyInformationEarnings.add(earning);
                }
                if (earning.getObject() != null && TextUtils.equals(earning.getObject().getKind(), ObjectKind.BLOOD_PRESSURE.getKind())) {
                    latestBloodPressureEarnings.add(earning);
                }
                if (earning.getObject() != null && TextUtils.equals(earning.getObject().getKind(), ObjectKind.BLOOD_WORK.getKind())) {
                    // Blood-work earnings are split by event name; those with any other event name
                    // are not collected in either list.
                    if (TextUtils.equals(earningEventName, EventDetailsName.EVENT_BLOODWORKS_CHOLESTEROL.getName())) {
                        latestCholesterolEarnings.add(earning);
                    }
                    if (TextUtils.equals(earningEventName, EventDetailsName.EVENT_BLOODWORKS_GLUCOSE.getName())) {
                        latestGlucoseEarnings.add(earning);
                    }
                }
            } else if (TextUtils.equals(earning.getMainCategory(), MainCategories.MIND.getValue())) {
                mindPoints += earning.getEarned() == null ? 0 : earning.getEarned().intValue();
                if (TextUtils.equals(earningEventName, EventDetailsName.EVENT_QUALITY_LIFE_QUESTION.getName())) {
                    qualityLifePoints += earning.getEarned() == null ? 0 : earning.getEarned().intValue();
                }
            } else if (TextUtils.equals(earning.getMainCategory(), MainCategories.PURPOSE.getValue())) {
                purposePoints += earning.getEarned() == null ? 0 : earning.getEarned().intValue();
                // For each purpose event name, the last matching earning in the list is the one
                // kept.
                if (TextUtils.equals(earningEventName, EventDetailsName.EVENT_PURPOSE1.getName())) {
                    purposeEarnings1 = earning;
                } else if (TextUtils.equals(earningEventName, EventDetailsName.EVENT_PURPOSE2.getName())) {
                    purposeEarnings2 = earning;
                } else if (TextUtils.equals(earningEventName, EventDetailsName.EVENT_PURPOSE3.getName())) {
                    purposeEarnings3 = earning;
                } else if (TextUtils.equals(earningEventName, EventDetailsName.EVENT_PURPOSE4.getName())) {
                    purposeEarnings4 = earning;
                } else if (TextUtils.equals(earningEventName, EventDetailsName.EVENT_PURPOSE5.getName())) {
                    purposeEarnings5 = earning;
                } else if (TextUtils.equals(earningEventName, EventDetailsName.EVENT_PURPOSE6.getName())) {
                    purposeEarnings6 = earning;
                }
            }

            // Runs for every earning with event details, whatever its main category, and looks the
            // subcategory up by key.
            if (subCategories != null && subCategories.get(earning.getSubCategory()) != null && earning.getEarned() != null) {
                coachPoints += earning.getEarned().intValue();
            }

        }

        // All builds read the counters and lists filled above. The guarded builds leave their
        // previous summary in place when the guard fails, while the goal, activity and weight
        // builds replace theirs on every pass.
        buildRewardValue(activityEarnings, sleepEarnings, weightEarnings, goalsEarnings);
        buildActivitySummary(sleepEarnings, activityEarnings, weightEarnings);
        buildBodySummary(weightsCount, latestBodyInformationEarnings, latestBloodPressureEarnings, latestCholesterolEarnings, latestGlucoseEarnings);
        buildLifestyleSummary(activityGoalEarnings, nutritionGoalEarnings);
        buildMindSummary();
        buildCoachSummary();
        buildGoalSummary(goalsEarnings);

        buildPurposeSummary(purposeEarnings1, purposeEarnings2, purposeEarnings3, purposeEarnings4, purposeEarnings5, purposeEarnings6);

        // Readiness is posted only after every build has run, so listeners of this event and of
        // the requested event both find the new summaries already stored.
        MindProgressEvent event = new MindProgressEvent();
        event.setState(MindProgressEvent.STATE_READY);
        de.greenrobot.event.EventBus.getDefault().post(event);

        postEventInstance(eventClass);
    }

    /**
     * Creates the event with Class.newInstance, which needs an accessible no-argument constructor.
     * An IllegalAccessException is rethrown as an Error, while an InstantiationException is only
     * logged and then no event is posted.
     */
    private <T> void postEventInstance(@Nullable Class<T> eventClass) {
        if (eventClass == null) {
            return;
        }
        try {
            de.greenrobot.event.EventBus.getDefault().post(eventClass.newInstance());
        } catch (IllegalAccessException e) {
            throw new Error(e.getMessage());
        } catch (InstantiationException e) {
            AppLog.logException(e);
        }
    }

    private void setBodySummary(@NonNull BodySummary bodySummary) {
        this.bodySummary = bodySummary;
    }

    private void buildBodySummary(int weightsCount, @NonNull List<Earnings> latestBodyInformationEarnings, @NonNull List<Earnings> latestBloodPressureEarnings, @NonNull List<Earnings> latestCholesterolEarnings, @NonNull List<Earnings> latestGlucoseEarnings) {
        if (!hasBodyShares()) return;
        // Example: 45 body points against a body share of 150 give a body percentage of 30.
        int bodyTotalPoints = earningModels.getMainCategoriesByKey().getBodyMainCategory().getPointsShare();
        int bodyPts = toPercent(bodyPoints, bodyTotalPoints);
        int msgTotalPoints = earningModels.getSubCategoriesByKey().getBody1().getPointsShare();
        int messagesPts = toPercent(messagePoints, msgTotalPoints);

        BodySummary summary = new BodySummary();
        summary.setBodyPoints(bodyPts);
        summary.setMessagePoints(messagesPts);
        summary.setWeightCount(weightsCount);

        // Only the first element of each list is used; an empty list leaves that field of the
        // summary unset.
        if (latestBodyInformationEarnings.size() > 0) {
            summary.setBodyInfoEarning(latestBodyInformationEarnings.get(0));
        }
        if (latestBloodPressureEarnings.size() > 0) {
            summary.setBloodPressureEarning(latestBloodPressureEarnings.get(0));
        }

        if (latestCholesterolEarnings.size() > 0) {
            summary.setCholesterolEarning(latestCholesterolEarnings.get(0));
        }
        if (latestGlucoseEarnings.size() > 0) {
            summary.setGlucoseEarning(latestGlucoseEarnings.get(0));
        }
        setBodySummary(summary);
    }

    /**
     * Both values get the same figure, coach points as a percentage of the summed shares of all
     * question subcategories. With 30 earned and shares of 40 and 60 each value is 30; null shares
     * count as 0, and a zero total gives 0.
     */
    private void buildCoachSummary() {
        if (!hasSubCategories()) return;
        int coachTotalPoints = 0;
        for (SubCategory subCategory : subCategories.values()) {
            coachTotalPoints += subCategory.getPointsShare() != null ? subCategory.getPointsShare() : 0;
        }
        int presencePts = toPercent(coachPoints, coachTotalPoints);
        int engagementPts = toPercent(coachPoints, coachTotalPoints);

        coachSummary = new ScrollOffset();
        coachSummary.setHorizontal(presencePts);
        coachSummary.setVertical(engagementPts);
    }

    private void setRewardValue(@NonNull ExtendedRewardValue rewardValue) {
        this.rewardValue = rewardValue;
    }

    private void buildGoalSummary(List<Earnings> goalsEarnings) {
        // No guard, so goalSummary is replaced on every pass, and the list keeps null entries for
        // months with no goal earning.
        GoalSummary goalSummary = new GoalSummary();
        goalSummary.setGoals(goalsEarnings);
        this.goalSummary = goalSummary;
    }

    private void setLifestyleSummary(@NonNull EarningsSummary lifestyleSummary) {
        this.lifestyleSummary = lifestyleSummary;
    }

    private void buildLifestyleSummary(@NonNull List<Earnings> activityGoalEarnings, @NonNull List<Earnings> nutritionGoalEarnings) {
        // Three percentages: lifestyle overall, lifestyle questions against lifestyle1's share,
        // and nutrition questions against lifestyle4's share. The two two-slot lists map in order
        // to the first through fourth earnings, and null slots leave those fields unset.
        if (!hasLifestyleShares()) return;
        int lifestyleTotalPoints = earningModels.getMainCategoriesByKey().getLifestyleMainCategory().getPointsShare();
        int activityQuestionTotalPoints = earningModels.getSubCategoriesByKey().getLifestyle1().getPointsShare();
        int nutritionQuestionTotalPoints = earningModels.getSubCategoriesByKey().getLifestyle4().getPointsShare();
        int lifestylePts = toPercent(lifestylePoints, lifestyleTotalPoints);
        int lifestylePts1 = toPercent(lifestyleQuestionPoints, activityQuestionTotalPoints);
        int lifestylePts2 = toPercent(nutritionQuestionPoints, nutritionQuestionTotalPoints);

        EarningsSummary summary = new EarningsSummary();
        summary.setSelection(lifestylePts);
        summary.setFirstValue(lifestylePts1);
        summary.setSecondValue(lifestylePts2);

        if (activityGoalEarnings.get(0) != null) {
            summary.setFirstEarnings(activityGoalEarnings.get(0));
        }
        if (activityGoalEarnings.get(1) != null) {
            summary.setSecondEarnings(activityGoalEarnings.get(1));
        }
        if (nutritionGoalEarnings.get(0) != null) {
            summary.setThirdEarnings(nutritionGoalEarnings.get(0));
        }
        if (nutritionGoalEarnings.get(1) != null) {
            summary.setFourthEarnings(nutritionGoalEarnings.get(1));
        }
        setLifestyleSummary(summary);
    }

    private void setMindSummary(@NonNull IntPair mindSummary) {
        this.mindSummary = mindSummary;
    }

    private void buildMindSummary() {
        // The first value is the overall mind percentage, the second the quality-of-life question
        // points against mind1's share.
        if (!hasMindShares()) return;
        int mindTotalPoints = earningModels.getMainCategoriesByKey().getMindMainCategory().getPointsShare();
        int mindQuestionTotalPoints = earningModels.getSubCategoriesByKey().getMind1().getPointsShare();
        int pointsPct = toPercent(mindPoints, mindTotalPoints);
        int qualityLifePct = toPercent(qualityLifePoints, mindQuestionTotalPoints);
        IntPair mindSummary = new IntPair();
        mindSummary.setFirst(pointsPct);
        mindSummary.setSecond(qualityLifePct);
        setMindSummary(mindSummary);
    }

    private void setPurposeSummary(@NonNull PurposeSummary purposeSummary) {
        this.purposeSummary = purposeSummary;
    }

    private void buildPurposeSummary(Earnings purposeEarnings1, Earnings purposeEarnings2, Earnings purposeEarnings3, Earnings purposeEarnings4, Earnings purposeEarnings5, Earnings purposeEarnings6) {
        // Any argument may be null when no earning with that event name was seen, and it is passed
        // on as is. The six earnings map in order to daily, weekly, monthly, yearly, total and
        // last.
        if (!hasPurposeShares()) return;
        int purposeTotalPoints = earningModels.getMainCategoriesByKey().getPurposeMainCategory().getPointsShare();
        int pointsPct = toPercent(purposePoints, purposeTotalPoints);

        PurposeSummary summary = new PurposeSummary();
        summary.setPosition(pointsPct);
        summary.setDailyEarnings(purposeEarnings1);
        summary.setWeeklyEarnings(purposeEarnings2);
        summary.setMonthlyEarnings(purposeEarnings3);
        summary.setYearlyEarnings(purposeEarnings4);
        summary.setTotalEarnings(purposeEarnings5);
        summary.setLastEarnings(purposeEarnings6);
        setPurposeSummary(summary);
    }

    private void buildRewardValue(@NonNull List<Earnings> activityEarnings, @NonNull List<Earnings> sleepEarnings, @NonNull List<Earnings> weightEarnings, @NonNull List<Earnings> goalsEarnings) {
        // The coach percentage is computed before the main-share check but used only when that
        // check passes; a failed check, like a null earningModels, leaves the previous rewardValue
        // in place.
        if (earningModels == null) return;
        int coachOverallPoints = 0;
        if (subCategories != null) {
            for (SubCategory subCategory : subCategories.values()) {
                coachOverallPoints += subCategory.getPointsShare() != null ? subCategory.getPointsShare() : 0;
            }
        }
        int coachPts = toPercent(coachPoints, coachOverallPoints);
        if (!hasMainShares()) return;
        int bodyTotalPoints = earningModels.getMainCategoriesByKey().getBodyMainCategory().getPointsShare();
        int lifestyleTotalPoints = earningModels.getMainCategoriesByKey().getLifestyleMainCategory().getPointsShare();
        int mindTotalPoints = earningModels.getMainCategoriesByKey().getMindMainCategory().getPointsShare();
        int bodyPts = toPercent(bodyPoints, bodyTotalPoints);
        int lifestylePts = toPercent(lifestylePoints, lifestyleTotalPoints);
        int mindPts = toPercent(mindPoints, mindTotalPoints);

        ExtendedRewardValue rewardValue = new ExtendedRewardValue();

        rewardValue.setActivityEarnings(activityEarnings);
        rewardValue.setSleepEarnings(sleepEarnings);
        rewardValue.setTotalPoints((int) totalPoints);
        // Indexes by the current business month; a month past the period's last slot has no weight
        // or goal.
        int month = currentBusinessMonthIndex();
        // A month counts as tracked only when its slot in the monthly list holds an earning.
        rewardValue.setCurrentWeightTracked(month < weightEarnings.size() && weightEarnings.get(month) != null);
        rewardValue.setCurrentGoalTracked(month < goalsEarnings.size() && goalsEarnings.get(month) != null);
        rewardValue.setTotalBodyPointsPct(bodyPts);
        rewardValue.setTotalLifestylePointsPct(lifestylePts);
        rewardValue.setTotalMindPointsPct(mindPts);
        rewardValue.setTotalCoachPointsPct(coachPts);
        setRewardValue(rewardValue);
    }

    private void setActivitySummary(@NonNull ActivityEarningsSource activitySummary) {
        this.activitySummary = activitySummary;
    }

    private void buildActivitySummary(@NonNull List<Earnings> sleepEarnings, @NonNull List<Earnings> activityEarnings, @NonNull List<Earnings> weightEarnings) {
        // No guard, so both sources are replaced on every pass, null slots included.
        ActivityEarningsSource activitySummary = new ActivityEarningsSource();
        activitySummary.setSleepEarnings(sleepEarnings);
        activitySummary.setActivityEarnings(activityEarnings);
        setActivitySummary(activitySummary);

        WeightEarningsSource weightSummary = new WeightEarningsSource();
        weightSummary.setEarnings(weightEarnings);
        setWeightSummary(weightSummary);
    }

    private void setWeightSummary(@NonNull WeightEarningsSource weightSummary) {
        this.weightSummary = weightSummary;
    }

    private void addDisposable(@NonNull Disposable disposable) {
        // The composite is created on demand, so a load after reset starts a fresh one.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * Callers check the period range first, because this method indexes the list directly. A slot
     * is replaced when it is empty or when the new time string sorts after the stored one. If
     * either time is empty, the stored entry stays, so the first arrival holds the slot.
     */
    private void keepLatestEarning(List<Earnings> goalsEarnings, Earnings earning) {
        // Callers have already rejected a null period through isSlotInRange, so this return
        // matters only for other uses.
        if (earning.getPeriod() == null) return;
        int index = slotToIndex(earning.getPeriod());
        Earnings existing = goalsEarnings.get(index);
        if (existing == null
                || (!TextUtils.isEmpty(existing.getTime())
                && !TextUtils.isEmpty(earning.getTime())
                && existing.getTime().compareTo(earning.getTime()) < 0)) {
            goalsEarnings.set(index, earning);
        }
    }

    @NonNull
    public static String formatDate(@Nullable String datetimeUTC) {
        if (datetimeUTC == null) return "";
        try {
            final String formatted;
            if (LanguageUtils.isKorean()) {
                formatted = DateUtils2.formatDateFromString(
                        MainApplication.getInstance().getString(StringIds.localizedDateFormat), datetimeUTC);
            } else {
                formatted = DateUtils2.formatDateFromString(dateFormat, datetimeUTC);
            }
            return formatted;
        } catch (ParseException e) {
            AppLog.logException(e);
            return "";
        }
    }

    @NonNull
    public static String getDescriptionOrEmpty(@Nullable EventDetails eventDetails) {
        // Empty string when the details or their body text is null.
        String text = eventDetails != null ? eventDetails.getDescBody() : null;
        return text == null ? "" : text;
    }

    public static EarningsManager getInstance() {
        // Double-checked locking creates the singleton once. Registration is checked on every
        // call, so a manager unregistered by reset is registered again the next time it is
        // requested. registerSticky also delivers any stored sticky update events at once, which
        // starts loadData.
        if (instance == null) {
            synchronized (EarningsManager.class) {
                if (instance == null) {
                    instance = new EarningsManager();
                }
            }
        }

        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(instance)) {
            de.greenrobot.event.EventBus.getDefault().registerSticky(instance);
        }
        return instance;
    }

    private int currentBusinessMonthIndex() {
        // Zero-based offset of the current month from the business period's start month, with
        // Calendar.MONTH made 1-based by adding 1. Start month 10 in August gives (8 - 10 + 12) %
        // 12 = 10; start month 1 in January gives 0. Adding 12 keeps the dividend non-negative,
        // and the result can exceed the slot count of a short period.
        return (Calendar.getInstance().get(Calendar.MONTH) + 1 - earningModels.getBusinessPeriod().getStartMonth() + 12) % 12;
    }

    /**
     * Any in-flight request is disposed first so that only the newest result reaches
     * computeSummaries and older responses cannot overwrite it. The work runs on the IO scheduler
     * and is observed on the scheduler from io.reactivex.android.schedulers.AndroidSchedulers.
     */
    private <T> void loadData(@Nullable Class<T> eventClass) {
        if (subscription != null && !subscription.isDisposed()) subscription.dispose();
        EarningsRepository repository = EarningsRepository.getInstance();

        io.reactivex.observers.DisposableObserver<EarningDataHolder> resultObserver = new io.reactivex.observers.DisposableObserver<EarningDataHolder>() {
            @Override
            public void onNext(EarningDataHolder holder) {
                // A missing earnings result, a missing models result or an empty model list posts
                // a STATE_ERROR MindProgressEvent and leaves the earlier data and summaries
                // untouched.
                if (holder.getEarningModelsResult() == null
                        || holder.getEarningsResult() == null
                        || SafeValues.isCollectionEmpty(holder.getEarningModelsResult().getData())) {
                    MindProgressEvent event = new MindProgressEvent();
                    event.setState(MindProgressEvent.STATE_ERROR);
                    de.greenrobot.event.EventBus.getDefault().post(event);
                    return;
                }

                earnings = holder.getEarningsResult().getData();
                // Only the first model is used; any further ones are ignored.
                earningModels = holder.getEarningModelsResult().getData().get(0);
                // When the new model has no subcategory container, subCategories keeps the map
                // from an earlier load.
                if (earningModels.getSubCategoriesByKey() != null) {
                    subCategories = earningModels.getSubCategoriesByKey().getAllQuestionSubcategories();
                }


                List<TotalPointsDatum> balanceData = null;
                if (holder.getTotalPointsResult() != null) {
                    balanceData = holder.getTotalPointsResult().getData();
                }

                // totalPoints changes only when balance data arrives, and a null balance becomes
                // 0.0.
                if (balanceData != null && !balanceData.isEmpty()) {
                    totalPoints = SafeValues.doubleOrDefault(balanceData.get(0).getBalance(), 0.0);
                }

                // Called on the main thread because of observeOn, so every summary field is
                // written there.
                computeSummaries(eventClass);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are logged and forwarded through failWith; no earlier data or summary is
                // cleared.
                AppLog.logException(e);
                MindProgressEvent event = new MindProgressEvent();
                event.failWith(e);
                de.greenrobot.event.EventBus.getDefault().post(event);
            }

            @Override
            public void onComplete() {
            }
        };
        // The result is kept both in subscription, so the next call can dispose it, and in the
        // composite, so reset can cancel it.
        subscription = repository.loadEarningData(defaultRange)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(resultObserver);
        addDisposable(subscription);
    }

    private int toPercent(int earned, int points) {
        // A zero share gives 0 instead of dividing by zero. Otherwise float division is rounded: 1
        // of 3 gives 33, 2 of 3 gives 67, and points above the share give more than 100.
        return points == 0 ? 0 : Math.round(earned * 100.0F / points);
    }

    private int slotToIndex(@NonNull Integer slot) {
        // Turns a 1-based slot into a list index; 0 is treated like 1, so both land at index 0.
        return slot == 0 ? 0 : slot - 1;
    }

    public void reset() {
        // Clears and disposes every pending load and unregisters from the bus. Raw earnings,
        // models, subCategories, the counters, goalSummary and coachSummary are kept, so their
        // getters still return the old values.
        if (disposables != null) {
            disposables.clear();
            disposables.dispose();
        }
        disposables = null;
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        weightSummary = null;
        bodySummary = null;
        mindSummary = null;
        lifestyleSummary = null;
        purposeSummary = null;
        activitySummary = null;
        rewardValue = null;
        totalPoints = 0;
    }

    public void refresh() {
        // Reloads everything and posts SyncCompletedEvent once the new summaries are stored.
        loadData(SyncCompletedEvent.class);
    }

    // Body

    @NonNull
    public BodySummary getBodySummary() {
        // When nothing has been built, each getter returns a new empty object that is not stored,
        // so callers need no null check but get a different instance on each call.
        return bodySummary == null ? new BodySummary() : bodySummary;
    }

    @NonNull
    public ScrollOffset getCoachSummary() {
        return coachSummary == null ? new ScrollOffset() : coachSummary;
    }

    public EarningModels getEarningModels() {
        // Null until the first successful load.
        return earningModels;
    }

    public void onEvent(UpdateWorkoutsEvent event) {
        // Each update handler removes its sticky event first, so a later sticky registration, such
        // as after reset, does not replay it. It then reloads with the data event for that update;
        // workout updates post SyncCompletedEvent.
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
        loadData(SyncCompletedEvent.class);
    }

    @NonNull
    public ExtendedRewardValue getRewardValue() {
        return rewardValue == null ? new ExtendedRewardValue() : rewardValue;
    }

    @NonNull
    public GoalSummary getGoalSummary() {
        return goalSummary == null ? new GoalSummary() : goalSummary;
    }

    @NonNull
    public EarningsSummary getLifestyleSummary() {
        return lifestyleSummary == null ? new EarningsSummary() : lifestyleSummary;
    }

    @NonNull
    public IntPair getMindSummary() {
        return mindSummary == null ? new IntPair() : mindSummary;
    }

    @NonNull
    public PurposeSummary getPurposeSummary() {
        return purposeSummary == null ? new PurposeSummary() : purposeSummary;
    }

    @NonNull
    public ActivityEarningsSource getActivitySummary() {
        return activitySummary == null ? new ActivityEarningsSource() : activitySummary;
    }

    @NonNull
    public WeightEarningsSource getWeightSummary() {
        return weightSummary == null ? new WeightEarningsSource() : weightSummary;
    }

    public void onEvent(UpdateWeightsEvent event) {
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
        // Weight updates post WeightDataEvent when the reload has finished.
        loadData(WeightDataEvent.class);
    }

    public void onEvent(UpdateStepsEvent event) {
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
        // Step updates post ActivityDataEvent when the reload has finished.
        loadData(ActivityDataEvent.class);
    }

    public void onEvent(UpdateSleepEvent event) {
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
        loadData(SleepDataEvent.class);
    }

    public void onEvent(UpdateHeartRatesEvent event) {
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
        // Heart-rate updates reload all earnings too and then post HeartRateDataEvent.
        loadData(HeartRateDataEvent.class);
    }

    public void onEvent(UpdateNutritionEvent event) {
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
        loadData(NutritionDataEvent.class);
    }

    public void onEvent(UpdateBloodworksEvent event) {
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
        loadData(BloodworksDataEvent.class);
    }

    public void onEvent(UpdateBodyValuesEvent event) {
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
        loadData(BodyValuesDataEvent.class);
    }

    public void onEvent(GoalsListUpdatedEvent event) {
        // A changed goals list reloads and posts GoalsDataEvent, after the monthly goal slots are
        // rebuilt.
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
        loadData(GoalsDataEvent.class);
    }
}
