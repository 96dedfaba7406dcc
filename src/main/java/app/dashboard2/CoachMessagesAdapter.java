/*
 * Backs a dashboard RecyclerView section that lists the user's goals as NotificationDatum rows,
 * followed by up to two footer rows: a shortcut button to the goals screen and a "no messages"
 * text. loadMessages fetches goals on a single-thread IO scheduler, fills in catalog titles
 * through attachCatalogTitles, and applies the saved order in reorderMessages. Back on the main
 * thread it recomputes footerCount and redraws the list. setDragEnabled switches edit mode on and
 * off; in edit mode rows can be reordered through onItemMove, commit stores the order, and
 * clearSelection restores the snapshot taken when editing began. Deletion runs promptDelete, then
 * confirmDelete, then dismissMessage, with deletingMessages tracking requests still in flight.
 * onDetachedFromRecyclerView disposes every subscription and shuts down the executor.
 */
package app.dashboard2;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.challenge.CatalogRepository;
import app.challenge.CoachRepository;
import app.draggable.DashboardCallbacks;
import app.markdown.ImageMarkdownParser;
import app.net.links.LinkParser;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import observers.ResultObserver;
import schedulers.AppSchedulers;
import pager.HeightChangeListener;

import com.norvolio.goalsList.ui.GoalsListActivity;
import com.ralnoto.tracker.legacy.activities.coach.CoachGoalDetailsActivity;
import com.ralnoto.tracker.legacy.activities.coach.CoachGoalsUnifiedViewActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.common.CatalogImageLoader;
import com.ralnoto.tracker.legacy.model.MessageDataHolder;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.ObjectiveDatum;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.model.beans.coach.CoachMessagesResponse;
import com.ralnoto.tracker.legacy.model.beans.coach.SubCategory;
import com.ralnoto.tracker.legacy.model.events.GoalsListUpdatedEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.CircleBitmapTransformation;
import com.ralnoto.tracker.legacy.utils.CoachNotificationUtils;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.SnackbarHelper;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.FenveriaImageView;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Response;

import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.IntegerRes2;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.StyleableRes2;
import app.resources.ViewIds;

public class CoachMessagesAdapter extends DashboardAdapter {

    /**
     * Read once, when the class is loaded, from the application's resources, so MainApplication
     * must already exist at that point. isFull compares the goal count with this value.
     */
    private static final int maxVisibleGoals = MainApplication.getInstance()
            .getResources()
            .getInteger(IntegerRes2.maxGoalsInDashboard);

    /**
     * Told to re-measure the host after a load completes and after a delete completes.
     */
    private final HeightChangeListener dataListener;
    /**
     * The same object as host, seen through its drag-callback interface; it receives drag start
     * and drag end.
     */
    private final DashboardCallbacks selectionHelper;
    private final DashboardView host;
    private View loadingView;
    /**
     * Holds the load and delete subscriptions so that detaching can cancel them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The most recent load subscription; loadMessages starts a new request only when this is null
     * or disposed.
     */
    private Disposable pendingRequest;
    /**
     * The goal rows in display order. Loads, reordering and clearSelection replace the whole list
     * rather than editing it.
     */
    private List<NotificationDatum> messages = new ArrayList<>();
    /**
     * Snapshot taken when edit mode turns on; clearSelection puts it back.
     */
    private List<NotificationDatum> messagesBackup = new ArrayList<>();
    /**
     * One thread, so the load and delete requests subscribed on ioScheduler run one after another.
     */
    private final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    private Scheduler ioScheduler = AppSchedulers.fromExecutor(ioExecutor);
    /**
     * Goals whose delete request has not finished. This blocks a second delete of the same goal
     * and keeps the footer spinner on until the set is empty.
     */
    private Set<NotificationDatum> deletingMessages = new HashSet<>();
    private boolean editMode;
    /**
     * Number of footer rows (0, 1 or 2) placed after the goals; set only by updateEmptyCount.
     */
    private int footerCount;

