package tabs;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralnoto.tracker.legacy.utils.AppLog;

import io.reactivex.functions.Consumer;

/**
 * Joins a pager and its tab row. Written from its caller (the Me dashboard): the tabs show the
 * adapter's page titles and follow the pager, and each page the user settles on is reported.
 */
public final class TabLayoutBinder {

    private TabLayoutBinder() {
    }

    public static void bind(@NonNull ViewPager pager, @NonNull PagerAdapter adapter, @NonNull TabLayout tabLayout,
                            @NonNull final Consumer<Integer> onPageSelected) {
        if (pager.getAdapter() != adapter) {
            pager.setAdapter(adapter);
        }
        tabLayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    onPageSelected.accept(position);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
        });
    }
}
