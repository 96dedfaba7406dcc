/*
 * Declares the views of a layout holding a linear container and ten text views, plus six string
 * variables (summary, title, date, time, status, detail) that a subclass writes into six of those
 * views. The constructor stores the views a subclass supplies. The abstract setters leave storing
 * each value and scheduling the rebind to the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public abstract class RelativeTextBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final FenveriaTextView headerText;
    @NonNull
    public final FenveriaTextView summaryView;
    @NonNull
    public final FenveriaTextView footerText;
    @NonNull
    public final FenveriaTextView footerDate;
    @NonNull
    public final FenveriaTextView footerTime;
    @NonNull
    public final FenveriaTextView statusView;
    @NonNull
    public final FenveriaTextView detailView;
    @NonNull
    public final FenveriaTextView titleView;
    @NonNull
    public final FenveriaTextView timeView;
    @NonNull
    public final FenveriaTextView dateView;
    // variables
    @Bindable
    protected String summary;
    @Bindable
    protected String title;
    @Bindable
    protected String date;
    @Bindable
    protected String time;
    @Bindable
    protected String status;
    @Bindable
    protected String detail;

    /**
     * Takes eleven views and assigns one field to each. The caller's argument order alone decides
     * the mapping, so swapping two text-view arguments would put each view in the other's field
     * with no error, since both have the same type.
     */
    protected RelativeTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container
        , FenveriaTextView headerText
        , FenveriaTextView summaryView
        , FenveriaTextView footerText
        , FenveriaTextView footerDate
        , FenveriaTextView footerTime
        , FenveriaTextView statusView
        , FenveriaTextView detailView
        , FenveriaTextView titleView
        , FenveriaTextView timeView
        , FenveriaTextView dateView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.headerText = headerText;
        this.summaryView = summaryView;
        this.footerText = footerText;
        this.footerDate = footerDate;
        this.footerTime = footerTime;
        this.statusView = statusView;
        this.detailView = detailView;
        this.titleView = titleView;
        this.timeView = timeView;
        this.dateView = dateView;
    }
    public abstract void setTitle(@Nullable String title);

    public abstract void setDate(@Nullable String date);

    public abstract void setTime(@Nullable String time);

    public abstract void setSummary(@Nullable String summary);

    public abstract void setStatus(@Nullable String status);

    public abstract void setDetail(@Nullable String detail);
}
