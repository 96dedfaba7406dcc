/*
 * Collects the user's answers to the quality-of-life questions and saves them. FeelingsAdapter
 * reports through onAllAnswered when every question is answered. That sets allAnswered and
 * invalidates the menu, so onPrepareOptionsMenu shows the save item. Selecting it runs save, which
 * stores the answers locally, then posts them. A successful post finishes the activity, and a
 * failed one offers a retry that runs save again. The request's subscription lives in disposables
 * until onDestroy.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.adapters.FeelingsAdapter;
import app.analytics.events.ScreenEventType;
import app.databinding.ListBinding;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.MenuIds;
import com.zaldatix.mobile.mywellbeing.R;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.Feelings;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The quality-of-life questions (ActivityWithArrowBack code 43975, from the feelings screen's
 * check-in entry and the "functions/me/feelings/quality_of_life_questions" deep link): one slider
 * per feeling question (FeelingsAdapter). Saving is offered once every question is answered; it
 * keeps the answers (Preferences.saveQualityOfLife) and posts them as the user's feelings.
 * Written from its callers, the adapter and the screen_me_quality_of_life_questions layout.
 */
public class QualityOfLifeQuestionsFragment extends Fragment implements FeelingsAdapter.OnAllAnsweredListener {

    /**
     * Holds the post subscription; it is cleared in onDestroy so results do not reach a destroyed
     * fragment.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private FeelingsAdapter adapter;
    /**
     * Never reset once true; it gates both the save item's visibility and its handling.
     */
    private boolean allAnswered;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListBinding binding = DataBindingUtil.inflate(inflater, LayoutIds.screenMeQualityOfLifeQuestions, container, false);
        // Passing this makes the fragment the adapter's OnAllAnsweredListener.
        adapter = new FeelingsAdapter(inflater.getContext(), this);
        binding.list.setAdapter(adapter);
        // Without this call the framework would not call onCreateOptionsMenu and the save item
        // would never appear.
        setHasOptionsMenu(true);
        MainApplication.getInstance().getAnalyticsTracker().trackEvent(ScreenEventType.QUALITY_OF_LIFE_QUESTIONS_SCREEN_CREATED,
                TrackingState.of(getClass(), getClass()));
        return binding.getRoot();
    }

    @Override
    public void onAllAnswered() {
        // Only the first report invalidates the menu; later reports change nothing.
        if (!allAnswered) {
            allAnswered = true;
            requireActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(MenuIds.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem save = menu.findItem(ViewIds.save_button);
        if (save != null) {
            save.setVisible(allAnswered);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The flag is checked here too, so the save item does nothing before every question is
        // answered.
        if (item.getItemId() == ViewIds.save_button && allAnswered) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        // Builds the check-in from the adapter's answers and stamps it with the current time. It
        // stores the check-in locally before posting it, so the local copy exists even when the
        // post fails.
        Feelings feelings = new Feelings(adapter.getFeelings());
        feelings.setTime(DateUtils2.getNowIsoString());
        MainApplication.getInstance().getSettings().saveQualityOfLife(feelings);
        disposables.add(ApiService.getInstance().postFeelings(feelings)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(saved -> onSaved(), this::onSaveError));
    }

    private void onSaved() {
        // The post can finish after the fragment is detached; then there is no activity to show
        // the toast or finish.
        if (getActivity() != null) {
            ToastUtils.showToast(getActivity(), R.string.answers_saved);
            getActivity().finish();
        }
    }

    private void onSaveError(Throwable error) {
        AppLog.logException(error);
        if (getView() != null) {
            // The retry calls save again, which builds a new check-in with a new time, stores it
            // and posts it again.
            ApiErrors.showErrorUnlessOffline(error, getView(), view -> save());
        }
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
