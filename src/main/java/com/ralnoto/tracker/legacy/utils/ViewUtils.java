/*
 * Static Android view helpers that screens call directly: loading asset typefaces through the
 * shared MainApplication.typefaces map, tinting drawables, bitmaps and widgets, reaching into
 * private fields of platform widgets by reflection, wiring soft-keyboard and text-input callbacks,
 * scrolling a child into view, and building spans and theme-styled backgrounds. Most helpers stand
 * alone, and many log failures through AppLog instead of throwing. The only mutable state in the
 * class is cachedColorSet, which lets getThemeBackground reuse its rendered background until the
 * branding colours change. Helpers that read styled attributes from a theme extract every value
 * first and recycle the TypedArray afterwards.
 */
package com.ralnoto.tracker.legacy.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.VectorDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.PagerAdapter;

import app.dialog2.BaseDialogFragment;
import app.dialog2.BoundedTimePickerDialog;
import app.markdown.LinkSpan;
import app.markdown.MarkdownMessage;
import app.resources.AppConfig;
import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.StyleableIds;
import app.resources.ThemeIds;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.common.TypefaceSpan;
import com.ralnoto.tracker.legacy.model.beans.Format;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.view.FenveriaSquareTextView;
import com.ralnoto.tracker.legacy.view.UiIconView;
import com.ralnoto.tracker.legacy.view.custom.NavigationItem;
import com.yalantis.ucrop.UCrop;

import drawables.CircleDrawable;

import listeners.IconClickListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * All members are static, so any screen can call a helper without an instance; cachedColorSet
 * below is the only mutable state the class keeps.
 */
public final class ViewUtils {

    /**
     * Last colour combination that getThemeBackground rendered, together with the drawable it
     * produced. It is null until the first call and is replaced whenever the newly computed
     * colours differ.
     */
    static ColorSet cachedColorSet;

    /**
     * Replaces any existing focus listener on triggerView: gaining focus opens the soft keyboard
     * and losing it hides the keyboard for that view's window.
     */
    public static void setFocusKeyboardListener(@NonNull final Context context,
            @NonNull final View triggerView) {
        triggerView.setOnFocusChangeListener(
                (view, hasFocus) -> handleFocusKeyboard(context, triggerView, view, hasFocus));
    }

