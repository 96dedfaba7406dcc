/*
 * Base type for the group row binding. It keeps the eight row views in public final fields and
 * holds the bindable group that GroupDescriptionBinding's executeBindings reads. setGroup is
 * abstract, so each concrete binding decides how a new group marks its flags and schedules a
 * rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ralnoto.tracker.legacy.model.db.DBGroup;
import com.ralnoto.tracker.legacy.view.FenveriaImageView;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public abstract class GroupDescriptionBindingBase extends ViewDataBinding {
    @NonNull
    public final FenveriaImageView avatarImage;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final FrameLayout badgeFrame;
    @NonNull
    public final ImageView iconStart;
    @NonNull
    public final ImageView iconEnd;
    @NonNull
    public final FenveriaTextView titleText;
    @NonNull
    public final FenveriaTextView aboutText;
    @NonNull
    public final FenveriaTextView footerText;
    /**
     * Protected so the subclass can read it while binding. It stays null until setGroup or
     * setVariable supplies a group.
     */
    @Bindable
    protected DBGroup group;

    /**
     * No view argument is checked for null, and group is left unset here.
     */
    protected GroupDescriptionBindingBase(Object _bindingComponent, View _root, int _localFieldCount, FenveriaImageView avatarImage, RelativeLayout container, FrameLayout badgeFrame, ImageView iconStart, ImageView iconEnd, FenveriaTextView titleText, FenveriaTextView aboutText, FenveriaTextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.container = container;
        this.badgeFrame = badgeFrame;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.titleText = titleText;
        this.aboutText = aboutText;
        this.footerText = footerText;
    }

    public abstract void setGroup(@Nullable DBGroup group);
}