    /**
     * Shows the loading view at once. No data is fetched here; loading starts only when refresh,
     * setEditing or onEvent calls loadMessages.
     */
    public CoachMessagesAdapter(DashboardView host, RecyclerView rv, View loadingView, HeightChangeListener dataListener) {
        this.host = host;
        this.selectionHelper = host;
        this.loadingView = loadingView;
        this.loadingView.setVisibility(View.VISIBLE);
        this.dataListener = dataListener;
        this.setHasStableIds(false);
    }

    @Override
    public boolean onItemMove(final int fromPosition, final int toPosition) {
        // Refuses any target at or past the end of the goal rows, so footer rows always stay last.
        // For example, with 3 goals a move to position 3 returns false.
        if (toPosition < messages.size()) {
            moveItem(messages, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }
        return false;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
        // Types 1 and 2 are the footer rows; a dragged goal may land only on another goal.
        return target.getItemViewType() != 1 &&
                target.getItemViewType() != 2;
    }

    // 0: goal item, 1: goals shortcut button, 2: empty-list message
    @Override
    public int getItemViewType(int position) {
        // Positions past the goals are counted from the first footer slot: slot 0 is the shortcut
        // button and slot 1 is the empty message. For example, with no goals and footerCount 2,
        // position 0 gives 1 and position 1 gives 2. Anything outside the footer falls back to 0.
        if (position < messages.size()) {
            return 0;
        } else {
            final int extra = position - messages.size();
            if (extra >= 0 && extra < footerCount) {
                if (extra == 0) {
                    return 1;
                } else if (extra == 1) {
                    return 2;
                }
            }
        }
        return 0;
    }

    @Override
    public void commit() {
        // Stores the current goal order, including moves made by drag, through the app settings.
        MainApplication.getInstance().getSettings().saveGoalsOrder(messages);
    }

    @Override
    public void setDragEnabled(boolean enabled) {
        // editMode must be set before updateEmptyCount and notifyDataSetChanged, because
        // getItemCount and bindItemState both read it.
        editMode = enabled;
        updateEmptyCount();
        if (enabled) {
            // A fresh copy, so later drag moves on messages leave the snapshot as it was.
            messagesBackup = new ArrayList<>(messages);
        } else {
            selectionHelper.onDragEnd();
        }
        // A full rebind is needed because every goal row shows or hides its delete icon depending
        // on the mode.
        notifyDataSetChanged();
    }

    public boolean isFull() {
        // True once the goal count reaches the resource limit; updateEmptyCount then drops the
        // footer rows. For example, with a limit of 5, five goals make the list full.
        return messages.size() >= maxVisibleGoals;
    }

    @Override
    public boolean isEditable() {
        return editMode;
    }

    /**
     * Colours one inflated goal-style row from the dashboard style named by a theme attribute. If
     * the attribute does not resolve to a positive resource id, the row keeps its layout defaults.
     */
    private void applyTheme(ViewGroup parent, View v) {
        Context context = v.getContext();
        int themeAttrResId = BrandingHelper.getAttrResourceId(context, ResourceIds2.meDashboardStyle);
        if (themeAttrResId <= 0) {
            AppLog.logInfo("Cannot find me dashboard style");
            return;
        }
        Resources.Theme currTheme = new ContextWrapper(context).getTheme();
        TypedArray ta = currTheme.obtainStyledAttributes(themeAttrResId, StyleableRes2.dashboardStyleable);
        if (ta == null) {
            return;
        }
        final int iconColor = ta.getColor(StyleableRes2.iconColorAttr, Color.WHITE);
        final int valueColorResId = ta.getResourceId(StyleableRes2.valueColorAttr, -1);
        final int titleColorResId = ta.getResourceId(StyleableRes2.titleColorAttr, -1);
        final int backgroundColorResId = ta.getResourceId(StyleableRes2.backgroundColorAttr, -1);
        final int valueColor = ContextCompat.getColor(context, valueColorResId);
        final int titleColor = ContextCompat.getColor(context, titleColorResId);
        final int backgroundColor = ContextCompat.getColor(context, backgroundColorResId);
        // Every colour is read before recycle, since the TypedArray must not be used afterwards.
        ta.recycle();

        ImageView ivHeaderIcon = (ImageView) v.findViewById(ViewIds.headerIcon);
        ivHeaderIcon.setImageDrawable(ViewUtils.tintDrawable(context, ContextCompat.getDrawable(context, DrawableIds.goalsIcon), iconColor));
        ivHeaderIcon.setVisibility(View.VISIBLE);
        TextView titleTextView = (TextView) v.findViewById(ViewIds.titleText);
        TextView valueTextView = (TextView) v.findViewById(ViewIds.valueText);
        // In dark mode the header icon background, the value and title text, and the trailing icon
        // all take colours from the style.
        if (AppConfig.isDarkMode()) {
            FenveriaImageView ivTrailing = v.findViewById(ViewIds.trailingIcon);
            ivHeaderIcon.setBackground(
                    ViewUtils.tintDrawable(
                            context,
                            context.getResources().getDrawable(DrawableIds.iconBackground),
                            backgroundColor));
            valueTextView.setTextColor(valueColor);
            titleTextView.setTextColor(titleColor);
            ivTrailing.setImageDrawable(
                    ViewUtils.tintDrawable(
                            context,
                            context.getResources().getDrawable(DrawableIds.itemTrailingIcon),
                            titleColor));
        } else {
            // In light mode the style's background colour and the title's current text colour are
            // both reused at alpha 127, about half opacity, and the value text copies the dimmed
            // title colour.
            ImageView ivLeft = (ImageView) v.findViewById(ViewIds.leftIcon);
            ivLeft.setBackground(
                    ViewUtils.tintDrawable(
                            context,
                            context.getResources().getDrawable(DrawableIds.iconBackground),
                            Color.argb(127, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor))
                    )
            );
            titleTextView.setTextColor(
                    Color.argb(
                            127,
                            Color.red(titleTextView.getCurrentTextColor()),
                            Color.green(titleTextView.getCurrentTextColor()),
                            Color.blue(titleTextView.getCurrentTextColor())
                    )
            );
            valueTextView.setTextColor(titleTextView.getCurrentTextColor());
        }
    }

