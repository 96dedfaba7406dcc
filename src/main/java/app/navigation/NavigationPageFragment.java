/*
 * Hosts a dashboard page that opens one of three tab pages, chosen by an integer key. The key is
 * stored in the arguments by newInstance and read back in onViewCreated.
 */
package app.navigation;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.fragments.HealthDashboardFragment;
import com.ralnoto.tracker.legacy.fragments.TabsFragment;

public class NavigationPageFragment extends HealthDashboardFragment {
    @NonNull
    public static NavigationPageFragment newInstance(int navigationKey) {
        Bundle bundle = new Bundle();
        bundle.putInt("navigation_key", navigationKey);
        NavigationPageFragment fragment = new NavigationPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing key reads as 0, which falls through to the exception below.
        int arg = getArguments().getInt("navigation_key");
        switch (arg) {
            // Keys 661, 662 and 663 map to TabsFragment indices 1, 2 and 3 in order.
            case 661:
                openPage(TabsFragment.newInstance(1));
                break;
            case 662:
                openPage(TabsFragment.newInstance(2));
                break;
            case 663:
                openPage(TabsFragment.newInstance(3));
                break;
            default:
                throw new RuntimeException("Navigation key should be provided.");
        }
    }
}
