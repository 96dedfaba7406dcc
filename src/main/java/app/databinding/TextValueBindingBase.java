/*
 * Declares an image view, a text view and the bindable text string for simple text-item layouts. A
 * subclass implements setText to store the string in mText and schedule the text view's update.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public abstract class TextValueBindingBase extends androidx.databinding.ViewDataBinding {

    /**
     * Starts as null and is read by a subclass's binding pass.
     */
    @Bindable
    protected String mText;

    // views
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final FenveriaTextView textView;

    protected TextValueBindingBase(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            android.widget.ImageView imageView,
            FenveriaTextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.textView = textView;
    }

    public abstract void setText(@Nullable String text);

}
