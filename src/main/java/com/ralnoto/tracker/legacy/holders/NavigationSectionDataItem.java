/*
 * Describes one entry of a navigation section, made of a text resource, a progress value and
 * maximum, a badge count, a click listener and a style, and builds and updates its row view.
 * createView calls inflateView, which stores the row in itemView, then finds the badge views,
 * fills text, badge and progress, and finally calls applyStyle, which reads from the stored row.
 * setBadgeCount and setBadgeVisible change the badge views only after createView has found them;
 * before that they just record state or do nothing. Only plain fields are parcelled; the listener,
 * badge and views are rebuilt or set again after unparcelling.
 */
package com.ralnoto.tracker.legacy.holders;

import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ThemeIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.STTextProgressBar;

public class NavigationSectionDataItem implements Parcelable {
	private boolean highlighted;
	private int textRes;
	/**
	 * -1 means no explicit style, so applyStyle picks the highlighted or normal theme instead.
	 */
	private int styleRes = -1;
	private int max;
	private int progress;
	private boolean textVisible = true;
	private View.OnClickListener clickListener;
	private Integer badgeCount;
	private View itemView;
	private View badgeLayout;
	private TextView badgeView;
	private boolean customLayout = false;

	/**
	 * Fixes the maximum at 1000 and truncates progress, so 42.7f becomes 42; progress must not be
	 * null, since it is unboxed. isEnable only controls whether the progress text and bar are
	 * shown.
	 */
	public static NavigationSectionDataItem create(int textRes, Float progress, boolean isEnable, View.OnClickListener onClickListener) {
		NavigationSectionDataItem item = new NavigationSectionDataItem();
		item.setTextRes(textRes);
		item.setMax(1000);
		item.setProgress(progress.intValue());
		item.setClickListener(onClickListener);
		item.setTextVisible(isEnable);
		return item;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * Does nothing until createView has found the badge container. Showing the container hides the
	 * count text; hiding it shows the count text again only when the count is positive, and
	 * otherwise leaves the text's visibility unchanged.
	 */
	public void setBadgeVisible(boolean visible) {
		if (badgeLayout != null) {
			if (visible) {
				badgeLayout.setVisibility(View.VISIBLE);
				if (badgeView != null) {
					badgeView.setVisibility(View.GONE);
				}
			} else {
				badgeLayout.setVisibility(View.GONE);
				if (badgeView != null) {
					if (badgeCount != null && badgeCount > 0) {
						badgeView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Needs the row from inflateView, otherwise it does nothing. The style supplies text colour,
	 * gravity and background in the order of attrs, so indices 0, 1 and 2 must match that array. A
	 * missing gravity falls back to START and a missing background to the default item background.
	 */
	public void applyStyle() {
		View item = getItemView();
		if (item != null) {
			int themeIdFinal;
			if (styleRes == -1) {
				themeIdFinal = isHighlighted() ? ThemeIds.themeHighlighted : ThemeIds.themeNormal;
			} else {
				themeIdFinal = styleRes;
			}
			TextView title = item.findViewById(ViewIds.titleText);
			final int[] attrs = new int[]{android.R.attr.textColor, android.R.attr.gravity, android.R.attr.background,};
			ContextWrapper contextWrapper = new ContextWrapper(item.getContext());
			Resources.Theme theme = contextWrapper.getTheme();
			TypedArray a = theme.obtainStyledAttributes(themeIdFinal, attrs);
			try {
				title.setTextColor(a.getColorStateList(0));
				title.setGravity(a.getInt(1, Gravity.START));
				int backgroundResId = a.getResourceId(2, DrawableIds.navItemBackground);
				item.setBackgroundResource(backgroundResId);
			} catch (Exception e) {
				AppLog.logException(e);
				item.setBackground(ContextCompat.getDrawable(item.getContext(), DrawableIds.navItemBackground));
			} finally {
				a.recycle();
			}
		}
	}

	public View.OnClickListener getClickListener() {
		return this.clickListener;
	}

	public int getTextRes() {
		return this.textRes;
	}

	public int getMax() {
		return this.max;
	}

	/**
	 * The row's view id is set to the text resource id, so two items with the same text share an
	 * id.
	 */
	public View createView(LayoutInflater inflater, ViewGroup view) {
		View view_item = inflateView(inflater, view);
		{
			RelativeLayout root = view_item.findViewById(ViewIds.rootLayout);
			TextView title = view_item.findViewById(ViewIds.titleText);
			STTextProgressBar progress = view_item.findViewById(ViewIds.progressBar);
			View divider = view_item.findViewById(ViewIds.divider);
			badgeView = view_item.findViewById(ViewIds.badgeText);
			badgeLayout = view_item.findViewById(ViewIds.badgeContainer);

			title.setText(getTextRes());
			view_item.setId(getTextRes());
			// A null badge count leaves the badge text as the layout defines it; zero or a
			// negative count hides it.
			if (badgeCount != null) {
				if (badgeCount > 0) {
					badgeView.setVisibility(View.VISIBLE);
					badgeView.setText(String.valueOf(badgeCount));
				} else {
					badgeView.setVisibility(View.GONE);
				}
			}
			progress.setMax(getMax());
			int progressValue = getProgress();
			progress.setProgress(progressValue);
			// With progress 250 and max 1000, the bar shows 250 of 1000 and its text reads "250";
			// when text is not visible the whole bar is hidden.
			if (isTextVisible()) {
				progress.setText(String.valueOf(progressValue));
			}
			// Must come after inflateView, because applyStyle reads the row stored in itemView.
			applyStyle();
			progress.setVisibility(!isTextVisible() ? View.GONE : View.VISIBLE);
			divider.setVisibility(View.GONE);
			view_item.setOnClickListener(getClickListener());
		}
		return view_item;
	}

	public int getProgress() {
		return this.progress;
	}

	@Nullable
	public View getItemView() {
		return itemView;
	}

	/**
	 * The default layout is also themed through ViewUtils; itemView is assigned first, so the
	 * applyBackground callback can set its background.
	 */
	public View inflateView(LayoutInflater inflater, ViewGroup view) {
		if (customLayout) {
			itemView = inflater.inflate(LayoutIds.layoutCustom, view, false);
		} else {
			itemView = inflater.inflate(LayoutIds.layoutDefault, view, false);
			TextView title = itemView.findViewById(ViewIds.titleText);
			TextView badge = itemView.findViewById(ViewIds.badgeText);
			ViewUtils.applyStyleFromTheme(itemView.getContext(), title, badge, null, null, (background) -> applyBackground(background), badge::setBackgroundResource);
		}
		return itemView;
	}

	public boolean isTextVisible() {
		return this.textVisible;
	}

	public boolean isHighlighted() {
		return this.highlighted;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Updates the views only after createView has found them. A positive count hides the container
	 * and shows the number, but only while the container exists; otherwise the count text is
	 * hidden.
	 */
	public void setBadgeCount(int badgeCount) {
		this.badgeCount = badgeCount;
		if (badgeView != null) {
			if (badgeLayout != null && badgeCount > 0) {
				badgeLayout.setVisibility(View.GONE);
				badgeView.setVisibility(View.VISIBLE);
				badgeView.setText(String.valueOf(this.badgeCount));
			} else {
				badgeView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Must be called before inflateView or createView to take effect.
	 */
	public void useCustomLayout() {
		this.customLayout = true;
	}

	public void setTextRes(int textRes) {
		this.textRes = textRes;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Booleans are written with writeInt while the Parcel constructor reads them with readByte,
	 * and a trailing null value is written that the constructor reads and discards, so changes here must
	 * keep both sides in step. Listener, badge and views are not written.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt((byte) (this.highlighted ? 1 : 0));
		dest.writeInt(this.textRes);
		dest.writeInt(this.styleRes);
		dest.writeInt(this.max);
		dest.writeInt(this.progress);
		dest.writeInt((byte) (this.textVisible ? 1 : 0));
		dest.writeValue(null);
	}

	public void setTextVisible(boolean textVisible) {
		this.textVisible = textVisible;
	}

	public void setStyleRes(int styleRes) {
		this.styleRes = styleRes;
	}

	/**
	 * Used as the background callback from inflateView, and relies on itemView being assigned
	 * already.
	 */
	private void applyBackground(Integer background) throws Exception {
		itemView.setBackgroundResource(background);
	}

	/**
	 * Fields that are not parcelled keep their defaults, so the listener and badge count are null,
	 * the views are unset and the default layout is used.
	 */
	private NavigationSectionDataItem(Parcel in) {
		this.highlighted = in.readByte() != 0;
		this.textRes = in.readInt();
		this.styleRes = in.readInt();
		this.max = in.readInt();
		this.progress = in.readInt();
		this.textVisible = in.readByte() != 0;
		in.readValue(NavigationSectionDataItem.class.getClassLoader());
	}

	public NavigationSectionDataItem() {
	}

	public NavigationSectionDataItem(int textId, boolean textVisible, boolean highlighted) {
		this.textRes = textId;
		this.textVisible = textVisible;
		this.highlighted = highlighted;
	}

	public NavigationSectionDataItem(int textId, boolean textVisible, boolean highlighted, View.OnClickListener clickListener) {
		this.textRes = textId;
		this.textVisible = textVisible;
		this.highlighted = highlighted;
		this.clickListener = clickListener;
	}

	/**
	 * textVisible keeps its default of true and styleRes stays -1.
	 */
	public NavigationSectionDataItem(int textId, int progress, int max, View.OnClickListener clickListener) {
		this.textRes = textId;
		this.progress = progress;
		this.max = max;
		this.clickListener = clickListener;
	}

	public NavigationSectionDataItem(int textId, int progress, int max, boolean textVisible, View.OnClickListener clickListener) {
		this.textRes = textId;
		this.progress = progress;
		this.max = max;
		this.clickListener = clickListener;
		this.textVisible = textVisible;
	}

	public static final Creator<NavigationSectionDataItem> CREATOR = new Creator<NavigationSectionDataItem>() {
		public NavigationSectionDataItem createFromParcel(Parcel source) {
			return new NavigationSectionDataItem(source);
		}

		public NavigationSectionDataItem[] newArray(int size) {
			return new NavigationSectionDataItem[size];
		}
	};
}
