/*
 * Draws the selection indicator, bottom line and separators for a row of tab views. The owner
 * calls setSelectionState with the current position and a fraction toward the next tab. onDraw
 * then slides and colour-blends a thick indicator between those two tabs, strokes the full bottom
 * edge, and draws a half-height separator after each tab except the last. Colours come from a
 * custom TabColorizer when one is set, otherwise from the built-in TabColors arrays, which repeat
 * by position.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

class SlidingTabStrip extends LinearLayout {

  private final int bottomStrokeHeight;
  private final Paint bottomPaint;

  private final int indicatorHeight;
  private final Paint indicatorPaint;

  private final float dividerHeightFraction;
  private final Paint dividerPaint;
  private final int dividerColor;

  private int selectedIndex;
  private float selectionOffset;

  private final TabColors defaultColors;

  private SlidingTabLayout.TabColorizer colorizer;

  SlidingTabStrip(@NonNull Context context) {
    this(context, null);
  }

  SlidingTabStrip(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
    // A LinearLayout skips onDraw by default, so this call is needed for the indicator and lines
    // to be painted.
    setWillNotDraw(false);

    // Sizes are given in dp and scaled by density. For example, 2 dp on a density-3 screen gives a
    // 6-pixel bottom stroke.
    final float density = getResources().getDisplayMetrics().density;

    TypedValue outValue = new TypedValue();
    // The theme's foreground colour supplies the RGB for the bottom stroke and the default
    // separators, each with its own fixed alpha.
    context.getTheme().resolveAttribute(android.R.attr.colorForeground,
        outValue, true);
    final int themeForegroundColor = outValue.data;

    dividerColor = withAlpha(themeForegroundColor, (byte)0x26);
    defaultColors = new TabColors();
    defaultColors.setIndicatorColors(-13388315);
    defaultColors.setDividerColors(withAlpha(themeForegroundColor, (byte)0x20));

    // bottom
    bottomStrokeHeight = (int) (2 * density);
    bottomPaint = new Paint();
    bottomPaint.setColor(dividerColor);

    // indicator
    indicatorHeight = (int) (5 * density);
    indicatorPaint = new Paint();

    // divider
    dividerHeightFraction = 0.5f;
    dividerPaint = new Paint();
    dividerPaint.setStrokeWidth((int) (1 * density));
  }

  //
  // Implementation
  //

  private static int blendColors(int color1, int color2, float ratio) {
    // Mixes each channel linearly, with ratio weighting color1. For reds 200 and 100 at ratio 0.25
    // this gives 0.25*200 + 0.75*100 = 125. Fractions are truncated and the result is fully
    // opaque.
    final float inverseRatio = 1f - ratio;
    float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
    float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
    float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
    return Color.rgb((int)r, (int)g, (int)b);
  }

  private static int withAlpha(int color, byte alpha) {
    // Replaces the colour's alpha with the given byte. The byte widens to int with its sign, so
    // values below 0x80, such as the 0x26 and 0x20 used here, keep their value.
    return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
  }

  void setSelectionState(int position, float positionOffset) {
    // onDraw treats positionOffset as the fraction moved toward position + 1. Only the child at
    // position is marked selected, and the rest are cleared.
    selectedIndex = position;
    selectionOffset = positionOffset;
    for (int i = 0; i < getChildCount(); i++) {
      View v = getChildAt(i);
      if (i == selectedIndex) {
        v.setSelected(true);
      } else {
        v.setSelected(false);
      }
    }
    invalidate();
  }

  void setColorizer(SlidingTabLayout.TabColorizer customizer) {
    colorizer = customizer;
    invalidate();
  }

  void setIndicatorColors(int... colors) {
    colorizer = null;
    defaultColors.setDividerColors(colors);
    invalidate();
  }

  void setDividerColors(int... colors) {
    colorizer = null;
    defaultColors.setIndicatorColors(colors);
    invalidate();
  }

  @Override
  protected void onDraw(@NonNull Canvas canvas) {
    final int height = getHeight();
    final int childCount = getChildCount();
    // Clamps the fraction to the range 0..1 before scaling. With 0.5 on a 48-pixel strip, each
    // separator is 24 pixels tall and centred vertically.
    final int dividerHeightPx = (int)(Math.min(Math.max(0f, dividerHeightFraction), 1f) * height);
    // This local copy shadows the field, so the fallback to defaultColors is resolved once per
    // draw.
    final SlidingTabLayout.TabColorizer colorizer = this.colorizer == null ? defaultColors : this.colorizer;

    // Thick colored underline below the current selection
    if (childCount > 0) {
      View selectedTitle = getChildAt(selectedIndex);
      int left = selectedTitle.getLeft();
      int right = selectedTitle.getRight();
      int color = colorizer.getIndicatorColor(selectedIndex);

      // The indicator moves between tabs only when partway toward a tab that exists. On the last
      // tab it stays on that tab alone.
      if (selectionOffset > 0f && selectedIndex < (getChildCount() - 1)) {
        int nextColor = colorizer.getIndicatorColor(selectedIndex + 1);
        if (color != nextColor) {
          // The argument order makes selectionOffset the weight of the next tab's colour, so the
          // colour moves fully to it as the offset nears 1.
          color = blendColors(nextColor, color, selectionOffset);
        }

        // Draw the selection partway between the tabs
        View nextTitle = getChildAt(selectedIndex + 1);
        // Both edges move linearly. With a left edge of 0, a next-tab left edge of 100 and an
        // offset of 0.3, the indicator's left edge lands at 30.
        left = (int) (selectionOffset * nextTitle.getLeft() +
            (1.0f - selectionOffset) * left);
        right = (int) (selectionOffset * nextTitle.getRight() +
            (1.0f - selectionOffset) * right);
      }


      indicatorPaint.setColor(color);

      canvas.drawRect(left, height - indicatorHeight, right,
          height, indicatorPaint);
    }

    // Thin underline along the entire bottom edge
    canvas.drawRect(0, height - bottomStrokeHeight, getWidth(), height, bottomPaint);

    // Vertical separators between the titles
    int separatorTop = (height - dividerHeightPx) / 2;
    // The loop stops one short, so no separator follows the last tab. Each separator is drawn at
    // the right edge of its tab.
    for (int i = 0; i < childCount - 1; i++) {
      View child = getChildAt(i);
      dividerPaint.setColor(colorizer.getDividerColor(i));
      canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
          separatorTop + dividerHeightPx, dividerPaint);
    }
  }

  @Override
  public void onViewAdded(@NonNull View child) {
    // getChildCount already includes the new child, so only the first child added starts selected,
    // matching the initial selectedIndex of 0.
    child.setSelected(getChildCount() == 1);
    super.onViewAdded(child);
  }

  private static class TabColors implements SlidingTabLayout.TabColorizer {

    private int[] indicatorColors;
    private int[] dividerColors;

    @Override
    public final int getIndicatorColor(int position) {
      // The modulo makes the colours repeat. With three colours, position 4 uses index 1. An empty
      // array would throw ArithmeticException here.
      return indicatorColors[position % indicatorColors.length];
    }

    @Override
    public final int getDividerColor(int position) {
      return dividerColors[position % dividerColors.length];
    }

    void setDividerColors(int... dividerColors) {
      this.dividerColors = dividerColors;
    }

    void setIndicatorColors(int... indicatorColors) {
      this.indicatorColors = indicatorColors;
    }
  }
}
