/*
 * Supplies the four pages of a challenge-creation pager. Each call to getItem creates a new
 * fragment for the position and appends that fragment's view model to the caller's list. The page
 * at position 3 is also kept so it can be reached through getStatsFragment.
 */
package app.adapters;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralnoto.tracker.legacy.fragments.BaseBindingFragment;
import com.ralnoto.tracker.legacy.fragments.CreateChallengeFragment;
import com.ralnoto.tracker.legacy.fragments.CreateChallengeFragment2;
import com.ralnoto.tracker.legacy.fragments.SocialChallengeCreateFragment;
import com.ralnoto.tracker.legacy.fragments.SocialChallengeImageFragment;

import challenge.ChallengeCreationListener;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Null until getItem has created page 3, and replaced each time that page is created again.
     */
    private SocialChallengeImageFragment statsFragment;
    /**
     * Shared with the caller and appended to by getItem, once per fragment it creates.
     */
    private List<ChallengeCreationListener> pages;

    public MainPagerAdapter(FragmentManager fragmentManager, List<ChallengeCreationListener> pages) {
        super(fragmentManager);
        this.pages = pages;
    }

    public SocialChallengeImageFragment getStatsFragment() {
        return statsFragment;
    }

    @Nullable
    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 3 leave this null, so nothing is added and null is returned.
        BaseBindingFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new CreateChallengeFragment2();
                break;
            case 1:
                fragment = new SocialChallengeCreateFragment();
                break;
            case 2:
                fragment = new CreateChallengeFragment();
                break;
            case 3:
                fragment = statsFragment = new SocialChallengeImageFragment();
                break;
        }
        if (fragment != null) pages.add(fragment.getViewModel());
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed page count, matching the four cases in getItem.
        return 4;
    }
}
