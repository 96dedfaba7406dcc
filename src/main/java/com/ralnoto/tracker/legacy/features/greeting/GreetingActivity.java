package com.ralnoto.tracker.legacy.features.greeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.zaldatix.mobile.mywellbeing.R;

import app.analytics.events.ScreenEventType;
import app.resources.MainApplication;
import app.resources.ViewIds;

/**
 * The greeting questionnaire after a registration (mood, exercise, diet): the seven pages of
 * GreetingPagerAdapter behind one next button (the pages enable it and look it up in this
 * window); each page's answers are saved when it is left, sent through LifestyleSubmitter at the
 * end, and the user goes on to the home screen. Written from its callers
 * (BaseAccAuthActivity.loadUserProfileAndNavigate, PrefillRegistrationActivity) and the greeting
 * pages.
 */
public class GreetingActivity extends BaseAccAuthActivity {

    private ViewPager pager;
    private GreetingPagerAdapter adapter;
    private View rootView;

    @NonNull
    public static Intent createIntent(@NonNull Context context) {
        return new Intent(context, GreetingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greeting);
        rootView = findViewById(android.R.id.content);
        LifestyleSubmitter.reset();

        adapter = new GreetingPagerAdapter(this);
        pager = findViewById(R.id.greeting_pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int previous = adapter.getCurrentPosition();
                adapter.setCurrentPage(position);
                adapter.onPageFinished(previous);
            }
        });
        findViewById(ViewIds.nextButton).setOnClickListener(this::onNextClicked);

        MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.GREETINGS_SCREEN_CREATED,
                TrackingState.of(this.getClass(), getClass()));
    }

    private void onNextClicked(View view) {
        int position = pager.getCurrentItem();
        adapter.savePage(position);
        if (position < adapter.getPageCount() - 1) {
            pager.setCurrentItem(position + 1);
        } else {
            LifestyleSubmitter.submit(rootView);
            finishWithTrackingResult();
        }
    }

    @Override
    protected void onDestroy() {
        adapter.releasePages();
        super.onDestroy();
    }

    @Override
    protected void setLoginStage(boolean loginStage) {
        proceedToMain();
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    @Nullable
    @Override
    protected String getUsername() {
        return null;
    }

    @Nullable
    @Override
    protected String getPassword() {
        return null;
    }
}
