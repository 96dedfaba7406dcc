/*
 * Shows coach messages in a bottom-anchored list, loads them page by page from CoachRepository,
 * and sends answers, completions and skips back through the same repository. Loading goes through
 * loadMessages, which subscribes through the base class; each result arrives in messagesLoader,
 * which may filter by category, pushes the data into the adapter and can trigger another reload.
 * Every adapter action first refreshes QueryCache keys; on success, resetPendingState reloads the
 * list, while a bad-request or conflict error marks the message seen instead. Arguments built by
 * the two factory methods drive the categories, filtering, menu visibility and skip button. The
 * three injected intent and callback fields are used without null checks, so they must be set
 * before their buttons are tapped or the final assessment message is reached.
 */
package app.coach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.events.ScreenEventType;
import app.chat.CoachDateAdapter;
import app.chat.CoachMessageAdapter;
import app.chat.MessageItemDecoration;
import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.challenge.CoachRepository;
import app.context.ContextCallback;
import app.databinding.NavigationScreenBindingBase;
import app.di4.ComponentEntryPoint;
import app.listeners.ResultCallback;
import app.resources.AppConfig;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync2.MessageMarkSync;

import com.ralnoto.tracker.legacy.common.AutoLoginLinks;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.common.Foreground;
import com.ralnoto.tracker.legacy.features.achievements.CoachAchievementsActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.BaseBindingFragment2;
import com.ralnoto.tracker.legacy.model.CoachMessagesHolder;
import com.ralnoto.tracker.legacy.model.MessageDataHolder;
import com.ralnoto.tracker.legacy.model.beans.AchievementsList;
import com.ralnoto.tracker.legacy.model.beans.MessageInput;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.model.events.LatestArticlesSeenEvent;
import com.ralnoto.tracker.legacy.model.events.MessageMarkEvent;
import com.ralnoto.tracker.legacy.utils.AchievementsHelper;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.NetworkUtils;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.FenveriaRecyclerView;
import com.ralnoto.tracker.legacy.view.coach.UserFeedbackView;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

import org.parceler.Parcels;

import sync.SyncScheduler;

import retrofit2.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;

import tm.ResultSubscriber;

import app.util.TaskNames;

@SuppressWarnings({"ClassWithTooManyFields", "MagicNumber"})
public class CoachMessagesFragment extends BaseBindingFragment2<NavigationScreenBindingBase> {

	// Argument keys written by newInstance and newInstanceWithOptions, and read back by the
	// category getters, messagesLoader, configureNavigationBar and configureSkipButton.
	private static final String ANSWERED_MESSAGES_CATEGORY_TYPE_KEY = "ANSWERED_MESSAGES_CATEGORY_TYPE_KEY";
	private static final String NEW_MESSAGE_CATEGORY_TYPE_KEY = "NEW_MESSAGE_CATEGORY_TYPE_KEY";
	private static final String SHOW_NAVIGATION_BAR_KEY = "SHOW_NAVIGATION_BAR_KEY";
	private static final String IS_SKIP_BUTTON_AVAILABLE = "IS_SKIP_BUTTON_AVAILABLE";
	private static final String FILTER_RECEIVED_MESSAGES = "FILTER_RECEIVED_MESSAGES";
	// Listens to app background transitions between onStart and onDestroy, so that onResume can
	// skip a reload when the app returns from background.
	private final ForegroundTracker foregroundListener = new ForegroundTracker();
	// Reset on each onCreateView and set in checkFinalMessage after every successful mark, whether
	// or not the final assessment message was reached.
	private volatile boolean assessmentCompleted = false;
	// Package-visible so CoachFragmentFieldSetter can assign them.
	Intent navigationIntent;
	ContextCallback feedbackHelper;
	Intent assessmentIntent;
	// First unanswered-message datum that QueryCache held when the latest load began; cleared once
	// a loaded unanswered question has the same id, or by resetPendingState.
	private NotificationDatum pendingDatum;
	private CoachMessageAdapter adapter;
	// Latest loaded messages, possibly filtered by category; null until the first result arrives.
	private CoachMessagesHolder messages;
	// Set by resetPendingState after any write; cleared by updateAdapter once a loaded page has an
	// unseen question.
	private boolean retryPending;
	// Adapter item count saved before a next-page load; updateAdapter resets it to zero whenever a
	// pending retry is not consumed.
	private int lastItemCount;
	// Found by id in bindViews; showLoading and showContent toggle it against refreshLayout.
	private View loadingView;

