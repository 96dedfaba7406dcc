/*
 * Shows a list of sections inside a child fragment and handles clicks on its rows. onViewCreated
 * sets the action bar title, puts a CapsuleListFragment built from navigation items into the child
 * container, colours the heading from the theme and records a screen-open analytics event. The
 * clickable items get this fragment as their listener, and onClick picks a screen by the clicked
 * view's id: app sharing, coach chat or coach goals.
 */
package app.points3;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.analytics.events.ScreenEventType;

import app.resources.StyleableRes2;
import app.resources.StringIds;
import app.resources.ResourceIds2;
import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;

import com.ralnoto.tracker.legacy.activities.ActivityWithArrowBack;
import com.ralnoto.tracker.legacy.activities.coach.CoachChatActivity;
import com.ralnoto.tracker.legacy.activities.coach.CoachGoalsUnifiedViewActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.CapsuleListFragment;
import com.ralnoto.tracker.legacy.holders.NavigationSectionDataItem;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;

import app.sharing.ShareHelper;

public class SectionsFragment extends Fragment implements View.OnClickListener {

    public static SectionsFragment newInstance() {
        final Bundle args = new Bundle();

        SectionsFragment fragment = new SectionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // colours the section title from the themed title style
    private void applyStyleColors(@NonNull View view) {
        final Context ctx = view.getContext();
        // An attribute id of zero or less means the theme has no title style, so the heading keeps
        // its layout colours.
        final int attrResource = BrandingHelper.getAttrResourceId(ctx, ResourceIds2.style_title);
        if (attrResource <= 0) {
            AppLog.logInfo("Cannot find style");
            return;
        }

        final Resources.Theme theme = new ContextWrapper(ctx).getTheme();
        final TypedArray style = theme.obtainStyledAttributes(attrResource, StyleableRes2.SectionTitle);
        if (style == null) {
            return;
        }
        // Both resource ids are read before recycle hands the TypedArray back; -1 is the value
        // used when an attribute is absent.
        final int bgColor = style.getResourceId(StyleableRes2.SectionTitle_section_title_bg_color, -1);
        final int textColor = style.getResourceId(StyleableRes2.SectionTitle_section_title_text_color, -1);
        style.recycle();
        // getColor turns the resource ids into colour values for the heading background and the
        // text view.
        final int colorBg = ContextCompat.getColor(ctx, bgColor);
        final int colorText = ContextCompat.getColor(ctx, textColor);

        final View heading = view.findViewById(ViewIds.VIEW_PADDING_LEFT_12);
        heading.setBackgroundColor(colorBg);
        ((TextView) view.findViewById(ViewIds.VIEW_ID_DEVELOPER_META)).setTextColor(colorText);
    }

    protected Fragment buildSections() {
        // The first item takes different constructor arguments and no listener; the other three
        // pass this fragment, and their StringIds constants are what onClick compares against.
        return CapsuleListFragment.newInstance(
                new NavigationSectionDataItem[]{
                        new NavigationSectionDataItem(StringIds.METADATA, false, true),
                        new NavigationSectionDataItem(StringIds.VIEW_ID_SHARE_APP, 0, 0, false, this),
                        new NavigationSectionDataItem(StringIds.VIEW_ID_CHAT, 0, 0, false, this),
                        new NavigationSectionDataItem(StringIds.VIEW_ID_COACH_GOALS, 0, 0, false, this)
                }
        );
    }

    @Override
    public void onClick(View view) {
        // Ids that match no branch are ignored.
        final int id = view.getId();
        if (id == StringIds.VIEW_ID_SHARE_APP) {
            ShareHelper.getInstance().shareApp(getActivity());
        } else if (id == StringIds.VIEW_ID_CHAT) {
            CoachChatActivity.startWithTracking(getActivity(), Category.ALL_COACH_CATEGORIES, null);
        } else if (id == StringIds.VIEW_ID_COACH_GOALS) {
            CoachGoalsUnifiedViewActivity.startWithCategory(getActivity(), Category.MOVEMENT);
        } else if (id == StringIds.VIEW_ID_SEND_LOGS) {
            ActivityWithArrowBack.start(getActivity(), 43971);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        return inflater.inflate(LayoutIds.LAYOUT_FRAGMENT_SECTIONS, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The cast requires the host to be an AppCompatActivity; any other activity throws
        // ClassCastException here.
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        final ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(StringIds.STRING_BUG_REPORTS_TITLE);
        }
        // Replace rather than add keeps a single sections list in the container when the view is
        // created again.
        FragmentTransactions.commitSafely(getChildFragmentManager().beginTransaction().replace(ViewIds.CONTENT_ID, buildSections()));

        applyStyleColors(view);

        MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT, TrackingState.of(getClass(), getClass()));
    }
}
