/*
 * Shows the diet question as a radio group and records the picked option in the shared
 * LifestyleSubmitter state. Checking any option enables the activity-wide next button. saveAnswers
 * turns the checked button into a text value, and leaving the page sends the gathered lifestyle
 * and feelings data.
 */
package com.ralnoto.tracker.legacy.features.greeting;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.LayoutRes;

import com.ralnoto.tracker.legacy.model.beans.LifestylesDatum;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class DietView extends GreetingPageView {

    /**
     * Found in the activity window rather than in this page, so it is the same button the other
     * greeting pages switch on and off.
     */
    private View nextButton;

    public DietView(Context context) {
        super(context);
    }

    private void onDietChanged(RadioGroup group, int checkedId) {
        // The set holds only the group's id, so repeated checks keep its size at one, and once any
        // option is checked the button stays enabled.
        selectedItems.add(group.getId());
        ViewUtils.setActivatedAndEnabled(selectedItems.size() > 0, nextButton);
    }

    @Override
    public void saveAnswers() {
        String custom;
        int diet = ((RadioGroup) findViewById(ViewIds.dietRadioGroup)).getCheckedRadioButtonId();
        // -1 means no button is checked, and then nothing is stored; any checked id other than the
        // three named ones is stored as "none".
        if (diet != -1) {
            if (diet == ViewIds.dietVegetarian) {
                custom = "vegetarian";
            } else if (diet == ViewIds.dietVegan) {
                custom = "vegan";
            } else if (diet == ViewIds.dietPescatarian) {
                custom = "pescatarian";
            } else {
                custom = "none";
            }
            LifestyleSubmitter.setCustom(
                    new LifestylesDatum.Custom(custom)
            );
        }
    }

    @Override
    public void onPageLeft() {
        ViewUtils.setActivatedAndEnabled(true, nextButton);
        // The parent is passed on for showing request errors when it is a View; otherwise null is
        // passed.
        LifestyleSubmitter.submit(getParent() instanceof View ? (View) getParent() : null);
    }

    @Override
    public void refreshNextButton() {
        ViewUtils.setActivatedAndEnabled(selectedItems.size() > 0, nextButton);
    }

    @Override
    @LayoutRes
    protected int getLayoutResId() {
        return LayoutIds.greetingDietPage;
    }

    @Override
    protected View inflateContent() {
        View rootView = super.inflateContent();
        try {
            ((RadioGroup) findViewById(ViewIds.dietRadioGroup)).setOnCheckedChangeListener(
                    (group, checkedId) -> onDietChanged(group, checkedId)
            );
            nextButton = ((Activity) getContext()).getWindow().getDecorView().getRootView().findViewById(ViewIds.nextButton);
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return rootView;
    }
}
