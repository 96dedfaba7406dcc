package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for a row of an icon and a text (the friends list rows). Written from its users: the
 * icon view is read directly, the text is the one variable.
 */
public abstract class ImageTextBinding extends ViewDataBinding {

    // bindings
    @androidx.annotation.NonNull
    public final android.widget.ImageView icon;

    @Bindable
    protected String mText;

    protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView icon
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
    }

    public abstract void setText(@Nullable String text);

    @Nullable
    public String getText() {
        return mText;
    }

}
