package body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DefaultBarChartAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import start.AppDriver;

/** What the body and lifestyle tests do on screen as a user does: links, taps, finding views. */
public final class Screens {

    private Screens() {
    }

    public static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    public static <T extends View> T view(Activity activity, String name) {
        T view = activity.findViewById(id(activity, name));
        assertNotNull("no view " + name, view);
        return view;
    }

    /** Opens one of the app's own healthapp:// links and follows it to the screen it starts. */
    public static Activity openLink(AppDriver driver, String path, Class<? extends Activity> screen) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("healthapp://" + path));
        intent.setClassName(driver.app(), "com.ralnoto.tracker.shared.deeplinking.DefaultDeeplinkingActivity");
        driver.launch("com.ralnoto.tracker.shared.deeplinking.DefaultDeeplinkingActivity", intent);
        return follow(driver, screen);
    }

    /** Follows the started activities to the given screen and lets it load. */
    public static Activity follow(AppDriver driver, Class<? extends Activity> screen) throws Exception {
        Activity opened = driver.followUntil(screen.getName(), Duration.ofSeconds(15));
        assertNotNull("no " + screen.getSimpleName(), opened);
        assertEquals(screen, opened.getClass());
        driver.settle(Duration.ofSeconds(2));
        return opened;
    }

    /** The options menu item as the screen's toolbar holds it. */
    public static MenuItem menuItem(Activity activity, String name) {
        List<Toolbar> toolbars = all(activity.getWindow().getDecorView(), Toolbar.class);
        assertFalse("no toolbar", toolbars.isEmpty());
        MenuItem item = toolbars.get(0).getMenu().findItem(id(activity, name));
        assertNotNull("no menu item " + name, item);
        return item;
    }

    /** Taps the view at the given share of its width (a slider moves there). */
    public static void touch(View view, float share) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() * share;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Taps the view at its place, as a finger does: the screen scrolls it into view, and the touch
     * goes to its window's root at the view's centre, where whatever view is on top takes it; fails
     * when the view does not show.
     */
    public static void tapAt(AppDriver driver, View view) {
        assertTrue("not shown: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        driver.settle(Duration.ofMillis(300));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touchWindow(view, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        driver.settle(Duration.ofMillis(500));
    }

    /** A finger's tap on the view's window at the point (window coordinates): whatever view is on top there takes it. */
    public static void touchWindow(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
    }

    /** Every view of the type under the root, in layout order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(all(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /** The values (rounded; a stacked bar's top and each of its parts) the shown tab's chart at the list position draws. */
    public static List<Float> chartValues(AppDriver driver, Activity activity, int position) {
        List<Float> values = new ArrayList<>();
        RecyclerView list = all(activity.getWindow().getDecorView(), RecyclerView.class).stream()
                .filter(view -> view.getAdapter() instanceof DefaultBarChartAdapter && view.getGlobalVisibleRect(new Rect()))
                .findFirst().orElse(null);
        if (list == null) {
            return values;
        }
        list.scrollToPosition(position);
        driver.settle(Duration.ofMillis(300));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        BarChart chart = row == null ? null : all(row.itemView, BarChart.class).get(0);
        for (IBarDataSet set : chart == null || chart.getData() == null ? List.<IBarDataSet>of() : chart.getData().getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                values.add((float) Math.round(entry.getY()));
                for (float value : entry.getYVals() != null ? entry.getYVals() : new float[0]) {
                    values.add((float) Math.round(value));
                }
            }
        }
        return values;
    }
}