    @Override
    @NonNull
    public DashboardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The shortcut button (type 1) reuses the goal-item layout. Its content is bound once here
        // because it does not depend on position. Goal rows (type 0) get only styling here and are
        // filled in onBindViewHolder. Any other type gets the empty-message layout.
        switch (viewType) {
            case 1:
                ViewGroup button = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(
                        LayoutIds.layoutMessageItem,
                        parent,
                        false);
                bindEmptyState(parent, button);
                applyItemStyle(button);
                return new DashboardViewHolder(button, selectionHelper);
            case 0:
                ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(
                        LayoutIds.layoutMessageItem,
                        parent,
                        false);
                applyItemStyle(v);
                return new DashboardViewHolder(v, selectionHelper);
            default:
                final ViewGroup container = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(
                        LayoutIds.layoutEmptyMessages,
                        parent,
                        false);
                TextView text = container.findViewById(ViewIds.emptyText);
                applyTextStyle(text);
                text.setText(StringIds.noMessages);
                return new DashboardViewHolder(container, selectionHelper);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DashboardViewHolder holder, int position) {
        // Footer rows are never draggable. Their touch listener is cleared so no drag can start
        // from them.
        if (position < messages.size()) {
            bindMessage(holder, messages.get(position));
        } else {
            holder.setDragEnabled(false);
            holder.getContainerView().setOnTouchListener(null);
        }
    }

