/*
 * Frame layout that inflates a header, an item grid, edit and done buttons and a footer, colors
 * them from the theme's dashboard style, and hosts one DashboardAdapter chosen by setAdapterType.
 * That call builds the adapter, its ItemTouchHelper and a divider, and registers the view on the
 * EventBus, so it must come before setEditMode, button clicks, Back and the event handlers, which
 * use the adapter or helper directly. Edit mode attaches the touch helper and enables drag; drags
 * start through the DashboardCallbacks methods. Bus events reach the adapter's onEvent hooks on
 * the main thread until the view is detached.
 */
package app.dashboard2;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import pager.HeightChangeListener;
import decor.ListDividerDecoration;
import app.dialog2.BaseDialog;
import app.draggable.DashboardCallbacks;
import app.draggable.DraggableHolder;
import app.draggable.ItemTouchCallback;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.events.ChallengeJoinEvent;
import com.ralnoto.tracker.legacy.model.events.GoalsListUpdatedEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateSleepEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateWeightsEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateWorkoutsEvent;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewAnimator;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import app.resources.DimenIds;
import app.resources.DrawableIds;
import app.resources.IntegerRes2;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.StyleableRes2;
import app.resources.ViewIds;

public class DashboardView extends FrameLayout implements DashboardCallbacks {

    private boolean editMode;
    private Context context;

    private DashboardAdapter adapter;

    private ItemTouchHelper touchHelper;
    private RecyclerView recyclerView;
    private ImageView editButton;
    private ImageView doneButton;

    private View header;
    private View footer;

    /**
     * Told true when a drag starts and false when it ends; anything it throws is logged and
     * swallowed.
     */
    private Consumer<Boolean> scrollCallback;

    /**
     * Notified after each edit toggle by button and after item clicks.
     */
    private HeightChangeListener heightChangeListener;

    public DashboardView(@NonNull Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    /**
     * When the style is missing, nothing is styled and the views keep their layout defaults. The
     * body background falls back to bg_dashboard_body if the style omits it; the other attributes
     * are resolved as color resources.
     */
    private void applyStyle() {
        int resId = BrandingHelper.getAttrResourceId(context, ResourceIds2.dashboard_style);
        if (resId <= 0) {
            AppLog.logInfo("Cannot find me dashboard style");
            return;
        }
        TypedArray a = new ContextWrapper(context).getTheme().obtainStyledAttributes(resId, StyleableRes2.mydashboard);
        if (a == null) {
            return;
        }
        int headerColor = ContextCompat.getColor(context, a.getResourceId(StyleableRes2.mydashboard_headerColor, -1));
        int bodyColor = ContextCompat.getColor(context, a.getResourceId(StyleableRes2.mydashboard_bodyTextColor, -1));
        int bodyBackground = a.getResourceId(StyleableRes2.mydashboard_bodyBackground, DrawableIds.bg_dashboard_body);
        Drawable right = ContextCompat.getDrawable(context, bodyBackground);
        int badgeFill = ContextCompat.getColor(context, a.getResourceId(StyleableRes2.mydashboard_editIconFill, -1));
        int badgeOutline = ContextCompat.getColor(context, a.getResourceId(StyleableRes2.mydashboard_editIconStroke, -1));
        a.recycle();
        header.setBackgroundColor(headerColor);
        // A resolved body color of 0, fully transparent, means no tint: the background drawable is
        // used as is, and the same Drawable object is set on both the grid and the footer. Any
        // other color tints it for each view.
        if (bodyColor == 0) {
            recyclerView.setBackground(right);
            footer.setBackground(right);
        } else {
            recyclerView.setBackground(ViewUtils.tintDrawable(context, right, bodyColor));
            footer.setBackground(ViewUtils.tintDrawable(context, right, bodyColor));
        }

        // Both buttons get a circle badge filled and outlined with the theme colors, each built
        // from a separately loaded base drawable.
        int baseId = DrawableIds.bg_circle_badge;
        editButton.setBackground(ViewUtils.createCircleBadge(context,
                ContextCompat.getDrawable(context, baseId),
                badgeFill, badgeOutline, 0));
        doneButton.setBackground(ViewUtils.createCircleBadge(context,
                ContextCompat.getDrawable(context, baseId),
                badgeFill, badgeOutline, 0));
        int editId = DrawableIds.ic_dashboard_edit;
        editButton.setImageDrawable(ViewUtils.tintDrawable(context,
                ContextCompat.getDrawable(context, editId),
                badgeFill));
        int doneId = DrawableIds.ic_dashboard_done;
        doneButton.setImageDrawable(ViewUtils.tintDrawable(context,
                ContextCompat.getDrawable(context, doneId),
                badgeFill));
    }

    /**
     * Order matters: the layout is inflated before any lookup, the buttons exist before their
     * click listeners are set, and applyStyle runs last because it uses the header, grid, footer
     * and both buttons. The AppCompat call sets a process-wide flag that allows vector drawables
     * from resources.
     */
    private void init(Context context) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        View.inflate(context, LayoutIds.v_dashboard, this);

        header = findViewById(ViewIds.h_header);
        recyclerView = (RecyclerView) findViewById(ViewIds.rv_body);
        recyclerView.setOnKeyListener(this::onKey);
        // With nested scrolling off, the grid does not dispatch nested scroll events, so an
        // enclosing scrolling parent handles the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(IntegerRes2.dashboard_span_count)));
        editButton = (ImageView) findViewById(ViewIds.edit);
        doneButton = (ImageView) findViewById(ViewIds.done);
        setupClickListeners();
        ViewUtils.addItemSpacing(recyclerView, DimenIds.dashboard_item_spacing);
        footer = findViewById(ViewIds.footer);
        applyStyle();
    }

