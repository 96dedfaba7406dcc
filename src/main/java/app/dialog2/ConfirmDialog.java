/*
 * Builds a themed dialog with a title, an optional custom content view and up to three buttons.
 * Setters change fields and call refresh, which applies the change at once when the views exist
 * and otherwise queues it. onCreate inflates the layout, looks up the title, content and button
 * panels, marks the dialog ready and then runs the queue. The constructor queues all three kinds
 * of update, so the first onCreate draws the title, content and buttons from the current fields.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.ArrayList;
import java.util.Collection;

import resources.AttrIds;
import app.resources.LayoutIds;
import app.resources.ThemeIds;
import app.resources.ViewIds;

public class ConfirmDialog extends Dialog {
    /* Used for Dialog Ids */
    private static final int[] BUTTON_IDS = {
            android.R.id.button1,
            android.R.id.button2,
            android.R.id.button3
    };

    /**
     * Keys for the three kinds of update. They also fix the order in which queued updates run,
     * since SparseArray iterates keys ascending: title, then content, then buttons.
     */
    private static final int TITLE = 0;
    private static final int CONTENT = 1;
    private static final int BUTTONS = 2;

    /**
     * A caption of 0 means hidden, so all three buttons start hidden until a setter supplies a
     * caption.
     */
    private final ButtonHolder[] buttons = {
            new ButtonHolder(0, 0, null),
            new ButtonHolder(1, 0, null),
            new ButtonHolder(2, 0, null)
    };

    /**
     * Keyed by update kind, so queuing the same kind twice keeps a single entry; null when nothing
     * is queued.
     */
    private SparseArray<PendingUpdate> pendingUpdates;

    /**
     * Set only in onCreate after the views are looked up. Before that, applyUpdate would reach
     * null views, so refresh queues instead.
     */
    private volatile boolean ready;
    private TextView titleView;
    private CharSequence title;
    private ViewGroup buttonPanel;
    private ViewGroup customPanel;
    private View customView;
    private int customLayoutId;
    private
    @ColorInt
    int buttonTextColor;

    public ConfirmDialog(Context context) {
        super(context, ThemeIds.confirmDialog);
        buttonTextColor = BrandingHelper.getColorForAttr(context, AttrIds.dialogButtonTextColor);
        setCanceledOnTouchOutside(true);
        // queue the initial update of buttons, content and title.
        refresh(BUTTONS);
        refresh(CONTENT);
        refresh(TITLE);
    }

    private void setButton(int buttonIndex, int captionResId, OnClickListener listener) {
        // Replaces the whole holder, so a later call for the same slot overrides both caption and
        // listener.
        buttons[buttonIndex] = new ButtonHolder(buttonIndex, captionResId, listener);
        refresh(BUTTONS);
    }

    private void refresh(int key) {
        if (!ready) {
            postUpdate(key);
        } else {
            applyUpdate(key);
        }
    }

    private void postUpdate(int key) {
        if (pendingUpdates == null) {
            pendingUpdates = new SparseArray<PendingUpdate>(3);
        }
        pendingUpdates.put(key, new ConfirmDialog.PendingUpdate(key));
    }

    private void runPendingUpdates() {
        if (pendingUpdates != null) {
            final int n = pendingUpdates.size();
            for (int i = 0; i < n; i++) {
                pendingUpdates.get(pendingUpdates.keyAt(i)).run();
            }
            // Dropped after the run; with ready now set, refresh no longer adds to it.
            pendingUpdates = null;
        }
    }

    private void applyUpdate(int key) {
        switch (key) {
            case BUTTONS:
                Collection<View> visibleButtons = new ArrayList<>(3);
                for (ButtonHolder buttonHolder : buttons) {
                    if (buttonHolder != null) {
                        buttonHolder.bindButton(visibleButtons);
                    }
                }
                // The panel shows when at least one slot has a nonzero caption. For example,
                // calling only setPositiveButton gives one visible button and a shown panel.
                buttonPanel.setVisibility(visibleButtons.size() > 0 ? View.VISIBLE : View.GONE);
                break;
            case TITLE:
                titleView.setText(title);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                // A null or empty title hides the view rather than leaving a blank line.
                titleView.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
                break;
            case CONTENT:
                // remove any previous content.
                customPanel.removeAllViews();
                ViewGroup.LayoutParams params = null;
                // A view from setCustomView, which zeroes customLayoutId, is added as-is, falling
                // back to full width and wrapped height when it carries no layout params.
                if (customView != null && customLayoutId == 0) {
                    params = customView.getLayoutParams();
                    if (params == null) {
                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                } else if (customLayoutId != 0) {
                    // Inflating against customPanel without attaching gives the root its layout
                    // params from the XML. A fresh view is inflated on each CONTENT refresh.
                    customView = getLayoutInflater().inflate(customLayoutId, customPanel, false);
                    if (customView != null) {
                        params = customView.getLayoutParams();
                    } else {
                        // disabled this option, we'll skip if the Inflated view is null.
                        customLayoutId = 0;
                    }
                }
                // No params means no content, so the panel is hidden.
                if (params != null) {
                    customPanel.addView(customView, params);
                    customPanel.setVisibility(View.VISIBLE);
                } else {
                    customPanel.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void setNegativeButton(int captionResId, OnClickListener listener) {
        setButton(1, captionResId, listener);
    }

    public void setPositiveButton(int captionResId, OnClickListener listener) {
        setButton(0, captionResId, listener);
    }

    public void setNeutralButton(int captionResId, OnClickListener listener) {
        setButton(2, captionResId, listener);
    }

    public void setButtonTextColor(@ColorInt int color) {
        // Only stored; buttons already bound keep their old color until the next BUTTONS refresh.
        this.buttonTextColor = color;
    }

    public void setCustomView(View contentView) {
        customView = contentView;
        customLayoutId = 0;
        refresh(CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.confirmDialog);
        titleView = findViewById(ViewIds.dialogTitle);
        customPanel = findViewById(ViewIds.dialogContent);
        buttonPanel = findViewById(ViewIds.dialogButtons);
        ready = true;
        runPendingUpdates();
    }

    @Override
    public void setTitle(int titleId) {
        title = getContext().getString(titleId);
        refresh(TITLE);
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        this.title = SafeValues.stringOrEmpty(title != null ? title.toString() : null);
        refresh(TITLE);
    }

    private class PendingUpdate implements Runnable {
        private final int type;

        private PendingUpdate(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            applyUpdate(type);
        }
    }

    private final class ButtonHolder implements View.OnClickListener {
        private final int index;
        private final int textRes;
        private final OnClickListener listener;
        private Button button;

        ButtonHolder(int index, int textRes, OnClickListener listener) {
            // A missing listener becomes a no-op, so onClick never has to check for null.
            listener = listener == null ? ((OnClickListener) (di, i) -> emptyClick(di, i)) : listener;
            this.index = index;
            this.textRes = textRes;
            this.listener = listener;
        }

        private static void emptyClick(DialogInterface dialog, int which) {
        }

        private boolean bindButton(Collection<View> visibleButtons) {
            // The view is looked up on every bind, so this works only once the content view is
            // set. It returns false without changes if the layout lacks that button id.
            Button button = this.button = findViewById(BUTTON_IDS[index]);
            if (this.button == null) {
                return false;
            }
            if (textRes != 0) {
                this.button.setOnClickListener(this);
                this.button.setText(getContext().getResources().getString(textRes));
                this.button.setTextColor(buttonTextColor);
                visibleButtons.add(this.button);
                return true;
            }
            button.setVisibility(View.GONE);
            return false;
        }

        @Override
        public void onClick(View v) {
            // Reports the slot index as the which argument: 0 positive, 1 negative, 2 neutral.
            listener.onClick(ConfirmDialog.this, index);
        }
    }
}
