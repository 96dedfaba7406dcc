/*
 * Holds references to two frame layouts and two text views, split into left and right pairs, as
 * public fields. The abstract class declares no variables, and its constructor only stores the
 * views a subclass passes in, in parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public abstract class FrameTextBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout leftFrame;
    @NonNull
    public final FrameLayout rightFrame;
    @NonNull
    public final FenveriaTextView leftText;
    @NonNull
    public final FenveriaTextView rightText;

    protected FrameTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout leftFrame
        , FrameLayout rightFrame
        , FenveriaTextView leftText
        , FenveriaTextView rightText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.leftText = leftText;
        this.rightText = rightText;
    }
}
