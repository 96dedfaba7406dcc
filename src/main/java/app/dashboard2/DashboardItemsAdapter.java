/*
 * Backs the dashboard's RecyclerView with an ordered list of card types, loaded from settings or a
 * default set and saved back through commit. Positions below items.size() each show one card. Past
 * them come up to two extra rows, the add header (view type 9) and a footer (10); placeholderCount
 * holds how many there are, and getItemCount only counts them in edit mode or when the list is
 * empty. setDragEnabled switches edit mode and snapshots the list so clearSelection can restore
 * it, while the touch, move and drop hooks let cards be reordered with the host driving the drag.
 * Data events and refresh rebind cards with a Boolean payload instead of recreating them.
 */
package app.dashboard2;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.challenge.DataCache;
import app.dialog2.RecyclerSelectionDialog;
import app.resources.AppConfig;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.IntegerRes2;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.StyleableRes2;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.events.UpdateSleepEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateWeightsEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateWorkoutsEvent;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.Preferences;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.ActivityTypeIconView;
import com.ralnoto.tracker.legacy.view.FenveriaImageView;
import com.ralnoto.tracker.legacy.view.dashboard.DashboardCardView;
import com.ralnoto.tracker.legacy.view.dashboard.ItemActionListener;
import com.ralnoto.tracker.legacy.view.dashboard.dashboard_items.BmiDashboardItem;
import com.ralnoto.tracker.legacy.view.dashboard.dashboard_items.DistanceDashboardItem;
import com.ralnoto.tracker.legacy.view.dashboard.dashboard_items.DurationDashboardItem;
import com.ralnoto.tracker.legacy.view.dashboard.dashboard_items.ElevationDashboardItem;
import com.ralnoto.tracker.legacy.view.dashboard.dashboard_items.EnergyDashboardItem;
import com.ralnoto.tracker.legacy.view.dashboard.dashboard_items.SleepDashboardItem;
import com.ralnoto.tracker.legacy.view.dashboard.dashboard_items.StepsDashboardItem;
import com.ralnoto.tracker.legacy.view.dashboard.dashboard_items.WeightDashboardItem;
import com.ralnoto.tracker.legacy.view.dashboard.dashboard_items.WorkoutsDashboardItem;

import app.draggable.DashboardCallbacks;

