/*
 * Number picker that restyles its text input and divider. Every addView overload passes the new
 * child to tintEditText, which gives any EditText the branded text colour and the regular
 * typeface, and onFinishInflate replaces the divider drawable with a solid colour.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import java.lang.reflect.Field;

import tracker.AttrIds;
import app.resources.ColorIds;

public class FenveriaNumberPicker extends NumberPicker {
    public FenveriaNumberPicker(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Overriding all three addView overloads styles the picker's input EditText whichever path
        // adds it.
        super.addView(child, index, params);
        tintEditText(child);
    }

    private void tintEditText(View child) {
        if (child instanceof EditText) {
            EditText editText = (EditText) child;
            editText.setTextColor(BrandingHelper.getColorForAttr(getContext(), AttrIds.W0));
            editText.setTypeface(ViewUtils.getRegularTypeface(getContext()));
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        tintEditText(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        tintEditText(child);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only for XML inflation, so a picker built in code keeps the default
        // divider.
        setDividerColor(getContext().getResources().getColor(ColorIds.m));
    }

    // NumberPicker has no setter for its divider, so the private field is replaced via reflection
    private void setDividerColor(int color) {
        // If no field has that name the loop ends without changes; the first match is set and the
        // loop stops.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(this, new ColorDrawable(color));
                } catch (IllegalArgumentException e) {
                    // Failures to set the field are logged and leave the default divider in place.
                    AppLog.logException(e);
                } catch (Resources.NotFoundException e) {
                    AppLog.logException(e);
                } catch (IllegalAccessException e) {
                    AppLog.logException(e);
                }
                break;
            }
        }
    }
}
