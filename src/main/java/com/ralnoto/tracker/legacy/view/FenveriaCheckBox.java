/*
 * Sets this checkbox's typeface once at construction, outside the layout editor: from an asset
 * named by the custom font attribute if present, otherwise from android:textStyle, and normal
 * style when no attributes exist.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.ralnoto.tracker.legacy.utils.ViewUtils;

import resources.StyleAttributeIds;

public class FenveriaCheckBox extends AppCompatCheckBox {

  public FenveriaCheckBox(Context context, AttributeSet attrs) {
    // Passes the platform checkbox style as the default, so inflation from XML keeps standard
    // checkbox styling.
    this(context, attrs, android.R.attr.checkboxStyle);
  }

  public FenveriaCheckBox(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // Layout previews keep the default font and skip typeface setup.
    if (isInEditMode()) {
      return;
    }

    applyTextStyle(context, attrs);
  }

  private void applyTextStyle(Context context, AttributeSet attrs) {
    if (attrs == null) {
      ViewUtils.setTypefaceByStyle(this, Typeface.NORMAL);

      return;
    }

    TypedArray styleableAttributes = context.obtainStyledAttributes(attrs, StyleAttributeIds.CUSTOM_ATTRS);

    if (styleableAttributes != null) {
      String fontFamily = styleableAttributes.getString(StyleAttributeIds.FONT_FAMILY);
      // Read from the raw XML attributes only, so a textStyle supplied through a style is not
      // seen; absent means NORMAL.
      int textStyle = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL);

      // A custom font takes precedence over the plain android:textStyle attribute.
      if (fontFamily != null) {
        ViewUtils.setTypefaceFromAsset(this, fontFamily);
      } else {
        ViewUtils.setTypefaceByStyle(this, textStyle);
      }

      // Recycles the TypedArray once both values are read.
      styleableAttributes.recycle();
    } else {
      ViewUtils.setTypefaceByStyle(this, Typeface.NORMAL);
    }
  }
}
