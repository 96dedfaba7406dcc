/*
 * Builds a navigation row by inflating a fixed layout into itself and configuring it from XML
 * attributes: an optional leading icon, a title, an optional value with a progress bar, a trailing
 * navigation icon and one shared tint color. Both constructors inflate first and then call
 * applyAttributes, which reads the styled attributes and passes them to private setters that write
 * to the inflated child views. After construction, callers change the title and value through the
 * setters or reach the child views through the getters.
 */
package com.ralnoto.tracker.legacy.view.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleableRes;

import com.ralnoto.tracker.legacy.view.FenveriaImageView;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.StyleableRes2;
import resources.ThemeDefaults;
import app.resources.ViewIds;

public class NavigationItem extends FrameLayout {

  private FrameLayout iconContainer;
  /**
   * Created only by setIconResource, so it stays null when the icon attribute is absent; setColors
   * and getIconView have to allow for that.
   */
  @Nullable
  private FenveriaImageView iconView;
  private FenveriaTextView textView;
  private FenveriaTextView valueView;
  private ProgressBar progressBar;
  private FenveriaImageView navIconView;
  private RelativeLayout contentLayout;

  public NavigationItem(@NonNull Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NavigationItem(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflation must run before applyAttributes, because every attribute step writes to a child
    // view looked up during inflation.
    inflateViews(context);
    applyAttributes(attrs, StyleableRes2.NavigationItem);
  }

  private View inflateViews(Context context) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View viewRoot = inflater.inflate(LayoutIds.navigationItem, this, true);

    iconContainer = findViewById(ViewIds.navigationIconContainer);
    textView = findViewById(ViewIds.navigationText);
    valueView = findViewById(ViewIds.navigationValue);
    progressBar = findViewById(ViewIds.navigationProgress);
    navIconView = findViewById(ViewIds.navigationNavIcon);
    contentLayout = findViewById(ViewIds.navigationContent);

    return viewRoot;
  }

  /**
   * Sizes the container as a square of the icon dimension, then builds the image view in code with
   * horizontal padding only and adds it to the container.
   */
  private void setIconResource(@DrawableRes int iconId) {
    // Integer.MIN_VALUE marks an unset attribute
    if (iconId == Integer.MIN_VALUE) {
      return;
    }
    int iconSize = getResources().getDimensionPixelSize(DimenIds.navigationIconSize);

    iconContainer.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));

    iconView = new FenveriaImageView(getContext());

    int padding = getResources().getDimensionPixelSize(DimenIds.navigationIconPadding);
    iconView.setPadding(padding, 0, padding, 0);

    iconView.setImageResource(iconId);
    FrameLayout iconContainer = findViewById(ViewIds.navigationIconContainer);
    iconContainer.addView(iconView);
  }

  /**
   * Uses only the list's default color, so pressed or other state colors are ignored; that one
   * color tints the icon, both texts, the progress spinner through an SRC_IN filter, and the
   * navigation icon.
   */
  private void setColors(ColorStateList color) {
    int defaultColor = color.getDefaultColor();
    if (iconView != null) {
      iconView.setDefaultImageTint(defaultColor);
    }
    textView.setTextColor(defaultColor);
    valueView.setTextColor(defaultColor);
    progressBar.getIndeterminateDrawable().setColorFilter(defaultColor, PorterDuff.Mode.SRC_IN);
    navIconView.setDefaultImageTint(defaultColor);
  }

  /**
   * Integer.MIN_VALUE means the attribute was unset, which leaves whatever image the layout gave
   * the view.
   */
  private void setNavIcon(@DrawableRes int iconId) {
    if (iconId == Integer.MIN_VALUE) {
      return;
    }
    navIconView.setImageResource(iconId);
  }

  /**
   * Values missing from the XML fall back to the default style resource
   * ThemeDefaults.navigationItemStyle, passed as defStyleRes.
   */
  public void applyAttributes(AttributeSet attrs, @StyleableRes int[] styleableAttrs) {
    TypedArray array = getContext()
        .obtainStyledAttributes(attrs, styleableAttrs, 0, ThemeDefaults.navigationItemStyle);
    if (array == null) {
      return;
    }

    setBackgroundResource(array.getResourceId(StyleableRes2.NavigationItem_background, 0));

    // The icon is built before the colors are applied, so that setColors finds the new icon view
    // and tints it.
    int iconId = array.getResourceId(StyleableRes2.NavigationItem_icon, Integer.MIN_VALUE);
    setIconResource(iconId);

    String text = array.getString(StyleableRes2.NavigationItem_text);
    textView.setText(text);

    int textGravity = array.getInt(StyleableRes2.NavigationItem_textGravity, 0);
    // A value of 0 gives START, and any other value gives CENTER; for example, 1 and 2 both center
    // the text.
    textView.setGravity(textGravity == 0 ? Gravity.START : Gravity.CENTER);

    boolean singleLine = array.getBoolean(StyleableRes2.NavigationItem_singleLine, false);
    if (singleLine) {
      textView.setSingleLine();
    }

    // With showValue true, the value is visible and the progress bar is INVISIBLE but keeps its
    // space; with false, both are GONE and take no space.
    boolean progress = array.getBoolean(StyleableRes2.NavigationItem_showValue, false);
    valueView.setVisibility(progress ? VISIBLE : GONE);
    progressBar.setVisibility(progress ? INVISIBLE : GONE);


    iconId = array.getResourceId(StyleableRes2.NavigationItem_navIcon, Integer.MIN_VALUE);
    setNavIcon(iconId);

    ColorStateList defaultColor = array.getColorStateList(StyleableRes2.NavigationItem_color);
    if (defaultColor != null) {
      setColors(defaultColor);
    }

    // This is read after the shared color, so setImageTint runs after setColors has already tinted
    // the navigation icon; when the attribute is unset, Integer.MIN_VALUE is passed on.
    int navIconColor = array.getResourceId(StyleableRes2.NavigationItem_navIconTint,
        Integer.MIN_VALUE);
    if (navIconView != null) {
      navIconView.setImageTint(navIconColor);
    }
    contentLayout.setVisibility(VISIBLE);

    array.recycle();
  }

  public void hideValue() {
    valueView.setVisibility(GONE);
  }

  public FrameLayout getIconContainer() {
    return iconContainer;
  }

  @Nullable
  public ImageView getIconView() {
    return iconView;
  }

  public ImageView getNavIconView() {
    return navIconView;
  }

  @NonNull
  public TextView getTextView() {
    return textView;
  }

  @NonNull
  public TextView getValueView() {
    return valueView;
  }

  public void setTitle(String title) {
    textView.setText(title);
  }

  /**
   * Forces the value to be visible, which undoes hideValue or a showValue attribute of false.
   */
  public void setValue(String value) {
    valueView.setVisibility(VISIBLE);
    valueView.setText(value);
  }

  public void setValueBackground(@Nullable Drawable background) {
    valueView.setBackground(background);
  }

  public void setValueTextColor(int color) {
    valueView.setTextColor(color);
  }
}
