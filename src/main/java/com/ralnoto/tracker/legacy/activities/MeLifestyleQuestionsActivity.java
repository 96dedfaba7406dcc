/*
 * Fills the shared survey layout with the lifestyle questions, then keeps it in step with the
 * user's answers. onCreate first writes every label, then hides the unused cards and wires the
 * listeners, and only then loads the latest lifestyle. fillIn checks the stored answers, which
 * fires the group listeners and so reveals the follow-up cards. On submit, answers() reads the
 * form back into a LifestylesDatum, and submit posts it. All network results go through one
 * CompositeDisposable that onDestroy clears.
 */
package com.ralnoto.tracker.legacy.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.analytics.events.ScreenEventType;
import app.databinding.SurveyOptionsBinding;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.LifestylesDatum;
import com.ralnoto.tracker.legacy.model.beans.LifestylesResult;
import com.ralnoto.tracker.legacy.model.beans.PostLifestylesRequest;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.zaldatix.mobile.mywellbeing.R;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The lifestyle questions screen of the health score. Written from its callers
 * (HealthScoreFragment2.onClick, the "functions/me/lifestyle/questions" deep link), its layout
 * activity_my_lifestyle_questions (bound by SurveyFormBindingImpl) and the lifestyle the app posts
 * (PostLifestylesRequest, with the answers LifestylesDatum holds and the greeting asks):
 * the exercise level on the five-step scale (0 to 4, as the greeting's exercise page), whether the
 * user has ever smoked, smokes now and which product (LifestylesDatum.SmokingProduct), and the
 * diet (LifestylesDatum's diet values). The latest lifestyle fills the answers in. The exercise
 * level, ever smoked and diet are required, smoking now once the user has smoked, the product
 * once the user smokes; a submit with an answer missing posts nothing.
 */
public class MeLifestyleQuestionsActivity extends BaseActivity {

    /**
     * The index of a checked button here is the exercise level posted, and fillIn checks by the
     * same index. So scaleOptionOne is level 0 and scaleOptionFive is level 4; reordering this
     * array changes the stored values.
     */
    private static final int[] EXERCISE_LEVELS = {ViewIds.scaleOptionOne, ViewIds.scaleOptionTwo,
            ViewIds.scaleOptionThree, ViewIds.scaleOptionFour, ViewIds.scaleOptionFive};
    /**
     * Index i pairs with LifestylesDatum.SmokingProduct.values()[i] in both fillIn and answers().
     * The enum must declare at least four constants, in the same order as these buttons.
     */
    private static final int[] PRODUCTS = {ViewIds.thirdChoiceOptionOne, ViewIds.thirdChoiceOptionTwo,
            ViewIds.thirdChoiceOptionThree, ViewIds.thirdChoiceOptionFour};
    /**
     * Parallel to DIET_VALUES: checking DIETS[2] posts DIET_VALUES[2], and a stored diet is
     * matched back the same way.
     */
    private static final int[] DIETS = {ViewIds.fourthChoiceOptionOne, ViewIds.fourthChoiceOptionTwo,
            ViewIds.fourthChoiceOptionThree, ViewIds.fourthChoiceOptionFour};
    private static final String[] DIET_VALUES = {LifestylesDatum.VEGETARIAN, LifestylesDatum.VEGAN,
            LifestylesDatum.PESCATARIAN, LifestylesDatum.NONE};

    /**
     * Cleared in onDestroy, so a lifestyle or post result arriving after the screen is gone
     * reaches no views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The root every lookup goes through. It is set in onCreate before any helper below runs.
     */
    private View survey;

    public static void start(@NonNull Activity activity) {
        activity.startActivity(new Intent(activity, MeLifestyleQuestionsActivity.class));
    }

    @Override
    protected int getTitleResId() {
        return R.string.lifestyle_questions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup frame = findViewById(ViewIds.contentFrame);
        // Inflated into the content frame and attached (true), so the survey sits inside the base
        // screen's layout.
        SurveyOptionsBinding binding = DataBindingUtil.inflate(getLayoutInflater(), LayoutIds.activityMyLifestyleQuestions, frame, true);
        survey = binding.getRoot();

        label(ViewIds.surveyTitle, R.string.lifestyle_question_exercise);
        label(ViewIds.firstChoiceText, R.string.lifestyle_question_smoking_ever);
        label(ViewIds.secondChoiceText, R.string.lifestyle_question_smoking_now);
        label(ViewIds.thirdChoiceText, R.string.lifestyle_question_smoking_product);
        label(ViewIds.fourthChoiceText, R.string.lifestyle_question_diet);
        label(ViewIds.surveyFooter, R.string.lifestyle_questions_required);
        // The string array needs at least five entries, one per scale button; levels[i] labels
        // EXERCISE_LEVELS[i].
        String[] levels = getResources().getStringArray(R.array.lifestyle_exercise_levels);
        for (int i = 0; i < EXERCISE_LEVELS.length; i++) {
            ((TextView) survey.findViewById(EXERCISE_LEVELS[i])).setText(levels[i]);
        }
        label(ViewIds.firstChoiceOptionOne, R.string.yes);
        label(ViewIds.firstChoiceOptionTwo, R.string.no);
        label(ViewIds.secondChoiceOptionOne, R.string.yes);
        label(ViewIds.secondChoiceOptionTwo, R.string.no);
        // As above, at least four entries, one per product button.
        String[] products = getResources().getStringArray(R.array.lifestyle_smoking_products);
        for (int i = 0; i < PRODUCTS.length; i++) {
            ((TextView) survey.findViewById(PRODUCTS[i])).setText(products[i]);
        }
        label(ViewIds.fourthChoiceOptionOne, R.string.diet_options_vegetarian);
        label(ViewIds.fourthChoiceOptionTwo, R.string.diet_options_vegan);
        label(ViewIds.fourthChoiceOptionThree, R.string.diet_options_pescatarian);
        label(ViewIds.fourthChoiceOptionFour, R.string.common_none);
        // The info, image and note cards carry nothing these questions need.
        for (int card : new int[]{ViewIds.firstInfoCard, ViewIds.secondInfoCard, ViewIds.firstImageCard,
                ViewIds.secondImageCard, ViewIds.noteCard}) {
            survey.findViewById(card).setVisibility(View.GONE);
        }

        // Both groups re-run showFollowUps on every change, so a switch from yes to no hides the
        // dependent cards at once.
        group(ViewIds.firstChoiceGroup).setOnCheckedChangeListener((group, checkedId) -> showFollowUps());
        group(ViewIds.secondChoiceGroup).setOnCheckedChangeListener((group, checkedId) -> showFollowUps());
        survey.findViewById(ViewIds.submitButton).setOnClickListener(view -> submit());
        // Nothing is checked yet, so this hides both follow-up cards until the user or fillIn
        // answers "ever".
        showFollowUps();

        app.getAnalyticsTracker().trackEvent(ScreenEventType.LIFESTYLE_QUESTIONS_SCREEN_CREATED, TrackingState.of(getClass(), getClass()));
        // Runs after the listeners are set, so the checks fillIn makes also reveal the follow-up
        // cards they imply.
        loadLatest();
    }

    private void label(int viewId, int textId) {
        ((TextView) survey.findViewById(viewId)).setText(textId);
    }

    private RadioGroup group(int viewId) {
        return survey.findViewById(viewId);
    }

    /** Asking whether the user smokes now follows a yes to "ever", the product a yes to "now". */
    private void showFollowUps() {
        // For example, ever yes and now no shows the "smokes now" card and hides the product card.
        // Answers left checked in a hidden card are ignored by answers().
        boolean ever = group(ViewIds.firstChoiceGroup).getCheckedRadioButtonId() == ViewIds.firstChoiceOptionOne;
        boolean now = ever && group(ViewIds.secondChoiceGroup).getCheckedRadioButtonId() == ViewIds.secondChoiceOptionOne;
        survey.findViewById(ViewIds.secondChoiceCard).setVisibility(ever ? View.VISIBLE : View.GONE);
        survey.findViewById(ViewIds.thirdChoiceCard).setVisibility(now ? View.VISIBLE : View.GONE);
    }

    /** Index of the checked option among the given ones, -1 when none is checked. */
    private int checked(int[] options) {
        // Returns the first checked button in array order.
        for (int i = 0; i < options.length; i++) {
            if (((CompoundButton) survey.findViewById(options[i])).isChecked()) {
                return i;
            }
        }
        return -1;
    }

    private void check(int[] options, int index) {
        // An out-of-range index checks nothing; a stored exercise level of 7, for instance, leaves
        // the scale unanswered.
        if (index >= 0 && index < options.length) {
            ((CompoundButton) survey.findViewById(options[index])).setChecked(true);
        }
    }

    private void loadLatest() {
        Map<String, String> params = new HashMap<>();
        // Asks for a single entry before tomorrow, so entries from today are not cut off; fillIn
        // treats the first entry returned as the latest.
        params.put("limit", "1");
        params.put("before", DateUtils2.getTomorrowIso());
        // A failed load is only logged, and the form stays unanswered.
        disposables.add(ApiService.getInstance().getLifestyles(params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::fillIn, AppLog::logException));
    }

    private void fillIn(LifestylesResult result) {
        // With no stored lifestyle, every question starts unanswered.
        if (result.getData() == null || result.getData().isEmpty()) {
            return;
        }
        LifestylesDatum latest = result.getData().get(0);
        if (latest.getExerciseLevel() != null) {
            check(EXERCISE_LEVELS, latest.getExerciseLevel());
        }
        if (latest.getSmokingEver() != null) {
            group(ViewIds.firstChoiceGroup).check(latest.getSmokingEver() ? ViewIds.firstChoiceOptionOne : ViewIds.firstChoiceOptionTwo);
        }
        if (latest.getSmokingNow() != null) {
            group(ViewIds.secondChoiceGroup).check(latest.getSmokingNow() ? ViewIds.secondChoiceOptionOne : ViewIds.secondChoiceOptionTwo);
        }
        for (int i = 0; i < PRODUCTS.length; i++) {
            // The stored product string is compared with each product's value; a match at index i
            // checks PRODUCTS[i], and no match leaves all products unchecked.
            if (LifestylesDatum.SmokingProduct.values()[i].getValue().equals(latest.getSmokingProduct())) {
                check(PRODUCTS, i);
            }
        }
        for (int i = 0; i < DIETS.length; i++) {
            // The diet lives in the custom part, so a lifestyle without it leaves the diet
            // unanswered.
            if (latest.getCustom() != null && DIET_VALUES[i].equals(latest.getCustom().getDiet())) {
                check(DIETS, i);
            }
        }
    }

    /** The answers as a lifestyle, null while a required answer is missing. */
    private LifestylesDatum answers() {
        int level = checked(EXERCISE_LEVELS);
        int ever = group(ViewIds.firstChoiceGroup).getCheckedRadioButtonId();
        int diet = checked(DIETS);
        // These three are asked in every case, so any one missing makes the whole form incomplete.
        if (level < 0 || ever == View.NO_ID || diet < 0) {
            return null;
        }
        LifestylesDatum answers = new LifestylesDatum();
        answers.setExerciseLevel(level);
        answers.setCustom(new LifestylesDatum.Custom(DIET_VALUES[diet]));
        answers.setSmokingEver(ever == ViewIds.firstChoiceOptionOne);
        // The "now" answer counts only after a yes to "ever". After a no, smokingNow and
        // smokingProduct stay unset.
        if (answers.getSmokingEver()) {
            int now = group(ViewIds.secondChoiceGroup).getCheckedRadioButtonId();
            if (now == View.NO_ID) {
                return null;
            }
            answers.setSmokingNow(now == ViewIds.secondChoiceOptionOne);
            // For example, ever yes and now no returns answers without a product, even if a
            // product button is still checked.
            if (answers.getSmokingNow()) {
                int product = checked(PRODUCTS);
                if (product < 0) {
                    return null;
                }
                // Posted as the enum's value string, the same form fillIn matches against.
                answers.setSmokingProduct(LifestylesDatum.SmokingProduct.values()[product].getValue());
            }
        }
        return answers;
    }

    private void submit() {
        LifestylesDatum answers = answers();
        if (answers == null) {
            // Uses the same text as the footer that marks the questions as required.
            ToastUtils.showToast(this, R.string.lifestyle_questions_required);
            return;
        }
        // Time is now. smokingNow and smokingProduct pass through as unset when they were not
        // asked.
        PostLifestylesRequest request = new PostLifestylesRequest.PostLifestylesRequestBuilder()
                .time(DateUtils2.getNowIsoString())
                .exerciseLevel(answers.getExerciseLevel())
                .smokingEver(answers.getSmokingEver())
                .smokingNow(answers.getSmokingNow())
                .smokingProduct(answers.getSmokingProduct())
                .custom(answers.getCustom())
                .build();
        disposables.add(ApiService.getInstance().postLifestyles(request, true)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(saved -> {
                    ToastUtils.showToast(this, R.string.answers_saved);
                    finish();
                }, error -> {
                    AppLog.logException(error);
                    // The retry action runs submit again, which reads the form afresh instead of
                    // reusing this request.
                    ApiErrors.showErrorUnlessOffline(error, survey, view -> submit());
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposes of any load or post still running, so their callbacks never fire after destroy.
        disposables.clear();
        super.onDestroy();
    }
}
