package app.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import base.BaseActivity;

import com.zaldatix.mobile.mywellbeing.R;

/**
 * A screen with a toolbar (up arrow) and one fragment container. Written from its subclasses
 * (SplitsActivity, LocationSettingsActivity): they may override the layout and put their content
 * in with replaceFragment.
 */
public abstract class ToolbarActivity extends BaseActivity {

    protected int getLayoutResId() {
        return R.layout.activity_toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void replaceFragment(@NonNull Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, fragment.getClass().getName())
                .commit();
    }
}