import pager.HeightChangeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DashboardItemsAdapter extends DashboardAdapter {

    /**
     * This is read once from resources when the class loads, so MainApplication.getInstance()
     * must already be set up at that point. isFull() and updateExtraCount() compare the item count
     * against this cap.
     */
    private static final int maxDashboardItems = MainApplication.getInstance().getResources().getInteger(IntegerRes2.maxDashboardItems);
    private final String itemTag = "DASHBOARD_ITEM_TAG";
    /**
     * Opens a dialog that lists only the types not yet on the dashboard. Titles and ids come from
     * the same filtered list, so the dialog's entries and ids stay paired by position.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {

        // Runs on the dialog's positive button. An id that maps to no type adds nothing, but the
        // page is still told its height may have changed, because adding a card changes the row
        // count.
        private void onItemSelected(RecyclerSelectionDialog dialog, DialogInterface dialogInterface, int which) {
            final DashboardItemType selected = DashboardItemType.fromId(dialog.getSelectedItemId());

            if (selected != null) {
                addItem(selected);
            }

            pageListener.onHeightChanged(host);
        }

        @Override
        public void onClick(View v) {
            // Filter the items that haven't been added yet
            final List<DashboardItemType> data = new ArrayList<>(Arrays.asList(DashboardItemType.values()));
            // Removes every type already shown, so the dialog never offers a type that is already
            // on the dashboard.
            data.removeAll(items);

            final RecyclerSelectionDialog dialog = RecyclerSelectionDialog.newInstance(
                    v.getContext().getString(StringIds.addDashboardItemTitle),
                    LayoutIds.selectionDialogItem,
                    DashboardItemType.titlesOf(v.getContext(), data),
                    DashboardItemType.idsOf(data)
            );

            dialog.setPositiveListener((dialogInterface, which) -> onItemSelected(dialog, dialogInterface, which));

            host.showDialogFragment(dialog);
        }
    };
    private final RecyclerView recyclerView;
    /**
     * Cards call this to delete themselves; removeItem then finds the type's position by value.
     */
    private ItemActionListener itemListener = this::removeItem;
    private final View parentView;
    private final HeightChangeListener pageListener;
    private final DashboardCallbacks callbacks;
    private final ViewGroup addHeaderView;
    private final ViewGroup footerView;
    private final DashboardView host;
    private Context context;

    /**
     * Current card order: adapter position i shows items.get(i).
     */
    private List<DashboardItemType> items = new ArrayList<>();

    /**
     * Copy of items taken when edit mode starts; clearSelection puts it back.
     */
    private List<DashboardItemType> pendingItems = new ArrayList<>();

    private boolean editMode = false;
    /**
     * Number of non-card rows after the cards: 2 when there are no cards (add header and footer),
     * 1 otherwise (add header), and 0 once the dashboard is full.
     */
    private int placeholderCount;

    /**
     * Header and footer are inflated without attaching them to recyclerView, because
     * onCreateViewHolder later places these single instances inside holder containers.
     */
    DashboardItemsAdapter(@NonNull DashboardView host, @NonNull RecyclerView recyclerView, @NonNull View parent, @NonNull HeightChangeListener listener) {
        this.host = host;
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        this.parentView = parent;
        this.callbacks = host;
        // loadItems() skips any stored id that no longer matches a type.
        this.items = loadItems();
        // updateExtraCount reads items, so it has to run after loadItems.
        updateExtraCount();
        this.pageListener = listener;
        this.addHeaderView = (ViewGroup) LayoutInflater.from(context).inflate(LayoutIds.addItemHeader, recyclerView, false);
        this.footerView = (ViewGroup) LayoutInflater.from(context).inflate(LayoutIds.dashboardFooter, recyclerView, false);

        final TextView messageView = footerView.findViewById(ViewIds.message);

        applyTextStyle(messageView);

        parent.setVisibility(View.VISIBLE);
        setupAddHeader();

        setHasStableIds(false);
    }

    /**
     * Wires the add header's click to the selection dialog and shows only its title, subtitle and
     * add button, hiding the icon views before the header is styled.
     */
    private void setupAddHeader() {
        addHeaderView.setOnClickListener(addClickListener);

        TextView titleView = addHeaderView.findViewById(ViewIds.title);
        TextView subtitleView = addHeaderView.findViewById(ViewIds.subtitle);
        View addButton = addHeaderView.findViewById(ViewIds.addButton);

        addButton.setVisibility(View.VISIBLE);
        subtitleView.setText(addHeaderView.getContext().getResources().getString(StringIds.addItemSubtitle));
        titleView.setText(StringIds.addItemTitle);

        View fontIcon = addHeaderView.findViewById(ViewIds.fontIcon);
        fontIcon.setVisibility(View.INVISIBLE);

        View img = addHeaderView.findViewById(ViewIds.image);

        img.setVisibility(View.INVISIBLE);

        applyHeaderStyle(addHeaderView);
    }

    private List<DashboardItemType> defaultItems() {
        return new ArrayList<>(Arrays.asList(
                DashboardItemType.SLEEP,
                DashboardItemType.STEPS,
                DashboardItemType.ENERGY_WORKOUTS,
                DashboardItemType.DISTANCE
        ));
    }

    /**
     * Reads the saved id order from settings and keeps only ids that match a type. If nothing
     * valid was saved and the dashboard was never modified, the four defaults are used. If it had
     * been modified, for example after every card was removed, the list stays empty. Example:
     * saved [2, 99, 0] gives [STEPS, SLEEP].
     */
    private List<DashboardItemType> loadItems() {
        final Preferences settings = MainApplication.getInstance().getSettings();
        final List<DashboardItemType> items = new ArrayList<>();
        final List<Integer> loadedItems = settings.getDashboardItemsOrder();

        for (Integer value : loadedItems) {
            // fromId returns null for unknown ids, and those are left out of the list.
            final DashboardItemType type = DashboardItemType.fromId(value);

            if (type != null) {
                items.add(type);
            }
        }

        if (items.isEmpty() && !settings.isDashboardModified()) {
            // No items were customized yet, just use default items.
            return defaultItems();
        } else {
            return items;
        }
    }

    /**
     * Finds the first position holding the type; a type not in the list is only logged. This
     * removal does not call commit, so it is saved only when commit runs later.
     */
    private void removeItem(DashboardItemType type) {
        int pos = items.indexOf(type);

        if (pos != -1) {
            removeItemAt(pos);
        } else {
            AppLog.logInfo("onDeleteItem from dashboard: item not found!");
        }
    }

    /**
     * Returns false so the touch is not consumed and the card still gets its normal handling. Only
     * a press that starts a gesture, and only in edit mode, begins a drag through the host
     * callbacks.
     */
    private boolean onItemTouch(DashboardViewHolder viewHolder, View view, MotionEvent motionEvent) {
        if (editMode && MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
            callbacks.onDragStart(viewHolder);
        }

        return false;
    }

    /**
     * Rebinds every card with a true payload; the workouts event handler posts this with a delay.
     */
    private void refreshAfterWorkouts() {
        notifyItemsChanged(true);
    }

    /**
     * Example with a cap of 9: 0 cards give 2 extra rows, 4 cards give 1, and 9 cards give 0
     * because the add header goes away once the dashboard is full. editMode does not affect this
     * value; getItemCount decides whether it is counted.
     */
    private void updateExtraCount() {
        placeholderCount = items.isEmpty() ? 2 : 1;

        // Check if the dashboard is full
        if (isFull()) {
            placeholderCount = 0;
        }
    }

    /**
     * The flag travels as the payload to the three-argument onBindViewHolder, which hands it to
     * applyState instead of rebuilding the card. An empty list has nothing to rebind.
     */
    private void notifyItemsChanged(boolean editMode) {
        if (!items.isEmpty()) {
            notifyItemRangeChanged(0, items.size(), editMode);
        }
    }

    /**
     * Resolves the dashboard style from the current theme and returns without styling if the
     * attribute or the typed array is missing. Colors absent from the array come back as -1.
     */
    private void applyHeaderStyle(View headerView) {
        final Context context = headerView.getContext();
        final int resId = BrandingHelper.getAttrResourceId(context, ResourceIds2.meDashboardStyle);

        if (resId <= 0) {
            AppLog.logInfo("Cannot find me dashboard style");
            return;
        }

        final ContextWrapper contextWrapper = new ContextWrapper(context);
        final Resources.Theme theme = contextWrapper.getTheme();
        final TypedArray array = theme.obtainStyledAttributes(resId, StyleableRes2.dashboardStyle);

        if (array == null) {
            return;
        }

        final int accentColor = array.getColor(StyleableRes2.dashboardStyleAccentColor, -1);
        final int titleColorResId = array.getResourceId(StyleableRes2.dashboardStyleTitleColor, -1);
        final int valueColorResId = array.getResourceId(StyleableRes2.dashboardStyleValueColor, -1);
        final int backgroundColorResId = array.getResourceId(StyleableRes2.dashboardStyleHeaderIconBackground, -1);
        final int titleColor = ContextCompat.getColor(context, titleColorResId);
        final int valueColor = ContextCompat.getColor(context, valueColorResId);
        final int backgroundColor = ContextCompat.getColor(context, backgroundColorResId);

        // Every value has already been copied into ints, so the array can be recycled before they
        // are used.
        array.recycle();

        // change font icon color
        ActivityTypeIconView imageView = headerView.findViewById(ViewIds.activityTypeIcon);
        imageView.setFontIconColor(context.getResources().getColor(ColorIds.headerFontIcon));

        // change add icon color
        ImageView plusIcon = headerView.findViewById(ViewIds.addButton);
        final Drawable plusIconDrawable = ContextCompat.getDrawable(context, DrawableIds.addIcon);
        final Drawable tintedPlusIcon =
                ViewUtils.tintDrawable(context, plusIconDrawable, accentColor);

        plusIcon.setImageDrawable(tintedPlusIcon);
        plusIcon.setVisibility(View.VISIBLE);

        TextView titleView = (TextView) addHeaderView.findViewById(ViewIds.title);
        TextView subtitleView = (TextView) addHeaderView.findViewById(ViewIds.subtitle);

        if (AppConfig.useThemeColors()) {
            FenveriaImageView imageView2 = (FenveriaImageView) addHeaderView.findViewById(ViewIds.headerImage);
            final Drawable iconDrawable =
                    context.getResources().getDrawable(DrawableIds.headerIcon);
            final Drawable tintedDrawable =
                    ViewUtils.tintDrawable(context, iconDrawable, valueColor);
            imageView2.setImageDrawable(tintedDrawable);

            final Drawable backgroundDrawable =
                    context.getResources().getDrawable(DrawableIds.iconBackground);
            final Drawable tintedBackground = ViewUtils.tintDrawable(context, backgroundDrawable, backgroundColor);

            imageView.setBackground(tintedBackground);
            subtitleView.setTextColor(titleColor);
            titleView.setTextColor(valueColor);
        } else {
            // Without theme colors, the icon background and title are drawn at alpha 0x7F, about
            // half opacity, keeping their red, green and blue. For example, 0xFF336699 becomes
            // 0x7F336699.
            final Drawable backgroundDrawable =
                    context.getResources().getDrawable(DrawableIds.iconBackground);
            final Drawable tintedBackground = ViewUtils.tintDrawable(
                    context,
                    backgroundDrawable,
                    Color.argb(0x7F, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));

            imageView.setBackground(tintedBackground);


            final int textColor = titleView.getCurrentTextColor();

            titleView.setTextColor(Color.argb(0x7F, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
            // The subtitle copies the title's new translucent color.
            subtitleView.setTextColor(titleView.getCurrentTextColor());
        }
    }

    /**
     * Uses the same theme lookup as the header style, but only tints the card's icon background
     * and font icon.
     */
    private void applyIconStyle(View itemView) {
        final Context context = itemView.getContext();
        final ActivityTypeIconView imageView = itemView.findViewById(ViewIds.activityTypeIcon);
        final int resId = BrandingHelper.getAttrResourceId(context, ResourceIds2.meDashboardStyle);

        if (resId <= 0) {
            AppLog.logInfo("Cannot find me dashboard style");
            return;
        }

        final ContextWrapper contextWrapper = new ContextWrapper(context);
        final Resources.Theme theme = contextWrapper.getTheme();
        final TypedArray array = theme.obtainStyledAttributes(resId, StyleableRes2.dashboardStyle);

        if (array == null) {
            return;
        }

        final int backgroundColorResId = array.getResourceId(StyleableRes2.dashboardStyleIconBackground, -1);
        final int fontColorResId = array.getResourceId(StyleableRes2.dashboardStyleIconColor, -1);
        final int backgroundColor = ContextCompat.getColor(context, backgroundColorResId);
        final int fontColor = ContextCompat.getColor(context, fontColorResId);

        array.recycle();

        final Drawable backgroundDrawable =
                context.getResources().getDrawable(DrawableIds.iconBackground);
        final Drawable tintedBackground = ViewUtils.tintDrawable(context, backgroundDrawable, backgroundColor);

        imageView.setBackground(tintedBackground);
        imageView.setFontIconColor(fontColor);
    }

    /**
     * Once the count reaches the cap, updateExtraCount drops the add header row.
     */
    public boolean isFull() {
        return items.size() >= maxDashboardItems;
    }

    /**
     * Cards only need their icon state set from editMode; the card is found through the tag that
     * onCreateViewHolder sets. Rows past the cards are the add header and the footer.
     */
    @Override
    public void onBindViewHolder(@NonNull DashboardViewHolder holder, int position) {
        if (position < items.size()) {
            final DashboardCardView dashboardCardView = holder.getContainerView().findViewWithTag(itemTag);

            if (dashboardCardView != null) {
                dashboardCardView.setIconState(editMode);
            }
        } else {
            holder.setDragEnabled(false);
            // Header and footer rows are not draggable
            holder.getContainerView().setOnTouchListener(null);
        }
    }

    /**
     * An empty payload list means a full bind, which is handed to the superclass. Otherwise only
     * the first payload is read, and it is applied only if it is a Boolean, as sent by
     * notifyItemsChanged and the event handlers.
     */
    @Override
    public void onBindViewHolder(@NonNull DashboardViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (SafeValues.isCollectionEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }

        if (position < items.size()) {
            final DashboardCardView dashboardCardView = holder.getContainerView().findViewWithTag(itemTag);

            if (dashboardCardView == null) {
                return;
            }

            final Object payload = payloads.get(0);

            if (payload instanceof Boolean) {
                dashboardCardView.applyState((Boolean) payload);
            }
        }
    }

    /**
     * View types 0 to 8 build a new card in the same order as the type ids. Type 9 reuses the
     * single add header, and any other type reuses the single footer. Every view except the header
     * gets the item and icon styles, and every view gets itemTag so binding can find it.
     */
    @NonNull
    @Override
    public DashboardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewGroup viewHolderView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(LayoutIds.dashboardItemContainer, parent, false);
        final View cardView;

        switch (viewType) {
            case 0:
                cardView = new SleepDashboardItem(context, itemListener, StringIds.sleepCardTitle);
                break;
            case 1:
                cardView = new EnergyDashboardItem(context, itemListener, StringIds.energyCardTitle);
                break;
            case 2:
                cardView = new StepsDashboardItem(context, itemListener, StringIds.stepsCardTitle);
                break;
            case 3:
                cardView = new DistanceDashboardItem(context, itemListener, StringIds.distanceCardTitle);
                break;
            case 4:
                cardView = new DurationDashboardItem(context, itemListener, StringIds.durationCardTitle);
                break;
            case 5:
                cardView = new WorkoutsDashboardItem(context, itemListener, StringIds.workoutsCardTitle);
                break;
            case 6:
                cardView = new ElevationDashboardItem(context, itemListener, StringIds.elevationCardTitle);
                break;
            case 7:
                cardView = new WeightDashboardItem(context, itemListener, StringIds.weightCardTitle);
                break;
            case 8:
                cardView = new BmiDashboardItem(context, itemListener, StringIds.bmiCardTitle);
                break;
            case 9:
                cardView = addHeaderView;
                break;
            default:
                cardView = footerView;
                break;
        }

        if (viewType != 9) {
            applyItemStyle(cardView);
            applyIconStyle(cardView);
        }

        cardView.setTag(itemTag);

        // The shared header and footer may still be inside an earlier holder's container. An
        // Android view can have only one parent, so it is detached before being added here.
        final ViewParent cardParent = cardView.getParent();

        if (cardParent instanceof ViewGroup) {
            ((ViewGroup) cardParent).removeView(cardView);
        }

        viewHolderView.addView(cardView);

        final DashboardViewHolder viewHolder = new DashboardViewHolder(viewHolderView, callbacks);

        viewHolder.setDragEnabled(true);

        // Only real cards get the touch listener that starts a drag; the header (9) and footer
        // (10) do not.
        if (!OwnershipUtils.containsInt(viewType, 9, 10)) {
            cardView.setOnTouchListener((view, event) -> onItemTouch(viewHolder, view, event));
        }

        return viewHolder;
    }

    /**
     * Neither the dragged row nor the drop target may be the header or footer, so cards can only
     * be reordered among themselves.
     */
    @Override
    public boolean canDropOver(RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
        return to.getItemViewType() != 9 &&
                to.getItemViewType() != 10 &&
                from.getItemViewType() != 9 &&
                from.getItemViewType() != 10;
    }

    /**
     * The row count can change by something other than one, because placeholderCount is
     * recomputed. Example in edit mode with one card: the old count is 2 (card plus header). After
     * removal there are 0 cards plus 2 placeholders, still 2, so a full refresh is sent instead of
     * notifyItemRemoved.
     */
    public void removeItemAt(int position) {
        final int oldCount = getItemCount();
        items.remove(position);
        updateExtraCount();

        if (getItemCount() == oldCount - 1) {
            notifyItemRemoved(position);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Moves only within the card range. A target at or past items.size(), which is the header or
     * footer, is refused with false.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (toPosition < items.size()) {
            moveItem(items, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        return false;
    }

    /**
     * Example with a cap of 9 and 3 cards: 4 rows in edit mode (cards plus add header) and 3
     * otherwise. With no cards, both modes give 2 rows: the add header and the footer.
     */
    @Override
    public int getItemCount() {
        if (editMode) {
            return items.size() + placeholderCount;
        }

        if (items.isEmpty()) {
            return placeholderCount;
        }

        return items.size();
    }

    /**
     * Each card type returns its own id, 0 to 8, as its view type. The first row after the cards
     * is 9, the add header, and any later row is 10, the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < items.size()) {
            switch (items.get(position)) {
                case SLEEP:
                    return 0;
                case ENERGY_WORKOUTS:
                    return 1;
                case STEPS:
                    return 2;
                case DISTANCE:
                    return 3;
                case DURATION:
                    return 4;
                case NUMBER_OF_WORKOUTS:
                    return 5;
                case ELEVATION:
                    return 6;
                case WEIGHT:
                    return 7;
                case BMI:
                    return 8;
            }
        } else if (position - items.size() == 0) {
            return 9;
        }

        return 10;
    }

    /**
     * Counts only cards, unlike getItemCount, which can include header and footer rows.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isEditable() {
        return editMode;
    }

    /**
     * Acts only outside edit mode, rebinding the cards with a true payload.
     */
    @Override
    public void refresh() {
        if (!isEditable()) {
            notifyItemsChanged(true);
        }
    }

    /**
     * Acts only while not in edit mode. It expires the cached workout dashboard query, clears the
     * shared data caches, and rebinds the cards with value as payload. It does not change
     * editMode; setDragEnabled does.
     */
    @Override
    public void setEditing(boolean value) {
        if (!editMode) {
            QueryCache.instance.expire(FetchRequest.GET_WORKOUT_DASHBOARD);
            DataCache.instance.clearCaches();
            notifyItemsChanged(value);
        }
    }

    /**
     * Restores the list snapshotted when edit mode began, so items then refers to the same list
     * object as pendingItems. This neither recomputes placeholderCount nor saves.
     */
    @Override
    public void clearSelection() {
        items = pendingItems;
        notifyDataSetChanged();
    }

    /**
     * Saves the ids of the current cards, in order, to settings; loadItems reads them back the
     * next time the adapter is built.
     */
    @Override
    public void commit() {
        MainApplication.getInstance().getSettings().saveItemsOrder(CollectionUtils.mapNonNull(items, DashboardItemType::getId));
    }

    /**
     * Entering edit mode copies items so clearSelection can undo changes; leaving it ends the
     * host's drag. A full data change is sent because getItemCount depends on editMode.
     */
    @Override
    public void setDragEnabled(boolean value) {
        updateExtraCount();

        if (value) {
            pendingItems = new ArrayList<>(items);
        } else {
            callbacks.onDragEnd();
        }

        editMode = value;

        notifyDataSetChanged();
    }

    /**
     * Appends at the end and saves immediately. The full data change covers the header row, which
     * disappears when the cap is reached.
     */
    public void addItem(@NonNull DashboardItemType type) {
        items.add(type);
        updateExtraCount();
        notifyDataSetChanged();
        recyclerView.requestFocus();
        commit();
    }

    /**
     * Rebinds only the sleep card, if it is present, with a true payload.
     */
    @Override
    public void onEvent(UpdateSleepEvent event) {
        final int pos = items.indexOf(DashboardItemType.SLEEP);

        if (pos != -1) {
            notifyItemChanged(pos, true);
        }
    }

    /**
     * Clears the data cache right away, then rebinds all cards 3000 ms later on the calling
     * thread's looper.
     */
    @Override
    public void onEvent(UpdateWorkoutsEvent event) {
        DataCache.instance.clearCaches();

        new Handler(Looper.myLooper()).postDelayed(this::refreshAfterWorkouts, 3000);
    }

    /**
     * Both the weight and BMI cards are rebound with a true payload, each only if it is present.
     */
    @Override
    public void onEvent(UpdateWeightsEvent event) {
        final int weightPos = items.indexOf(DashboardItemType.WEIGHT);

        if (weightPos != -1) {
            notifyItemChanged(weightPos, true);
        }

        final int bmiPos = items.indexOf(DashboardItemType.BMI);

        if (bmiPos != -1) {
            notifyItemChanged(bmiPos, true);
        }
    }
}
