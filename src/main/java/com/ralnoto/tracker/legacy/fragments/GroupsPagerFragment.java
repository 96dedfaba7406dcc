/*
 * Two-tab pager screen for one social group, with a members tab and a challenges tab. The adapter
 * constructor builds both tab fragments once and hands each this fragment's own arguments, which
 * carry the group id under the key "DBGroup._id". newInstance stores that key, and onCreate
 * refuses to run without arguments. The page listener is told the selected index when the view is
 * created, whenever a page is selected, and when refresh is chosen; refresh also posts a
 * RefreshSocialNotificationsCountersEvent. setPageListener and setInitialPage only take effect if
 * they are called before the view and the adapter are created.
 */
package com.ralnoto.tracker.legacy.fragments;

import app.base.IndexSelectListener;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.analytics.events.ScreenEventType;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.model.db.DBGroup;
import com.ralnoto.tracker.legacy.model.events.RefreshSocialNotificationsCountersEvent;

import de.greenrobot.event.EventBus;

import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class GroupsPagerFragment extends BaseViewPagerFragment {

    private ViewPager viewPager2;

    private IndexSelectListener pageListener;

    private int initialPage;

    /**
     * With a non-empty id the query filters on the groupId column; an empty or missing id drops
     * the filter. In both cases the row with the highest _id wins. Example: args without the key
     * give "", so the newest stored group is returned. Null args give null, and so does a query
     * that matches no row.
     */
    @Nullable
    protected static DBGroup groupFromArguments(@Nullable Bundle args) {
        if (args == null) return null;
        String groupRemoteId = args.getString("DBGroup._id", "");
        From query = new Select().from(DBGroup.class);
        if (!TextUtils.equals(groupRemoteId, "")) {
            query = query.where("groupId = ?", groupRemoteId);
        }
        return query.orderBy("_id DESC").executeSingle();
    }

    /**
     * A null groupId behaves like a missing one, because Bundle.getString with a default returns
     * the default for an explicit null value.
     */
    public static GroupsPagerFragment newInstance(String groupId) {
        GroupsPagerFragment fragment = new GroupsPagerFragment();
        Bundle args = new Bundle();
        args.putString("DBGroup._id", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragmentGroupsPager;
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        return new GroupsPagerAdapter(getChildFragmentManager());
    }

    public void setPageListener(IndexSelectListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setInitialPage(int initialPage) {
        this.initialPage = initialPage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Arguments are required because the adapter constructor passes them to both tab
        // fragments.
        if (getArguments() == null) throw new IllegalArgumentException();
        MainApplication.getInstance().getAnalyticsTracker().logEvent(ScreenEventType.SOCIAL_GROUPS_SCREEN_CREATED, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.refreshMenu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh reports the current page index again and asks for the notification counters to
        // be refreshed. It does nothing until a listener is set and onViewCreated has found the
        // pager. The item still falls through to super.
        if (item.getItemId() == ViewIds.actionRefresh
        && (pageListener != null)
        && (viewPager2 != null)
        ) {
            pageListener.onIndexSelected(viewPager2.getCurrentItem());
            final RefreshSocialNotificationsCountersEvent iEvent = new RefreshSocialNotificationsCountersEvent();
            EventBus.getDefault().post(iEvent);
        }
        
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setActionBarTitle(StringIds.groupsTitle);

        //Pager setup
        viewPager2 = (ViewPager) view.findViewById(ViewIds.viewPager);
        // Reports index 0 as soon as the view exists, before any page-change callback fires.
        if (pageListener != null) pageListener.onIndexSelected(0);
        viewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (pageListener != null && viewPager2 != null) {
                    pageListener.onIndexSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected int getPageCount() {
        // Fixed at two, matching the slots 0 and 1 that the adapter constructor fills.
        return 2;
    }

    private class GroupsPagerAdapter extends FragmentPagerAdapter {

        public GroupsPagerAdapter(FragmentManager fm) {
            super(fm);

            // initialPage is read here, so it must be set before createPagerAdapter runs. A later
            // setInitialPage does not reach the members tab.
            Fragment groupMembersFragment = GroupMembersFragment.newInstance(initialPage);
            Fragment groupChallengesFragment = new ChallengeDetailsFragment();
            // Both children get this fragment's arguments, so each can read the group id under the
            // same key.
            groupMembersFragment.setArguments(getArguments());
            groupChallengesFragment.setArguments(getArguments());
            titles[0] = getString(StringIds.groupsTabMembers);
            titles[1] = getString(StringIds.groupsTabChallenges);
            fragments[0] = groupMembersFragment;
            fragments[1] = groupChallengesFragment;
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in the constructor instead of creating new ones, so
            // position must be 0 or 1.
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