    private void bindMessage(DashboardViewHolder holder, NotificationDatum goal) {
        holder.setDragEnabled(true);

        final View v = holder.getContainerView();
        TextView titleTextView = (TextView) v.findViewById(ViewIds.titleText);
        TextView valueTextView = (TextView) v.findViewById(ViewIds.valueText);
        titleTextView.setText(goal.getTitle());
        int maxValue = sumTargetValues(goal.getObjectives());
        // Shows the summed progress over the summed targets, separated by six-per-em spaces. For
        // example, objectives with values 2 and 3 and targets 5 and 5 show "5 / 10".
        valueTextView.setText(String.valueOf(sumValues(goal.getObjectives())) + "\u2006/\u2006" + String.valueOf(maxValue));

        bindItemState(holder, v, goal);
        // The listeners are set again on every bind so they capture this holder and the goal
        // currently bound to it.
        v.setOnTouchListener((v1, event) -> onTouchItem(holder, v1, event));
        v.setOnClickListener(v1 -> openGoalDetails(holder, goal, v1));
    }

    /**
     * A null or empty objective list gives 0. The target sum below follows the same rule.
     */
    private static int sumValues(List<ObjectiveDatum> objectives) {
        int count = 0;
        if (!SafeValues.isCollectionEmpty(objectives)) {
            for (ObjectiveDatum item : objectives) {
                count += item.getValue();
            }
        }
        return count;
    }

    private static int sumTargetValues(List<ObjectiveDatum> objectives) {
        int count = 0;
        if (!SafeValues.isCollectionEmpty(objectives)) {
            for (ObjectiveDatum item : objectives) {
                count += item.getTargetValue();
            }
        }
        return count;
    }

    @Override
    public int getCount() {
        // Counts only goal rows, not footers; updateEditMode relies on this.
        return messages.size();
    }

    /**
     * Turns a goal-item layout into the shortcut button. Clicking opens the goals screen, and the
     * value shows dashes instead of numbers.
     */
    private void bindEmptyState(ViewGroup parent, ViewGroup v) {
        v.setOnClickListener(itemClickListener);
        TextView titleTextView = v.findViewById(ViewIds.titleText);
        TextView valueTextView = v.findViewById(ViewIds.valueText);
        View header = v.findViewById(ViewIds.headerIcon);
        header.setVisibility(View.VISIBLE);
        valueTextView.setText("\u2014/\u2014");
        titleTextView.setText(StringIds.goalsLabel);
        applyTheme(parent, v);
    }

    @Override
    public int getItemCount() {
        // In edit mode the goals and the footers appear together. Outside edit mode the footers
        // appear only when there are no goals. For example, 3 goals with footerCount 1 give 4 rows
        // in edit mode and 3 otherwise; no goals with footerCount 2 give 2 rows.
        if (editMode) {
            return messages.size() + footerCount;
        } else {
            if (messages.isEmpty()) {
                return footerCount;
            } else {
                return messages.size();
            }
        }
    }

    @Override
    public void refresh() {
        // Passing true means an existing list reloads without turning on the footer spinner.
        loadMessages(true);
    }

    @Override
    public void setEditing(boolean selectionMode) {
        // The cached goals entry is expired first so the load fetches fresh data.
        QueryCache.instance.expire(FetchRequest.GET_USER_GOALS);
        loadMessages(selectionMode);
    }

    @Override
    public void clearSelection() {
        // Drops any drag moves made since edit mode began by putting back the snapshot.
        messages = messagesBackup;
        notifyDataSetChanged();
    }