    /**
     * The listener sits on the grid, so it only sees keys while the grid has focus, which
     * onEditClicked requests. Back is consumed only when an adapter is set and editable; every
     * other key returns false and is handled as usual.
     */
    private boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != adapter) {
                if (adapter.isEditable()) {
                    toggleEditMode();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Focus goes to the grid first so Back reaches onKey. When leaving edit mode, drag is torn
     * down and the adapter committed before the flip; entering goes straight to setEditMode(true),
     * which attaches the touch helper. The height listener is then told with this view on either
     * path.
     */
    private void onEditClicked(View v) {
        recyclerView.requestFocus();
        if (editMode) {
            touchHelper.attachToRecyclerView(null);
            adapter.setDragEnabled(false);
            adapter.commit();
            recyclerView.clearFocus();
        }
        setEditMode(!editMode);
        if (null != heightChangeListener) {
            heightChangeListener.onHeightChanged(DashboardView.this);
        }
    }

    private static void applyEditMode(boolean editing, DashboardAdapter adapter) throws Exception {
        adapter.setEditing(editing);
    }

    /**
     * The three item click handlers do the same thing: pass the clicked view to the height
     * listener, if one is set.
     */
    private void onTodayItemClicked(View v) {
        if (null != heightChangeListener) {
            heightChangeListener.onHeightChanged(v);
        }
    }

    private void onGoalsItemClicked(View v) {
        if (null != heightChangeListener) {
            heightChangeListener.onHeightChanged(v);
        }
    }

    private void onChallengesItemClicked(View v) {
        if (null != heightChangeListener) {
            heightChangeListener.onHeightChanged(v);
        }
    }

    private void setupClickListeners() {
        View.OnClickListener l = this::onEditClicked;
        editButton.setOnClickListener(l);
        doneButton.setOnClickListener(l);
    }

    /**
     * After clearing the selection, edit mode stays on only when the adapter is empty; button
     * visibility is then set from editMode.
     */
    private void toggleEditMode() {
        // Unlike the button path, Back calls neither adapter.commit() nor the height listener;
        // setEditMode still sets the touch helper and drag for the resulting mode.
        adapter.clearSelection();
        setEditMode(adapter.getCount() == 0);
        recyclerView.clearFocus();
        editButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(!editMode ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDragEnd() {
        if (null != scrollCallback) {
            try {
                scrollCallback.accept(false);
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    @Override
    public void onDragStart(@NonNull DraggableHolder vh) {
        // Runs with any editable adapter, even outside edit mode; the holder already filters on
        // its own drag flag. Attaching before startDrag is needed because ItemTouchHelper ignores
        // a drag for a holder whose item is not in its attached RecyclerView.
        if (null != adapter && adapter.isEditable()) {
            touchHelper.attachToRecyclerView(recyclerView);
            touchHelper.startDrag(vh);
            if (null != scrollCallback) {
                try {
                    scrollCallback.accept(true);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Registration happens in setAdapterType, so a view reattached later gets no events until
        // setAdapterType runs again.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public enum AdapterType {
        TODAY, GOALS, CHALLENGES
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread; the adapter is set by then,
     * since registration follows its assignment.
     */
    public void onEventMainThread(ChallengeJoinEvent event) {
        adapter.onEvent(event);
    }

    public void refreshAdapter() {
        SafeValues.applyTo(adapter, DashboardAdapter::refresh);
    }

    /**
     * Sets the adapter's own editing state only; this view's edit mode, touch helper and buttons
     * are unchanged.
     */
    public void setAdapterEditMode(boolean editMode) {
        SafeValues.applyTo(adapter, s -> applyEditMode(editMode, s));
    }

    /**
     * Each call builds a new adapter, a new ItemTouchHelper wrapping it and a new divider
     * decoration, then resets to non-edit mode. The adapter receives this view as its callbacks,
     * the grid, the edit button and the matching click handler.
     */
    public void setAdapterType(@NonNull AdapterType type) {
        switch (type) {
            case TODAY:
                adapter = new DashboardItemsAdapter(this, recyclerView, editButton, this::onTodayItemClicked);
                break;
            case GOALS:
                adapter = new CoachMessagesAdapter(this, recyclerView, editButton, this::onGoalsItemClicked);
                break;
            case CHALLENGES:
                adapter = new SocialChallengesAdapter(this, recyclerView, editButton, this::onChallengesItemClicked);
                break;
        }
        touchHelper = new ItemTouchHelper(new ItemTouchCallback(adapter));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(),
                getContext().getResources().getDimensionPixelSize(DimenIds.dashboard_item_spacing)));
        setEditMode(false);
        // The guard keeps repeated calls from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setDisableViewPagerScrollCallback(Consumer<Boolean> scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    /**
     * Needs setAdapterType first, since both the touch helper and the adapter are used without
     * null checks.
     */
    public void setEditMode(boolean editMode) {
        touchHelper.attachToRecyclerView(editMode ? recyclerView : null);
        adapter.setDragEnabled(editMode);
        if (editMode) {
            editButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
        }
        this.editMode = editMode;
    }

    public void setOnHeightChangeListener(HeightChangeListener heightChangeListener) {
        this.heightChangeListener = heightChangeListener;
    }

    public void showDialogFragment(@NonNull BaseDialog frag) {
        // The dialog shows only if the context resolves to an activity; otherwise the call does
        // nothing. Its tag is the dialog's simple class name.
        FragmentActivity activity = OwnershipUtils.findAppCompatActivity(getContext());
        FragmentManager supportFragmentManager = null;
        if (null != activity) {
            supportFragmentManager = activity.getSupportFragmentManager();
        }
        if (null != supportFragmentManager) {
            frag.show(supportFragmentManager, frag.getClass().getSimpleName());
        }
    }

    public void setFooterVisible(boolean visible, boolean animate) {
        View v = findViewById(ViewIds.footer);
        if (animate) {
            ViewAnimator.animateVisibility(v, visible ? VISIBLE : GONE, 0.5f, 0.1f, 500);
        } else {
            // Resets alpha to fully opaque first, so a footer left partly faded is shown solid.
            v.setAlpha(1.0f);
            ViewUtils.setVisibilityAll(visible ? VISIBLE : GONE, v);
        }
    }

    public void onEventMainThread(GoalsListUpdatedEvent event) {
        adapter.onEvent(event);
    }

    public void onEventMainThread(UpdateSleepEvent event) {
        adapter.onEvent(event);
    }

    public void onEventMainThread(UpdateWorkoutsEvent event) {
        adapter.onEvent(event);
    }

    public void onEventMainThread(UpdateWeightsEvent event) {
        adapter.onEvent(event);
    }
}
