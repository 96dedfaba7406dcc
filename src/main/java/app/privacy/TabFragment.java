package app.privacy;

import com.ralnoto.tracker.legacy.fragments.BaseFragment;
import com.ralnoto.tracker.legacy.fragments.UserHeaderFragment;

/**
 * A page of the profile pager; each page may expose a header fragment.
 */
public abstract class TabFragment extends BaseFragment {

    // Header fragment of this tab; null where the tab has none.
    public abstract UserHeaderFragment getHostScreen();
}
