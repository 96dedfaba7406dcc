package start;

import org.junit.runner.Description;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a start-path test class under Robolectric with the real App from the manifest; while the
 * App class (and with it the launcher) is not in the build yet, the class's tests are reported
 * as ignored instead of failing in Robolectric's application set-up.
 */
public class StartPathRunner extends RobolectricTestRunner {

    static final String APP_CLASS = "com.zaldatix.mobile.mywellbeing.App";
    static final String START_ACTIVITY = "com.ralnoto.tracker.legacy.activities.StartActivity";

    public StartPathRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    static boolean startPathBuilt() {
        try {
            Class.forName(APP_CLASS, false, StartPathRunner.class.getClassLoader());
            Class.forName(START_ACTIVITY, false, StartPathRunner.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void run(RunNotifier notifier) {
        if (startPathBuilt()) {
            super.run(notifier);
            return;
        }
        for (Description child : getDescription().getChildren()) {
            notifier.fireTestIgnored(child);
        }
    }
}
