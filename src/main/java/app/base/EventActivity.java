package app.base;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.StartIntentBuilder;
import earnings.EarningModelChangedEvent;

/**
 * Base of the screens that take part in the event-bus driven flows (BaseAccAuthActivity and the
 * detail screens). Written from its subclasses: they override the earning-model event handler and
 * call restartTaskRoot.
 */
public abstract class EventActivity extends AppCompatActivity {

    /**
     * Earning-model availability changed; subclasses that care override this (EventBus 2 finds it
     * by its onEventMainThread name once the subclass registers).
     */
    public void onEventMainThread(EarningModelChangedEvent event) {
    }

    /**
     * Rebuilds the task from the start intent (the welcome screen), dropping every screen above.
     */
    protected void restartTaskRoot(Activity activity) {
        Intent intent = new StartIntentBuilder().build();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