	// Records that the app went to background; onForeground leaves the flag alone, so only reset
	// or consumeFlag clear it.
	private class ForegroundTracker implements Foreground.ForegroundListener {
		boolean active;

		@Override public void onForeground() {
		}

		@Override public void onBackground() {
			active = true;
		}

		void reset() {
			active = false;
		}

		/**
		 * Returns the flag and clears it, so one background transition suppresses only the next
		 * reload in onResume.
		 */
		boolean consumeFlag() {
			final boolean result = active;
			active = false;
			return result;
		}

	}

	// Handles the adapter's message actions; each first refreshes cache keys so the next load
	// refetches, and each adds its subscription to disposables so onDestroyView can drop it.
	private final CoachMessageAdapter.MessageActionListener adapterCallback = new CoachMessageAdapter.MessageActionListener() {
		@Override public void onMessageCompleted(final MessageDataHolder holder) {
			updateTrackingCategories();
			final CoachRepository repository = CoachRepository.getInstance();
			// Posts a completed-and-seen datum to the message's self link; createSubscriber routes
			// the outcome to onMarkSuccess or onMarkError.
			final NotificationDatum.Builder builder = new NotificationDatum.Builder().completed(true).seen(true);
			final Observable<NotificationDatum> observable = repository.postMessage(holder.getSelfLink(), builder.build());
			disposables.add(observable.compose(RxSchedulers.applySchedulers()).subscribeWith(createSubscriber(holder)));
		}

		@Override public void onMessageAnswered(final MessageDataHolder holder) {
			updateTrackingCategories();
			final CoachRepository repository = CoachRepository.getInstance();
			// Submits the holder's inputs; the OptionalValue result goes through the same
			// subscriber path as completion.
			final Observable<OptionalValue<NotificationDatum>> observable = repository.submitMessageInputs(holder, true, true);
			final Disposable subscription = observable.compose(RxSchedulers.applySchedulers()).subscribeWith(createSubscriber(
				holder));
			disposables.add(subscription);
		}

		@Override public void onMessageSkipped(final MessageDataHolder holder) {
			updateTrackingCategories();
			final CoachRepository repository = CoachRepository.getInstance();
			// Deletes the message at its self link; success resets pending state and reloads,
			// errors are shown unless offline, and completion resets the feedback view's saved
			// state.
			final Disposable subscription = repository.deleteItem(holder.getSelfLink())
				.compose(RxSchedulers.applySchedulers()).subscribe(
				this::onDeleteSuccess, this::onDeleteError, UserFeedbackView::resetSavedState
			);
			disposables.add(subscription);
		}

		private void onDeleteSuccess(final Response<?> response) throws Exception {
			resetPendingState();
		}

		private void onDeleteError(final Throwable throwable) throws Exception {
			ApiErrors.showErrorUnlessOffline(throwable, binding.getRoot(), null);
		}
	};

	// Receives CoachMessagesHolder results for subscriptions made in loadMessages, through its
	// registration in registerCallbacks.
	private final ResultCallback<CoachMessagesHolder> messagesLoader = new ResultCallback<CoachMessagesHolder>() {
		@Override public void onComplete() {
			showContent();
		}

		// Stores the result and stops the spinner, filters when FILTER_RECEIVED_MESSAGES is set,
		// then updates the adapter and the empty state in that order.
		@Override public void onResult(final CoachMessagesHolder holder) {

			messages = holder;
			stopRefreshing();

			final Bundle arguments = getArguments();
			if (arguments != null && arguments.getBoolean(FILTER_RECEIVED_MESSAGES, false)) {
				applyIncludedCategories();
			}

			final String next = SafeValues.mapOrDefault(messages, CoachMessagesHolder::getNextLink, null);
			// Refreshing triggers loadNextPage, so it is enabled only while the result carries a
			// next link.
			setRefreshEnabled(!TextUtils.isEmpty(next));
			updateAdapter();
			updateEmptyState();
		}

		// Shows the title text only for an empty list, then reloads when the pending datum
		// recorded at load start differs from the loaded unanswered question.
		private void updateEmptyState() {
			binding.titleText.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);

			final MessageDataHolder unanswered = messages.getUnansweredQuestion();
			if (!isPendingMismatch(unanswered)) {
				return;
			}
			// Each reload records a new pendingDatum, so this can repeat until the ids match or
			// the cache yields no unanswered datum.
			CoachMessagesFragment.this.reloadMessages();
		}

