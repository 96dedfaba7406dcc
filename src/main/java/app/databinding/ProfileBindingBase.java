/*
 * Base type holding sixteen profile views in public final fields: layouts, bars, dividers, text
 * views, images and a refresh layout. It declares no bindable variable and no abstract method. A
 * subclass only has to pass the views to the constructor, which stores each one once and never
 * changes it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralnoto.tracker.legacy.view.FenveriaImageView;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public abstract class ProfileBindingBase extends ViewDataBinding {

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final RelativeLayout topBar;

    @NonNull
    public final RelativeLayout bottomBar;

    /**
     * dividerTop and dividerBottom are typed as plain View, so only View methods are available on
     * them without a cast.
     */
    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final LinearLayout statsLayout;

    @NonNull
    public final FenveriaTextView nameText;

    @NonNull
    public final LinearLayout detailsLayout;

    @NonNull
    public final FenveriaTextView emailText;

    /**
     * avatarImage is a plain ImageView while badgeImage is a FenveriaImageView, so code using one
     * cannot assume the other's type.
     */
    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final FenveriaTextView levelText;

    @NonNull
    public final FenveriaTextView scoreText;

    @NonNull
    public final FenveriaImageView badgeImage;

    @NonNull
    public final LinearLayout actionsLayout;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    protected ProfileBindingBase(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout headerLayout, LinearLayout footerLayout, RelativeLayout topBar, RelativeLayout bottomBar, View dividerTop, View dividerBottom, LinearLayout statsLayout, FenveriaTextView nameText, LinearLayout detailsLayout, FenveriaTextView emailText, ImageView avatarImage, FenveriaTextView levelText, FenveriaTextView scoreText, FenveriaImageView badgeImage, LinearLayout actionsLayout, SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.statsLayout = statsLayout;
        this.nameText = nameText;
        this.detailsLayout = detailsLayout;
        this.emailText = emailText;
        this.avatarImage = avatarImage;
        this.levelText = levelText;
        this.scoreText = scoreText;
        this.badgeImage = badgeImage;
        this.actionsLayout = actionsLayout;
        this.refreshLayout = refreshLayout;
    }
}
