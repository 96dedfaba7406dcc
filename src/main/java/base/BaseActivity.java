package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's screens (the legacy BaseActivity, BaseBindingActivity, WhatsNewActivity,
 * ProgramsListActivity extend it). Written from its subclasses: apart from setAutoNavigate they
 * use only the AppCompat activity members.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private boolean autoNavigate = true;

    /**
     * Written from its one caller (MembershipManagementActivity turns it off in onCreate). Nothing
     * in the tree reads the flag, so it is only kept.
     */
    protected void setAutoNavigate(boolean autoNavigate) {
        this.autoNavigate = autoNavigate;
    }
}