    /**
     * The keyboard call is posted to triggerView's message queue rather than made inline, so it
     * runs after the focus change has been fully dispatched. The view parameter is the one the
     * listener reports, and the keyboard calls do not use it.
     */
    private static void handleFocusKeyboard(@NonNull Context context,
            @NonNull View triggerView,
            @NonNull View view, boolean hasFocus) {
        final InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            // Open soft keyboard
            triggerView.post(() -> toggleKeyboard(imm));
        } else {
            // Close keyboard if open
            triggerView.post(() -> hideKeyboard(imm, triggerView));
        }
    }

    /**
     * Calls mutate() first so the alpha change stays on this drawable instance and does not spread
     * to other drawables that share its constant state.
     */
    public static void animateDrawableAlpha(Drawable drawable, boolean fadeIn) {
        final Drawable d = drawable.mutate();
        ObjectAnimator animator;

        if (fadeIn) {
            // A PropertyValuesHolder with a single value animates from the drawable's current
            // alpha to that value, here 0, over 800 ms.
            animator = ObjectAnimator
                    .ofPropertyValuesHolder(d, PropertyValuesHolder.ofInt("alpha", 0));
            animator.setTarget(d);
            animator.setDuration(800);
            animator.start();
        } else {
            // Alpha is forced to 0 before the animation starts, so this branch always runs from
            // fully transparent up to 255 over 800 ms.
            d.setAlpha(0);
            animator = ObjectAnimator
                    .ofPropertyValuesHolder(d, PropertyValuesHolder.ofInt("alpha", 255));
            animator.setTarget(d);
            animator.setDuration(800);
            animator.start();
        }
    }

    /**
     * Sets the typeface loaded from the given asset path. Repeated calls with the same path reuse
     * the instance stored by loadCachedTypeface.
     */
    public static void setTypefaceFromAsset(@NonNull TextView textView, @NonNull String typefacePath) {
        textView.setTypeface(loadCachedTypeface(textView.getContext(), typefacePath));
    }

    /**
     * The regular, body and title getters below each resolve a font asset path from string
     * resources and return the cached typeface for that path.
     */
    @NonNull
    public static Typeface getRegularTypeface(Context context) {
        return loadCachedTypeface(context, context.getString(
                StringIds.fontRegularPath));
    }

    @NonNull
    public static Typeface getBodyTypeface(Context context) {
        return loadCachedTypeface(context, context.getString(
                StringIds.fontBodyPath));
    }

    @NonNull
    public static Typeface getTitleTypeface(Context context) {
        return loadCachedTypeface(context, context.getString(
                StringIds.fontBoldPath));
    }

    /**
     * Only Typeface.BOLD selects the bold font path. Any other style value, including ITALIC and
     * BOLD_ITALIC, falls through to the regular font. Any exception, such as a missing asset, is
     * ignored and the view keeps its current typeface.
     */
    public static void setTypefaceByStyle(@NonNull TextView textView, int style) {
        try {
            switch (style) {
                case Typeface.BOLD:
                    textView.setTypeface(loadCachedTypeface(textView.getContext(),
                            textView.getContext().getString(StringIds.fontBoldPath)));
                    break;
                default:
                    textView.setTypeface(loadCachedTypeface(textView.getContext(),
                            textView.getContext().getString(StringIds.fontRegularPath)));
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * The typeface cache is MainApplication.typefaces, keyed by asset path and shared by every
     * helper here. The first request for a path reads the font from assets and stores it, and
     * later requests return that same instance. A path with no matching asset makes
     * Typeface.createFromAsset fail, and nothing is stored for it.
     */
    @NonNull
    public static Typeface loadCachedTypeface(Context context, String typefacePath) {
        Typeface typeface;
        if (MainApplication.typefaces.containsKey(typefacePath)) {
            typeface = MainApplication.typefaces.get(typefacePath);
        } else {
            typeface = Typeface.createFromAsset(context.getAssets(), typefacePath);
            MainApplication.typefaces.put(typefacePath, typeface);
        }
        return typeface;
    }

    /**
     * Replaces the private mSelectionDivider field of a NumberPicker with a solid ColorDrawable of
     * the given colour. The field is looked up even when picker is null, but nothing is written in
     * that case. Any reflection failure, for example on a platform where the field has another
     * name, is logged and the picker is left unchanged.
     */
    private static void setPickerDividerColor(NumberPicker picker, int color) {
        try {
            Field selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            selectionDivider.setAccessible(true);
            ColorDrawable divider = new ColorDrawable(color);
            if (picker != null) {
                selectionDivider.set(picker, divider);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    // Finds the named NumberPicker inside the picker's delegate object
    private static NumberPicker getPickerField(Object picker, Field delegateField, Field field,
            String fieldName) {
        // Returns a picker only when this field's name matches fieldName. For every other field it
        // returns null, which setPickerDividerColor ignores.
        try {
            if (TextUtils.equals(field.getName(), fieldName)) {
                field.setAccessible(true);
                // Reads the field from the delegate object held by the DatePicker, not from the
                // DatePicker itself. If the value is not a NumberPicker, the ClassCastException is
                // caught and logged and null is returned.
                return (NumberPicker) field.get(delegateField.get(picker));
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return null;
    }

    /**
     * Recolours the selection dividers of the day, month and year spinners inside a DatePicker by
     * reflection on its private mDelegate. Any failure along the way is logged and the picker
     * keeps its default dividers.
     */
    public static void tintDatePicker(@NonNull DatePicker datePicker, @ColorInt int color) {
        try {
            Field delegateField = DatePicker.class.getDeclaredField("mDelegate");
            delegateField.setAccessible(true);
            // Walks every field declared by the delegate's runtime class. For each field, the
            // three lookups below match at most one name, so each spinner found is tinted once.
            // For example, the field mDaySpinner yields a picker only on the first of the three
            // calls and null on the other two.
            for (Field field : delegateField.get(datePicker).getClass().getDeclaredFields()) {
                setPickerDividerColor(getPickerField(datePicker, delegateField, field, "mDaySpinner"), color);
                setPickerDividerColor(getPickerField(datePicker, delegateField, field, "mMonthSpinner"), color);
                setPickerDividerColor(getPickerField(datePicker, delegateField, field, "mYearSpinner"), color);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * DrawableCompat.wrap returns a drawable that accepts tints on every API level. mutate() keeps
     * the tint from affecting other drawables loaded from the same resource. The returned object
     * may be a wrapper rather than the drawable passed in, so callers must use the return value.
     */
    public static Drawable tintDrawable(@NonNull Context context,
            @NonNull Drawable drawable,
            @ColorInt int tintColor) {
        final Drawable tinted = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(tinted.mutate(), tintColor);
        return tinted;
    }

    /**
     * Same wrap, mutate and tint sequence as tintDrawable, for callers that have no Context.
     */
    public static Drawable applyTint(@NonNull Drawable drawable, @ColorInt int tintColor) {
        final Drawable tinted = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(tinted.mutate(), tintColor);
        return tinted;
    }

    /**
     * Loads the drawable and colour resources and tints a mutated wrapper. If the drawable
     * resource cannot be loaded, the null result reaches DrawableCompat.wrap.
     */
    public static Drawable getTintedDrawable(@NonNull Context context,
            @DrawableRes int drawableRes,
            @ColorRes int colorRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable.mutate(), ContextCompat.getColor(context, colorRes));
        return drawable;
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size and leaves source untouched.
     */
    public static Bitmap tintBitmap(@NonNull Bitmap source, int color) {
        Paint paint = new Paint();
        // With SRC_IN, every pixel takes the given colour but keeps the source alpha, so the
        // shape's silhouette is kept and fully recoloured.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * Null entries are skipped, so callers can pass views that may be absent from the current
     * layout. The same holds for the enabled and alpha helpers below.
     */
    public static void setVisibilityAll(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setEnabledForViews(boolean enabled, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
            }
        }
    }

    /**
     * List version of setEnabledForViews. The list itself must be non-null, but null elements are
     * skipped.
     */
    public static void setEnabledForList(boolean enabled, List<View> views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
            }
        }
    }

    /**
     * Depth-first over all descendants. Each ViewGroup is enabled or disabled itself before its
     * children, and the layout passed in is left as it was.
     */
    public static void setEnabledRecursive(boolean enable, ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            final View child = layout.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup) {
                setEnabledRecursive(enable, (ViewGroup) child);
            }
        }
    }

    /**
     * Sets the same alpha on every non-null view. Alpha runs from 0 (transparent) to 1 (opaque).
     */
    public static void setAlphaAll(float alpha, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setAlpha(alpha);
            }
        }
    }

    /**
     * Activated and enabled are tied together, so passing false both deactivates the view and
     * blocks input to it. A null view is ignored.
     */
    public static void setActivatedAndEnabled(boolean selected, @Nullable View view) {
        if (view != null) {
            view.setActivated(selected);
            view.setEnabled(selected);
        }
    }

    /**
     * Climbs the parent chain recursively and returns the first ancestor, starting with parent
     * itself, that is an instance of type. It returns null once the chain ends, for example at the
     * root whose getParent() is null.
     */
    @Nullable
    public static <T> T findParentOfType(@Nullable ViewParent parent, Class<T> type) {
        if (parent == null) {
            return null;
        } else if (type.isInstance(parent)) {
            return type.cast(parent);
        } else {
            return findParentOfType(parent.getParent(), type);
        }
    }

    /**
     * Returns the AppConfig switch, not whether loading succeeded. A caller sees true even when
     * the resource failed to load and the image was cleared.
     */
    public static boolean setImageResourceIfSupported(@NonNull ImageView imageView,
            @DrawableRes int drawableRes) {
        boolean settable = AppConfig.isImageSettingEnabled();
        if (settable) {
            try {
                imageView.setImageResource(drawableRes);
            } catch (Exception e) {
                AppLog.logException(e);
                // Clears the image so that a failed resource load does not leave a stale picture
                // on screen.
                imageView.setImageDrawable(null);
            }
        }
        return settable;
    }

    /**
     * Sets the drawable, null included, only when image setting is enabled in AppConfig, and
     * reports that switch back to the caller.
     */
    public static boolean setImageDrawableIfSupported(@NonNull ImageView imageView,
            Drawable drawable) {
        boolean settable = AppConfig.isImageSettingEnabled();
        if (settable) {
            imageView.setImageDrawable(drawable);
        }
        return settable;
    }

    /**
     * percentage is a fraction of the real screen width, not a number from 0 to 100. For example,
     * 0.8 on a 1080 px wide display gives a minimum width of (int) 864.0 = 864 px.
     */
    public static void setMinimumWidthByScreen(@NonNull Activity activity,
            @NonNull View view,
            float percentage) {
        Point point = getRealScreenSize(activity);
        view.setMinimumWidth((int) (point.x * percentage));
    }

    /**
     * getRealSize includes areas taken by system decorations such as the navigation bar, so the
     * result can be larger than the app's usable window.
     */
    public static Point getRealScreenSize(@NonNull Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        return point;
    }

    /**
     * Runs the consumer with the current text once for each ENTER key-down. Key-up events and
     * other keys are ignored, and an exception thrown by the consumer is logged.
     */
    private static boolean acceptOnEnter(
            Consumer<Editable> consumer,
            EditText editText,
            View view,
            int keyCode,
            KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                try {
                    consumer.accept(editText.getText());
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
        }
        // Returning false leaves the key event unconsumed, so the EditText still handles ENTER in
        // its usual way after the consumer has run.
        return false;
    }

    /**
     * Passing the trigger view's window token hides the keyboard only if it belongs to that
     * window.
     */
    private static void hideKeyboard(InputMethodManager imm, @NonNull View triggerView) {
        imm.hideSoftInputFromWindow(triggerView.getWindowToken(), 0);
    }

    /**
     * toggleSoftInput flips the current keyboard state. SHOW_FORCED keeps the keyboard open until
     * it is explicitly hidden.
     */
    private static void toggleKeyboard(InputMethodManager imm) {
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Resolves the dimension to pixels once and adds a decoration that applies it to every item.
     */
    public static void addItemSpacing(
            @NonNull RecyclerView recyclerView, @DimenRes int dimensionRes) {
        int spacing = recyclerView.getContext().getResources().getDimensionPixelSize(dimensionRes);
        recyclerView.addItemDecoration(
                new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(
                            Rect outRect,
                            View view,
                            RecyclerView parent,
                            RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Each item gets the spacing on all four sides, so two neighbours end up
                        // twice the spacing apart while the outer edges get it once. For example,
                        // 8 px gives 16 px between items and 8 px at the list edges.
                        outRect.set(spacing, spacing, spacing, spacing);
                    }
                });
    }

    /**
     * Prefers the drawable set by the theme's backgroundDrawable attribute. It falls back to the
     * composed theme background when the attribute is absent (-1) or its drawable cannot be
     * loaded.
     */
    public static Drawable getBackgroundDrawable(Context context) {
        try {
            final int drawableRes =
                    BrandingHelper.getAttrResourceId(context, AttrIds.backgroundDrawable);
            if (drawableRes != -1) {
                final Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
                if (drawable != null) {
                    return drawable;
                }
            }
            return getThemeBackground(context);
        } catch (OutOfMemoryError e) {
            AppLog.logException(e);
            return new ColorDrawable(BrandingHelper.getBackgroundColor(context));
        }
    }

    /**
     * Builds the background by stacking a solid colour with three image layers, tinted when
     * AppConfig enables background tinting, and renders the stack to one bitmap. The result is
     * cached in cachedColorSet and reused while the branding colours stay the same.
     */
    public static Drawable getThemeBackground(Context context) {
        final boolean isColoringEnabled = AppConfig.isBackgroundTintEnabled();
        int colorA = BrandingHelper.getBackgroundColor(context);
        int colorB = BrandingHelper.getAccentColor(context);
        // colorA and colorC both start from the branding background colour, and colorD from plain
        // white, before any icon-style overrides below.
        int colorC = BrandingHelper.getBackgroundColor(context);
        int colorD = ContextCompat.getColor(context, android.R.color.white);
        final ColorSet newColorSet = new ColorSet(colorA, colorB, colorC, colorD);
        // The cache key is built from the branding colours read above, before the icon style can
        // override them. A change made only in the icon style therefore does not trigger a
        // rebuild.
        if (!newColorSet.equals(cachedColorSet)) {
            // The new set becomes the cache before the drawable is built. Its cachedDrawable is
            // only filled once rendering below has finished.
            cachedColorSet = newColorSet;

            @StyleRes final int resId =
                    BrandingHelper.getAttrResourceId(context, AttrIds.backgroundIconStyle);
            // A style id of zero or less means the theme defines no icon style, and the branding
            // colours are used unchanged.
            if (resId > 0) {
                final ContextWrapper contextWrapper = new ContextWrapper(context);
                final TypedArray iconStyleArray =
                        contextWrapper.getTheme().obtainStyledAttributes(resId, StyleableIds.iconStyleable);
                if (iconStyleArray != null) {
                    ColorStateList cacheColor;

                    cacheColor = iconStyleArray.getColorStateList(StyleableIds.iconPrimaryAttr);
                    if (cacheColor != null) {
                        colorA = cacheColor.getDefaultColor();
                    }

                    cacheColor = iconStyleArray.getColorStateList(StyleableIds.iconSecondaryAttr);
                    if (cacheColor != null) {
                        colorB = cacheColor.getDefaultColor();
                    }

                    cacheColor = iconStyleArray.getColorStateList(StyleableIds.iconTertiaryAttr);
                    if (cacheColor != null) {
                        colorC = cacheColor.getDefaultColor();
                    }

                    cacheColor = iconStyleArray.getColorStateList(StyleableIds.iconAccentAttr);
                    if (cacheColor != null) {
                        colorD = cacheColor.getDefaultColor();
                    }

                    // Recycled once all four colours have been read, because the TypedArray must
                    // not be used after recycle().
                    iconStyleArray.recycle();
                }
            }
            Bitmap result;
            // Layer order runs from back to front: the solid colorA base first, then the three
            // image layers. Tinting applies colorB, colorC and colorD to the first, second and
            // third image layer respectively.
            if (isColoringEnabled) {
                result = layersToBitmap(new Drawable[]{
                        new ColorDrawable(colorA),
                        applyTint(ContextCompat.getDrawable(context, DrawableIds.backgroundLayerFirst), colorB),
                        applyTint(ContextCompat.getDrawable(context, DrawableIds.backgroundLayerSecond), colorC),
                        applyTint(ContextCompat.getDrawable(context, DrawableIds.backgroundLayerThird), colorD)
                });
            } else {
                result = layersToBitmap(new Drawable[]{
                        new ColorDrawable(colorA),
                        ContextCompat.getDrawable(context, DrawableIds.backgroundLayerFirst),
                        ContextCompat.getDrawable(context, DrawableIds.backgroundLayerSecond),
                        ContextCompat.getDrawable(context, DrawableIds.backgroundLayerThird)
                });
            }

            // The rendered bitmap is wrapped once and the same BitmapDrawable instance is returned
            // to every caller until the colours change, so callers share its state.
            cachedColorSet.cachedDrawable = new BitmapDrawable(context.getResources(), result);
        }
        return cachedColorSet.cachedDrawable;
    }

    /**
     * Draws the layers in order, first at the back, onto a new ARGB_8888 bitmap sized to the
     * LayerDrawable's intrinsic size.
     */
    public static Bitmap layersToBitmap(Drawable[] drawables) {
        LayerDrawable layerDrawable = new LayerDrawable(drawables);

        // A ColorDrawable reports no intrinsic size, so the bitmap size comes from the image
        // layers. If no layer has a positive intrinsic size, Bitmap.createBitmap throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(layerDrawable.getIntrinsicWidth(),
                layerDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );

        // Bounds must be set before drawing, because a drawable with empty bounds draws nothing.
        layerDrawable.setBounds(0, 0, layerDrawable.getIntrinsicWidth(),
                layerDrawable.getIntrinsicHeight());
        Canvas canvas = new Canvas(bitmap);
        layerDrawable.draw(canvas);

        return bitmap;
    }

    /**
     * Converts each page title to a String, one per adapter page. A page whose getPageTitle
     * returns null makes toString() throw.
     */
    public static String[] getPageTitles(PagerAdapter adapter) {
        final String[] titleArray = new String[adapter.getCount()];
        for (int i = 0; i < adapter.getCount(); i++) {
            titleArray[i] = adapter.getPageTitle(i).toString();
        }
        return titleArray;
    }

    /**
     * Gives the button a background tint list built from three theme colour attributes for the
     * disabled, pressed and enabled states.
     */
    public static void setButtonTint(Context context, AppCompatButton button) {

        // ColorStateList picks the first state set that matches. The negative entry matches any
        // view without state_enabled, so a disabled button takes the first colour even while
        // pressed, and an enabled pressed button takes the pressed colour before the plain enabled
        // one.
        final int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_enabled}
        };

        final int[] colors = new int[]{
                BrandingHelper.getColorForAttr(context, AttrIds.buttonTintDisabled),
                BrandingHelper.getColorForAttr(context, AttrIds.buttonTintPressed),
                BrandingHelper.getColorForAttr(context, AttrIds.buttonTintEnabled)
        };
        final ColorStateList myList = new ColorStateList(states, colors);
        button.setSupportBackgroundTintList(myList);
    }

    /**
     * Converts the paint's text size from pixels back to dp and rounds it. For example, 42 px at
     * density 2.625 gives 16.
     */
    public static int getTextSizeDp(TextView tv) {
        final TextPaint paint = tv.getPaint();
        return Math.round(paint.getTextSize() / paint.density);
    }

    /**
     * getDimensionPixelOffset truncates the scaled value toward zero, whereas
     * getDimensionPixelSize rounds it and keeps any non-zero value at least 1 px.
     */
    public static int getDimensionOffset(@NonNull Context context, @DimenRes int dimenId) {
        return context.getResources().getDimensionPixelOffset(dimenId);
    }

    /**
     * Cache entry for getThemeBackground. The four colours form the key and cachedDrawable holds
     * the background rendered for them.
     */
    static class ColorSet {

        int colorA, colorB, colorC, colorD;
        Drawable cachedDrawable;

        ColorSet(int colorA, int colorB, int colorC, int colorD) {
            this.colorA = colorA;
            this.colorB = colorB;
            this.colorC = colorC;
            this.colorD = colorD;
        }

        /**
         * Two sets are equal when all four colours match. cachedDrawable is not compared, so a new
         * set with the same colours equals the cached one.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ColorSet colorSet = (ColorSet) o;
            return colorA == colorSet.colorA && colorB == colorSet.colorB
                    && colorC == colorSet.colorC && colorD == colorSet.colorD;
        }
    }

    /**
     * Returns the advance width of the text as measureText reports it, truncated to an int.
     */
    public static int measureTextWidth(@NonNull final TextView textView, @NonNull String text) {
        Paint paint = textView.getPaint();
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return (int) paint.measureText(text);
    }

    /**
     * Picks an image URL from the "asset" medium, trying the IMAGE format first, then SOURCE, then
     * THUMBNAIL. It returns null when there is no asset medium or none of the three formats is
     * present.
     */
    @Nullable
    public static String getAssetImageHref(@Nullable List<Medium> media) {
        String imageHref = null;

        @Nullable final Medium assetMedia = Format.getMediaByTypeSafely(media, "asset");
        if (assetMedia != null) {
            // Try to display "image" with highest priority.
            @Nullable Format format = Format.getFormatByType(assetMedia.getFormats(),
                    Format.Type.IMAGE);
            if (format == null) {
                // Fall back to "source".
                format = Format.getFormatByType(assetMedia.getFormats(), Format.Type.SOURCE);
            }

            if (format == null) {
                // Try to display "thumbnail" with lowest priority.
                format = Format.getFormatByType(assetMedia.getFormats(), Format.Type.THUMBNAIL);
            }

            if (format != null) {
                imageHref = format.getHref();
            }
        }
        return imageHref;
    }

    /**
     * Replaces the EditText's cursor drawable by reflection: it reads the private cursor resource
     * id, loads that drawable, recolours it with SRC_IN and writes it into the editor's
     * mCursorDrawable field. Any missing field or other failure is logged and the cursor is left
     * unchanged.
     */
    public static void setCursorColor(EditText editText, @ColorInt int color) {
        try {
            final Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            final int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
            final Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            final Object editor = fEditor.get(editText);
            final Drawable drawable =
                    ContextCompat.getDrawable(editText.getContext(), mCursorDrawableRes);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // Both slots of the cursor array hold the same drawable instance.
            final Drawable[] drawables = {drawable, drawable};
            final Field fCursorDrawable =
                    editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            fCursorDrawable.set(editor, drawables);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Works out the rectangle the child occupies in the scroll view's coordinates and
     * smooth-scrolls vertically just far enough to bring it into view.
     */
    public static void scrollToViewInScrollView(final ScrollView sv, final View child) {
        try {
            final Rect childRect = new Rect();
            child.getDrawingRect(childRect);
            // Converts the child's own drawing rectangle into scroll view coordinates. If child is
            // not a descendant of sv, this throws IllegalArgumentException, which is caught and
            // logged.
            sv.offsetDescendantRectToMyCoords(child, childRect);
            final int offsetTop = computeScrollOffset(sv, childRect);
            // An offset of zero means the child is already in view or cannot be reached, so no
            // scroll is started.
            if (offsetTop != 0) {
                sv.smoothScrollBy(0, offsetTop);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Same steps as scrollToViewInScrollView, applied to a NestedScrollView.
     */
    public static void scrollToViewInNestedScroll(final NestedScrollView sv, final View child) {
        try {
            final Rect childRect = new Rect();
            child.getDrawingRect(childRect);
            sv.offsetDescendantRectToMyCoords(child, childRect);
            final int offsetTop = computeScrollOffset(sv, childRect);
            if (offsetTop != 0) {
                sv.smoothScrollBy(0, offsetTop);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Applies one circle background and one value text colour to every item. All items share the
     * single CircleDrawable instance built here.
     */
    public static void styleNavigationItems(@NonNull Context context,
            @NonNull NavigationItem... pointsNavigationItems) {
        // The circle's fill and border colours come from theme attributes, and its border width is
        // 1 dp converted to pixels.
        final CircleDrawable circleDrawableBackground = new CircleDrawable(
                ContextCompat.getColor(context,
                        BrandingHelper.resolveAttrResId(context, AttrIds.navigationValueColor)),
                ContextCompat.getColor(context,
                        BrandingHelper.resolveAttrResId(context, AttrIds.navigationValueBorderColor)),
                (int) ScreenMetrics.dpToPx(context, 1));

        final int valueTextColor =
                BrandingHelper.getColorForAttr(context, AttrIds.navigationValueTextColor);

        for (NavigationItem navItem : pointsNavigationItems) {
            navItem.setValueBackground(circleDrawableBackground);
            navItem.setValueTextColor(valueTextColor);
        }
    }

    /**
     * Shows the label with its markdown text and link span only when AppConfig enables it.
     * Otherwise the view is set to GONE so it takes no layout space.
     */
    public static void showConditionalLabel(Context context,
            @NonNull TextView conditionalLinkInfo) {
        if (AppConfig.isConditionalLabelEnabled()) {
            MarkdownMessage.setMarkdownTextWithClickSpan(conditionalLinkInfo,
                    context.getString(StringIds.conditionalLabel),
                    new LinkSpan());
            conditionalLinkInfo.setVisibility(View.VISIBLE);
        } else {
            conditionalLinkInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the theme's labelStyle and applies its colours, text size, padding and square flag to
     * whichever views are non-null. The placeholder and icon resource ids are handed to the two
     * consumers.
     */
    public static void applyStyleFromTheme(
            @NonNull Context context,
            @Nullable TextView labelTextView,
            @Nullable TextView valueTextView,
            @Nullable View separatorView,
            @Nullable View bottomSeparatorView,
            @Nullable Consumer<Integer> placeHolder,
            @Nullable Consumer<Integer> iconResourceId) {

        // A style id of zero or less means the theme has no label style. Nothing is applied in
        // that case and only an info line is logged.
        @StyleRes final int resId = BrandingHelper.getAttrResourceId(context, AttrIds.labelStyle);

        if (resId > 0) {
            final ContextWrapper contextWrapper = new ContextWrapper(context);
            final TypedArray iconStyleArray =
                    contextWrapper.getTheme().obtainStyledAttributes(resId, StyleableIds.labelStyleable);

            if (iconStyleArray != null) {
                // Each colour attribute is read as a resource id, with -1 used when it is absent,
                // and then resolved through ContextCompat.getColor.
                final int accentColor = ContextCompat.getColor(context, iconStyleArray.getResourceId(
                        StyleableIds.accentColorAttr,
                        -1));
                final int drawablePlaceholder = iconStyleArray.getResourceId(
                        StyleableIds.primaryResAttr,
                        -1);
                final int textColorPrimary = ContextCompat.getColor(context, iconStyleArray.getResourceId(
                        StyleableIds.primaryTextColorAttr,
                        -1));
                final int textColorSecondary = ContextCompat.getColor(context, iconStyleArray.getResourceId(
                        StyleableIds.secondaryTextColorAttr,
                        -1));
                final int drawableIdResource = iconStyleArray.getResourceId(
                        StyleableIds.secondaryResAttr,
                        -1);
                final int secondaryTextSize = iconStyleArray.getDimensionPixelSize(
                        StyleableIds.secondaryTextSizeAttr,
                        -1);
                final int horizontalPaddingAttr = iconStyleArray.getDimensionPixelSize(
                        StyleableIds.horizontalPaddingAttr,
                        -1);
                final boolean isSquare =
                        iconStyleArray.getBoolean(StyleableIds.squareAttr, false);

                // Each consumer runs in its own try, so a failure in one is logged and does not
                // stop the views below from being styled.
                if (placeHolder != null) {
                    try {
                        placeHolder.accept(drawablePlaceholder);
                    } catch (Exception e) {
                        AppLog.logException(e);
                    }
                }

                if (iconResourceId != null) {
                    try {
                        iconResourceId.accept(drawableIdResource);
                    } catch (Exception e) {
                        AppLog.logException(e);
                    }
                }

                if (labelTextView != null) {
                    labelTextView.setTextColor(textColorPrimary);
                }

                if (valueTextView != null) {
                    valueTextView.setTextColor(textColorSecondary);
                    // -1 marks an absent attribute, and the view then keeps its current text size.
                    // A present value is already in pixels, so COMPLEX_UNIT_PX stops it from being
                    // scaled a second time.
                    if (secondaryTextSize != -1) {
                        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondaryTextSize);
                    }

                    // Sets only the horizontal padding and resets top and bottom padding to 0.
                    if (horizontalPaddingAttr != -1) {
                        valueTextView.setPadding(
                                horizontalPaddingAttr,
                                0,
                                horizontalPaddingAttr,
                                0);
                    }

                    // The square flag is applied only when the value view is a
                    // FenveriaSquareTextView. Other TextView types ignore it.
                    if(valueTextView instanceof FenveriaSquareTextView)
                        ((FenveriaSquareTextView)valueTextView).setIsSquare(isSquare);
                }

                if (separatorView != null) {
                    separatorView.setBackgroundColor(accentColor);
                }

                if (bottomSeparatorView != null) {
                    bottomSeparatorView.setBackgroundColor(accentColor);
                }

                // Recycled only after every attribute above has been read.
                iconStyleArray.recycle();
            }
        } else {
            AppLog.logInfo("Cannot find style");
        }
    }

    public static String getLineSeparator() {
        return SafeValues.firstNonNull(System.getProperty("line.separator"), "\n");
    }

    /**
     * Uses the application-wide InputMethodManager, so the call works with any view. Nothing
     * happens for a null view or a missing service.
     */
    public static void showSoftInput(View view, int flags) {
        if (view != null) {
            InputMethodManager imm =
                    (InputMethodManager) MainApplication.getInstance()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, flags);
            }
        }
    }

    /**
     * Hides the keyboard only if it belongs to the window of the given view. A null view is
     * ignored.
     */
    public static void hideSoftInput(View view) {
        if (view != null) {
            InputMethodManager imm =
                    (InputMethodManager) MainApplication.getInstance()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Reads the background resource, the fallback resource and the blur flag from the theme's
     * background style, then either blurs the background or sets it directly.
     */
    public static void applyThemeBackground(@NonNull View drawIOUnwrapView) {
        final ContextWrapper wrapper = new ContextWrapper(drawIOUnwrapView.getContext());
        final TypedArray arr =
                wrapper.getTheme().obtainStyledAttributes(ThemeIds.themeAttrs,
                        StyleableIds.backgroundStyleable);
        if (arr == null) {
            return;
        }

        final int backgroundResId = arr.getResourceId(StyleableIds.backgroundResId, -1);
        final int backgroundFallbackResId =
                arr.getResourceId(StyleableIds.backgroundFallbackResId, -1);
        final boolean isEnabledBlur = arr.getBoolean(StyleableIds.backgroundBlurEnabled, false);

        // With blur enabled, the fallback resource id is passed as the colour resource that
        // blurBackground paints behind the blurred image.
        if (isEnabledBlur) {
            blurBackground(drawIOUnwrapView, backgroundResId, backgroundFallbackResId);
        } else {
            drawIOUnwrapView.setBackground(ContextCompat.getDrawable(drawIOUnwrapView.getContext(),
                    backgroundResId));
        }

        arr.recycle();
    }

    /**
     * Decodes the resource, blurs a copy with RenderScript and sets the result as the view's
     * background. Resources that do not decode to a bitmap are set unblurred.
     */
    public static void blurBackground(View blurContainer,
            @DrawableRes int backgroundRes,
            @ColorRes int fallbackColor) {

        // 25 is the largest radius ScriptIntrinsicBlur accepts; its valid range is above 0 and up
        // to 25.
        float radius = 25f;
        Context context = blurContainer.getContext();

        Resources resources = blurContainer.getResources();
        Bitmap sourceBitmap = BitmapFactory.decodeResource(resources, backgroundRes);

        // BitmapFactory returns null for resources that are not bitmap files, such as vector or
        // shape XML drawables. Those are set as they are.
        if (sourceBitmap == null) {
            AppLog.logVerbose("Drawable is not a bitmap drawable, cannot be blurred. Setting as it is");
            blurContainer.setBackground(ContextCompat.getDrawable(blurContainer.getContext(), backgroundRes));
            return;
        }

        // Draws the decoded image into a new ARGB_8888 bitmap, so the blur works on a fixed pixel
        // format and writes its result into this copy rather than into the decoded image.
        Bitmap target = Bitmap
                .createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        canvas.drawBitmap(sourceBitmap, 0, 0, null);

        RenderScript rs = RenderScript.create(context);
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, target);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs,
                overlayAlloc.getElement());
        blur.setInput(overlayAlloc);
        blur.setRadius(radius);
        // Input and output are the same allocation, so the blur is done in place. copyTo then
        // moves the blurred pixels back into target.
        blur.forEach(overlayAlloc);
        overlayAlloc.copyTo(target);

        // The fallback colour fills only behind the blurred image (DST_OVER), where it is
        // transparent; a theme without one (-1) leaves the image as it is.
        if (fallbackColor != -1) {
            canvas.drawColor(ContextCompat.getColor(context, fallbackColor), PorterDuff.Mode.DST_OVER);
        }

        // Releases the RenderScript context. The blurred pixels already live in target, so the
        // background set below does not depend on it.
        rs.destroy();

        blurContainer.setBackground(new BitmapDrawable(resources, target));
    }

    /**
     * Runs the runnable once, at the next global layout pass of the view, when its size and
     * position are known. A null view does nothing.
     */
    public static void runOnGlobalLayout(@Nullable final View v,
            @NonNull final Runnable runnable) {
        if (v != null) {
            ViewTreeObserver vto = v.getViewTreeObserver();

            vto.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself before running, so later layout passes
                            // do not run the runnable again. It fetches the observer from the view
                            // again because the one captured earlier may have been replaced once
                            // the view was attached.
                            v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            runnable.run();
                        }
                    });
        }
    }

    /**
     * Returns the vertical scroll delta that brings childRect into view, keeping room for the
     * fading edges. Positive scrolls down and negative scrolls up. For example, with height 500,
     * scrollY 0, fading edge 20, content height 2000 and a rect spanning 600 to 700, the visible
     * band is 20 to 480, so the method returns 700 - 480 = 220, capped by 2000 - 480 = 1520.
     */
    private static int computeScrollOffset(ViewGroup sv, Rect childRect) {
        if (sv.getChildCount() == 0) {
            return 0;
        }
        int screenBottom = sv.getHeight();
        final int screenTop = sv.getScrollY();
        final int actualScreenBottom = screenTop + screenBottom;
        final int fadingEdge = sv.getVerticalFadingEdgeLength();
        // Always zero, so the returned offset is just the clamped distance.
        final int scrollOffset = 0;

        // leave room for top fading edge as long as rect isn't at very top
        final int showScreenTop =
                screenTop + (childRect.top > 0 ? fadingEdge : 0);
        // leave room for bottom fading edge as long as rect isn't at very bottom
        boolean bDrawFade = childRect.bottom < sv.getChildAt(0).getHeight();
        final int showScreenBottom =
                actualScreenBottom - (bDrawFade ? fadingEdge : 0);

        // The rect sits below the visible band. If it is taller than the view, scrolling aligns
        // its top with the band's top; otherwise it aligns its bottom with the band's bottom.
        if ((childRect.bottom > showScreenBottom) && (childRect.top > showScreenTop)) {
            // need to move down to get it in view: move down just enough so
            // that the entire rectangle is in view (or at least the first
            // screen size chunk).
            int distanceNeeded = childRect.height() > screenBottom ?
                    (childRect.top - showScreenTop) :
                    (childRect.bottom - showScreenBottom);
            // Stops the scroll at the end of the content, so the last child's bottom never moves
            // above the visible band.
            final int maxScrollDown = sv.getChildAt(0).getBottom() - showScreenBottom;
            return Math.min(scrollOffset + distanceNeeded, maxScrollDown);
        } else if ((childRect.top < showScreenTop) && (childRect.bottom < showScreenBottom)) {
            // need to move up to get it in view: move up just enough so that
            // entire rectangle is in view (or at least the first screen
            // size chunk of it).
            int distanceNeeded = childRect.height() > screenBottom ?
                    (showScreenBottom - childRect.bottom) :
                    (showScreenTop - childRect.top);
            // make sure we don't scroll past the top
            final int maxScrollUp = -sv.getScrollY();
            // Clamped at minus the current scrollY, so it never scrolls above the top. For
            // example, with scrollY 1000, height 500 and a rect spanning 800 to 900, the band
            // starts at 1020, giving -(1020 - 800) = -220, which is larger than the -1000 limit.
            return Math.max(scrollOffset - distanceNeeded, maxScrollUp);
        }

        return 0;
    }

    /**
     * Sends the current text to the consumer on every focus change and on every ENTER key-down.
     * These calls replace any focus or key listener already set on the EditText.
     */
    public static void bindTextInput(EditText editText,
            Consumer<Editable> textConsumer) {
        editText.setOnFocusChangeListener((v, b) -> acceptOnFocusChange(textConsumer,
                editText,
                v, b));
        editText.setOnKeyListener((v, keyCode, event) -> acceptOnEnter(textConsumer,
                editText,
                v, keyCode, event));
    }

    /**
     * The consumer runs both when focus is gained and when it is lost; hasFocus is not checked. A
     * failure in the consumer is logged.
     */
    private static void acceptOnFocusChange(Consumer<Editable> consumer,
            EditText editText,
            View view,
            boolean hasFocus) {
        try {
            consumer.accept(editText.getText());
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Adds a watcher rather than replacing existing ones, so calling this twice delivers each
     * change to both consumers. Only afterTextChanged forwards the text.
     */
    public static void addTextChangeListener(EditText name, Consumer<Editable> consumer) {
        name.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    consumer.accept(s);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
            }
        });
    }

    /**
     * Stacks the tinted icon beneath the untinted overlay drawable, the icon first and therefore
     * behind.
     */
    public static Drawable buildLayeredDrawable(Context context) {
        Drawable layerDrawableWrongColours =
                ContextCompat.getDrawable(context, DrawableIds.layeredIcon);
        Drawable layerDrawableCorrectColours =
                tintDrawable(context, layerDrawableWrongColours,
                        BrandingHelper.getTintColor(context));
        Drawable layerDrawableBackground =
                ContextCompat.getDrawable(context, DrawableIds.layeredOverlay);

        return new LayerDrawable(new Drawable[]{
                layerDrawableCorrectColours,
                layerDrawableBackground});
    }

    /**
     * Renders the layered drawable stretched to exactly width by height pixels. Both must be
     * positive, or Bitmap.createBitmap throws.
     */
    public static Bitmap buildLayeredBitmap(Context context, int width, int height) {
        Drawable drawable = buildLayeredDrawable(context);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Measures every adapter row and sets the ListView's height to the total plus dividers, so the
     * list shows all rows without scrolling. For example, three rows of 100 px with a 2 px divider
     * give 300 + 2 * 2 = 304 px.
     */
    public static void setListViewHeightToContent(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        ViewGroup.LayoutParams params;
        // This is a measure spec with mode UNSPECIFIED, not a pixel width. The same spec is also
        // passed as the width in the first row's layout params.
        int desiredWidth =
                View.MeasureSpec
                        .makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        int totalHeight = 0;

        for (int i = 0, count = listAdapter.getCount(); i < count; i++) {
            // The previous row's view is passed back as the convertView, so an adapter that
            // recycles can reuse one view for all the measurements.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(
                        new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        params = listView.getLayoutParams();
        // Dividers sit only between rows, so there is one fewer divider than there are rows.
        int totalDividerHeight = listView.getDividerHeight() * (listAdapter.getCount() - 1);
        params.height = totalHeight + totalDividerHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Puts the tinted end icon in the relative end position, which is on the right in
     * left-to-right layouts and on the left in right-to-left layouts. The start, top and bottom
     * drawables are cleared.
     */
    public static void setCompoundIcon(TextView errorTextView, int errorRedColor) {
        errorTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                applyTint(
                        ContextCompat
                                .getDrawable(errorTextView.getContext(), DrawableIds.compoundEndIcon),
                        errorRedColor), null);
    }

    /**
     * A null drawable is returned as null. Otherwise it goes through the same wrap, mutate and
     * tint steps as tintDrawable.
     */
    public static Drawable tintDrawableNullable(Context context,
            int iconStartColor, @Nullable Drawable drawable) {
        if (drawable == null) {
            return drawable;
        } else {
            return tintDrawable(context, drawable, iconStartColor);
        }
    }

    /**
     * Looks up a drawable resource by name after lowercasing it and returns 0 when the name is
     * empty or no drawable of that name exists.
     */
    public static int getDrawableIdByName(@NonNull String name, @NonNull Context context) {
        int drawableId = 0;
        if (!SafeValues.isTextEmpty(name)) {
            name = name.toLowerCase();
            // these codes use a dedicated flag drawable
            if ("do".equals(name) || "ANTARCTIDA_COUNTRY_CODE".equals(name)) {
                name = "do_antarctida";
            }
            // getIdentifier resolves "drawable/<name>" in the app package and returns 0 when
            // nothing matches.
            drawableId = context.getResources()
                    .getIdentifier("drawable/" + name, null, context.getPackageName());
        }
        return drawableId;
    }

    /**
     * Puts the drawable before msg, scaled to the line height, recoloured to the text colour and
     * vertically centred on the text. The filter is set on the drawable object the caller passed.
     */
    public static void setDrawableIconText(TextView tv, String msg, Drawable drawable) {
        String idcard = "  " + msg;
        Spannable spannableContent = Spannable.Factory.getInstance().newSpannable(idcard);
        drawable.setColorFilter(tv.getCurrentTextColor(), PorterDuff.Mode.SRC_IN);
        // Scaling by ratio makes the drawable exactly one line high and keeps its aspect. For
        // example, a 48x24 drawable with line height 16 gives ratio 1.5 and bounds of 32x16.
        float ratio = ((float) drawable.getIntrinsicHeight() / tv.getLineHeight());
        float fontWidth = drawable.getIntrinsicHeight() / ratio;
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / ratio), (int) fontWidth);
        // The span covers only the first of the two leading spaces. The second space separates the
        // image from msg.
        spannableContent.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM) {
            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                    int y, int bottom, Paint paint) {
                Drawable drawable = getDrawable();
                canvas.save();
                Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                // Centres the drawable on the text's vertical middle. For example, with baseline
                // 100, ascent -12 and descent 4, the text centre is 100 + 4 - 8 = 96, so a 16 px
                // drawable is drawn from 88 to 104.
                int transY = y + fm.descent - (fm.descent - fm.ascent) / 2
                        - (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
                canvas.translate(x, transY);
                drawable.draw(canvas);
                canvas.restore();
            }

            @Override
            public int getSize(Paint paint, CharSequence text, int start, int end,
                    Paint.FontMetricsInt fm) {
                Drawable drawable = getDrawable();
                Rect rect = drawable.getBounds();
                // Stretches the line metrics around the text centre to the drawable's height, so a
                // drawable taller than the font enlarges the line instead of being clipped.
                if (fm != null) {
                    Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
                    int fontHeight = pfm.descent - pfm.ascent;
                    int drHeight = rect.height();
                    int centerY = pfm.ascent + fontHeight / 2;
                    fm.ascent = centerY - drHeight / 2;
                    fm.top = fm.ascent;
                    fm.bottom = centerY + drHeight / 2;
                    fm.descent = fm.bottom;
                }
                // The span's width is the drawable's right bound, which equals its width because
                // the bounds start at 0.
                return rect.right;
            }
        }, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableContent, TextView.BufferType.SPANNABLE);
    }

    /**
     * Only the indeterminate drawable is recoloured. A bar without one throws a
     * NullPointerException, which is caught and logged.
     */
    public static void setProgressColor(@ColorInt int tintColor, ProgressBar progressBar) {
        try {
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Loads every drawable listed in an array resource in order. An empty array yields an empty
     * result.
     */
    @NonNull
    public static Drawable[] getDrawablesFromArray(@NonNull Context context,
            @ArrayRes int resId) {
        TypedArray array =
                context.getResources()
                        .obtainTypedArray(resId);
        // The element count comes from getIntArray on the same resource, and each index below it
        // is read from the typed array.
        int arraySize =
                context.getResources()
                        .getIntArray(resId).length;
        if (arraySize == 0) {
            return new Drawable[]{};
        }
        Drawable[] drawables = new Drawable[arraySize];

        for (int i = 0; i < drawables.length; i++) {
            drawables[i] = array.getDrawable(i);
        }

        array.recycle();

        return drawables;
    }

    /**
     * Rasterises the vector at its intrinsic size into a new ARGB_8888 bitmap. vectorToBitmap
     * below does the same for the platform VectorDrawable type.
     */
    private static Bitmap compatToBitmap(VectorDrawableCompat vectorDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(
                vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);

        return bitmap;
    }

    private static Bitmap vectorToBitmap(VectorDrawable vectorDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(
                vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);

        return bitmap;
    }

    /**
     * Supports bitmap drawables and both vector drawable types. Any other drawable type makes it
     * throw IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap(@NonNull Context context,
            @NonNull Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // Returns the drawable's own bitmap rather than drawing into a new one.
            return bitmapDrawable.getBitmap();
        }

        if (drawable instanceof VectorDrawableCompat) {
            bitmap = compatToBitmap((VectorDrawableCompat) drawable);
        } else if (drawable instanceof VectorDrawable) {
            bitmap = vectorToBitmap((VectorDrawable) drawable);
        } else {
            throw new IllegalArgumentException("Unsupported drawable type");
        }

        return bitmap;
    }

    /**
     * Keeps only the last child. For example, with four children, removeViews(0, 3) leaves the
     * child that was at index 3. With one child or none, nothing changes.
     */
    public static void removeExtraChildren(@NonNull ViewGroup parent) {
        final int size = parent.getChildCount();
        if (size > 1) {
            parent.removeViews(0, size - 1);
        }
    }

    /**
     * Replaces the image with a tinted wrapper of its current drawable. A view with no drawable is
     * left unchanged.
     */
    public static void tintImageView(@NonNull ImageView imageView, @ColorInt int color) {
        final Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            imageView.setImageDrawable(tintDrawable(imageView.getContext(), drawable, color));
        }
    }

    /**
     * Overwrites all existing system UI flags with LAYOUT_STABLE and LAYOUT_FULLSCREEN, so content
     * is laid out under a transparent status bar that stays visible.
     */
    public static void setLightStatusBar(Activity activity) {
        Window window = activity.getWindow();

        if (window != null) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //set status bar color transparent
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Keeps the existing system UI flags and adds LAYOUT_STABLE and FULLSCREEN. Unlike
     * setLightStatusBar, the FULLSCREEN flag hides the status bar itself.
     */
    public static void setTransparentStatusBar(Activity activity) {

        Window window = activity.getWindow();

        if (window != null) {
            int flags = window.getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(flags);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * With bounded set, the picker's latest allowed time is the clock time when this method runs;
     * it does not move forward while the dialog stays open.
     */
    public static BoundedTimePickerDialog createTimePickerWithNow(
            Context context,
            int themeResId,
            TimePickerDialog.OnTimeSetListener listener,
            int hourOfDay,
            int minute,
            boolean is24HourView,
            boolean bounded) {
        BoundedTimePickerDialog timePicker =
                createTimePicker(context, themeResId, listener, hourOfDay, minute, is24HourView);
        if (bounded) {
            final Calendar calendar = Calendar.getInstance();
            timePicker.setMaxTime(
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
        }
        return timePicker;
    }

    /**
     * Passes every argument straight to the BoundedTimePickerDialog constructor without setting
     * any bound.
     */
    public static BoundedTimePickerDialog createTimePicker(
            Context context,
            int themeResId,
            TimePickerDialog.OnTimeSetListener listener,
            int hourOfDay,
            int minute,
            boolean is24HourView) {
        return new BoundedTimePickerDialog(
                context,
                themeResId,
                listener,
                hourOfDay,
                minute,
                is24HourView);
    }

    /**
     * Jumps without animation to the adapter's last position. Nothing happens when no adapter is
     * set.
     */
    public static void scrollToBottom(@NonNull RecyclerView recyclerView) {
        if (recyclerView.getAdapter() != null) {
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }
    }

    /**
     * Styles only the menu's top-level items, one index at a time; items inside submenus are not
     * visited.
     */
    public static void tintMenuItems(@NonNull Context context, @NonNull Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            setMenuItemTitleStyle(context, menuItem);
        }
    }

    /**
     * Wraps the whole title in a span with the regular app typeface. Any exception is ignored, and
     * the title then stays unstyled.
     */
    public static void setMenuItemTitleStyle(@NonNull Context context, @NonNull MenuItem menuItem) {
        try {
            SpannableString s = new SpannableString(menuItem.getTitle());
            s.setSpan(new TypefaceSpan(getRegularTypeface(context)), 0,
                    s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            menuItem.setTitle(s);
        } catch (Exception ignored) {
        }

    }

    /**
     * Tints the dialog's title divider with the branding accent colour.
     */
    public static void applyDefaultDividerColor(@NonNull Dialog dialog) {
        setDividerColor(dialog, BrandingHelper.getAccentColor(dialog.getContext()));
    }

    public static void tintCursorDefault(@NonNull EditText editText) {
        setCursorColor(editText, BrandingHelper.getAccentColor(editText.getContext()));
    }

    /**
     * Tints each non-null compound drawable in its slot and sets them back with intrinsic bounds;
     * empty slots stay empty.
     */
    public static void tintCompoundDrawables(
            @NonNull TextView textView,
            @ColorInt int tintColor) {
        Drawable[] compoundDraw = textView.getCompoundDrawables();
        // getCompoundDrawables returns left, top, right and bottom, in the same order that
        // setCompoundDrawablesWithIntrinsicBounds takes.
        Drawable[] cache = new Drawable[4];
        for (int i = 0; i < compoundDraw.length; i++) {
            if (compoundDraw[i] != null) {
                cache[i] = tintDrawable(textView.getContext(), compoundDraw[i], tintColor);
            }
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(cache[0], cache[1], cache[2], cache[3]);
    }

    /**
     * Adds a text-based icon view to parentView, showing the string resource iconId as its text in
     * the tint colour. A click passes viewId to the callback through IconClickListener.
     */
    public static void addIconItem(
            @StringRes int iconId,
            @NonNull String viewId,
            @NonNull ViewGroup parentView,
            @NonNull IconClickListener.IconClickCallback clickCallback,
            @ColorInt int tintColor) {
        UiIconView uiIconView = new UiIconView(parentView.getContext());
        // A width of 0 with weight 1 splits a horizontal LinearLayout's width equally among all
        // siblings that have weight 1.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.weight = 1;
        uiIconView.setLayoutParams(param);
        uiIconView.setTextColor(tintColor);
        // The single-argument setTextSize uses scaled pixels, so this is 25 sp.
        uiIconView.setTextSize(25);
        uiIconView.setText(uiIconView.getResources().getText(iconId));
        uiIconView.setOnClickListener(new IconClickListener(viewId, clickCallback));
        parentView.addView(uiIconView);
    }

    /**
     * Tints the picker's selection divider. Failures are already caught inside
     * setPickerDividerColor, which logs them.
     */
    public static void tintNumberPicker(@NonNull NumberPicker picker, @ColorInt int tintColor) {
        try {
            setPickerDividerColor(picker, tintColor);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public static void tintNumberPickerDefault(@NonNull NumberPicker picker) {
        tintNumberPicker(picker, BrandingHelper.getAccentColor(picker.getContext()));
    }

    /**
     * Shows the dialog in a new transaction tagged with its class's simple name. show commits that
     * transaction.
     */
    public static void showDialogFragment(FragmentManager fragmentManager,
            BaseDialogFragment dialogFragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        dialogFragment.show(fragmentTransaction, dialogFragment.getClass().getSimpleName());
    }

    /**
     * Loads the drawable and converts it with drawableToBitmap, so a resource that is neither a
     * bitmap nor a vector throws IllegalArgumentException.
     */
    public static Bitmap getDrawableBitmap(Context context, @DrawableRes int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        return drawableToBitmap(context, drawable);
    }

    /**
     * Focus is requested before the window mode is set, so the soft keyboard has a focused view to
     * target when the dialog window appears.
     */
    public static void showKeyboardForDialog(Dialog dialog, @Nullable View view) {
        if (view != null) {
            view.requestFocus();
        }
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
    }

    /**
     * Finds the platform's titleDivider view by name in the android package and recolours it. When
     * the dialog has no such view, nothing changes.
     */
    public static void setDividerColor(@NonNull Dialog dialog, @ColorInt int tintColor) {
        try {
            int dividerId = dialog.getContext().getResources().getIdentifier("titleDivider",
                    "id", "android");
            View divider = dialog.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(tintColor);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Draws the drawable centred on a solid oval of tintColor. Layer 1 is the drawable, inset by
     * padding on every side; for example, 8 px of padding on 48 px bounds leaves a 32 px icon.
     */
    @NonNull
    public static Drawable createCircleBackground(@NonNull Context context,
            @NonNull Drawable drawable,
            @ColorInt int tintColor, int padding) {
        ShapeDrawable innerCircle;

        innerCircle = new ShapeDrawable(new OvalShape());
        innerCircle.getPaint().setColor(tintColor);

        LayerDrawable layersShape = new LayerDrawable(new Drawable[]{
                        innerCircle,
                        drawable
                }
        );

        layersShape.setLayerInset(1, padding, padding, padding, padding);

        return layersShape;
    }

    /**
     * Same circle layout as createCircleBackground, except that the icon is tinted with tintColor
     * and the circle behind it is filled with edgeColor.
     */
    @NonNull
    public static Drawable createCircleBadge(@NonNull Context context,
            @NonNull Drawable drawable,
            @ColorInt int tintColor, @ColorInt
            int edgeColor, int padding) {

        drawable = tintDrawable(context, drawable, tintColor);

        final ShapeDrawable innerCircle = new ShapeDrawable(new OvalShape());
        innerCircle.getPaint().setColor(edgeColor);

        final LayerDrawable layersShape = new LayerDrawable(new Drawable[]{
                        innerCircle,
                        drawable
                }
        );

        layersShape.setLayerInset(1, padding, padding, padding, padding);

        return layersShape;
    }

    /**
     * Marks the view as selected after 3 seconds; selection is what a TextView set to marquee
     * ellipsis needs before it starts scrolling.
     */
    public static void selectTextDelayed(TextView view) {
        final WeakReference<TextView> weakView = new WeakReference<>(view);
        // The posted runnable holds only a weak reference, so it does not keep the view alive; a
        // view collected before the delay ends is skipped.
        view.postDelayed(() -> selectView(weakView), 3000);
    }

    private static void selectView(WeakReference<TextView> viewWeakReference) {
        try {
            TextView view = viewWeakReference.get();

            if (view != null) {
                view.setSelected(true);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Uses xdpi, the physical horizontal pixel density, over the 160 dpi baseline rather than the
     * logical density. For example, xdpi 320 converts 10 dp to 20 px.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Shows the spannable as the view's text as it stands, spans included.
     */
    public static void applySpannable(@NonNull TextView view, @NonNull Spannable spannable) {
        view.setText(spannable);
    }

    /**
     * Copies the current text, keeping any spans it already carries, adds the clickable span
     * between start and end, and sets the copy back. Out-of-range indices make setSpan throw.
     */
    public static void setClickableSpan(TextView view, int start, int end, ClickableSpan span) {
        SpannableString spannableString = new SpannableString(view.getText());
        spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }

    /**
     * Builds uCrop options from the theme's crop style. Each colour attribute that is missing
     * falls back to a branding primary or secondary colour resource, or to white for the toolbar
     * widgets.
     */
    public static UCrop.Options createCropOptions(Context context) {
        UCrop.Options options = new UCrop.Options();

        final ContextWrapper wrapper = new ContextWrapper(context);
        final TypedArray arr =
                wrapper.getTheme().obtainStyledAttributes(
                        BrandingHelper.getAttrResourceId(context, AttrIds.cropOptionsStyle),
                        StyleableIds.cropOptionsStyleable);

        // getResourceId returns its second argument when the attribute is absent, so the branding
        // colour resource is resolved only in that case.
        final int toolbarColorAttr = ContextCompat.getColor(
                context,
                arr.getResourceId(StyleableIds.toolbarColorAttr,
                        BrandingHelper.getPrimaryColorResId(context)));
        final int statusBarColorAttr = ContextCompat.getColor(context,
                arr.getResourceId(StyleableIds.statusBarColorAttr,
                        BrandingHelper.getSecondaryColorResId(context)));
        final int activeWidgetColorAttr = ContextCompat.getColor(context,
                arr.getResourceId(
                        StyleableIds.activeWidgetColorAttr,
                        BrandingHelper.getPrimaryColorResId(context)));
        final int toolbarWidgetColorAttr = ContextCompat.getColor(
                context,
                arr.getResourceId(StyleableIds.toolbarWidgetColorAttr, android.R.color.white));

        arr.recycle();

        options.setToolbarColor(toolbarColorAttr);
        options.setStatusBarColor(statusBarColorAttr);
        options.setActiveWidgetColor(activeWidgetColorAttr);
        options.setToolbarWidgetColor(toolbarWidgetColorAttr);
        // 100 is passed to the options method setCompressionQuality.
        options.setCompressionQuality(100);

        return options;
    }
}
