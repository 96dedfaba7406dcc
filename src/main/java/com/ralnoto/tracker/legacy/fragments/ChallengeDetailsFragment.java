/*
 * Shows the challenges of one group as swipeable header pages, and binds the team flag and dates
 * of the selected challenge into the surrounding layout. The group comes from the fragment
 * arguments. reload fetches that group's challenges through the challenge service, and the result
 * replaces the adapter's list, rebuilds the pages and binds the challenge at the current pager
 * position. Page selection and a challenge-refresh event rebind the same text fields, while
 * refresh events and the refresh menu action start a new fetch. The binding is created in
 * onCreateView and the adapter, date pattern and pager listener in onViewCreated, and every later
 * step relies on both being set.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.challenge.ChallengeService;
import app.databinding.ActivityTypeBinding;
import app.databinding.PagerBinding;

import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesDetailsActivity;
import com.ralnoto.tracker.legacy.model.beans.ChallengesResult;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.db.DBGroup;
import com.ralnoto.tracker.legacy.model.events.RefreshChallengeEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshParticipantsCountGroupChallengesEvent;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ChallengeDetailsFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Created in onViewCreated. hideLoading and onChallengesLoaded read its list, so no load may
     * start before it exists.
     */
    private ChallengePagerAdapter adapter;
    private PagerBinding binding;
    /**
     * Read from resources in onViewCreated before the first reload, and used by bindChallenge to
     * format both the start and end dates.
     */
    private String pattern;
    /**
     * Holds each in-flight fetch. It is cleared in onDestroyView, so a response that arrives after
     * the view is gone is dropped instead of touching the old binding.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();

    /**
     * Uses the inflated ActivityTypeBinding itself as the page key: instantiateItem returns it,
     * isViewFromObject matches it by root view, and destroyItem removes that root.
     */
    class ChallengePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        /**
         * The adapter owns this list, but onChallengesLoaded fills it in place by clearing it and
         * re-adding the new data before notifyDataSetChanged.
         */
        private List<SocialChallenge> challenges = new ArrayList<>();

        private ChallengePagerAdapter() {
        }

        // POSITION_NONE: every page is rebuilt on notifyDataSetChanged
        @Override
        public int getItemPosition(Object obj) {
            return -2;
        }

        private void openChallenge(SocialChallenge socialChallenge, View view) {
            SocialChallengesDetailsActivity.startDetails(ChallengeDetailsFragment.this.getActivity(), socialChallenge);
        }

        public List<SocialChallenge> getChallenges() {
            return this.challenges;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView(((ActivityTypeBinding) obj).getRoot());
        }

        @Override
        public void finishUpdate(ViewGroup viewGroup) {
            super.finishUpdate(viewGroup);
        }

        @Override
        public int getCount() {
            return this.challenges.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            // The inflater is built lazily from the first container's context and then reused for
            // every page.
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(viewGroup.getContext());
            }
            ActivityTypeBinding activityTypeBinding = (ActivityTypeBinding) DataBindingUtil.inflate(this.inflater, LayoutIds.challengePageItem, viewGroup, false);
            SocialChallenge socialChallenge = this.challenges.get(i);
            activityTypeBinding.setLabel(socialChallenge.getName());
            activityTypeBinding.titleText.setText(SafeValues.getStringOrEmpty(ChallengeDetailsFragment.this.getContext(), StringIds.participantsCount, socialChallenge.getParticipantCount()));
            // Nutrition challenges get a bundled default header drawable; all other challenges
            // pass the activity's background drawable to the image loader.
            if (ChallengeUtils.isNutritionChallenge(socialChallenge)) {
                ImageUtils.loadHeaderImageOrDefault(socialChallenge.getMedia(), activityTypeBinding.imageView, DrawableIds.nutritionChallengeHeader);
            } else {
                ImageUtils.loadHeaderImage(socialChallenge.getMedia(), activityTypeBinding.imageView, ViewUtils.getBackgroundDrawable(ChallengeDetailsFragment.this.getActivity()));
            }
            // Tapping the header opens the details screen for the challenge captured for this
            // page.
            activityTypeBinding.imageView.setOnClickListener(view -> openChallenge(socialChallenge, view));
            viewGroup.addView(activityTypeBinding.getRoot());
            return activityTypeBinding;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view.equals(((ActivityTypeBinding) obj).getRoot());
        }

        @Override
        public void startUpdate(ViewGroup viewGroup) {
            super.startUpdate(viewGroup);
        }
    }

    // true hides the challenge texts and shows the empty-state view instead
    private void setLoadingVisible(boolean showEmpty) {
        // Visibility codes are View.VISIBLE (0) and View.INVISIBLE (4). With showEmpty true the
        // six text views become invisible and the skip button visible; false swaps them. Invisible
        // views keep their layout space.
        int i = 4;
        int visibility = showEmpty ? 4 : 0;
        this.binding.titleText.setVisibility(visibility);
        this.binding.hintText.setVisibility(visibility);
        this.binding.footerText.setVisibility(visibility);
        this.binding.subtitleText.setVisibility(visibility);
        this.binding.detailText.setVisibility(visibility);
        this.binding.actionText.setVisibility(visibility);
        this.binding.skipButton.setVisibility(showEmpty ? 0 : i);
    }

    private void loadChallenges(@Nullable String groupId) {
        // A missing group id shows the default error on the root view, if the fragment still has a
        // view, and starts no request.
        if (groupId == null) {
            if (getView() != null) {
                ApiErrors.showDefaultError(getView().getRootView());
            }
            return;
        }
        // The progress bar appears on subscribe, and hideLoading runs when the stream terminates,
        // whether it succeeded or failed.
        this.loadDisposables.add(ChallengeService.getInstance().fetchChallengesBySharingSubject(groupId).compose(RxSchedulers.applySchedulers()).doOnSubscribe(disposable -> {
            showLoading(disposable);
        }).doOnTerminate(() -> {
            hideLoading();
        }).subscribe(challengesResult -> {
            onChallengesLoaded(challengesResult);
        }, error -> {
            onLoadError(error);
        }));
    }

    private void showLoading(Disposable disposable) throws Exception {
        this.binding.progressBar.setVisibility(0);
    }

    private void hideLoading() throws Exception {
        // If the challenge list is empty here, including after a failed first load, the empty
        // state stays shown. 8 is View.GONE for the progress bar.
        if (SafeValues.isCollectionEmpty(this.adapter.getChallenges())) {
            setLoadingVisible(true);
        }
        this.binding.progressBar.setVisibility(8);
    }

    private void onChallengesLoaded(ChallengesResult challengesResult) throws Exception {
        // The adapter's own list is changed in place, so getChallenges and the pager keep seeing
        // the same list object.
        List challenges = this.adapter.getChallenges();
        challenges.clear();
        List data = challengesResult.getData();
        if (SafeValues.isNotEmpty(data)) {
            challenges.addAll(data);
            // The count label shows how many challenges were loaded, for example 3 for three
            // items. An empty or missing result shows 0 and the empty state instead.
            this.binding.nextButton.setText(SafeValues.getStringOrEmpty(getContext(), StringIds.challengesCount, Integer.valueOf(data.size())));
            setLoadingVisible(false);
        } else {
            this.binding.nextButton.setText(SafeValues.getStringOrEmpty(getContext(), StringIds.challengesCount, Integer.valueOf(0)));
            setLoadingVisible(true);
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the new
        // list.
        this.adapter.notifyDataSetChanged();
        // Resets the fade set by onPageScrolled, so the bound texts are fully opaque after a
        // reload.
        this.binding.setAlpha(1.0f);
        List currentChallenges = this.adapter.getChallenges();
        int currentItem = this.binding.viewPager.getCurrentItem();
        // The pager's current index can be past the end of a shorter new list, for example item 4
        // after reloading 2 challenges. The bind therefore happens only when the index is in range
        // and the entry is non-null.
        if (currentChallenges != null && currentItem < currentChallenges.size() && currentChallenges.get(currentItem) != null) {
            bindChallenge((SocialChallenge) currentChallenges.get(currentItem));
        }
    }

    private void onLoadError(Throwable error) throws Exception {
        ApiErrors.showErrorUnlessOffline(error, this.binding.getRoot(), null);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.challengeDetails;
    }

    protected void bindChallenge(SocialChallenge socialChallenge) {
        // The team flag and the formatted start and end times of the given challenge go into the
        // outer layout, not into the page.
        this.binding.setSelected(socialChallenge.getHasTeams());
        this.binding.footerText.setText(DateUtils2.formatDateWithPattern(this.pattern, new Date(ChallengeUtils.getStartTimeMillis(socialChallenge))));
        this.binding.hintText.setText(DateUtils2.formatDateWithPattern(this.pattern, new Date(ChallengeUtils.getEndTimeMillis(socialChallenge))));
    }

    public void reload() {
        // Without a group in the arguments, nothing is fetched and no error is shown.
        DBGroup groupFromArguments = GroupsPagerFragment.groupFromArguments(getArguments());
        if (groupFromArguments != null) {
            loadChallenges(groupFromArguments.getGroupId());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.binding = (PagerBinding) DataBindingUtil.inflate(layoutInflater, getLayoutResId(), viewGroup, false);
        this.binding.nextButton.setText(SafeValues.getStringOrEmpty(getContext(), StringIds.challengesCount, Integer.valueOf(0)));
        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Disposing pending loads before the view goes away keeps their callbacks from touching
        // this binding.
        this.loadDisposables.clear();
        this.binding.viewPager.removeOnPageChangeListener(this);
        super.onDestroyView();
    }

    public void onEventMainThread(RefreshEvent refreshEvent) {
        reload();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == ViewIds.actionRefresh) {
            reload();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPageScrolled(int i, float f, int offsetPixels) {
        // Fades the outer texts while swiping. f is the offset fraction and alpha is max(f, 1 - f)
        // to the fourth power, so f = 0 gives 1, f = 0.25 gives about 0.32, and f = 0.5 gives
        // 0.0625.
        this.binding.setAlpha((float) Math.pow((double) (f < 0.5f ? 1.0f - f : f), 4.0d));
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
        // The index comes from the pager, which only selects positions below getCount, the size of
        // this list.
        bindChallenge((SocialChallenge) this.adapter.getChallenges().get(i));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The hidden action is hidden only when the menu actually contains it.
        MenuItem item = menu.findItem(ViewIds.challengeHiddenAction);
        if (item != null) {
            item.setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered from onResume until onStop, so the event handlers run only in
        // that span. The check avoids a second registration when the fragment resumes again
        // without a stop.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        setLoadingVisible(true);
        // The pattern and the adapter must both be ready before reload, because the load callbacks
        // use them.
        this.pattern = getString(StringIds.challengeDatePattern);
        this.adapter = new ChallengePagerAdapter();
        ViewPager viewPager = this.binding.viewPager;
        viewPager.setAdapter(this.adapter);
        // The pager starts at page 0 and reports scrolls and selections to this fragment. The page
        // indicator follows the same pager.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
        this.binding.pageIndicator.setViewPager(viewPager);
        reload();
    }

    public void onEventMainThread(RefreshParticipantsCountGroupChallengesEvent refreshParticipantsCountGroupChallengesEvent) {
        reload();
    }

    public void onEventMainThread(RefreshChallengeEvent refreshChallengeEvent) {
        // Rebinds the event's challenge directly, without refetching the list.
        bindChallenge(refreshChallengeEvent.getSocialChallenge());
    }
}
