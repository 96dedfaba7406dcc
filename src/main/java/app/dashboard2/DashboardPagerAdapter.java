/*
 * Supplies five dashboard pages, each a DashboardView given a content type by position, plus the
 * shared height listener and a scroll-lock callback. Pages are looked up again by position through
 * the base class, either to refresh them or to switch their adapter's edit mode.
 */
package app.dashboard2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.challenge.DataCache;

import app.dashboard2.DashboardView.AdapterType;

import app.resources.StringIds;

import pager.HeightChangeListener;
import pager.PagerAdapterBase;

import io.reactivex.functions.Consumer;

public class DashboardPagerAdapter extends PagerAdapterBase {
    private final Consumer<Boolean> scrollLocker;
    private final Context context;
    private HeightChangeListener heightListener;

    public DashboardPagerAdapter(@NonNull Context context, Consumer<Boolean> scrollLocker, HeightChangeListener listener) {
        this.context = context;
        this.scrollLocker = scrollLocker;
        this.heightListener = listener;
    }

    @Override
    public void destroyPage(@NonNull ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Positions 0 and 3 give challenges, 1 and 4 give today, and 2 gives goals; any other position
     * also gives today.
     */
    @NonNull
    public AdapterType adapterTypeFor(int pos) {
        switch (pos) {
            case 0:
                return AdapterType.CHALLENGES;
            case 1:
                return AdapterType.TODAY;
            case 3:
                return AdapterType.CHALLENGES;
            case 2:
                return AdapterType.GOALS;
            default:
            case 4:
                return AdapterType.TODAY;
        }
    }

    /**
     * The view is added to the container and also returned as the page key, which is why
     * isViewFromObject compares the view with the key directly.
     */
    @NonNull
    @Override
    public Object createPage(@NonNull ViewGroup container, int position) {
        final DashboardView view = new DashboardView(container.getContext());

        view.setAdapterType(adapterTypeFor(position));
        view.setOnHeightChangeListener(heightListener);
        container.addView(view);
        view.setDisableViewPagerScrollCallback(scrollLocker);

        return view;
    }

    /**
     * Does nothing unless a DashboardView is stored at that position.
     */
    public void refreshPageAt(int position) {
        final Object pageObject = getPageAt(position);

        if (pageObject instanceof DashboardView) {
            ((DashboardView) pageObject).refreshAdapter();
        }
    }

    /**
     * Clears the shared data cache, then sets the page adapter's edit mode to value. A position
     * that holds no DashboardView is skipped.
     */
    public void setPageScrollEnabled(int position, boolean value) {
        DataCache.instance.clearCaches();
        final Object pageObject = getPageAt(position);

        if (pageObject instanceof DashboardView) {
            ((DashboardView) pageObject).setAdapterEditMode(value);
        }
    }

    @Override
    public int getCount() {
        return 5;
    }

    /**
     * Pages 0 and 4 have empty titles, and the other pages use their string resources.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "";
            case 1:
                return context.getString(StringIds.todayPageTitle);
            case 2:
                return context.getString(StringIds.goalsPageTitle);
            case 3:
                return context.getString(StringIds.challengesPageTitle);
            case 4:
            default:
                return "";
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object key) {
        return view.equals(key);
    }
}
