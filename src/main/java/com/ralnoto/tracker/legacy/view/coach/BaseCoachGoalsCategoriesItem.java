/*
 * Shows, in a navigation item, how many coach messages are available for the category a subclass
 * returns from getGoalsCategory. refresh cancels pending work, shows progress and subscribes to
 * the catalog request on the IO scheduler. Results arrive on the main thread and are posted as a
 * Runnable held in currentTask, so cancelUpdates can both dispose the request and drop a result
 * that is still waiting to run.
 */
package com.ralnoto.tracker.legacy.view.coach;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.challenge.CatalogRepository;
import app.net.links.NetworkClients;
import app.resources.LayoutIds;

import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.model.beans.coach.CoachMessagesResponse;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.view.NavigationItemWithValue;

import observers.ResultObserver;

import schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A NavigationItem that displays the number of coach messages of a goals category
 */

public abstract class BaseCoachGoalsCategoriesItem extends NavigationItemWithValue {

	/**
	 * The last Runnable posted from the observer, kept so cancelUpdates can remove it from the
	 * message queue before it runs.
	 */
	@Nullable private Runnable currentTask;
	private final CompositeDisposable disposables = new CompositeDisposable();

	public BaseCoachGoalsCategoriesItem(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
		// The fetch starts during construction, so getGoalsCategory runs before subclass fields
		// are initialised and must not depend on them.
		refresh();
	}

	@Override public void cancelUpdates() {
		hideAll();
		disposables.clear();
		if (currentTask != null) {
			removeCallbacks(currentTask);
		}
		currentTask = null;
	}

	protected abstract Category getGoalsCategory();

	@Override public void refresh() {
		cancelUpdates();
		showProgress();
		disposables.add(createSubscription());
	}

	protected Disposable createSubscription() {
		return CatalogRepository.getInstance().getAvailableMessages(getGoalsCategory())
				.subscribeOn(NetworkClients.ioScheduler())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new ResultObserver<CoachMessagesResponse>() {
					@Override public void onComplete() {
					}

					@Override public void onNext(CoachMessagesResponse response) {
						setCurrentTask(() -> handleResponse(response));
						post(getCurrentTask());
					}

					private void handleResponse(CoachMessagesResponse response) {
						if (SafeValues.isNotEmpty(response.getData())) {
							// A non-empty list shows its size, e.g. three messages give 3; empty
							// data hides the value, just as an error does.
							setSafeValueIfNotZero(response.getData().size());
						} else {
							hideAll();
						}
					}

					@Override public void onError(Throwable e) {
						setCurrentTask(() -> resetOnError());
						post(getCurrentTask());
					}

					private void resetOnError() {
						hideAll();
					}
				});
	}

	@Nullable public Runnable getCurrentTask() {
		return currentTask;
	}

	@Override protected int getLayoutResId() {
		return LayoutIds.coachCategoryLayout;
	}

	public void setCurrentTask(@Nullable Runnable currentTask) {
		this.currentTask = currentTask;
	}
}
