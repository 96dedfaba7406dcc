/*
 * Builds the seven greeting pages on demand for a ViewPager and keeps each built page in a fixed
 * slot, so the owner can save, leave and refresh pages by position. setCurrentPage ends the old
 * page with onPageLeft before the new page sets the shared next button from its own selections.
 * savePage and onPageFinished skip positions outside zero to six and slots that are not yet built,
 * while createPage throws for such positions.
 */
package com.ralnoto.tracker.legacy.features.greeting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GreetingPagerAdapter extends PagerAdapter {

    /**
     * Slots start as seven nulls and are filled by instantiateItem; the size must match getCount
     * and the cases in createPage.
     */
    private final List<GreetingPageView> pages;
    private final Context context;
    /**
     * Starts at zero and changes only when setCurrentPage gets an in-range position.
     */
    private int currentPosition;

    public GreetingPagerAdapter(Context context) {
        this.pages = new ArrayList<>(Collections.nCopies(7, (GreetingPageView) null));
        this.context = context;
    }

    private GreetingPageView createPage(int position) {
        GreetingPageView pageView;

        switch (position) {
            case 0:
                pageView = new GreetingFirstViewPagerView(context);
                break;
            case 1:
                pageView = new GreetingThirdViewPagerView(context);
                break;
            case 2:
                pageView = new PlainGreetingView(context);
                break;
            case 3:
                pageView = new ExerciseView(context);
                break;
            case 4:
                pageView = new MoodSliderView(context);
                break;
            case 5:
                pageView = new DietView(context);
                break;
            case 6:
                pageView = new GreetingSecondViewPagerView(context);
                break;
            default:
                throw new IllegalArgumentException("Wrong position");
        }

        return pageView;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; its slot keeps the page, so releasePages still reaches it until
        // a rebuilt page takes the slot.
        container.removeView((View) object);
    }

    public void releasePages() {
        for (GreetingPageView page : pages) {
            if (page != null) {
                page.onRelease();
            }
        }
    }

    public void savePage(int position) {
        if(position < 0 || position >= pages.size() || pages.get(position) == null) {
            return;
        }

        pages.get(position).saveAnswers();
    }

    public void onPageFinished(int position) {
        if(position < 0 || position >= pages.size() || pages.get(position) == null) {
            return;
        }
        pages.get(position).onAfterPageChanged();
    }

    /**
     * Invoke page leaving
     * @param position next page
     */
    public void setCurrentPage(int position) {
        // The old page is left even when the new position is out of range, and then
        // currentPosition stays unchanged. For example, moving from 3 to 4 enables the button
        // through ExerciseView's onPageLeft, then MoodSliderView sets it from its own slider
        // count.
        if (currentPosition >= 0 && currentPosition < pages.size()) {
            SafeValues.applyToView(pages.get(currentPosition), GreetingPageView::onPageLeft);
        }
        if(position < 0 || position >= pages.size()) {
            return;
        }
        currentPosition = position;
        if (pages.get(position) != null) {
            pages.get(position).refreshNextButton();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GreetingPageView pageView = createPage(position);
        container.addView(pageView);
        // Each position has one slot: a page built again after the pager dropped it replaces the
        // old one, and a page built before the pages below it (a restored position) leaves those
        // slots empty until they are built.
        if (position >= 0 && position < 7) {
            pages.set(position, pageView);
        }
        return pageView;
    }

    public int getPageCount() {
        return 7;
    }

    @Override
    public int getCount() {
        return 7;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
