/*
 * Shows the exercise question as a radio group plus a slider and writes both answers into
 * LifestyleSubmitter. The next button is enabled only after both the radio group and the slider
 * have been touched, because each adds its own view id to selectedItems and the check needs more
 * than one entry. saveAnswers maps the checked radio button to a level from 0 to 4 and scales the
 * slider progress down by ten. Leaving this page sends nothing.
 */
package com.ralnoto.tracker.legacy.features.greeting;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class ExerciseView extends GreetingPageView {

    private SeekBar seekBar;
    private View nextButton;

    public ExerciseView(Context context) {
        super(context);
    }

    private void initSeekBar(final View rootView) {
        seekBar = (SeekBar) rootView.findViewById(ViewIds.sliderSeekBar);
        // Both progress changes and the start of a touch count as an answer, so tapping the slider
        // without moving it still enables the button; fromUser is ignored, so a change made in
        // code counts too.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ExerciseView.this.onSeekBarChanged(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                ExerciseView.this.onSeekBarChanged(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void onExerciseRadioChanged(View rootView, RadioGroup group, int checkedId) {
        selectedItems.add(group.getId());
        ViewUtils.setActivatedAndEnabled(selectedItems.size() > 1, nextButton);
        // Brings the slider panel into view once a level is picked.
        ViewUtils.scrollToViewInScrollView((ScrollView) findViewById(ViewIds.greetingScrollView), rootView);
    }

    private void onSeekBarChanged(SeekBar seekBar) {
        selectedItems.add(seekBar.getId());
        ViewUtils.setActivatedAndEnabled(selectedItems.size() > 1, nextButton);
    }

    @Override
    public void saveAnswers() {
        int exerciseLevel;
        int exercise = ((RadioGroup) findViewById(ViewIds.exerciseRadioGroup)).getCheckedRadioButtonId();
        if (exercise != -1) {
            if (exercise == ViewIds.exerciseLevel0) {
                exerciseLevel = 0;
            } else if (exercise == ViewIds.exerciseLevel1) {
                exerciseLevel = 1;
            } else if (exercise == ViewIds.exerciseLevel2) {
                exerciseLevel = 2;
            } else if (exercise == ViewIds.exerciseLevel3) {
                exerciseLevel = 3;
            } else if (exercise == ViewIds.exerciseLevel4) {
                exerciseLevel = 4;
            } else {
                // An unmatched id gives -1, which is then skipped, so no level is stored.
                exerciseLevel = -1;
            }
            if (exerciseLevel != -1) {
                LifestyleSubmitter.setExerciseLevel(exerciseLevel);
            }
        }
        // Stored even when no level is checked; progress is divided by ten, so 35 becomes 3.5.
        LifestyleSubmitter.setQ19((float) (((double) this.seekBar.getProgress()) / 10.0d));
    }

    @Override
    public void onPageLeft() {
        ViewUtils.setActivatedAndEnabled(true, nextButton);
    }

    @Override
    public void refreshNextButton() {
        ViewUtils.setActivatedAndEnabled(selectedItems.size() > 1, nextButton);
    }

    @Override
    @LayoutRes
    protected int getLayoutResId() {
        return LayoutIds.greetingExercisePage;
    }

    @Override
    protected View inflateContent() {
        View rootView = super.inflateContent();

        try {
            // The slider comes from the layout's second slider panel, whose title is set here.
            final View activeLevel = rootView.findViewById(ViewIds.secondSliderPanel);
            ((TextView) activeLevel.findViewById(ViewIds.sliderTitle)).setText(StringIds.exerciseSliderTitle);
            initSeekBar(activeLevel);
            ((RadioGroup) findViewById(ViewIds.exerciseRadioGroup)).setOnCheckedChangeListener((group, checkedId) -> onExerciseRadioChanged(activeLevel, group, checkedId));
            nextButton = ((Activity) getContext()).getWindow().getDecorView().getRootView().findViewById(ViewIds.nextButton);
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return rootView;
    }
}
