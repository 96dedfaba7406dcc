/*
 * A row with a title, an optional value badge and a progress indicator, inflated from its layout
 * and bound through ButterKnife. The value side has three states: nothing shown, progress shown,
 * or value text shown on the stored background drawable. Both setValue and setValueIfNotZero hide
 * the progress and show the text only for a non-empty string or a non-zero number. resume and
 * pause forward to refresh and cancelUpdates, which are empty here.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StyleableRes2;

public class NavigationItemWithValue extends RelativeLayout {

    private static final int DEFAULT_BACKGROUND = DrawableIds.value_background;

    @BindView(6184)
    TextView mTitleTextView;
    @BindView(6382)
    TextView mValueTextView;
    @BindView(5728)
    View mProgressbar;
    /**
     * Applied each time a value is shown. setValueBackgroundResource replaces it.
     */
    @DrawableRes
    private int valueBackgroundRes = DEFAULT_BACKGROUND;

    public NavigationItemWithValue(@NonNull final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationItemWithValue(@NonNull final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(getLayoutResId(), this, true);
        ButterKnife.bind(this, v);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableRes2.NavigationItemWithValue);
        if (styledAttributes != null) {
            // 0 is the default when the attribute is absent, so no title resource is applied and
            // the title stays as the layout defines it.
            int resourceId = styledAttributes.getResourceId(StyleableRes2.NavigationItemWithValue_title, 0);
            if (resourceId > 0) {
                setTitle(context.getResources().getString(resourceId));
            }
            styledAttributes.recycle();
        }
    }

    public void onBindingDone() {
    }

    /**
     * Passes null attributes, so no XML title is read.
     */
    public NavigationItemWithValue(@NonNull final Context context) {
        this(context, null);
    }

    @LayoutRes
    protected int getLayoutResId() {
        return LayoutIds.view_navigation_item_with_value;
    }

    public View getProgressbar() {
        return mProgressbar;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public TextView getValueTextView() {
        return mValueTextView;
    }

    public void setTitle(@Nullable final String title) {
        mTitleTextView.setText(title);
    }

    public void setTitle(@StringRes final int titleId) {
        mTitleTextView.setText(titleId);
    }

    public void resetValue() {
        hideAll();
    }

    /**
     * Loads the value; rows that show a loaded value override it.
     */
    public void refresh() {
    }

    /**
     * Stops a running load; rows that load a value override it.
     */
    public void cancelUpdates() {
    }

    /**
     * The host resumed: the row loads its value again.
     */
    public void resume() {
        refresh();
    }

    /**
     * The host paused: running loads stop.
     */
    public void pause() {
        cancelUpdates();
    }

    /**
     * Hides the views without clearing the text, so getIntValue still reads the last value shown.
     */
    public void hideAll() {
        mProgressbar.setVisibility(View.GONE);
        mValueTextView.setVisibility(View.GONE);
    }

    public void showProgress() {
        mValueTextView.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.VISIBLE);
    }

    public void setValue(@Nullable final String value) {
        mProgressbar.setVisibility(View.GONE);
        // Null and empty strings both hide the value: "" hides it, while "12" shows it on the
        // stored background.
        if (TextUtils.isEmpty(value)) {
            mValueTextView.setVisibility(View.GONE);
        } else {
            mValueTextView.setVisibility(View.VISIBLE);
            mValueTextView.setText(value);
            mValueTextView.setBackgroundResource(valueBackgroundRes);
        }
    }

    public void setValueIfNotZero(final int value) {
        mProgressbar.setVisibility(View.GONE);
        // Zero is the only value hidden. Negative numbers still show; for example, -3 displays as
        // "-3".
        if (value == 0) {
            mValueTextView.setVisibility(View.GONE);
        } else {
            mValueTextView.setVisibility(View.VISIBLE);
            String valueString = Integer.toString(value);
            mValueTextView.setText(valueString);
            mValueTextView.setBackgroundResource(valueBackgroundRes);
        }
    }

    public void setValueTextColor(final int color) {
        mValueTextView.setTextColor(color);
    }

    /**
     * Parses the text the value view holds, whether it is visible or not. Text that is not a plain
     * integer, such as an empty string or "1.5", is logged and yields 0.
     */
    public int getIntValue() {
        int intValue;
        try {
            intValue = Integer.parseInt(mValueTextView.getText().toString());
        } catch (NumberFormatException e) {
            AppLog.logException(e);
            intValue = 0;
        }
        return intValue;
    }

    public void setSafeValueIfNotZero(@Nullable final Integer value) {
        // Whenever SafeValues.intOrDefault yields 0, including its 0 default, the value ends up
        // hidden.
        setValueIfNotZero(SafeValues.intOrDefault(value, 0));
    }

    public void setValueBackgroundResource(@DrawableRes final int backgroundRes) {
        valueBackgroundRes = backgroundRes;
        // Also applied at once, so a value already on screen switches background without being set
        // again.
        mValueTextView.setBackgroundResource(valueBackgroundRes);
    }
}
