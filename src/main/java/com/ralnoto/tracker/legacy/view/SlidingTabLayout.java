package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import app.resources.ColorIds;
import app.resources.StyleableRes2;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant
 * feedback as to the user's scroll progress.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private int tabViewResId;
    private int tabTitleResId;

    @ColorInt
    private int tabTextColor;

    @ColorInt
    private int selectedTabTextColor;

    @ColorInt
    private int backgroundColor;

    @ColorInt
    private int indicatorColor;

    @ColorInt
    private int dividerColor;

    private int scrollOffset;

    private boolean distributeEvenly;

    private final SlidingTabStrip tabStrip;

    @Nullable
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final PageChangeListener tabPageChangeListener = new PageChangeListener();

    public interface TabColorizer {
        int getIndicatorColor(int position);
        int getDividerColor(int position);
    }

    public SlidingTabLayout(@NonNull Context context, AttributeSet attrs) {
      this(context, attrs, 0);
    }

    public SlidingTabLayout(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

      readStyleAttributes(context, attrs);

      // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);
        // 24 dp, converted to pixels, is kept to the left of the selected tab when scrolling, so
        // the previous tab stays partly visible.
        scrollOffset = (int) (24 * getResources().getDisplayMetrics().density);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        setBackgroundColor(backgroundColor);
        // The divider and indicator colors are passed crosswise: dividerColor goes to the
        // indicator and strip background, and indicatorColor goes to the dividers. The deprecated
        // setters below swap them the same way.
        tabStrip.setIndicatorColors(dividerColor);
        tabStrip.setBackgroundColor(dividerColor);
        tabStrip.setDividerColors(indicatorColor);

    }



    /**
     * With no attribute set, all colors stay 0 (transparent). Each color missing from a present
     * attribute set falls back to the toolbar color, or to white for text. A missing selected-text
     * color copies the normal text color.
     */
    private void readStyleAttributes(@NonNull Context context, @Nullable AttributeSet attributeSet) {

        if (attributeSet == null) {
            return;
        }

        TypedArray styles = context.obtainStyledAttributes(attributeSet, StyleableRes2.SlidingTabLayout);

        if (styles != null) {
          ColorStateList backColor = styles.getColorStateList(StyleableRes2.SlidingTabLayout_backgroundColor);

          if (backColor != null) {
            backgroundColor = backColor.getDefaultColor();
            } else {
              backgroundColor = ContextCompat.getColor(context, BrandingHelper.getToolbarColorRes(context));
            }

            ColorStateList colorStateList = styles.getColorStateList(StyleableRes2.SlidingTabLayout_dividerColor);
            if (colorStateList != null) {
              dividerColor = colorStateList.getDefaultColor();
            } else {
              dividerColor = ContextCompat.getColor(context, BrandingHelper.getToolbarColorRes(context));
            }


            colorStateList = styles.getColorStateList(StyleableRes2.SlidingTabLayout_indicatorColor);
            if (colorStateList != null) {
              indicatorColor = colorStateList.getDefaultColor();
            } else {
              indicatorColor = ContextCompat.getColor(context, BrandingHelper.getToolbarColorRes(context));
            }


            colorStateList = styles.getColorStateList(StyleableRes2.SlidingTabLayout_tabTextColor);
            if (colorStateList != null) {
              tabTextColor = colorStateList.getDefaultColor();
            } else {
              tabTextColor = ContextCompat.getColor(context, android.R.color.white);
            }


            colorStateList = styles.getColorStateList(StyleableRes2.SlidingTabLayout_selectedTabTextColor);
            if (colorStateList != null) {
              selectedTabTextColor = colorStateList.getDefaultColor();
            } else {
              selectedTabTextColor = tabTextColor;
            }


            styles.recycle();
        } else {
          backgroundColor = ContextCompat.getColor(context, BrandingHelper.getToolbarColorRes(context));
          dividerColor = ContextCompat.getColor(context, BrandingHelper.getToolbarColorRes(context));
          indicatorColor = ContextCompat.getColor(context, ColorIds.defaultIndicatorColor);
          selectedTabTextColor = ContextCompat.getColor(context, android.R.color.white);
          tabTextColor = ContextCompat.getColor(context, android.R.color.white);
        }
    }
    /**
     * Set the custom {@link TabColorizer} to be used.
     *
     * If you only require simple cutomisation then you can use
     * {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)} to achieve
     * similar effects.
     */
    @Deprecated
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setColorizer(tabColorizer);
    }

    /**
     * Create template view for tabs
     * @param context - where to create
     * @return textview
     */
    @NonNull
    protected TextView createTabView(@NonNull final Context context) {

        final FenveriaTextView tabView = new FenveriaTextView(context);
        tabView.setFocusable(true);
        tabView.setGravity(Gravity.CENTER);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        ViewUtils.setTypefaceByStyle(tabView, Typeface.BOLD);


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        tabView.setLayoutParams(layoutParams);

        // The selected state is listed first because ColorStateList uses the first matching entry,
        // and the empty state set matches every view.
        int[][] states = {{android.R.attr.state_selected}, {}};
        int[] colors = {selectedTabTextColor, tabTextColor};

        ColorStateList colorStateList = new ColorStateList(states, colors);
        tabView.setTextColor(colorStateList);


        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
            outValue, true);
        tabView.setBackgroundResource(outValue.resourceId);

        tabView.setAllCaps(true);

        // 16 dp of padding on every side. tabsFit's 32 dp margin matches the horizontal padding of
        // 16 dp on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        tabView.setPadding(padding, padding, padding, padding);
        return tabView;
    }

    /**
     * Calculate if a tab view can fit into the root size
     * @param pageTitles - amount is tab count
     * @return true if tab can be shown without scrolling
     */
    public boolean tabsFit(@NonNull String[] pageTitles, boolean calculateWidthOnly) {
        // Uses the shorter screen side, so the result is the same in both orientations. For
        // example, 4 titles on a 1080 px side leave 270 px per tab, and each title plus 32 dp of
        // margin must fit in that.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        float margin = getResources().getDisplayMetrics().density * 32;
        // Integer division: 1080 / 7 gives 154, not 154.28.
        float widthToTest = pageTitles.length != 0 ? width / pageTitles.length : width;
        final TextView tabView = createTabView(getContext());
        float widthSummary = 0;
        boolean fitsEvenly = true;
        for (final String title : pageTitles) {
            float measure = ViewUtils.measureTextWidth(tabView, title);
            widthSummary += margin + measure;
            if (fitsEvenly) {
                fitsEvenly = widthToTest >= measure + margin;
            }
        }

        final boolean fitsAll = width >= widthSummary;

        return calculateWidthOnly ? fitsEvenly : fitsAll;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(tabPageChangeListener);
            viewPager.addOnPageChangeListener(tabPageChangeListener);
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // This removes only the listener this layout added; it is added again on attach.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(tabPageChangeListener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This starts from the height measured by the superclass and keeps its measured width.
        int measuredHeight = getMeasuredHeight();
        for (int i = 0, len = getChildCount(); i < len; ++i) {
            View child = getChildAt(i);
            measuredHeight = Math.max(child.getHeight(), measuredHeight);
        }

        if (measuredHeight == 0) {
            return;
        }

        setMeasuredDimension(getMeasuredWidth(), measuredHeight);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener}. When using {@link SlidingTabLayout} you are
     * required to set any {@link ViewPager.OnPageChangeListener} through this method. This is so
     * that the layout can update it's scroll position correctly.
     *
     * @see ViewPager#addOnPageChangeListener(ViewPager.OnPageChangeListener)
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * @deprecated Set {@link #setTabsTextColor(int)}
     *
     * Sets the colors to be used for indicating the selected tab. These colors are treated as a
     * circular array. Providing one color will mean that all tabs are indicated with the same color.
     *
     * Note: won't have any effect when using custom Tab colorizer.
     */
    @Deprecated
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    /**
     * Affects only tabs created after the call, because the color is read in createTabView.
     */
    @Deprecated
    public void setTabsTextColor(@ColorInt int textColor) {
        tabTextColor = textColor;
    }

    /**
     * @deprecated Set {@link #setTabsTextColor(int)}
     * <p/>
     * Sets the colors to be used for tab dividers. These colors are treated as a circular array.
     * Providing one color will mean that all tabs are indicated with the same color.
     *
     * Note: won't have any effect when using custom Tab colorizer.
     */
    @Deprecated
    public void setDividerColors(int... colors) {
        tabStrip.setIndicatorColors(colors);
    }

    /**
     * Set the {@link ViewPager} to use with the tab layout.
     *
     * @param viewPager - Can be null
     */
    public void setViewPager(@Nullable ViewPager viewPager) {
        // Old tabs are removed even when the new pager is null. The layout's single page listener
        // is moved from the old pager to the new one.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(tabPageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(tabPageChangeListener);
            populateTabs();
        }
    }

    /**
     * Fill tabs with pages from view pager
     */
    private void populateTabs() {
        View tabView;
        TextView tabTitleView;

        final TabClickListener tabClickListener = new TabClickListener();

        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
          return;
        }

        if (!distributeEvenly) {
            // The result of this fit check is discarded and has no effect on how the tabs are
            // built.
            tabsFit(ViewUtils.getPageTitles(adapter), true);
            int densityDpi = getResources().getDisplayMetrics().densityDpi;
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            tabView = null;
            tabTitleView = null;

          // A custom layout is used only when tabViewResId is non-zero. Its title view comes from
          // tabTitleResId, or from the root itself if the root is a TextView.
          if (tabViewResId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(tabViewResId, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(tabTitleResId);
            }

          if (tabView == null) {
                tabView = createTabView(getContext());

            }

          if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

          if (tabTitleView != null) {
              tabTitleView.setText(adapter.getPageTitle(i));
            }

          // One shared listener finds the page by the clicked view's position in the strip, so the
          // tab order must match the page order.
          tabView.setOnClickListener(tabClickListener);

            tabStrip.addView(tabView);
        }
    }

    /**
     * Scroll to selected tab
     * @param tabIndex - selected tab
     * @param positionOffset - position offset of selected tab
     */
    private void scrollToTab(int tabIndex, int positionOffset) {

        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild == null) {
          return;
        }

        // positionOffset is in pixels, so this follows the pager mid-swipe. For example, tab 2 at
        // left 400 and half of a 200 px width scrolls to 400 + 100 - scrollOffset.
        int targetScrollX = selectedChild.getLeft() + positionOffset;

      if (tabIndex > 0 || positionOffset > 0) {
            // If we're not at the first child and are mid-scroll, make sure we obey the offset
            targetScrollX -= scrollOffset;
        }

        scrollTo(targetScrollX, 0);
    }

  /**
   * Page scroll listener
   */
  private class PageChangeListener implements ViewPager.OnPageChangeListener {

    private int lastScrollState;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      final int tabStripChildCount = tabStrip.getChildCount();
      if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
        return;
      }

      tabStrip.setSelectionState(position, positionOffset);

      View selectedTitle = tabStrip.getChildAt(position);
      // Turns the fraction of the page scrolled into pixels across the current tab.
      int extraOffset = (selectedTitle != null)
          ? (int) (positionOffset * selectedTitle.getWidth())
          : 0;

      scrollToTab(position, extraOffset);

      if (SlidingTabLayout.this.pageChangeListener != null) {
        SlidingTabLayout.this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      lastScrollState = state;
      if (SlidingTabLayout.this.pageChangeListener != null) {
        SlidingTabLayout.this.pageChangeListener.onPageScrollStateChanged(state);
      }
    }

    @Override
    public void onPageSelected(int position) {
      // Only an idle selection (for example, a setCurrentItem call with no drag) moves the
      // indicator here. During a drag or settle, onPageScrolled has already positioned it.
      if (lastScrollState == ViewPager.SCROLL_STATE_IDLE) {
        tabStrip.setSelectionState(position, 0f);
        scrollToTab(position, 0);
      }
      if (SlidingTabLayout.this.pageChangeListener != null) {
        SlidingTabLayout.this.pageChangeListener.onPageSelected(position);
      }
    }

  }

  private class TabClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      final int tabStripChildCount = tabStrip.getChildCount();
      for (int i = 0; i < tabStripChildCount; i++) {
        if (v == tabStrip.getChildAt(i)) {
          if (SlidingTabLayout.this.viewPager == null) {
            continue;
          }
          SlidingTabLayout.this.viewPager.setCurrentItem(i);
          return;
        }
      }
    }
  }

}
