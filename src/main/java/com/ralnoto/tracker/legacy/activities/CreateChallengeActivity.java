package com.ralnoto.tracker.legacy.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.ralnoto.tracker.legacy.model.beans.CreateChallengeRequest;
import com.ralnoto.tracker.legacy.model.beans.Group;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.events.ChallengeCreatedEvent;
import com.ralnoto.tracker.legacy.model.events.ChangePageEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import app.adapters.MainPagerAdapter;
import app.databinding.ActivityCreateChallengesBinding;
import app.resources.LayoutIds;
import challenge.ChallengeCallbacks;
import challenge.ChallengeCreationListener;
import challenge.ChallengeHost;
import challenge.ChallengeSelection;
import challenge.ChallengeType;
import challenge.PhotoCallback;
import challenge.RequestBuilderCallback;
import de.greenrobot.event.EventBus;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The challenge-creation wizard: four pages in a CreateChallengeViewPager (type and activities,
 * options and teams, dates and sharing, name and photo; MainPagerAdapter). The pages share one
 * ChallengeSelection through ChallengeHost and move the wizard with sticky ChangePageEvents. A page
 * is left forward only when its view model is valid; after the last page every page fills the
 * request, the challenge is created in the picked group (with the team names entered) and the
 * cropped photo, if any, is uploaded to it. Written from its callers and the wizard pages.
 */
public class CreateChallengeActivity extends AppCompatActivity implements ChallengeHost {

    private final ChallengeSelection challengeSelection = new ChallengeSelection();
    // The view models of the pages, in the order the pager adapter creates them.
    private final List<ChallengeCreationListener> pages = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ActivityCreateChallengesBinding binding;
    // The type the pages were last reset for; a change on the first page resets them again.
    private ChallengeType notifiedType;

    public static void start(@NonNull Context context) {
        context.startActivity(new Intent(context, CreateChallengeActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, LayoutIds.activityCreateChallenges);
        binding.pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), pages));
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public ChallengeSelection getChallengeSelection() {
        return challengeSelection;
    }

    public void onEventMainThread(ChangePageEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event == ChangePageEvent.PREV) {
            onBackPressed();
        } else {
            showNextPage();
        }
    }

    @Override
    public void onBackPressed() {
        if (binding.pager.isFirstPage()) {
            super.onBackPressed();
        } else {
            binding.pager.previousPage();
        }
    }

    private void showNextPage() {
        int current = binding.pager.getCurrentPageNumber();
        if (current < pages.size() && !pages.get(current).isValid()) {
            return;
        }
        if (binding.pager.isLastPage()) {
            submitChallenge();
            return;
        }
        if (challengeSelection.getType() != notifiedType) {
            notifiedType = challengeSelection.getType();
            for (ChallengeCreationListener page : pages) {
                page.reset();
            }
        }
        binding.pager.nextPage();
    }

    private void submitChallenge() {
        CreateChallengeRequest request = new CreateChallengeRequest();
        Group group = null;
        List<String> teamNames = null;
        Uri photoUri = null;
        for (ChallengeCreationListener page : pages) {
            page.fillRequest(request);
            if (page instanceof ChallengeCallbacks) {
                group = ((ChallengeCallbacks) page).getSelectedGroup();
            } else if (page instanceof RequestBuilderCallback) {
                teamNames = ((RequestBuilderCallback) page).getSelectedValues();
            } else if (page instanceof PhotoCallback) {
                photoUri = ((PhotoCallback) page).getCroppedUri();
            }
        }
        request.setHasTeams(teamNames != null && !teamNames.isEmpty());
        final Uri photo = photoUri;
        DialogHelper.getInstance().showProgressIfNotShowing(this);
        disposables.add(ApiService.getInstance()
                .createChallenge(this, request, group, null, teamNames)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(challenge -> uploadPhoto(request, challenge, photo), this::onSubmitError));
    }

    /**
     * The challenge exists once created; a failed photo upload only shows the error.
     */
    private void uploadPhoto(CreateChallengeRequest request, SocialChallenge challenge, @Nullable Uri photo) {
        if (photo == null) {
            DialogHelper.getInstance().dismissProgress();
            onChallengeCreated(challenge);
            return;
        }
        disposables.add(ApiService.getInstance().processPhoto(this, photo)
                .flatMap(bitmap -> ApiService.getInstance().uploadChallengePhoto(request, challenge, bitmap))
                .compose(RxSchedulers.applySchedulers())
                .doAfterTerminate(() -> DialogHelper.getInstance().dismissProgress())
                .subscribe(medium -> onChallengeCreated(challenge), this::showError));
    }

    private void onSubmitError(Throwable throwable) {
        DialogHelper.getInstance().dismissProgress();
        showError(throwable);
    }

    private void showError(Throwable throwable) {
        ApiErrors.showGenericError(throwable, binding.getRoot());
    }

    private void onChallengeCreated(SocialChallenge challenge) {
        EventBus.getDefault().post(new ChallengeCreatedEvent(challenge));
        finish();
    }
}
