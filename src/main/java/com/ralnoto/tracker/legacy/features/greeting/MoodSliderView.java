/*
 * Shows two mood sliders and writes their values into the feelings held by LifestyleSubmitter. One
 * listener serves both bars, and each bar that is touched is added to selectedItems as an object,
 * so the next button is enabled only after both bars have been touched. Touching the first bar
 * also scrolls to the second panel, and saveAnswers stores each bar's progress divided by ten.
 */
package com.ralnoto.tracker.legacy.features.greeting;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class MoodSliderView extends GreetingPageView {

    private SeekBar firstSeekBar;
    private SeekBar secondSeekBar;
    private View secondPanel;
    private View firstPanel;
    private View nextButton;

    public MoodSliderView(Context context) {
        super(context);
    }

    private SeekBar.OnSeekBarChangeListener createSeekBarListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            // Runs on any progress change, from the user or from code, and when a touch starts, so
            // a tap without moving counts as an answer.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MoodSliderView.this.onSeekBarChanged(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                MoodSliderView.this.onSeekBarChanged(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
    }

    private void onSeekBarChanged(SeekBar seekBar) {
        // The set dedupes by bar, so its size reaches two only when both bars have been touched.
        selectedItems.add(seekBar);
        ViewUtils.setActivatedAndEnabled(selectedItems.size() > 1, nextButton);
        if (seekBar == firstSeekBar) {
            ViewUtils.scrollToViewInScrollView((ScrollView) findViewById(ViewIds.greetingScrollView), secondPanel);
        }
    }

    @Override
    public void saveAnswers() {
        // The first bar feeds Q08 and the second feeds Q22; progress 70 becomes 7.0.
        LifestyleSubmitter.setQ08((float) (((double) this.firstSeekBar.getProgress()) / 10.0d));
        LifestyleSubmitter.setQ22((float) (((double) this.secondSeekBar.getProgress()) / 10.0d));
    }

    @Override
    public void onPageLeft() {
        // Leaves the button enabled so the next page starts from an enabled state until its own
        // refresh.
        ViewUtils.setActivatedAndEnabled(true, nextButton);
    }

    @Override
    public void refreshNextButton() {
        ViewUtils.setActivatedAndEnabled(selectedItems.size() > 1, nextButton);
    }

    @Override
    @LayoutRes
    protected int getLayoutResId() {
        return LayoutIds.greetingMoodPage;
    }

    @Override
    protected View inflateContent() {
        View rootView = super.inflateContent();

        try {
            ((TextView) rootView.findViewById(ViewIds.moodTitle)).setText(StringIds.moodPageTitle);

            firstPanel = rootView.findViewById(ViewIds.firstSliderPanel);
            ((TextView) firstPanel.findViewById(ViewIds.sliderTitle)).setText(StringIds.firstMoodSliderTitle);

            secondPanel = rootView.findViewById(ViewIds.secondSliderPanel);
            ((TextView) secondPanel.findViewById(ViewIds.sliderTitle)).setText(StringIds.secondMoodSliderTitle);

            Window window = ((Activity) getContext()).getWindow();
            // The button lives in the activity window, outside this page's layout.
            nextButton = window.getDecorView().getRootView().findViewById(ViewIds.nextButton);

            // Both panels use the same seek bar id, so each bar is looked up within its own panel.
            firstSeekBar = firstPanel.findViewById(ViewIds.sliderSeekBar);
            secondSeekBar = secondPanel.findViewById(ViewIds.sliderSeekBar);
            final SeekBar.OnSeekBarChangeListener listener = createSeekBarListener();
            firstSeekBar.setOnSeekBarChangeListener(listener);
            secondSeekBar.setOnSeekBarChangeListener(listener);
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return rootView;
    }
}