		// Keeps only messages whose category string equals one of the answered category's included
		// categories; an empty include array drops every message.
		private void applyIncludedCategories() {
			final Category answered = getAnsweredCategory();
			final Category[] includeCategories = answered.getIncludedCategories();
			CoachMessagesFragment.this.messages = new CoachMessagesHolder(CoachMessagesFragment.this.messages,
				dataHolder -> matchesAnyCategory(includeCategories, dataHolder)
			);
		}

		// Does nothing before onCreateView has built the adapter.
		private void updateAdapter() {
			if (adapter == null) {
				return;
			}
			adapter.setMessages(messages, messages.hasMore());
			// A pending retry is consumed only when the new data contains an unseen question;
			// otherwise any item count saved by loadNextPage is cleared.
			if (retryPending && messages.hasUnseenQuestion()) {
				retryPending = false;
			} else if (lastItemCount != 0) {
				lastItemCount = 0;
			}
		}

		// True only when a pending datum exists and its id differs from the unanswered question's
		// id; for example, pending "a" against unanswered "b" gives true and a reload. On a match
		// the pending datum is set to null, so that match is reported once.
		private boolean isPendingMismatch(final MessageDataHolder unanswered) {
			if (pendingDatum == null) {
				return false;
			}
			final String id = SafeValues.stringOrEmpty(unanswered.getId());
			if (!id.equals(SafeValues.stringOrEmpty(pendingDatum.getId()))) {
				return true;
			}
			pendingDatum = null;
			return false;
		}

		// Linear scan that returns on the first included category whose string equals the
		// message's category.
		private static boolean matchesAnyCategory(final Category[] includes, final MessageDataHolder holder) {
			for (final Category inclusion : includes) {
				final String match = inclusion.getCategoryString();
				//noinspection ObjectAllocationInLoop
				final boolean matched = SafeValues.mapOrDefault(
					holder.getCategory(), value -> matchesCategory(match, value), false);
				if (matched) {
					return true;
				}
			}
			return false;
		}

