/*
 * Shows a challenge's coach chat as a question-by-question quiz, above a nested challenge-details
 * fragment. The presenter loads the challenge and calls back into onChallengeLoaded, which builds
 * the adapter and fetches the latest notification. handleNotification sorts its inputs, cuts them
 * at the next question and trims older ones, then fills the adapter. Each answer or completion is
 * posted through CoachRepository; its subscriber reloads the chat with a history limit that grows
 * by one per submission, up to pageSize. A global layout listener keeps the scroll container
 * pinned to the bottom until the user touches it, and handleNotification re-arms it on every
 * reload.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenge_details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.fragments.BaseFragment;
import com.ralnoto.tracker.legacy.model.CoachMessagesHolder;
import com.ralnoto.tracker.legacy.model.MessageDataHolder;
import com.ralnoto.tracker.legacy.model.beans.MessageInput;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.coach.CoachMessagesResponse;
import com.ralnoto.tracker.legacy.model.events.ChallengeJoinEvent;
import com.ralnoto.tracker.legacy.model.events.ChatScrollToQuestionEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshChallengeLeaderboardEvent;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.MessageUtils;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.NetworkUtils;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.FenveriaRecyclerView;
import com.ralnoto.tracker.legacy.view.challenges.SocialChallengesGeneralView;
import com.ralnoto.tracker.legacy.view.coach.UserFeedbackView;

import app.listeners.Refreshable;

import app.cardlist.CoachMessagesAdapter;

import app.challenge.ChallengeMessageFetcher;
import app.challenge.CoachRepository;

import app.chat.CoachMessageAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.functions.Functions;

import io.reactivex.internal.observers.LambdaObserver;

import observers.ResultObserver;

import de.greenrobot.event.EventBus;

import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class ChallengeChatFragment extends BaseFragment implements Refreshable {

    /**
     * Read from the arguments, or from the saved state when the arguments lack the key; written
     * back in onSaveInstanceState.
     */
    private String challengeId;
    private String teamId;
    /**
     * Key of the last input kept on screen, so the next cut in removeAfterIndex keeps the same
     * question even though the tail is shuffled.
     */
    private String lastMessageKey;
    /**
     * Caps how many earlier answered inputs createSubscriber lets a reload keep.
     */
    private int pageSize = 3;
    /**
     * Counts the subscribers made by createSubscriber; it only grows, so after pageSize
     * submissions the limit stays at pageSize.
     */
    private int pageCount = 0;

    private CompositeDisposable subscriptions = new CompositeDisposable();
    private SocialChallengeDetailsPresenter presenter;
    private RecyclerView messageList;
    private CoachMessagesAdapter messageAdapter;
    private SocialChallengesGeneralView challengeView;
    private NestedScrollView scrollContainer;
    private RelativeLayout headerContainer;
    /**
     * Held in a field because each evaluation of a method reference makes a new object, and
     * removeOnGlobalLayoutListener needs the same instance that was added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::onGlobalLayout;
    private ScrollView scrollView;
    /**
     * Keys of submitted answers in submit order; compareMessages uses their positions to order
     * answered inputs.
     */
    private List<String> messageKeys = new ArrayList<>();

    /**
     * The two argument keys must match the ones onCreateView reads and onSaveInstanceState writes.
     */
    public static Fragment newInstance(final String challengeId, final String teamId) {
        ChallengeChatFragment challengeChatFragment = new ChallengeChatFragment();
        final Bundle args = new Bundle();
        args.putString("ChallengeUtils:KEY_CHALLENGE_ID", challengeId);
        args.putString("ChallengeUtils:KEY_CHALLENGE_TEAM_ID", teamId);
        challengeChatFragment.setArguments(args);
        return challengeChatFragment;
    }

    /**
     * The layout must hold the message list, progress, empty text, both scroll views and the
     * header container that onCreateView and onViewCreated look up.
     */
    @Override
    protected int getLayoutResId() {
        return LayoutIds.msk_fragment_challenge_chat;
    }

    /** {@inheritDoc} */
    @Override
    public void refresh() {
        // The presenter refreshes first, then each visible child fragment that is Refreshable.
        presenter.refresh();
        refreshChildFragments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu, onPrepareOptionsMenu and onOptionsItemSelected are
        // called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.msk_menu_coach_details, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /** {@inheritDoc} */
    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built by BaseFragment from getLayoutResId; when it is null, no fields are
        // set and only a log line is written.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            messageList = view.findViewById(ViewIds.msk_details_messages);
            messageList.setNestedScrollingEnabled(false);
            ProgressBar loadProgress = view.findViewById(ViewIds.msk_details_coach_progress);
            TextView messageEmpty = view.findViewById(ViewIds.msk_details_coach_empty);
            challengeView = new SocialChallengesGeneralView(getActivity());
            // Full width (-1 is MATCH_PARENT) and content height (-2 is WRAP_CONTENT).
            challengeView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            challengeView.setActivitiesViewVisibility(View.GONE);
            // The presenter gets the views it fills itself and onChallengeLoaded as its callback;
            // the presenter must exist before the ids are read, since loadChallengeById is called
            // on it.
            presenter = new SocialChallengeDetailsPresenter((AppCompatActivity) getActivity(), messageList, loadProgress, messageEmpty, challengeView, this::onChallengeLoaded);
            Bundle args = getArguments();
            if (args != null && args.containsKey("ChallengeUtils:KEY_CHALLENGE_ID")) {
                challengeId = args.getString("ChallengeUtils:KEY_CHALLENGE_ID");
            } else {
                // This fallback runs when the fragment was created without newInstance arguments
                // and state was saved.
                challengeId = savedInstanceState.getString("ChallengeUtils:KEY_CHALLENGE_ID");
            }
            if (args != null && args.containsKey("ChallengeUtils:KEY_CHALLENGE_TEAM_ID")) {
                teamId = args.getString("ChallengeUtils:KEY_CHALLENGE_TEAM_ID");
            } else {
                teamId = savedInstanceState.getString("ChallengeUtils:KEY_CHALLENGE_TEAM_ID");
            }
            presenter.loadChallengeById(challengeId);
            scrollContainer = view.findViewById(ViewIds.sc_details);
            scrollView = view.findViewById(ViewIds.sv_coach);
            headerContainer = view.findViewById(ViewIds.rl_msg_header);
            // Any touch on the container removes the auto-scroll listener, so the user's scrolling
            // is not undone by later layouts.
            scrollContainer.setOnTouchListener(this::onScrollTouch);
        } else {
            AppLog.logInfo("Unable to create view for quiz challenge");
        }
        return view;
    }

    /** {@inheritDoc} */
    @Override
    public void onDestroyView() {
        // Detaches the listener before the view goes away, since it refers to scrollContainer.
        if (scrollView != null) {
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        super.onDestroyView();
    }

    /** {@inheritDoc} */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes every pending fetch and submission, so their callbacks no longer reach
        // the adapter or views.
        subscriptions.clear();
        if (presenter != null) {
            presenter.release();
        }
        if (scrollView != null) {
            // Removed again here as well, for the case where onDestroyView left the listener in
            // place.
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Delivered by EventBus on the main thread after joining; the reload uses limit 0, so only the
     * current question is kept, and the joined challenge's info is shown when the event carries
     * one.
     */
    public void onEventMainThread(ChallengeJoinEvent challengeJoinEvent) {
        UserFeedbackView.resetSavedState();
        loadChallenge(0);
        if (challengeJoinEvent != null && challengeJoinEvent.getSocialChallenge() != null) {
            SocialChallenge socialChallenge = challengeJoinEvent.getSocialChallenge();
            presenter.showChallengeInfo(socialChallenge);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The refresh item is handled here even though onPrepareOptionsMenu always hides it.
        int id = item.getItemId();
        if (id == ViewIds.action_edit_challenge) {
            presenter.openEditor();
            return true;
        } else if (id == ViewIds.action_delete_challenge) {
            presenter.showDeleteDialog();
            return true;
        } else if (id == ViewIds.action_refresh) {
            refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** {@inheritDoc} */
    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Both items are always hidden in this screen; the rest depend on the presenter's loaded
        // challenge.
        menu.findItem(ViewIds.action_add_activity).setVisible(false);
        menu.findItem(ViewIds.action_refresh).setVisible(false);
        // Editing needs access and a challenge that has not ended, while deleting needs access
        // only.
        menu.findItem(ViewIds.action_edit_challenge).setVisible(presenter.isAccessGranted() && !ChallengeUtils.isChallengeEnded(presenter.getChallenge()));
        menu.findItem(ViewIds.action_delete_challenge).setVisible(presenter.isAccessGranted());
        menu.findItem(ViewIds.action_share_challenge).setVisible(presenter.isShareable());
    }

    /** {@inheritDoc} */
    @Override
    public void onResume() {
        super.onResume();
        // Guarded because onResume can run again without onStop between registrations, and
        // registering twice would fail.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onSaveInstanceState(final Bundle state) {
        // Same keys as the arguments, so the fallback in onCreateView finds them.
        state.putString("ChallengeUtils:KEY_CHALLENGE_ID", challengeId);
        state.putString("ChallengeUtils:KEY_CHALLENGE_TEAM_ID", teamId);
    }

    /** {@inheritDoc} */
    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here pairs with the registration in onResume; the adapter is reset so a
        // stopped screen keeps no adapter state.
        EventBus.getDefault().unregister(this);
        if (messageAdapter != null) {
            messageAdapter.resetAdapter();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The details fragment and the height fit both need challengeView and the containers set
        // up in onCreateView.
        super.onViewCreated(view, savedInstanceState);
        showDetailsFragment(challengeId);
        // Runs after challengeView has been measured, since adjustScrollHeight reads its height.
        ViewUtils.runOnGlobalLayout(challengeView, this::adjustScrollHeight);
        // This listener is the one that handleNotification re-arms and onScrollTouch removes.
        // onDestroyView removes it again.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Replacing, not adding, keeps only one details fragment in the container when the view is
     * recreated.
     */
    private void showDetailsFragment(String challengeId) {
        SocialChallengesDetailsFragment fragment = SocialChallengesDetailsFragment.newInstance(challengeId, false, teamId);
        getChildFragmentManager().beginTransaction().replace(ViewIds.challenge_details_container, fragment).commit();
    }

    /**
     * Must run before any handleNotification call, since that writes to messageAdapter;
     * onChallengeLoaded calls it before loading.
     */
    private void setupMessageList() {
        messageAdapter
                = new CoachMessagesAdapter(getActivity(), challengeView, new CoachMessageAdapter.MessageActionListener() {

            @Override
            public void onMessageSkipped(final MessageDataHolder holder) {
                // Skip is ignored
            }

            @Override
            public void onMessageAnswered(MessageDataHolder holder) {
                // The subscriber from createSubscriber reloads the chat when the submission
                // succeeds.
                Disposable completion = CoachRepository.getInstance()
                        .submitMessageInputs(holder, false, false)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribeWith(createSubscriber());
                // Only the first input's key is recorded, giving compareMessages the order in
                // which answers were sent.
                if (holder.getMessageInputs() != null ) {
                    MessageInput input = holder.getMessageInputs().get(0);
                    messageKeys.add(input.getKey());
                }
                subscriptions.add(completion);
            }

            @Override
            public void onMessageCompleted(MessageDataHolder holder) {
                // Marks the message both completed and seen on its own link; success also reloads
                // the chat through createSubscriber.
                Observable submit = CoachRepository.getInstance().postMessage(holder.getSelfLink(), new NotificationDatum.Builder().completed(true).seen(true).build());
                Disposable disposable = (Disposable) submit.compose(RxSchedulers.applySchedulers()).subscribeWith(createSubscriber());
                subscriptions.add(disposable);
            }
        });

        LinearLayoutManager layoutManager = new FenveriaRecyclerView.SmoothScrollLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        messageList.setLayoutManager(layoutManager);
        // With reverse layout, adapter position 0 sits at the bottom and later positions stack
        // upward; stack-from-end keeps the content anchored at the bottom.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        messageList.setAdapter(messageAdapter);
    }

    /**
     * Each call grows the shared page count, so the reload after the Nth submission keeps up to
     * min(N, pageSize) earlier inputs: limits 1, 2, 3, then 3 for every later call. The completion
     * action resets the saved feedback state.
     */
    private <T> LambdaObserver<T> createSubscriber() {
        final int pageCount = ++this.pageCount;
        // The limit is captured now, so a later submission does not change the limit of a reload
        // already pending.
        final int limit = Math.min(pageCount, pageSize);
        return new LambdaObserver<>(response -> onPageLoaded(limit, response),
                error -> onLoadError(limit, error),
                UserFeedbackView::resetSavedState, Functions.emptyConsumer());
    }

    /**
     * upperLimit is how many earlier inputs handleNotification keeps before the current question;
     * 0 shows only that question.
     */
    private void loadChallenge(int upperLimit) {
        // One timestamp serves both the fetch and handleNotification, so the start checks and the
        // fetch agree.
        final Date startTime = new Date();
        ResultObserver<OptionalValue<NotificationDatum>> subscriber = new ResultObserver<OptionalValue<NotificationDatum>>() {
            @Override
            public void onNext(@NonNull OptionalValue<NotificationDatum> notificationDatumOptionalValue) {
                // The optional may carry a null value; handleNotification then shows the empty
                // state.
                handleNotification(notificationDatumOptionalValue.value, startTime, upperLimit);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Fetch errors are only logged, and the chat keeps what it showed before.
                AppLog.logException(e);
            }

            @Override
            public void onComplete() {
            }
        };
        Disposable disposable = ChallengeMessageFetcher.fetchChallengeMessage(presenter.getChallenge(), startTime)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(subscriber);

        // Added to subscriptions so onDestroy can dispose it.
        subscriptions.add(disposable);
    }

    /**
     * Wraps one datum in a mutable list for the response builder.
     */
    @NonNull
    private List<NotificationDatum> toNotifications(final NotificationDatum datum) {
        List<NotificationDatum> datumList = new ArrayList<>();
        datumList.add(datum);
        return datumList;
    }

    private void onChallengeLoaded(@Nullable SocialChallenge challenge) {

        // The adapter is built here and not in onCreateView, since it takes challengeView.
        setupMessageList();
        UserFeedbackView.resetSavedState();
        // Limit 0: the first load shows only the current question with no earlier answers.
        loadChallenge(0);
    }

    private void onGlobalLayout() {
        // SafeValues.applyToView is handed the container, and the scroll to the bottom waits for
        // the next layout pass.
        SafeValues.applyToView(scrollContainer, this::scrollToBottomAfterLayout);
    }

    private boolean onScrollTouch(View view, MotionEvent motionEvent) {
        if (scrollView != null) {
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        // Returning false leaves the touch unconsumed, so the container still scrolls normally.
        return false;
    }

    private void updateLastKey(List<MessageInput> messageInputs) {
        // Reset first, so an empty list leaves no stale key for removeAfterIndex.
        lastMessageKey = null;
        if (!messageInputs.isEmpty()) {
            lastMessageKey = messageInputs.get(messageInputs.size() - 1).getKey();
        }
    }

    /**
     * Limits the scroll container's height to the smaller of the challenge view plus margin and
     * the header container minus margin, e.g. 400 + 16 = 416 against 900 − 16 = 884 gives 416.
     */
    private void adjustScrollHeight() {
        int bottomMargin = (int) getResources().getDimension(DimenIds.msk_rvs_ex_spacing);
        int scrollHeight = challengeView.getHeight() + bottomMargin;
        int containerHeight = headerContainer.getHeight() - bottomMargin;
        // If either view has not been measured yet, the height is left unchanged.
        if (scrollHeight > 0 && containerHeight > 0) {
            if (scrollContainer != null) {
                ViewGroup.LayoutParams params = scrollContainer.getLayoutParams();
                params.height = Math.min(scrollHeight, containerHeight);
                scrollContainer.setLayoutParams(params);
            }
        }
    }

    /**
     * Both halves of the holder are empty, so the list shows nothing; stack-from-end keeps the
     * same bottom anchoring as setupMessageList.
     */
    private void showEmptyState() {
        CoachMessagesResponse emptyResponse = new CoachMessagesResponse.CoachMessagesResponseBuilder()
                .data(Collections.emptyList()).build();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) messageList.getLayoutManager();
            if (linearLayoutManager != null)
                linearLayoutManager.setStackFromEnd(true);
            messageAdapter.setCoachMessages(new CoachMessagesHolder(emptyResponse, emptyResponse), false);
    }

    /**
     * Rebuilds the chat from the latest notification. Inputs are ordered with answered ones first,
     * cut at the next input to answer, trimmed to upperLimit older entries, and then shown. A null
     * notification, a challenge that has ended, or one that has not started shows the empty list
     * instead.
     */
    private void handleNotification(@Nullable NotificationDatum notif, @NonNull Date startTime, int upperLimit) {
        boolean purge = false;
        // Re-adding after a remove re-arms auto-scroll even after a touch took it off, without
        // adding it twice.
        if (scrollView != null) {
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        if (notif != null) {
            SocialChallenge challenge = presenter.getChallenge();
            // A missing start time becomes an empty string before parsing; the start of that day
            // is used only for the not-running toast.
            String startDate = SafeValues.stringOrEmpty(challenge.getStartTime());
            Date challengeStart = DateUtils2.parseUtcOrNow(startDate);
            Date atStartOfDay = new Date(DateUtils2.getStartOfDayMillis(challengeStart.getTime()));
            // The ended check comes first, so an ended challenge always gets the over message and
            // never the not-running one.
            if (!ChallengeUtils.isChallengeEnded(challenge)) {
                if (ChallengeUtils.isRunning(challenge)) {
                    // A notification with null inputs leaves the list as it was.
                    if (notif.getInputs() != null) {
                        List<NotificationDatum> data = toNotifications(notif);
                        List<MessageInput> input = SafeValues.firstNonNull(notif.getInputs(), new ArrayList<>());
                        // Sorting must happen before the next input to answer is looked up, because
                        // the cut points below are indexes into this sorted order.
                        sortMessages(input);
                        MessageInput nextInputToAnswer = MessageUtils.getNextInputToAnswer(notif.getInputs());
                        // If no input is left to answer (there are no inputs, or all have a
                        // response and the last one was returned), a local info entry is appended.
                        // It becomes the cut point, and purge shows the data without the question
                        // counter header.
                        if (nextInputToAnswer == null || !SafeValues.isTextEmpty(nextInputToAnswer.getResponse())) {
                            // The info entry has only text, so it carries no key or response for
                            // the sort or header code to use.
                            MessageInput defaultInput = new MessageInput.Builder()
                                    .text(getString(StringIds.msk_challenge_chat_important_info))
                                    .build();
                            input.add(defaultInput);
                            nextInputToAnswer = defaultInput;
                            purge = true;
                        }
                        // Index in the sorted list; everything before it has been answered.
                        int answer = input.indexOf(nextInputToAnswer);
                        // Shuffles the question at the cut and all after it, so the question kept
                        // at that index is a random remaining one unless removeAfterIndex finds
                        // the last shown key.
                        Collections.shuffle(input.subList(answer, input.size()));
                        removeAfterIndex(input, answer);
                        // Example: answer 5, limit 2 drops the first three, leaving two answered
                        // inputs and the question.
                        removeOverflow(input, answer, upperLimit);
                        CoachMessagesResponse response = new CoachMessagesResponse.CoachMessagesResponseBuilder()
                                .data(data).build();
                        CoachMessagesResponse emptyResponse = new CoachMessagesResponse.CoachMessagesResponseBuilder()
                                .data(Collections.emptyList()).build();
                        // Purged data goes in the second slot of the holder without header counts;
                        // otherwise the inputs go in the first slot and the last kept input gets a
                        // count header.
                        if (purge) {
                            messageAdapter.clearExtraHeaders();
                            messageAdapter.setCoachMessages(new CoachMessagesHolder(emptyResponse, response), false);
                        } else {
                            // After the cut, the last entry is the current question.
                            MessageInput last = input.get(input.size() - 1);
                            updateMessageText(last, challenge, answer);
                            messageAdapter.setCoachMessages(new CoachMessagesHolder(response, emptyResponse), true);
                            // The key is remembered only in the non-purge branch, so the info
                            // entry is never stored as the last key.
                            updateLastKey(input);
                        }
                    }
                } else {
                    showEmptyState();
                    // The toast appends the challenge's start day, formatted with the pattern
                    // string, to the not-running message.
                    ToastUtils.makeToast(getContext(), getString(StringIds.msk_challenge_not_running) + " "  + DateUtils2.formatDateWithPattern(getString(StringIds.msk_d_mp_m_yyyy), atStartOfDay));
                }
            } else {
                showEmptyState();
                ToastUtils.showToast(getContext(), StringIds.msk_challenge_is_over_message);
            }
        } else {
            showEmptyState();
        }
    }

    /**
     * The header text is built from answer + 1 and the challenge's subset value; e.g. answer index
     * 2 gives question number 3.
     */
    private void updateMessageText(MessageInput input, SocialChallenge challenge, int answer) {
        messageAdapter.clearExtraHeaders();
        // Clearing first leaves at most one extra header, keyed by the current question's key.
        String customQuestion = SafeValues.getStringOrEmpty(getContext(), StringIds.msk_chat_input_header_count, answer + 1, ChallengeUtils.getSubsetValue(challenge));
        messageAdapter.putExtraHeader(input.getKey(), customQuestion);
    }

    // Drops the oldest inputs so that at most upperLimit remain before the given index.
    private boolean removeOverflow(List<MessageInput> input, int answer, int upperLimit) {
        // answer − upperLimit inputs are too old: answer 4, limit 1 removes the first three; limit
        // 0 removes all before the cut.
        int remove = answer - upperLimit;
        boolean removed = false;
        if (remove > 0) {
            // Copied before removing so the sublist view is not read while the list changes;
            // returns whether anything was removed.
            List<MessageInput> removeList = new ArrayList<>(input.subList(0, remove));
            removed = input.removeAll(removeList);
        }
        return removed;
    }

    // Keeps the inputs up to the given index; the previously shown last input is moved to that index first.
    private boolean removeAfterIndex(List<MessageInput> input, int index) {
        // index now counts the entries to keep: cut index 2 keeps three entries.
        index++;
        boolean removed = false;
        // When the cut is already the last entry, nothing is removed and no swap happens.
        if (index < input.size()) {
            if (lastMessageKey != null) {
                // The search starts at the cut itself; finding the key swaps that input into the
                // cut slot, so the question shown before survives a reshuffle. Example: size 6,
                // cut 2, key at 4 swaps 4 and 2, then 3 to 5 are removed.
                for (int i = index - 1; i < input.size(); i++) {
                    if (lastMessageKey.equals(input.get(i).getKey())) {
                        Collections.swap(input, i, index - 1);
                        break;
                    }
                }
            }
            List<MessageInput> removeList = new ArrayList<>(input.subList(index, input.size()));
            removed = input.removeAll(removeList);
        }
        return removed;
    }

    private void onLoadError(int upperLimit, @NonNull Throwable throwable) throws Exception {
        // Only bad-request or conflict responses trigger a reload with the captured limit; every
        // error is also shown unless the device is offline.
        if (NetworkUtils.isBadRequestOrConflict(throwable)) {
            loadChallenge(upperLimit);
            UserFeedbackView.resetSavedState();
        }
        ApiErrors.showErrorUnlessOffline(throwable, getView(), null);
    }

    /**
     * The response body is not read; the chat is reloaded, and a leaderboard refresh is posted for
     * other subscribers.
     */
    private void onPageLoaded(int upperLimit, Object response) throws Exception {
        loadChallenge(upperLimit);
        EventBus.getDefault().post(new RefreshChallengeLeaderboardEvent());
    }

    /**
     * Only acts for a just-joined quiz, moving the inner scroll view to the container's current
     * vertical offset.
     */
    public void onEventMainThread(ChatScrollToQuestionEvent scrollToQuestionEvent) {
        if (scrollToQuestionEvent != null && scrollToQuestionEvent.isJustJoinedQuiz() && (scrollView != null)) {
            scrollView.scrollTo(0, scrollContainer.getScrollY());
        }
    }

    /**
     * Must run before the cut index is looked up in handleNotification.
     */
    private void sortMessages(List<MessageInput> input) {
        Collections.sort(input, this::compareMessages);
    }

    // Answered inputs come first, in the order their keys were submitted; unanswered inputs go last.
    private int compareMessages(MessageInput lhs, MessageInput rhs) {
        int result = 0;
        // Responses are compared by reference, so two null responses, or the same object, count as
        // equal.
        if (lhs.getResponse() == rhs.getResponse()) {
            result = 0;
        } else if (lhs.getResponse() == null) {
            result = 1;
        } else if (rhs.getResponse() == null) {
            result = -1;
        } else {
            // A key missing from messageKeys gets index −1, so it sorts before answers whose keys
            // were recorded.
            int leftIndex = messageKeys.indexOf(lhs.getKey());
            int rightIndex = messageKeys.indexOf(rhs.getKey());
            if (leftIndex < rightIndex) {
                result = -1;
            } else if (leftIndex > rightIndex) {
                result = 1;
            }
        }
        return result;
    }

    /**
     * Does nothing before the container has a height.
     */
    private static void scrollToBottom(NestedScrollView scrollView) {
        int scrollHeight = scrollView.getHeight();
        if (scrollHeight > 0) {
            View lastChild = scrollView.getChildAt(scrollView.getChildCount() - 1);
            // Distance left to the bottom: child bottom + padding − height − current scroll, e.g.
            // 1500 + 0 − 800 − 200 = 500.
            int diff = lastChild != null ? (lastChild.getBottom() + scrollView.getPaddingBottom() - scrollHeight - scrollView.getScrollY()) : 0;
            // With no child or no distance left, it scrolls by the view's bottom coordinate
            // instead.
            scrollView.smoothScrollBy(0, lastChild == null || diff <= 0 ? scrollView.getBottom() : diff);
        }
    }

    /**
     * Waits for the next layout of the container, so the new messages count in the heights read by
     * scrollToBottom.
     */
    private void scrollToBottomAfterLayout(final NestedScrollView scrollView) {
        ViewUtils.runOnGlobalLayout(scrollView, () -> scrollToBottom(scrollView));
    }

    private void refreshChildFragments() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        List<Fragment> fragmentList = childFragmentManager.getFragments();
        for (Fragment fragment : fragmentList) {
            // Hidden children and children that are not Refreshable are skipped.
            if (fragment.isVisible() && fragment instanceof Refreshable) {
                ((Refreshable) fragment).refresh();
            }
        }
    }
}
