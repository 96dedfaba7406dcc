/*
 * Shows one coaching goal and lets the user add it, complete it by submitting inputs, or remove
 * it. Loading starts from the fragment arguments. A goal found in QueryCache can be bound at once;
 * otherwise the repository's messages are fetched and passed through flatMap steps that each emit
 * an Action. After applySchedulers, each Action runs and updates the shared holder and the views.
 * bindHolder picks the add, active, completed or unavailable layout from the holder's availability
 * string and completed flag. Results of completing or deleting come back through the callbacks
 * mapped in registerCallbacks, and bindHolder does nothing while viewDestroyed is set.
 */
package com.ralnoto.tracker.legacy.fragments.coach;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnoto.tracker.legacy.activities.coach.CoachGoalsUnifiedViewActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.common.CatalogImageLoader;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.BaseBindingFragment2;
import com.ralnoto.tracker.legacy.model.MessageDataHolder;
import com.ralnoto.tracker.legacy.model.beans.MessageInput;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.ObjectiveDatum;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.model.beans.coach.SubCategory;
import com.ralnoto.tracker.legacy.model.request.NumericMessageRequest;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.CoachNotificationUtils;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.MessageUtils;
import com.ralnoto.tracker.legacy.utils.NetworkUtils;
import com.ralnoto.tracker.legacy.utils.NumberUtils;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;
import com.ralnoto.tracker.legacy.view.ObjectiveView;
import com.ralnoto.tracker.legacy.view.coach.UserFeedbackView;

import app.analytics.events.UserActionType;
import app.challenge.CatalogRepository;
import app.challenge.CoachRepository;
import app.listeners.ResultCallback;
import app.markdown.ImageMarkdownParser;
import app.markdown.MarkdownRenderer;
import app.net.links.LinkParser;
import app.net.links.NetworkClients;
import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.databinding.ProfileBindingBase;
import app.resources.AppConfig;
import app.resources.MainApplication;
import app.resources.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Action;

import retrofit2.Response;

public class CoachGoalDetailsFragment extends BaseBindingFragment2<ProfileBindingBase> implements UserFeedbackView.InputStateListener {
    /**
     * Keys for the fragment arguments. saveSelfLink rewrites KEY_GOAL_URL after a datum arrives,
     * so a later loadGoalData can take the URL branch even when the fragment was created without a
     * URL.
     */
    public static final String KEY_GOAL_URL = "goal_url_key";
    public static final String KEY_GOAL_KEY = "goal_key_key";
    public static final String KEY_GOAL_COMPLETED = "goal_completed_status_key";
    public static final String KEY_CATEGORY_TYPE = "category_type_key";
    public static final String KEY_IS_RECOMMENDED = "is_recommended_key";

    @BindView(R.id.goal_details_lead)
    TextView goalLead;

    @BindView(R.id.goal_details_body)
    TextView goalDescription;

    @BindView(R.id.goal_details_title)
    TextView goalTitle;

    @BindView(R.id.layout_take_part)
    View takePartButton;

    /**
     * Visible only when rewards are enabled in AppConfig and the bound goal has a reward quantity;
     * bindRewards and hideRewardsCount hide it otherwise.
     */
    @BindView(R.id.goal_details_recommended)
    FenveriaTextView rewardsCount;

    @BindView(R.id.goal_details_recommended_label)
    TextView goalDetailsRecommendedLabel;

    @BindView(R.id.sponsor_details_company)
    ImageView companyLogoImageView;

    @BindView(R.id.sponsor_details_lead_image)
    ImageView leadImageView;
    /**
     * The show*Layout methods toggle these three status views together, and each of those methods
     * leaves exactly one of them visible.
     */
    @BindView(R.id.status_layout_add)
    View layoutAdd;
    @BindView(R.id.status_layout_active)
    View layoutActive;
    @BindView(R.id.status_layout_completed)
    View layoutCompleted;

    /**
     * Starts true so bindHolder ignores data until bindViews clears it; onDestroyView sets it
     * again so Actions arriving after the view is gone skip binding.
     */
    private boolean viewDestroyed = true;

    /**
     * Link of the goal last bound by bindHolder; completeBtnClick and onDeleteConfirmed send their
     * requests to it.
     */
    private String selfLink;
    /**
     * One view per recognised input of the bound goal, rebuilt by populateInputs whenever the goal
     * has message inputs; completeBtnClick submits them when the list is non-empty.
     */
    private List<UserFeedbackView> feedbackViews;
    /**
     * The goal currently shown. checkCompletionChanged compares fresh data against it, the delete
     * callback removes it from the cache, and the add tracking reads its title.
     */
    private MessageDataHolder holder;
    private Disposable disposable;

