package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.di3.AppModule;
import app.scope.ProviderKtKt;
import app.storage.StorageModuleKt;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app under Robolectric the way a user's device would: starts an activity, lets the
 * main looper and the app's background threads work, follows the activities the app starts
 * itself, and draws each screen into target/screens/&lt;n&gt;-&lt;name&gt;.png (native graphics).
 */
public final class AppDriver {

    private final File screens;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private int shots;

    public AppDriver(File screens) {
        this.screens = screens;
        screens.mkdirs();
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Lets an activity start only where a device would resolve it: the app's declared activities
     * and the system's permission screen (the package installer's, which a device has).
     */
    public void checkActivities() throws ReflectiveOperationException {
        String controller = (String) PackageManager.class.getMethod("getPermissionControllerPackageName")
                .invoke(app().getPackageManager());
        ComponentName permissions = new ComponentName(controller, "GrantPermissionsActivity");
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        packages.addActivityIfNotPresent(permissions);
        IntentFilter filter = new IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(permissions, filter);
        shadowOf(app()).checkActivities(true);
    }

    @SuppressWarnings("unchecked")
    public Activity launch(String className, Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
        if (intent == null) {
            intent = new Intent(app(), type);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        settle(Duration.ofMillis(300));
        return controller.get();
    }

    /**
     * The activity comes back to the front after a screen it started has closed: it goes through
     * pause and stop (as when the other screen opened) and then restart and resume, as on a device.
     */
    public void returnTo(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().resume().visible();
            }
        }
        settle(Duration.ofMillis(300));
    }

    /** Runs the main looper (and its delayed work) while background threads finish their calls. */
    public void settle(Duration duration) {
        long end = System.currentTimeMillis() + duration.toMillis();
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to the timeout for the app to start another activity and starts it; null when it
     * starts none.
     */
    public Activity followNext(Duration timeout) throws ClassNotFoundException {
        long end = System.currentTimeMillis() + timeout.toMillis();
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return launch(next.getComponent().getClassName(), next);
            }
            settle(Duration.ofMillis(200));
        }
        return null;
    }

    /** Follows started activities until one of the given class is on screen (or none starts). */
    public Activity followUntil(String className, Duration timeout) throws ClassNotFoundException, IOException {
        long end = System.currentTimeMillis() + timeout.toMillis();
        Activity current = null;
        while (System.currentTimeMillis() < end) {
            current = followNext(Duration.ofMillis(Math.max(0, end - System.currentTimeMillis())));
            if (current == null) {
                return null;
            }
            screenshot(current);
            if (current.getClass().getName().equals(className)) {
                return current;
            }
        }
        return current;
    }

    /** Draws the activity's window into a PNG named after its screen. */
    public File screenshot(Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        if (width == 0 || height == 0) {
            width = activity.getResources().getDisplayMetrics().widthPixels;
            height = activity.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Robolectric makes a new App for each test in the same class loader; the SDK's Koin modules
     * are loaded once per process (Module.isLoaded), so the next App's Koin gets them only if this
     * one lets them go. Call after each test.
     */
    public static void releaseSdkModules() {
        ProviderKtKt.defaultScope().unloadModules(java.util.Arrays.asList(di2.AppModuleKt.getAppModule(),
                AppModule.INSTANCE.getModule(), StorageModuleKt.getStorageModule()), true);
    }
}
