package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's screens (the legacy BaseActivity, BaseBindingActivity, WhatsNewActivity,
 * ProgramsListActivity extend it). Written from its subclasses: they use only the AppCompat
 * activity members, so it adds nothing of its own.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