    private final View.OnClickListener itemClickListener = v -> openGoals(v);

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.RecycledViewPool recycledViewPool = recyclerView.getRecycledViewPool();
        // Keeps up to 12 goal rows (type 0) in the shared pool for reuse.
        recycledViewPool.setMaxRecycledViews(0, 12);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Disposing the composite also disposes anything added to it later. After detaching, new
        // loads and deletes are cancelled as soon as they are added, and the executor no longer
        // accepts work.
        disposables.dispose();
        deletingMessages.clear();
        ioExecutor.shutdown();
    }

    private static void openGoals(View v) {
        // A config flag decides whether the unified goals view or the goals list opens.
        if (AppConfig.isUnifiedGoalsViewEnabled()) {
            CoachGoalsUnifiedViewActivity.startWithTitle(v.getContext(), StringIds.goalsViewTitle);
        } else {
            GoalsListActivity.startFromDashboard(v.getContext());
        }
    }

    private static boolean matchesId(String id, final NotificationDatum it) {
        return it.getId().equals(id);
    }

    /**
     * Adapts the dialog's positive-button callback; the dialog and button id are not used.
     */
    private void confirmDelete(final NotificationDatum goal, DialogInterface ignored1, int ignored2) {
        dismissMessage(goal);
    }

    private void dismissMessage(final NotificationDatum goal) {
        // Ignores a goal that is already being deleted or that has left the list, so repeated taps
        // send only one request.
        if (deletingMessages.contains(goal) || messages.indexOf(goal) == -1) {
            return;
        }
        String goalUrl = LinkParser.findDecodedPath(goal.getLinks(), "self");
        // Registered before the request starts so that a second tap during the request returns
        // early.
        deletingMessages.add(goal);
        host.setFooterVisible(true, true);
        disposables.add(ApiService.getInstance()
                .deleteGoalByUrl(goalUrl)
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<Response<ResponseBody>>() {
                    @Override
                    public void onNext(@NonNull Response<ResponseBody> response) {
                        // Looks up the index again on arrival, because reloads or drags may have
                        // moved or removed the goal since the request began.
                        final int index = messages.indexOf(goal);
                        if (index != -1) {
                            messages.remove(goal);
                            // Also removes the goal from the cached goals list and expires the
                            // catalog messages cache, so later reads do not show the deleted goal.
                            CoachNotificationUtils.removeById(goal, FetchRequest.GET_USER_GOALS);
                            QueryCache.instance.expire(FetchRequest.GET_AVAILABLE_CATALOG_MESSAGES);
                            CoachNotificationUtils.postGoalEvents();
                            notifyItemRemoved(index);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        AppLog.logException(e);
                        SnackbarHelper.showMessage(host, host.getContext().getString(StringIds.errorMessage));
                        // On failure, reloads without clear, so the spinner shows during the
                        // reload. The footer spinner is hidden only when no other deletes are
                        // still pending.
                        loadMessages(false);
                        deletingMessages.remove(goal);
                        if (deletingMessages.isEmpty()) {
                            host.setFooterVisible(false, true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        deletingMessages.remove(goal);
                        if (deletingMessages.isEmpty()) {
                            host.setFooterVisible(false, true);
                        }
                        // The host is re-measured because the list may have lost a row.
                        dataListener.onHeightChanged(host);
                    }
                }));
    }

    @Override
    public void onEvent(GoalsListUpdatedEvent event) {
        // Invalidates rather than expires the cached goals, then reloads.
        QueryCache.instance.invalidate(FetchRequest.GET_USER_GOALS);
        loadMessages(true);
    }

    private void openGoalDetails(final DashboardViewHolder dashboardViewHolder, final NotificationDatum goal, final View ignored) {
        // Taps are ignored in edit mode so they do not open details while the user is reordering
        // or deleting.
        if (editMode) {
            return;
        }
        Category category = Category.getGoalsCategory(goal.getCategory());
        CoachGoalDetailsActivity.startWithUrl(dashboardViewHolder.getContainerView().getContext(),
                category,
                LinkParser.findDecodedPath(goal.getLinks(), "self"),
                goal.getMessage(),
                goal.getCompleted(),
                false);
    }

    private boolean onTouchItem(final DashboardViewHolder holder, final View ignored, final MotionEvent event) {
        // In edit mode, a finger down on a row starts the drag through selectionHelper. Returning
        // false lets the normal click handling continue.
        if (editMode && MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            selectionHelper.onDragStart(holder);
        }
        return false;
    }

    /**
     * Looks up catalog entries for every goal that has a message and writes the catalog titles
     * into those goals in place. The lookups are merged, so their results may arrive in any order,
     * and each result is applied by its key. With no lookups, toList emits an empty list and data
     * is returned unchanged. Any lookup error is logged and also returns data, with titles left as
     * they were.
     */
    private Observable<CoachMessagesResponse> attachCatalogTitles(@NonNull final CoachMessagesResponse data) {
        Observable<OptionalValue<MessageDataHolder>> forkJoin = Observable.empty();
        // This local list shadows the field and holds the response's own goals, not the current
        // rows.
        final Collection<NotificationDatum> messages = SafeValues.emptyIfNull(data.getData());
        for (NotificationDatum goal : messages) {
            if (goal.getMessage() == null) {
                continue;
            }
            Map<String, String> query = CatalogRepository.getInstance().buildSubCategoryParams(-1, goal.getMessage(), SubCategory.GOAL);
            forkJoin = forkJoin.mergeWith(CatalogRepository.getInstance().getMessagesByKey(query, goal.getId()));
        }
        return forkJoin.toList()
                .toObservable()
                .flatMap(payload -> {
                    if (SafeValues.isNotEmpty(payload)) {
                        for (OptionalValue<MessageDataHolder> value : payload) {
                            MessageDataHolder goal = value.value;
                            if (goal == null || goal.getTitle() == null) {
                                continue;
                            }
                            updateMessageTitle(messages, goal.getKey(), goal.getTitle());
                        }
                    }
                    return Observable.just(data);
                })
                .defaultIfEmpty(data)
                .onErrorReturn(error -> {
                    AppLog.logException(error);
                    return data;
                });
    }

    /**
     * Gets catalog and user goals and generates updated list from this data
     */
    private void loadMessages(final boolean clear) {
        // Starts a load only when no earlier request is still active, so overlapping triggers give
        // one request.
        if (pendingRequest == null || pendingRequest.isDisposed()) {
            // The first load on an empty list recomputes the footer and shows the spinner. A
            // non-clear reload shows the spinner too. A clear reload of an existing list shows
            // nothing.
            if (messages.isEmpty() && pendingRequest == null) {
                updateEmptyCount();
                host.setFooterVisible(true, false);
            } else if (!clear) {
                host.setFooterVisible(true, true);
            }
            pendingRequest = CoachRepository.getInstance().getCompletedGoals(false)
                    .subscribeOn(ioScheduler)
                    .flatMap(response -> {
                        if (response != null && response.getData() != null) {
                            return attachCatalogTitles(response);
                        }
                        return Observable.just(response);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResultObserver<CoachMessagesResponse>() {
                        @Override
                        public void onNext(@Nullable CoachMessagesResponse response) {
                            if (response == null || response.getData() == null) {
                                return;
                            }
                            // Replaces the rows with the new data and then applies the saved
                            // order. The redraw is left to onComplete.
                            messages = response.getData();
                            reorderMessages();
                        }

                        @Override
                        public void onComplete() {
                            // After data arrives: recompute the footers, redraw, re-measure the
                            // host, hide the spinner, and leave edit mode if no goals remain.
                            updateEmptyCount();
                            notifyDataSetChanged();
                            dataListener.onHeightChanged(host);
                            host.setFooterVisible(false, true);
                            updateEditMode();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error the previous list stays on screen; only the spinner and
                            // edit mode are updated.
                            AppLog.logException(e);
                            host.setFooterVisible(false, true);
                            updateEditMode();
                        }
                    });
            disposables.add(pendingRequest);
        }
    }

    private void updateEmptyCount() {
        // Empty gives 2 footers (button and empty message), non-empty gives 1 (button only), and
        // full gives 0. For example, 3 goals below the limit give 1.
        footerCount = 2;
        if (!messages.isEmpty()) {
            footerCount--;
        }
        if (isFull()) {
            footerCount = 0;
        }
    }

    private void reorderMessages() {
        // Goals named in the saved order come first, in that order. Saved ids no longer present
        // are dropped, and new goals are appended in server order. For example, saved [b, a, x]
        // with current [a, b, c] gives [b, a, c].
        List<String> savedOrder = MainApplication.getInstance().getSettings().getDashboardGoalsOrder();
        List<String> allGoals = new ArrayList<>();
        for (NotificationDatum datum : messages) {
            allGoals.add(datum.getId());
        }
        savedOrder.retainAll(allGoals);
        allGoals.removeAll(savedOrder);
        savedOrder.addAll(allGoals);
        List<NotificationDatum> ordered = new ArrayList<>(messages.size());
        for (String str : savedOrder) {
            NotificationDatum d = CollectionUtils.findMatch(messages, it -> matchesId(str, it));
            ordered.add(d);
        }
        messages = ordered;
    }

    /**
     * Changes only goals whose message equals key and whose title differs from the given title.
     */
    private void updateMessageTitle(Collection<NotificationDatum> data, final String key, final String title) {
        for (NotificationDatum goal : data) {
            if (goal.getMessage() != null &&
                    goal.getMessage().equals(key) &&
                    !title.equals(goal.getTitle())) {
                goal.setTitle(title);
            }
        }
    }

    /**
     * The holder's selected flag records the mode this row was last drawn in. The fade animations
     * and icon swaps therefore run only when the mode actually changes, not on every rebind.
     */
    private void bindItemState(DashboardViewHolder holder, View v, final NotificationDatum message) {
        ImageView leftIcon = v.findViewById(ViewIds.leftIcon);
        ImageView deleteIcon = v.findViewById(ViewIds.deleteIcon);
        deleteIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (holder.isSelected() != editMode) {
            ViewUtils.animateDrawableAlpha(deleteIcon.getDrawable(), !editMode);
            // INVISIBLE rather than GONE keeps the left icon's space, so the row layout does not
            // shift in edit mode.
            leftIcon.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
            ImageView trailingIcon = v.findViewById(ViewIds.trailingIcon);
            Drawable d = trailingIcon.getDrawable();
            ViewUtils.animateDrawableAlpha(d, editMode);
            trailingIcon.setImageDrawable(d);
            holder.setSelected(editMode);
        }
        deleteIcon.setOnClickListener(view -> onDeleteClicked(message, view));
        // load custom image
        if (!editMode) {
            loadThumbnail(leftIcon, message);
        }
    }

    private void onDeleteClicked(final NotificationDatum goal, View ignored) {
        promptDelete(goal);
    }

    private void loadThumbnail(ImageView imageView, NotificationDatum message) {
        // Uses the first image link in the goal's lead markdown, shown as a circle. With no image
        // in the lead, the icon is left unchanged.
        ImageMarkdownParser.ParsedContent content = ImageMarkdownParser.parseMarkdown(message.getLead());
        if (SafeValues.isNotEmpty(content.getImageMarkdowns())) {
            String link = content.getImageMarkdowns().get(0).getLink();
            CatalogImageLoader.displayAsset(imageView, link, null, new CircleBitmapTransformation(), "thumbnail");
        }
    }

    private void promptDelete(final NotificationDatum goal) {
        // Dialogs need an AppCompatActivity found from the host's context; without one, nothing is
        // shown.
        AppCompatActivity activity = OwnershipUtils.findAppCompatActivity(host.getContext());
        if (activity == null) {
            return;
        }
        // Offline, an error message is shown instead of the delete confirmation, so no request is
        // sent without a network.
        if (DeviceUtils.isNetworkAvailable()) {
            DialogHelper.getInstance().showOkCancelDialogWithLabels(
                    activity,
                    activity.getString(StringIds.deleteTitle),
                    activity.getString(StringIds.deleteMessage),
                    (dlg, id) -> confirmDelete(goal, dlg, id),
                    StringIds.deleteButton,
                    StringIds.cancelButton
            );
        } else {
            DialogHelper.getInstance().showMessage(activity,
                    activity.getString(StringIds.errorTitle),
                    activity.getString(StringIds.errorMessage)
            );
        }
    }

    private void updateEditMode() {
        // Leaves edit mode once no goals remain, since there is nothing left to reorder or delete.
        if (getCount() == 0) {
            host.setEditMode(false);
        }
    }

}
