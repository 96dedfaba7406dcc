package app.resources;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.zaldatix.mobile.mywellbeing.R;

/**
 * The older screen base of the in-app web view: a toolbar over an empty content container that
 * the screen fills itself. Written from its one subclass, InAppWebViewActivity: getLayoutId names
 * the screen (a string resource, tracked as the screen's name), setScreenTitle sets the toolbar
 * title.
 */
public abstract class BaseActivity extends base.BaseActivity {

    @StringRes
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container_toolbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        MainApplication.getInstance().getAnalyticsTracker().trackScreen(getString(getLayoutId()));
    }

    protected void setScreenTitle(@Nullable String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