    /**
     * Factory for a goal known only by key. With no KEY_GOAL_URL, loadGoalData takes the key-only
     * branch unless saveSelfLink later stores a URL.
     */
    public static CoachGoalDetailsFragment newInstance(String categoryType, String goalKey, boolean recommended) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_GOAL_KEY, goalKey);
        arguments.putString(KEY_CATEGORY_TYPE, categoryType);
        arguments.putBoolean(KEY_IS_RECOMMENDED, recommended);

        CoachGoalDetailsFragment fragment = new CoachGoalDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Factory for a goal the user already has. The URL sends loadGoalData to the user-goal branch,
     * and resolveGoalMessage uses its last path segment as the goal id. isCompleted picks which
     * cached request tryBindCompletedDatum searches.
     */
    public static CoachGoalDetailsFragment newInstanceWithStatus(String categoryType, String goalSelfUrl, String goalKey, boolean isCompleted, boolean recommended) {

        Bundle arguments = new Bundle();
        arguments.putString(KEY_GOAL_URL, goalSelfUrl);
        arguments.putString(KEY_GOAL_KEY, goalKey);
        arguments.putString(KEY_CATEGORY_TYPE, categoryType);
        arguments.putBoolean(KEY_GOAL_COMPLETED, isCompleted);
        arguments.putBoolean(KEY_IS_RECOMMENDED, recommended);

        CoachGoalDetailsFragment fragment = new CoachGoalDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Runs from bindViews so the rewards line is hidden before any data arrives when rewards are
     * disabled; bindRewards repeats the check on each bind.
     */
    private void hideRewardsCount() {
        if (!AppConfig.isRewardsEnabled()) {
            rewardsCount.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of three formats. A completed goal with a modification date gets the
     * donation-with-date format, filled with the date and then the quantity. A completed goal
     * without a date gets the donated format, and an uncompleted one the plain rewards format. The
     * text colour comes from the completed colour resource or, for uncompleted goals, from the
     * theme's primaryColor attribute.
     */
    private void bindRewards(@NonNull MessageDataHolder goalMessage) {

        if (!AppConfig.isRewardsEnabled()) {
            rewardsCount.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(goalMessage.getRewardQuantity())) {
            rewardsCount.setVisibility(View.VISIBLE);
            boolean completed = goalMessage.getCompleted();
            Date reportedDate = goalMessage.getModificationDate();
            // An empty string here is what sends a completed goal without a modification date to
            // the format that has no date.
            String dateText = (reportedDate != null) ?
                    DateUtils2.formatDateWithPattern(getString(R.string.rewards_reported_on_text_format), reportedDate) : "";

            String rewardsStatusText;
            if (completed) {
                rewardsStatusText = !TextUtils.isEmpty(dateText) ?
                        SafeValues.getStringOrEmpty(getContext(), R.string.rewards_goal_details_rewards_donation_with_date_format, dateText, goalMessage.getRewardQuantity()) :
                        SafeValues.getStringOrEmpty(getContext(), R.string.rewards_goal_details_rewards_donated_text_format, goalMessage.getRewardQuantity());
            } else {
                rewardsStatusText = SafeValues.getStringOrEmpty(getContext(), R.string.rewards_goal_details_rewards_text_format, goalMessage.getRewardQuantity());
            }
            int rewardTextColor = completed ? ContextCompat.getColor(getContext(), R.color.rewards_status_completed)
                            : BrandingHelper.getColorForAttr(getContext(), R.attr.primaryColor);
            rewardsCount.setTextColor(rewardTextColor);
            rewardsCount.setTextWithDrawables(rewardsStatusText);
        } else {
            rewardsCount.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps statsLayout and detailsLayout so exactly one is shown, and sets the status message to
     * the completed title. It runs when a completion result is not marked completed, or when
     * loading a NotificationDatum fails.
     */
    private void setFeedbackVisible(boolean visible) {
        TextView statusMessage = binding.statsLayout.findViewById(R.id.status_message);
        statusMessage.setText(R.string.completed_goal_title);
        binding.statsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.detailsLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Common entry point for a fresh server datum. It optionally posts goal events, stores the
     * self link into the arguments, replaces holder, binds it, and then lets processHolder bring
     * the caches in line. A null datum is ignored completely, so callers can pass optional results
     * straight through.
     */
    private void updateFromDatum(@Nullable NotificationDatum datum, boolean isPostEvent) {
        if (datum != null) {

            if (isPostEvent) {
                CoachNotificationUtils.postGoalEvents();
            }

            // Stored before binding so any later loadGoalData call sees the URL and takes the
            // user-goal branch.
            saveSelfLink(datum);
            holder = new MessageDataHolder(datum);
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            bindHolder(holder);
            processHolder(holder);
        }
    }

    /**
     * Keeps cached queries consistent with the bound goal. For available or ineligible goals, a
     * completed one is removed from the completed-count cache. Catalog messages are fetched again
     * through MessageUtils. Any other goal is refreshed as a user goal, and the completed-count
     * cache is expired if the goal is completed.
     */
    private void processHolder(@NonNull MessageDataHolder holder) {
        if ("available".equals(holder.getAvailability())
                || "ineligible".equals(holder.getAvailability())) {
            if (holder.getCompleted()) {
                CoachNotificationUtils.removeByKey(holder, FetchRequest.GET_USER_COMPLETED_GOALS_COUNT);
            }
        } else if (holder.isCatalogMessage()) {
            MessageUtils.fetchCatalogMessage(holder);
        } else {
            MessageUtils.refreshUserGoalByMessage(holder);
            if (holder.getCompleted()) {
                QueryCache.instance.expire(FetchRequest.GET_USER_COMPLETED_GOALS_COUNT);
            }
        }
    }

    /**
     * Fills the texts, the rewards line and the inputs, then chooses a layout. Unavailable or
     * ineligible gives the unavailable layout, and available gives the add layout. Anything else
     * gives the completed layout when the completed flag is set and availability is not "active".
     * For example, "active" with completed true still shows the active layout, and a null
     * availability with completed true shows the completed one.
     */
    public void bindHolder(@Nullable MessageDataHolder goalMessage) {
        if (viewDestroyed) {
            return;
        }
        if (goalMessage == null) {
            return;
        }

        // Refreshed on every bind so the complete and delete actions target the goal on screen.
        selfLink = goalMessage.getSelfLink();

        // get first image
        ImageMarkdownParser.ParsedContent contentHolder = ImageMarkdownParser.parseMarkdown(goalMessage.getLead());
        // Only the first image in the lead markdown is loaded into leadImageView; with no image
        // the view keeps whatever it showed before.
        if (SafeValues.isNotEmpty(contentHolder.getImageMarkdowns())) {
            ImageMarkdownParser firstImage = (ImageMarkdownParser) contentHolder.getImageMarkdowns().get(0);
            CatalogImageLoader.displayImage(leadImageView,
                    firstImage.getLink(), null, null);
        }
        // The recommended label comes from the arguments, not from the goal data, so it stays the
        // same across rebinds.
        goalDetailsRecommendedLabel.setVisibility(getArguments().getBoolean(KEY_IS_RECOMMENDED) ? View.VISIBLE : View.GONE);
        MarkdownRenderer.setMarkdownText(goalLead, goalMessage.getLead());
        MarkdownRenderer.setMarkdownText(goalDescription, goalMessage.getBody());

        goalTitle.setText(goalMessage.getTitle());
        bindRewards(goalMessage);

        populateInputs(goalMessage);

        // Ineligible is matched here before the available check, so an ineligible goal gets the
        // unavailable layout.
        boolean statsVisible = "unavailable".equals(goalMessage.getAvailability())
                || "ineligible".equals(goalMessage.getAvailability());
        if (statsVisible) {
            showUnavailableLayout(goalMessage);
        } else if ("available".equals(goalMessage.getAvailability())) {
            showAvailableLayout(goalMessage);
        } else {
            boolean isCompleted = goalMessage.getCompleted()
                    && !"active".equals(goalMessage.getAvailability());
            if (isCompleted) {
                showCompletedLayout(goalMessage);
            } else {
                showActiveLayout();
            }
        }
        // The company logo is hidden on every bind whatever the goal contains.
        companyLogoImageView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds actionsLayout from the goal. With message inputs it adds one UserFeedbackView per
     * recognised input type and returns false. Otherwise it adds one ObjectiveView per objective,
     * numbered from 1. It then returns true only when every objective's value, with DEFAULT_VALUE
     * standing in for null, equals its target. For example, values 3 of 3 and 1 of 2 return false,
     * and an empty objective list returns true.
     */
    private boolean populateInputs(@NonNull MessageDataHolder goalMessage) {
        boolean inputsComplete = true;
        binding.actionsLayout.setVisibility(View.GONE);
        // Cleared first so repeated binds from refreshes don't stack duplicate views.
        binding.actionsLayout.removeAllViews();
        TextView statusMessage = binding.statsLayout.findViewById(R.id.status_message);
        if (SafeValues.isNotEmpty(goalMessage.getMessageInputs())) {
            this.feedbackViews = new ArrayList<>();
            List<MessageInput> inputs = goalMessage.getMessageInputs();
            for (MessageInput input : inputs) {
                // Inputs whose type string is not a known MessageInput.Type get no view and are
                // left out of feedbackViews.
                if (MessageInput.Type.hasType(input.getType())) {
                    MessageInput.Type type = MessageInput.Type.getType(input.getType());
                    UserFeedbackView feedbackView = new UserFeedbackView(getActivity(), this);
                    feedbackViews.add(feedbackView);
                    switch (type) {
                        case COUNT:
                            feedbackView.getUserInput().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            // getInstance(false, true) accepts digits and a decimal point but no
                            // sign; the NUMBER case below uses the same listener.
                            feedbackView.getUserInput().setKeyListener(DigitsKeyListener.getInstance(false, true));
                            feedbackView.getUserInput().setVisibility(View.VISIBLE);
                            break;
                        case NUMBER:
                            feedbackView.getUserInput().setInputType(InputType.TYPE_CLASS_NUMBER);
                            feedbackView.getUserInput().setKeyListener(DigitsKeyListener.getInstance(false, true));
                            feedbackView.getUserInput().setVisibility(View.VISIBLE);
                            break;
                        case SELECT:
                            feedbackView.getRadioGroup().setVisibility(View.VISIBLE);
                            feedbackView.getRadioGroup().removeAllViews();
                            feedbackView.addRadioOptions(input.getOptions(), getActivity().getLayoutInflater());
                            break;
                    }

                    binding.actionsLayout.addView(feedbackView);
                    // Set inside the loop, so the status title changes only if at least one input
                    // produced a view.
                    statusMessage.setText(R.string.complete_goal_input_title);
                }
            }
            // False whenever the input list is non-empty, even if none of its types were
            // recognised.
            inputsComplete = false;
        } else {
            int objectivesSize = goalMessage.getObjectives().size();
            for (int i = 0; i < objectivesSize; i++) {
                ObjectiveDatum objective = goalMessage.getObjectives().get(i);
                ObjectiveView objectiveView = new ObjectiveView(getActivity(), i + 1, objective);

                Double currentValue = objective.getValue() == null ? NumberUtils.DEFAULT_VALUE : objective.getValue();
                // Double.equals needs the same numeric value, and a null target compares false, so
                // an objective without a target keeps the result false.
                inputsComplete = inputsComplete & currentValue.equals(objective.getTargetValue());

                binding.actionsLayout.addView(objectiveView);
            }
        }
        // actionsLayout was hidden at the start and is shown again only when something was added
        // to it.
        if (binding.actionsLayout.getChildCount() > 0) {
            binding.actionsLayout.setVisibility(View.VISIBLE);
        }
        return inputsComplete;
    }

    /**
     * Offers the goal for adding. The take-part button and the add layout share one
     * GoalAddListener built from the goal's category and key, and every other section is hidden.
     */
    public void showUnavailableLayout(@NonNull MessageDataHolder goalMessage) {
        GoalAddListener listener = new GoalAddListener(goalMessage.getCategory(), goalMessage.getKey());
        takePartButton.setVisibility(View.VISIBLE);
        takePartButton.setEnabled(true);
        takePartButton.setOnClickListener(listener);

        layoutAdd.setVisibility(View.VISIBLE);
        layoutAdd.setOnClickListener(listener);

        binding.statsLayout.setVisibility(View.GONE);
        binding.detailsLayout.setVisibility(View.GONE);

        layoutActive.setVisibility(View.GONE);
        layoutCompleted.setVisibility(View.GONE);
        binding.headerLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the same views and listener as showUnavailableLayout, for goals whose availability is
     * "available".
     */
    private void showAvailableLayout(@NonNull MessageDataHolder goalMessage) {
        GoalAddListener listener = new GoalAddListener(goalMessage.getCategory(), goalMessage.getKey());
        takePartButton.setVisibility(View.VISIBLE);
        takePartButton.setEnabled(true);
        takePartButton.setOnClickListener(listener);

        layoutAdd.setVisibility(View.VISIBLE);
        layoutAdd.setOnClickListener(listener);

        binding.statsLayout.setVisibility(View.GONE);
        binding.detailsLayout.setVisibility(View.GONE);

        layoutActive.setVisibility(View.GONE);
        layoutCompleted.setVisibility(View.GONE);
        binding.headerLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the active status and the details section. statsLayout keeps whatever visibility it
     * had before.
     */
    private void showActiveLayout() {
        takePartButton.setVisibility(View.GONE);

        layoutAdd.setVisibility(View.GONE);
        layoutActive.setVisibility(View.VISIBLE);
        layoutCompleted.setVisibility(View.GONE);
        binding.headerLayout.setVisibility(View.GONE);

        binding.detailsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the completed header and bottom bar, then asks loadCatalogState whether the goal can
     * be added again from the catalog.
     */
    private void showCompletedLayout(MessageDataHolder goalMessage) {
        takePartButton.setVisibility(View.GONE);
        binding.statsLayout.setVisibility(View.GONE);
        binding.detailsLayout.setVisibility(View.GONE);

        layoutAdd.setVisibility(View.GONE);
        layoutActive.setVisibility(View.GONE);
        layoutCompleted.setVisibility(View.VISIBLE);

        binding.headerLayout.setVisibility(View.VISIBLE);
        binding.bottomBar.setVisibility(View.VISIBLE);
        loadCatalogState(goalMessage);
    }

    /**
     * Hides the top bar and divider until the reloaded message shows the goal is an available
     * catalog goal; the subscription is kept in disposables.
     */
    private void loadCatalogState(MessageDataHolder goalMessage) {
        binding.topBar.setVisibility(View.GONE);
        binding.dividerTop.setVisibility(View.GONE);
        disposables.add(CoachNotificationUtils.loadGoalMessages(goalMessage.getKey())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::showCatalogAddButton, AppLog::logException));
    }

    /**
     * Turns the top bar into an add button only when the reloaded message is a catalog message
     * with availability "available"; in any other case the bar stays hidden.
     */
    private void showCatalogAddButton(OptionalValue<MessageDataHolder> optMessageHolder) throws Exception {
        MessageDataHolder goalMessage = optMessageHolder.value;
        if (goalMessage.isCatalogMessage()) {
            if ("available".equals(goalMessage.getAvailability())) {
                binding.topBar.setOnClickListener(new GoalAddListener(goalMessage.getCategory(),
                        goalMessage.getKey()));
                binding.topBar.setVisibility(View.VISIBLE);
                binding.dividerTop.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coach_goals_details;
    }

    @Override
    protected void registerCallbacks(Map<Class<?>, ResultCallback> callbacks) {
        callbacks.put(NotificationDatum.class, datumObserver);
        callbacks.put(Response.class, responseObserver);
    }

    @Override
    protected void onLoadError(String key) {
        super.onLoadError(key);
        if (key.equals(NotificationDatum.class.getCanonicalName())) {
            setFeedbackVisible(true);
        }
    }

    private void reloadGoal() {
        loadGoalData(true);
    }

    @Override
    protected void onSubscriptionKey(String key) {
        if (MessageDataHolder.class.getCanonicalName().equals(key)) {
            showProgressDialog();
            loadGoalData(true);
        } else if (Response.class.getCanonicalName().equals(key)) {
            deleteBtnClick();
        }
    }

    /**
     * Chooses a loading path by whether a goal URL is stored. With forceRefresh false, a goal
     * found in the matching cache is bound and the network fetch is skipped. With true, the fetch
     * through subscribeGoalMessages always runs.
     */
    private void loadGoalData(boolean forceRefresh) {

        if (getArguments().getString(KEY_GOAL_URL) != null) {

            String goalKey = getArguments().getString(KEY_GOAL_KEY);
            boolean isCompleted = getArguments().getBoolean(KEY_GOAL_COMPLETED);
            if (!forceRefresh && tryBindCompletedDatum(goalKey, isCompleted)) {

            } else {
                // The filter asks for GOAL sub-category messages for this goal key;
                // subscribeGoalMessages then resolves what comes back.
                Map<String, String> filter = CatalogRepository.getInstance().buildSubCategoryParams(-1, goalKey, SubCategory.GOAL);
                this.disposables.add(subscribeGoalMessages(filter));
            }
        } else {
            // Without a URL or a key nothing is loaded, and any progress indicator already shown
            // stays up.
            String key = getArguments().getString(KEY_GOAL_KEY);
            if (key != null) {
                if (!forceRefresh && tryBindCatalogDatum(key)) {
                } else {
                    Map<String, String> filter = CatalogRepository.getInstance().buildSubCategoryParams(-1, key, SubCategory.GOAL);
                    this.disposables.add(subscribeGoalMessages(filter));
                }
            }
        }
    }

    /**
     * Runs the fetch and resolve chain. Each emitted Action is run on the main thread by
     * runSafely, and errors go to handleError. doFinally dismisses all progress indicators whether
     * the stream completes, fails or is disposed.
     */
    private Disposable subscribeGoalMessages(Map<String, String> filter) {
        return CatalogRepository.getInstance().getMessages(filter)
                .flatMap(this::resolveGoalMessage)
                .compose(RxSchedulers.applySchedulers())
                .doFinally(this::onLoadFinished)
                .subscribe(CoachGoalDetailsFragment::runSafely, this::handleError);
    }

    /**
     * Three separate indicators are dismissed: the DialogHelper progress, the swipe-refresh
     * spinner and the base fragment's progress.
     */
    private void onLoadFinished() throws Exception {
        DialogHelper.getInstance().dismissProgress();
        stopRefreshing();
        dismissProgress();
    }

    @SuppressLint("RxLeakedSubscription")
    private boolean tryBindCompletedDatum(String key, boolean isCompleted) {
        FetchRequest fetchRequest = isCompleted ? FetchRequest.GET_USER_COMPLETED_GOALS : FetchRequest.GET_USER_GOALS;
        NotificationDatum goalNotification = QueryCache.instance.findFirstMatchWithFilter(fetchRequest, "", data -> matchesMessage(key, data));
        if (goalNotification != null) {
            dismissProgress();
            holder = new MessageDataHolder(goalNotification);
            bindHolder(holder);
            CoachNotificationUtils.loadGoalMessages(key)
                    .flatMap(message -> loadGoalByKey(key, message))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(CoachGoalDetailsFragment::runIfPresent,
                            this::handleLoadFailure);
        }
        return goalNotification != null;
    }

    /**
     * Matches on the datum's message field, which holds the goal key for user goals; matchesKey
     * compares the datum's own key instead.
     */
    private static boolean matchesMessage(String key, NotificationDatum datum) {
        return key.equals(datum.getMessage());
    }

    /**
     * If the reloaded message is an available catalog goal, emits an Action that binds it and
     * posts goal events. For any other message it emits nothing, so the cached binding stays on
     * screen.
     */
    private io.reactivex.ObservableSource<Action> loadGoalByKey(String key, OptionalValue<MessageDataHolder> holderValue) throws Exception {
        MessageDataHolder goalMessage = holderValue.value;
        if (!goalMessage.isCatalogMessage() || !"available".equals(goalMessage.getAvailability())) {
            String categoryTypeKey = getArguments().getString(CoachGoalDetailsFragment.KEY_CATEGORY_TYPE);
            boolean isCompleted = getArguments().getBoolean(CoachGoalDetailsFragment.KEY_GOAL_COMPLETED);
            CoachNotificationUtils.fetchGoalNotifications(key, null, categoryTypeKey, true, isCompleted)
                    .flatMap(datum -> checkCompletionChanged(key, datum));
            return Observable.empty();
        } else {
            return Observable.just((Action) () -> {
                bindHolder(goalMessage);
                CoachNotificationUtils.postGoalEvents();
            });
        }
    }

    /**
     * Compares the fresh datum's completed flag with the one on screen. Only when they differ is
     * the goal message reloaded and its texts copied into the datum for a rebind; otherwise
     * nothing is emitted.
     */
    private io.reactivex.ObservableSource<Action> checkCompletionChanged(String key, OptionalValue<NotificationDatum> datumValue) throws Exception {
        NotificationDatum datum = datumValue.value;
        MessageDataHolder goalMessage = new MessageDataHolder(datum);
        if (goalMessage.getCompleted() != holder.getCompleted()) {
            return CoachNotificationUtils.loadGoalMessages(key).map(updated -> copyDatumFields(datum, updated));
        } else {
            return Observable.empty();
        }
    }

    /**
     * The datum gets its title, body and lead from the goal message. The returned Action rebinds
     * through updateFromDatum and posts goal events.
     */
    private Action copyDatumFields(NotificationDatum datum, OptionalValue<MessageDataHolder> updated) throws Exception {
        MessageDataHolder goalMessage = updated.value;
        datum.setTitle(goalMessage.getTitle());
        datum.setBody(goalMessage.getBody());
        datum.setLead(goalMessage.getLead());
        return () -> updateFromDatum(datum, true);
    }

    /**
     * Decides how fetched goal data is shown. A message that is not available, or any message when
     * the goal is marked completed, goes down one of three paths. Catalog messages are matched to
     * a user notification, invalid ones are reloaded with a toast, and valid ones emit nothing. A
     * null message fetches notifications by goal key and id, and any other message is bound as it
     * is.
     */
    private io.reactivex.ObservableSource<Action> resolveGoalMessage(OptionalValue<MessageDataHolder> goalValue) throws Exception {
        MessageDataHolder goalMessage = goalValue.value;
        String goalUrl = getArguments().getString(CoachGoalDetailsFragment.KEY_GOAL_URL);
        String goalKey = getArguments().getString(CoachGoalDetailsFragment.KEY_GOAL_KEY);
        boolean isCompleted = getArguments().getBoolean(CoachGoalDetailsFragment.KEY_GOAL_COMPLETED);
        String goalId = null;
        String[] pathSegments;
        // A URL made only of slashes splits to an empty array, so the length check leaves goalId
        // null. For ".../goals/abc" the id is "abc".
        if (!SafeValues.isTextEmpty(goalUrl) && (pathSegments = goalUrl.split("/")).length > 0) {
            int lastSegment = pathSegments.length - 1;
            goalId = pathSegments[lastSegment];
        }
        // The completed argument forces this branch even when the message reports "available".
        if (goalMessage != null && (!"available".equals(goalMessage.getAvailability()) || isCompleted)) {
            if (goalMessage.isCatalogMessage()) {
                // Takes as many characters from the end of the URL as the message id has. For
                // example, URL ".../x/1234" with an id of length 4 gives "1234"; a URL shorter
                // than the id would make substring throw.
                String catalogId = (!SafeValues.isTextEmpty(goalUrl) && goalMessage.getId() != null) ?
                        goalUrl.substring(goalUrl.length() - goalMessage.getId().length()) :
                        null;
                return CoachNotificationUtils.fetchGoalNotifications(goalMessage.getKey(), catalogId, null, false, isCompleted)
                        .flatMap(updated -> resolveCatalogDatum(goalMessage, isCompleted, updated));
            } else if (!goalMessage.isValid()) {
                return CoachNotificationUtils.loadGoalMessages(goalMessage.getKey()).flatMap(this::deferCatalogLoaded);
            } else {
                return Observable.empty();
            }
        } else {
            if (goalMessage == null) {
                return CoachNotificationUtils.fetchGoalNotifications(goalKey, goalId, null, false, isCompleted)
                        .flatMap(this::deferBindDatum);
            } else {
                return deferBindHolder(goalMessage);
            }
        }
    }

    /**
     * With no matching notification the catalog message itself is bound. For a goal not marked
     * completed, the notification's message is reloaded so its texts can be copied in. For a
     * completed goal the notification is bound directly without posting events.
     */
    private io.reactivex.ObservableSource<Action> resolveCatalogDatum(MessageDataHolder goalMessage, boolean isCompleted, OptionalValue<NotificationDatum> updatedNotification) throws Exception {
        NotificationDatum notification = updatedNotification.value;
        if (notification == null) {
            return Observable.just((Action) () -> bindHolder(goalMessage));
        } else if (!isCompleted) {
            return CoachNotificationUtils.loadGoalMessages(notification.getMessage())
                    .flatMap(message -> deferCopyDatum(notification, goalMessage, message));
        } else {
            return Observable.just((Action) () -> updateFromDatum(notification, false));
        }
    }

    private io.reactivex.ObservableSource<Action> deferCopyDatum(NotificationDatum notification, MessageDataHolder goalMessage, OptionalValue<MessageDataHolder> message) throws Exception {
        return Observable.just((Action) () -> copyCatalogDatum(message, notification, goalMessage));
    }

    /**
     * Gives the notification the catalog texts and the catalog availability. Objectives are copied
     * over only when the catalog goal is neither active nor completed, so otherwise the
     * notification keeps its own progress.
     */
    private void copyCatalogDatum(OptionalValue<MessageDataHolder> message, NotificationDatum notification, MessageDataHolder goalMessage) throws Exception {
        MessageDataHolder catalogMessage = message.value;
        notification.setTitle(catalogMessage.getTitle());
        notification.setBody(catalogMessage.getBody());
        notification.setLead(catalogMessage.getLead());
        notification.setAvailability(goalMessage.getAvailability());
        if (!"active".equals(goalMessage.getAvailability()) && !goalMessage.getCompleted()) {
            notification.setObjectives(goalMessage.getObjectives());
        }
        updateFromDatum(notification, false);
    }

    private io.reactivex.ObservableSource<Action> deferCatalogLoaded(OptionalValue<MessageDataHolder> holderValue) throws Exception {
        return Observable.just((Action) () -> onCatalogLoaded(holderValue));
    }

    /**
     * Tells the user that catalog content was loaded, binds and processes it, posts goal events,
     * and invalidates the available-catalog cache so lists fetch it again.
     */
    private void onCatalogLoaded(OptionalValue<MessageDataHolder> holderValue) throws Exception {
        MessageDataHolder goalMessage = holderValue.value;
        ToastUtils.showToast(getContext(), R.string.goal_details_catalog_toast);
        bindHolder(goalMessage);
        processHolder(goalMessage);
        CoachNotificationUtils.postGoalEvents();
        QueryCache.instance.invalidate(FetchRequest.GET_AVAILABLE_CATALOG_MESSAGES);
    }

    /**
     * The datum may be null, in which case updateFromDatum does nothing.
     */
    private io.reactivex.ObservableSource<Action> deferBindDatum(OptionalValue<NotificationDatum> datumValue) throws Exception {
        NotificationDatum datum = datumValue.value;
        return Observable.just((Action) () -> updateFromDatum(datum, false));
    }

    /**
     * holder is assigned before binding so later comparisons and callbacks see this goal.
     */
    private Observable<Action> deferBindHolder(MessageDataHolder goalMessage) {
        return Observable.just((Action) () -> {
            holder = goalMessage;
            bindHolder(goalMessage);
            processHolder(goalMessage);
        });
    }

    /**
     * Runs the Action through SafeValues.applyTo, the same helper runAction and applyAction use.
     */
    private static void runSafely(Action action) throws Exception {
        SafeValues.applyTo(action, Action::run);
    }

    /**
     * Skips a null Action and runs any other on the calling thread.
     */
    private static void runIfPresent(Action action) throws Exception {
        if (action != null) {
            action.run();
        }
    }

    /**
     * Errors from subscribeGoalMessages go to ApiErrors.showErrorUnlessOffline with the fragment
     * view.
     */
    private void handleError(Throwable t) throws Exception {
        ApiErrors.showErrorUnlessOffline(t, getView(), null);
    }

    private void handleLoadFailure(Throwable t) throws Exception {
        ApiErrors.showErrorUnlessOffline(t, getView(), null);
    }

    /**
     * Searches the available-catalog cache under the goal category derived from the category type
     * argument, matching on the datum key. A hit is bound at once, and the message is then
     * reloaded so a catalog goal that is no longer available can be replaced by the user's
     * notification. Returns whether the cache had the goal.
     */
    private boolean tryBindCatalogDatum(String key) {

        NotificationDatum datum = null;
        String categoryTypeKey = getArguments().getString(KEY_CATEGORY_TYPE);
        String goalCategory = Category.getGoalsCategory(categoryTypeKey).getCategoryString();
        datum = QueryCache.instance.findFirstMatchWithFilter(FetchRequest.GET_AVAILABLE_CATALOG_MESSAGES, goalCategory
                , data -> matchesKey(key, data));
        if (datum != null) {
            dismissProgress();
            holder = new MessageDataHolder(datum);
            bindHolder(holder);
            disposables.add(
                    CoachNotificationUtils.loadGoalMessages(key).flatMap(
                            message -> loadCatalogByCategory(categoryTypeKey, message))
                            .compose(RxSchedulers.applySchedulers()).subscribe(CoachGoalDetailsFragment::runAction, this::handleLoadError));
        }
        return datum != null;
    }

    private static void runAction(Action action) throws Exception {
        SafeValues.applyTo(action, Action::run);
    }

    /**
     * Only a catalog message that is no longer "available" triggers a lookup of the user's
     * notification for it; any other message emits nothing.
     */
    private io.reactivex.ObservableSource<Action> loadCatalogByCategory(String categoryTypeKey, OptionalValue<MessageDataHolder> holderValue) throws Exception {
        MessageDataHolder goalMessage = holderValue.value;
        if (goalMessage.isCatalogMessage() && !"available".equals(goalMessage.getAvailability())) {
            return CoachNotificationUtils.fetchGoalNotifications(goalMessage.getKey(), null, categoryTypeKey, true,
                    getArguments().getBoolean(CoachGoalDetailsFragment.KEY_GOAL_COMPLETED)).flatMap(this::deferBindDatumResult);
        } else {
            return Observable.empty();
        }
    }

    private io.reactivex.ObservableSource<Action> deferBindDatumResult(OptionalValue<NotificationDatum> datum) throws Exception {
        return Observable.just((Action) () -> bindDatumFromResult(datum));
    }

    private void bindDatumFromResult(OptionalValue<NotificationDatum> datum) throws Exception {
        updateFromDatum(datum.value, false);
    }

    private void handleLoadError(Throwable throwable) throws Exception {
        ApiErrors.showErrorUnlessOffline(throwable, getView(), null);
    }

    /**
     * Matches on the datum's own key, unlike matchesMessage.
     */
    private static boolean matchesKey(String key, NotificationDatum recommendedCategory) {
        return key.equals(recommendedCategory.getKey());
    }

    @Override
    protected void bindViews(View rootView) {
        viewDestroyed = false;
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();

        initSwipeRefresh(rootView, this::reloadGoal);

        takePartButton.setVisibility(View.GONE);
        showProgressDialog();
        loadGoalData(true);
        hideRewardsCount();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            refresh();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void refresh() {
        showProgressDialog();
        loadGoalData(true);
    }

    @OnClick(R.id.goal_details_complete)
    void completeBtnClick() {
        showProgressDialog();
        if (SafeValues.isNotEmpty(feedbackViews)) {
            MessageDataHolder data = new MessageDataHolder(feedbackViews);
            data.setSelfLink(selfLink);
            subscribeTo(CoachRepository.getInstance().submitMessageInputs(data, true, true), NotificationDatum.class);
        } else {
            NumericMessageRequest request = new NumericMessageRequest.Builder().completed(true).build();
            subscribeTo(CoachRepository.getInstance().postNumericMessage(selfLink, request), NotificationDatum.class);
        }
    }

    /**
     * A completed result is rebound with goal events, the completed-count cache is expired, and a
     * congratulation toast is shown using the application context. A result that is not completed
     * switches to the feedback layout.
     */
    private ResultCallback<NotificationDatum> datumObserver = new ResultCallback<NotificationDatum>() {
        @Override
        public void onResult(NotificationDatum result) {
            if (result.getCompleted()) {
                updateFromDatum(result, true);
                QueryCache.instance.expire(FetchRequest.GET_USER_COMPLETED_GOALS_COUNT);
                ToastUtils.showToast(MainApplication.getInstance(), R.string.goal_completed_congratulation);
            } else {
                setFeedbackVisible(true);
            }
        }

        @Override
        public void onComplete() {
            dismissProgress();
        }
    };

    @Override
    public void onInputStateChanged(boolean isValid) {
        for (UserFeedbackView feedbackView : feedbackViews) {
            if (!feedbackView.isInputPresent()) {
                binding.statsLayout.setEnabled(false);
                return;
            }
        }
        binding.statsLayout.setEnabled(true);
    }

    @OnClick(R.id.goal_details_remove)
    void deleteBtnClick() {
        if (DeviceUtils.isNetworkAvailable()) {
            DialogHelper.getInstance().showOkCancelDialogWithLabels(getActivity(),
                    getString(R.string.skip_goal_title), getString(R.string.skip_goal_body),
                    this::onDeleteConfirmed,
                    R.string.connectoffline_removal_cta_save_for_later,
                    R.string.connectoffline_removal_cta_cancel);
        } else {
            DialogHelper.getInstance().showMessage(getActivity(), getString(R.string.connectoffline_removal_title),
                    getString(R.string.connectoffline_removal_body));
        }
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        // The delete request goes to selfLink, and its Response is handled by responseObserver.
        showProgressDialog();
        subscribeTo(ApiService.getInstance().deleteMessage(selfLink), Response.class);
    }

    @OnClick(R.id.layout_find_another)
    void findAnotherBtnClick() {
        CoachGoalsUnifiedViewActivity.start(getContext());
    }

    /**
     * Stores the decoded path of the datum's "self" link under KEY_GOAL_URL. A null link list is
     * treated as empty, and an empty path leaves any stored URL in place.
     */
    public void saveSelfLink(@NonNull NotificationDatum datum) {
        String path = LinkParser.findDecodedPath((List) SafeValues.emptyIfNull(datum.getLinks()), "self");
        if (!TextUtils.isEmpty(path)) {
            getArguments().putString(KEY_GOAL_URL, path);
        }
    }

    /**
     * A 200 or 204 removes the goal from the user-goals cache, expires both catalog caches, posts
     * goal events and closes the activity. Any other code only dismisses the progress in
     * onComplete.
     */
    private ResultCallback<Response> responseObserver = new ResultCallback<Response>() {
        @Override
        public void onResult(Response result) {
            if (OwnershipUtils.containsInt(result.code(), 200, 204)) {
                CoachNotificationUtils.removeByKey(holder, FetchRequest.GET_USER_GOALS);
                QueryCache.instance.expire(FetchRequest.GET_AVAILABLE_CATALOG_MESSAGES, FetchRequest.GET_CATALOG_MESSAGES);
                CoachNotificationUtils.postGoalEvents();
                getActivity().finish();
            }
        }

        @Override
        public void onComplete() {
            dismissProgress();
        }
    };

    /**
     * Captures the category and key at the time a layout is shown, so a click adds the goal that
     * was on screen then.
     */
    private class GoalAddListener implements View.OnClickListener {
        final String category;
        final String goalKey;

        GoalAddListener(String category, String goalKey) {
            this.category = category;
            this.goalKey = goalKey;
        }

        @Override
        public void onClick(final View v) {
            // The button is disabled to block repeated posts and is enabled again only in onError.
            takePartButton.setEnabled(false);
            addGoal(v);
        }

        private void showError(Throwable e) {
            ApiErrors.showErrorUnlessOffline(e, getView(), null);
        }

        @SuppressLint("RxLeakedSubscription")
        private void addGoal(final View v) {
            showProgressDialog();
            // The new datum names the goal key as its message and is already marked seen.
            NotificationDatum datum = new NotificationDatum.Builder().message(goalKey).seen(true).build();
            CoachRepository.getInstance().postDatum(datum)
                    .subscribeOn(NetworkClients.ioScheduler())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new io.reactivex.observers.DisposableObserver<NotificationDatum>() {
                        @Override
                        public void onNext(NotificationDatum notificationDatum) {
                            // A response that is not valid is ignored apart from the progress
                            // being dismissed in onComplete.
                            if (notificationDatum.getValid()) {
                                updateFromDatum(notificationDatum, true);

                                TrackingState trackingState = new TrackingState();
                                trackingState.setRefer(CoachGoalDetailsFragment.this.getClass());
                                // holder was just replaced by updateFromDatum, so this title is
                                // from the posted goal.
                                trackingState.getParams().putString("goalName",
                                        holder.getTitle());
                                trackingState.getParams().putString("goalCategory",
                                        category);
                                trackingState.getParams().putString("referringSectionVariable",
                                        v.getId() == R.id.layout_find_another_bottom ? "top of goal details"
                                                : "bottom of goal details");

                                MainApplication.getInstance().getAnalyticsTracker().trackEvent(UserActionType.GOAL_ADDED,
                                        trackingState);

                                CoachNotificationUtils.markAsSeen(notificationDatum);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppLog.logException(e);
                            try {
                                // On a bad-request or conflict error the goal message is reloaded
                                // and handled by fetchByCategory instead of showing the error.
                                // Other errors are shown through showError.
                                if (NetworkUtils.isBadRequestOrConflict(e)) {
                                    String categoryTypeKey = getArguments().getString(KEY_CATEGORY_TYPE);
                                    disposables.add(
                                            CoachNotificationUtils.loadGoalMessages(goalKey).flatMap(
                                                    message -> fetchByCategory(categoryTypeKey, message))
                                                    .compose(RxSchedulers.applySchedulers()).subscribe(this::applyAction,
                                                    AppLog::logException));
                                } else {
                                    showError(e);
                                }
                            } catch (Throwable e1) {
                                AppLog.logException(e1);
                                showError(e);
                            }
                            // Runs after any error so the user can try adding again.
                            dismissProgress();
                            takePartButton.setEnabled(true);
                        }

                        private void applyAction(Action action) throws Exception {
                            SafeValues.applyTo(action, Action::run);
                        }

                        // For a message that is not "available", the user's notification is looked
                        // up for it. An available message shows the category message instead. A
                        // null availability would throw here.
                        private io.reactivex.ObservableSource<Action> fetchByCategory(String categoryTypeKey, OptionalValue<MessageDataHolder> holderValue) throws Exception {
                            MessageDataHolder goalMessage = holderValue.value;
                            if (!goalMessage.getAvailability().equals("available")) {
                                boolean isCompleted = getArguments().getBoolean(CoachGoalDetailsFragment.KEY_GOAL_COMPLETED);
                                return CoachNotificationUtils.fetchGoalNotifications(goalMessage.getKey(), null, categoryTypeKey, true, isCompleted)
                                        .flatMap(result -> fetchAfterLookup(categoryTypeKey, result));
                            } else {
                                return Observable.just((Action) () -> showCategoryMessage(categoryTypeKey));
                            }
                        }

                        private io.reactivex.ObservableSource<Action> fetchAfterLookup(String categoryTypeKey, OptionalValue<NotificationDatum> recommendedCategory) throws Exception {
                            NotificationDatum fetched = recommendedCategory.value;
                            return Observable.just((Action) () -> this.handleFetched(fetched, categoryTypeKey));
                        }

                        private void showCategoryMessage(String categoryTypeKey) throws Exception {
                            CoachNotificationUtils.showCategoryMessage(categoryTypeKey);
                        }

                        // A missing notification shows the category message; a found one is bound
                        // with goal events posted.
                        private void handleFetched(NotificationDatum recommendedCategory, String categoryTypeKey) throws Exception {
                            if (recommendedCategory == null) {
                                CoachNotificationUtils.showCategoryMessage(categoryTypeKey);
                            } else {
                                updateFromDatum(recommendedCategory, true);
                            }
                        }

                        @Override
                        public void onComplete() {
                            dismissProgress();
                        }
                    });
        }
    }
}