		private static Boolean matchesCategory(final String match, final String value) throws Exception {
			return value.equals(match);
		}
	};

	// With a tracking state from the launching activity, maps the answered category to a screen
	// event; ACTIVITY and MOVEMENT share one event, and any other category uses the general event
	// and sets the root activity name. Without a tracking state, the general event is sent with a
	// new state named after the coach screen.
	private void trackScreenCreated() {

		final TrackingState state = getTrackingStateFromParentActivity();

		if (state != null) {
			final Category category = getAnsweredCategory();
			final ScreenEventType eventType;
			switch (category) {
				case NUTRITION:
					eventType = ScreenEventType.FILTER_NUTRITION_COACH_SCREEN_CREATED;
					break;
				case ACTIVITY:
				case MOVEMENT:
					eventType = ScreenEventType.FILTER_ACTIVITIES_COACH_SCREEN_CREATED;
					break;
				case SLEEP:
					eventType = ScreenEventType.FILTER_SLEEP_COACH_SCREEN_CREATED;
					break;
				case MINDFULNESS:
					eventType = ScreenEventType.FILTER_MINDFULNESS_COACH_SCREEN_CREATED;
					break;
				case FINANCIAL:
					eventType = ScreenEventType.FILTER_FINANCIAL_COACH_SCREEN_CREATED;
					break;
				case PELDENIA:
					eventType = ScreenEventType.FILTER_PELDENIA_COACH_SCREEN_CREATED;
					break;
				case FENVERIA_ALL:
					eventType = ScreenEventType.FILTER_ZALDATIX_COACH_SCREEN_CREATED;
					break;
				default:
					eventType = ScreenEventType.GENERAL_COACH_SCREEN_CREATED;
					state.setRootActivityName(getString(StringIds.coach_screen_name));
					break;
			}
			MainApplication.getInstance().getAnalyticsTracker().trackScreen(eventType, state);
		} else {
			MainApplication.getInstance().getAnalyticsTracker().trackScreen(ScreenEventType.GENERAL_COACH_SCREEN_CREATED,
				TrackingState.ofRootActivityName(getString(StringIds.coach_screen_name)));
		}
	}

	// Runs the base error handling, then hides the loading view so a failed load does not leave it
	// showing.
	@Override
	protected <K> void handleError(final Throwable e, final Observable<K> next, final Class<?> responseClass) {
		super.handleError(e, next, responseClass);
		showContent();
	}

	// Builds a subscriber that routes this holder's result to onMarkSuccess or onMarkError, passes
	// resetSavedState as its third callback and uses the main thread scheduler.
	private <T> ResultSubscriber<T> createSubscriber(final MessageDataHolder holder) {
		return new ResultSubscriber<>(
			result -> onMarkSuccess(holder, result),
			throwable -> onMarkError(holder, throwable),
			UserFeedbackView::resetSavedState,
			AndroidSchedulers.mainThread()
		);
	}

	// Applies the branded menu background only when the theme attribute resolves, then styles all
	// three bottom items.
	private void initNavigationItems() {
		final Drawable background = BrandingHelper.getAttrDrawable(getContext(), ResourceIds2.appColorMenuBackground);
		if (background != null) {
			ViewCompat.setBackground(binding.bottomPanel, background);
		}
		final Context context = getContext();
		ViewUtils.styleNavigationItems(
			context,
			binding.thirdItem,
			binding.primaryItem,
			binding.secondaryItem
		);
	}

	// Refreshes the cache keys first, then loads from the first page.
	private void reloadMessages() {
		updateTrackingCategories();
		loadMessages("");
	}

	// Reads the category string from the arguments, falling back to an empty string when there are
	// no arguments, and resolves it through Category.getCoachCategory.
	private Category getNewMessageCategory() {
		final String newCategory = SafeValues.mapOrDefault(getArguments(), CoachMessagesFragment::readNewMessageCategoryKey, "");
		return Category.getCoachCategory(newCategory);
	}

	private Category getAnsweredCategory() {
		final String answeredCategory = SafeValues.mapOrDefault(getArguments(), CoachMessagesFragment::readAnsweredCategoryKey, "");
		return Category.getCoachCategory(answeredCategory);
	}

	private static String readAnsweredCategoryKey(final Bundle arguments) throws Exception {
		return arguments.getString(ANSWERED_MESSAGES_CATEGORY_TYPE_KEY);
	}

	private static String readNewMessageCategoryKey(final Bundle arguments) throws Exception {
		return arguments.getString(NEW_MESSAGE_CATEGORY_TYPE_KEY);
	}

	// Posts a completed-and-seen datum only when the holder has a self link. Whatever the outcome,
	// doFinally resets pending state and the feedback view; a failure also falls back to the skip
	// path.
	private void markAsSeen(final MessageDataHolder holder) {
		final String selfLink = holder.getSelfLink();

		if (selfLink != null) {
			final CoachRepository repository = CoachRepository.getInstance();
			final NotificationDatum.Builder builder = new NotificationDatum.Builder().completed(true).seen(true);

			final Observable<NotificationDatum> observable = repository.postMessage(selfLink, builder.build());
			disposables.add(observable.compose(RxSchedulers.applySchedulers())
									  .doFinally(this::onFinishMarking)
									  .subscribe(CoachMessagesFragment::onDatumSaved,
												 throwable -> restoreHolderOnError(holder, throwable)
									  ));
		}
	}

	private void onFinishMarking() throws Exception {
		resetPendingState();
		UserFeedbackView.resetSavedState();
	}

	private static void onDatumSaved(final NotificationDatum datum) throws Exception {
		// No implementation
	}

	// Logs the failure, then tries to delete the message through onMessageSkipped; an exception
	// thrown while starting that is logged instead of propagated.
	private void restoreHolderOnError(final MessageDataHolder holder, final Throwable throwable) throws Exception {
		AppLog.logException(throwable);
		try {
			adapterCallback.onMessageSkipped(holder);
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	// Schedules a drawer sync only while a context is attached, resets pending state (which
	// reloads), then checks for the final assessment message.
	private void onMarkSuccess(final MessageDataHolder holder, final Object result) throws Exception {
		if (getContext() != null) {
			SyncScheduler.schedule(getContext(), TaskNames.createDefault("SYNC_DRAWER_COACH_VALUES_TASK"));
		}
		resetPendingState();
		checkFinalMessage(holder);
	}

	// A bad-request or conflict error falls back to marking the message seen and syncing its COACH
	// mark status; in every case the error is then shown unless offline.
	private void onMarkError(final MessageDataHolder holder, final Throwable throwable) throws Exception {
		final boolean markSeenAction = NetworkUtils.isBadRequestOrConflict(throwable);
		if (markSeenAction) {
			markAsSeen(holder);
			final MessageMarkSync sync = new MessageMarkSync(holder.getId(), MessageMarkEvent.Target.COACH.name());
			final Disposable messageDisposable = sync.toObservable()
													 .compose(RxSchedulers.applySchedulers())
													 .subscribe(CoachMessagesFragment::onAchievementIdSeen, AppLog::logException);
			disposables.add(messageDisposable);
		}
		ApiErrors.showErrorUnlessOffline(throwable, binding.getRoot(), null);
	}

	// Clears the pending datum and reloads; if the reload throws, the unanswered question is
	// removed from the local list instead. retryPending is set afterwards either way.
	private void resetPendingState() {
		try {
			pendingDatum = null;
			reloadMessages();
		} catch (Throwable throwable) {
			removeUnansweredQuestion();
		}
		retryPending = true;
	}

	private static void onAchievementIdSeen(Long id) throws Exception {
		// No implementation
	}

	// Marks the assessment done, then starts the assessment intent without animation only when the
	// last input's key is hs_assessment_final_message; onActivityResult checks the same request
	// code.
	private void checkFinalMessage(MessageDataHolder holder) {
		assessmentCompleted = true;
		List<MessageInput> inputs = holder.getMessageInputs();
		if (inputs != null && !inputs.isEmpty()) {
			MessageInput lastInput = inputs.get(inputs.size() - 1);
			if (lastInput != null && "hs_assessment_final_message".equals(lastInput.getKey())) {
				assessmentIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(assessmentIntent, 1007);
			}
		}
	}

	@SuppressWarnings("HardCodedStringLiteral")
	private void updateTrackingCategories() {

		// Unanswered messages of the new-message category are invalidated, while answered messages
		// of the answered category are only expired.
		final QueryCache queryCache = QueryCache.instance;
		queryCache.invalidateKeys(FetchRequest.GET_UNANSWERED_COACH_MESSAGES, getNewMessageCategory().getCategoryString());
		queryCache.expireKeys(FetchRequest.GET_ANSWERED_COACH_MESSAGES, getAnsweredCategory().getCategoryString());

	}

	// For COACH targets, removes the sticky event so it is not delivered again and logs when the
	// mark failed; events with other targets are ignored.
	@SuppressWarnings("OverlyCoupledMethod")
	public void onEventMainThread(final MessageMarkEvent event) {
		if (event.getTarget() == MessageMarkEvent.Target.COACH) {
			EventBus.getDefault().removeStickyEvent(event);
			if (!event.isSuccess()) {
				AppLog.logInfo("Message seen status not set");
			}
		}
	}

	// Any category other than ALL_COACH_CATEGORIES turns on filtering and hides the navigation
	// bar; ALL_COACH_CATEGORIES shows the bar and does not filter. No new-message category is
	// stored, so it resolves from the empty fallback.
	public static CoachMessagesFragment newInstance(final Category answeredMessageCategory) {
		final boolean filterMessage = answeredMessageCategory != Category.ALL_COACH_CATEGORIES;
		final Bundle params = new Bundle();
		params.putString(ANSWERED_MESSAGES_CATEGORY_TYPE_KEY, answeredMessageCategory.getCategoryString());
		params.putBoolean(FILTER_RECEIVED_MESSAGES, filterMessage);
		params.putBoolean(SHOW_NAVIGATION_BAR_KEY, !filterMessage);
		final CoachMessagesFragment fragment = new CoachMessagesFragment();
		fragment.setArguments(params);
		return fragment;
	}

	// Stores both categories and the menu and skip flags as given; filtering of received messages
	// is always off.
	public static CoachMessagesFragment newInstanceWithOptions(final Category category, final Category newMessage,
															   final boolean showMenu, final boolean showSkipButton) {
		final Bundle params = new Bundle();
		params.putString(ANSWERED_MESSAGES_CATEGORY_TYPE_KEY, category.getCategoryString());
		params.putString(NEW_MESSAGE_CATEGORY_TYPE_KEY, newMessage.getCategoryString());
		params.putBoolean(SHOW_NAVIGATION_BAR_KEY, showMenu);
		params.putBoolean(IS_SKIP_BUTTON_AVAILABLE, showSkipButton);
		params.putBoolean(FILTER_RECEIVED_MESSAGES, false);
		final CoachMessagesFragment fragment = new CoachMessagesFragment();
		fragment.setArguments(params);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return LayoutIds.navigation_screen;
	}

	@Override
	protected void registerCallbacks(final Map<Class<?>, ResultCallback> appCallbacks) {
		appCallbacks.put(CoachMessagesHolder.class, messagesLoader);
	}

	@Override
	protected void bindViews(final View root) {
		setHasOptionsMenu(true);
		initSwipeRefresh(root, this::loadNextPage);
		binding.thirdItem.setOnClickListener(this::openNavigationIntent);
		binding.primaryItem.setOnClickListener(this::openAchievements);
		binding.secondaryItem.setOnClickListener(this::openFeedback);
		loadingView = root.findViewById(ViewIds.loading_view);
		initNavigationItems();
	}

	private void openNavigationIntent(final View view) {
		startActivity(navigationIntent);
	}

	private void openAchievements(final View view) {
		CoachAchievementsActivity.start(getActivity());
	}

	private void openFeedback(final View view) {
		feedbackHelper.onContext(getContext());
	}

	@Override
	protected void onSubscriptionKey(final String subscriptionKey) {
		loadMessages("");
	}

	// Stops the spinner without loading when there is no next link; otherwise it saves the current
	// item count before appending the next page. The adapter must already exist.
	private void loadNextPage() {
		final String next = SafeValues.mapOrDefault(messages, CoachMessagesHolder::getNextLink, null);
		//noinspection VariableNotUsedInsideIf
		if (TextUtils.isEmpty(next)) {
			stopRefreshing();
			return;
		}
		lastItemCount = adapter.getItemCount();
		loadMessages(next);
	}

	// Fetches the achievements list and updates the badge; the caller owns the returned
	// Disposable, which subscribeAchievements adds to disposables.
	public Disposable fetchAchievements() {
		return CoachRepository.getInstance().fetchAchievementsList()
							  .compose(RxSchedulers.applySchedulers())
							  .subscribe(CoachMessagesFragment.this::updateAchievementsBadge, AppLog::logException);
	}

	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		binding.refreshLayout.setVisibility(View.GONE);
	}

	private void showContent() {
		loadingView.setVisibility(View.GONE);
		binding.refreshLayout.setVisibility(View.VISIBLE);
	}

	// Shows the earned count on the primary item when it is above zero and hides the value
	// otherwise; a null list counts as zero.
	private void updateAchievementsBadge(final AchievementsList achievements) throws Exception {
		final int achievementsCount = achievements != null ? AchievementsHelper.earnedCount(achievements) : 0;
		if (achievementsCount > 0) {
			binding.primaryItem.setValue(String.valueOf(achievementsCount));
			ViewUtils.styleNavigationItems(getContext(), binding.primaryItem);
		} else {
			binding.primaryItem.hideValue();
		}
	}

	// Starts from the generic coach title, which is kept for any ordinal not listed.
	public int getTitleRes() {
		int result = StringIds.coach_title;
		final Category answered = getAnsweredCategory();

		// The title is picked by the position of the category in its enum.
		switch (answered.ordinal()) {
			case 0:
				result = StringIds.coach_title_mindfulness;
				break;
			case 7:
				result = StringIds.coach_title_sleep;
				break;
			case 4:
				result = StringIds.coach_title_activity;
				break;
			case 5:
				result = StringIds.coach_title_financial;
				break;
			case 15:
				result = StringIds.coach_title_nutrition;
				break;
			case 16:
                result = StringIds.coach_title_movement;
                break;
            case 12:
				result = StringIds.coach_title_peldenia;
				break;
			default:
				break;
		}
		return result;
	}

	// Shows the loading view only when nothing is displayed yet. An empty nextUrl loads the first
	// page for both categories; otherwise the next page is appended to the current messages.
	private void loadMessages(final String nextUrl) {
		CoachRepository repository;
		Observable<CoachMessagesHolder> observable;

		if (messages == null || messages.isEmpty()) {
			showLoading();
		}

		if (TextUtils.isEmpty(nextUrl)) {
			repository = CoachRepository.getInstance();
			observable = repository.getCoachMessagesHolder(getAnsweredCategory(), getNewMessageCategory(), 10);
		} else {
			repository = CoachRepository.getInstance();
			observable = repository.addToAnsweredQuestions(getAnsweredCategory(), nextUrl, messages);
		}

		final QueryCache queryCache = QueryCache.instance;
		// Captured before subscribing, for the mismatch check in messagesLoader; since every datum
		// is accepted, this is whichever unanswered datum the cache finds first.
		pendingDatum = queryCache.findFirstMatch(FetchRequest.GET_UNANSWERED_COACH_MESSAGES, datum -> acceptAllDatum(datum));
		subscribeTo(observable, CoachMessagesHolder.class);
	}

	private static boolean acceptAllDatum(final NotificationDatum datum) {
		return true;
	}

	private void subscribeAchievements() {
		disposables.add(fetchAchievements());
	}

	// True once any mark has succeeded since the view was last created.
	public boolean isAssessmentCompleted() {
		return assessmentCompleted;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
		if (requestCode == 1007) {
			Activity activity = getActivity();
			if (resultCode == Activity.RESULT_OK && activity != null) {
				activity.finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		final MenuItem item = menu.findItem(ViewIds.menu_journey);
		if (item != null) {
			item.setVisible(false);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		((ComponentEntryPoint) getContext().getApplicationContext()).getComponentBuilder().inject(this);
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		assessmentCompleted = false;
		if (getNewMessageCategory().isAssessment()) {
			adapter = new CoachMessageAdapter(getActivity(), adapterCallback);
			adapter.setShowCategory(false);
		} else {
			adapter = new CoachDateAdapter(getActivity(), adapterCallback);
			adapter.setShowCategory(true);
		}
		binding.recyclerView.setAdapter(adapter);
		binding.recyclerView.setScrollContainer(true);
		final FenveriaRecyclerView.SmoothScrollLinearLayoutManager layoutManager = new FenveriaRecyclerView.SmoothScrollLinearLayoutManager(
			requireActivity(), LinearLayoutManager.VERTICAL, true);
		layoutManager.setReverseLayout(true);
		binding.recyclerView.setLayoutManager(layoutManager);

		if (adapter instanceof CoachDateAdapter) {
			final CoachDateAdapter dateAdapter = (CoachDateAdapter) adapter;
			final RecyclerView.ItemDecoration dateDecorator = new MessageItemDecoration(dateAdapter);
			binding.recyclerView.addItemDecoration(dateDecorator);
		}

		// The feedback item appears only when AppConfig enables it; the achievements item and the
		// bottom panel are always shown.
		binding.secondaryItem.setVisibility(AppConfig.isFeedbackEnabled() ? View.VISIBLE : View.GONE);
		binding.primaryItem.setVisibility(View.VISIBLE);
		binding.bottomPanel.setVisibility(View.VISIBLE);

		attachLayoutListener();
		trackScreenCreated();

		return view;
	}

	@Override
	public void onDestroy() {
		foregroundListener.reset();
		Foreground.getInstance().removeListener(foregroundListener);
		AutoLoginLinks.getInstance().dispose();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		disposables.clear();
		disposables.dispose();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		final EventBus eventBus = EventBus.getDefault();
		if (!eventBus.isRegistered(this)) {
			eventBus.register(this);
		}
		// On the first resume after the app went to background, the reload and the achievements
		// fetch are skipped, and the flag is consumed.
		if (!foregroundListener.consumeFlag()) {
			reloadMessages();
			subscribeAchievements();
		}
	}

	@Override
	public void onStart() {
		Foreground.getInstance().addListener(foregroundListener);
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		binding.recyclerView.clearFocus();
		if (adapter != null) {
			adapter.clearPending();
		}
	}

	@Override
	public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
		setTitle(getTitleRes());
		configureNavigationBar(view);
		configureSkipButton();
	}

	// Without arguments, the menu stays as inflated; a missing key defaults to shown.
	private void configureNavigationBar(@NonNull final View view) {
		final BaseBundle arguments = getArguments();
		if (arguments == null) {
			return;
		}
		final boolean showMenu = arguments.getBoolean(SHOW_NAVIGATION_BAR_KEY, true);
		final View desiredView = view.findViewById(ViewIds.menu);
		if (desiredView != null) {
			desiredView.setVisibility(showMenu ? View.VISIBLE : View.GONE);
		}
	}

	// Adapter interactivity follows IS_SKIP_BUTTON_AVAILABLE and defaults to true when the key is
	// absent, as it is for newInstance.
	private void configureSkipButton() {
		final BaseBundle arguments = getArguments();
		if (arguments == null) {
			return;
		}
		final boolean isSkipButtonAvailable = arguments.getBoolean(IS_SKIP_BUTTON_AVAILABLE, true);
		if (adapter != null) {
			adapter.setInteractive(isSkipButtonAvailable);
		}
	}

	// Removes the sticky LatestArticlesSeenEvent so it is not delivered again.
	public void onEventMainThread(final LatestArticlesSeenEvent event) {
		EventBus.getDefault().removeStickyEvent(event);
	}

	private void attachLayoutListener() {
		binding.recyclerView.addOnLayoutChangeListener(this::onLayoutChange);
	}

	// Defers the scroll check to the recycler view's queue so it runs after the layout pass.
	private void onLayoutChange(
		final View view, final int left, final int top, final int right,
		final int bottom, final int oldLeft, final int oldTop,
		final int oldRight, final int oldBottom
	) {
		binding.recyclerView.post(() -> scrollToTopIfNeeded(bottom, oldBottom));
	}

	// Scrolls to position 0, the bottom in the reversed layout, only while attached and only when
	// the view shrank; for example, bottom 1200 after 1800 scrolls. Failures are logged.
	private void scrollToTopIfNeeded(final int bottom, final int oldBottom) {
		try {
			if (isAdded() && bottom < oldBottom) {
				binding.recyclerView.smoothScrollToPosition(0);
			}
		} catch (Exception exception) {
			AppLog.logException(exception);
		}
	}

	// Rebuilds messages without the current unanswered question, comparing holders by reference.
	private void removeUnansweredQuestion() {
		final MessageDataHolder holder = messages.getUnansweredQuestion();
		messages = new CoachMessagesHolder(messages, dataHolder -> isDifferentHolder(holder, dataHolder));
	}

	private static boolean isDifferentHolder(final MessageDataHolder holder, final MessageDataHolder test) {
		return test != holder;
	}

	// Unwraps a TrackingState from the host activity's launch intent under the "tracking state"
	// extra; returns null when there is no activity or intent.
	private TrackingState getTrackingStateFromParentActivity() {
		TrackingState result = null;
		final Activity parentActivity = getActivity();
		if (parentActivity != null) {
			final Intent launchIntent = parentActivity.getIntent();
			if (launchIntent != null) {
				result = Parcels.unwrap(launchIntent.getParcelableExtra("tracking state"));
			}
		}
		return result;
	}

}
