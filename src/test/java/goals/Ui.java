package goals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import start.AppDriver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds and taps the views of a screen by the text a user reads on them, scrolling its lists as a
 * user would (goals, programs and articles tests).
 */
public final class Ui {

    private Ui() {
    }

    /**
     * The shown view whose text is (or else contains) the given text, scrolling the screen's lists down (from
     * their top) until it shows; waits up to the timeout for it to load; null when none shows.
     */
    public static TextView find(AppDriver driver, Activity activity, String text, Duration timeout) {
        long end = System.currentTimeMillis() + timeout.toMillis();
        do {
            for (View root : roots(activity)) {
                for (RecyclerView list : lists(root, new ArrayList<>())) {
                    // Pages (a ViewPager2's list) stay where the user turned them.
                    if (list.getLayoutManager() != null && list.getLayoutManager().canScrollVertically()) {
                        list.scrollToPosition(0);
                    }
                }
                driver.settle(Duration.ofMillis(200));
                TextView found = text(root, text);
                boolean scrolled = true;
                while (found == null && scrolled && System.currentTimeMillis() < end) {
                    scrolled = false;
                    for (RecyclerView list : lists(root, new ArrayList<>())) {
                        if (list.canScrollVertically(1)) {
                            list.scrollBy(0, Math.max(1, list.getHeight() / 2));
                            scrolled = true;
                        }
                    }
                    driver.settle(Duration.ofMillis(100));
                    found = text(root, text);
                }
                if (found != null) {
                    return found;
                }
            }
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** The activity's windows, the topmost (a dialog over the activity) first. */
    private static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        try {
            java.lang.reflect.Field views = android.view.WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            for (Object view : (List<?>) views.get(android.view.WindowManagerGlobal.getInstance())) {
                android.content.Context context = ((View) view).getContext();
                while (context != activity && context instanceof android.content.ContextWrapper) {
                    context = ((android.content.ContextWrapper) context).getBaseContext();
                }
                if (context == activity) {
                    roots.add(0, (View) view);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (!roots.contains(activity.getWindow().getDecorView())) {
            roots.add(activity.getWindow().getDecorView());
        }
        return roots;
    }

    /** The screen's view of that id name (as in the layout). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        T view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /** Taps the view, or the nearest of its parents that takes taps. */
    public static void tap(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    /** Finds the text (as find) and taps it; fails when it does not show. */
    public static void tap(AppDriver driver, Activity activity, String text) {
        TextView view = find(driver, activity, text, Duration.ofSeconds(10));
        if (view == null) {
            dump(activity);
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        tap(view);
        driver.settle(Duration.ofMillis(300));
    }

    /** The view showing exactly the text, else the first one whose text contains it. */
    static TextView text(View root, String text) {
        TextView found = text(root, text, true);
        return found != null ? found : text(root, text, false);
    }

    private static TextView text(View view, String text, boolean exact) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) {
                return (TextView) view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        if (view instanceof RecyclerView && view.isShown()) {
            found.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                lists(group.getChildAt(i), found);
            }
        }
        return found;
    }

    /** Draws a window's root view (a dialog over the screen) into the PNG beside the screen's shot, named "-dialog". */
    public static void screenshot(View root, java.io.File screen) throws java.io.IOException {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(screen.getPath().replace(".png", "-dialog.png"))) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Prints the screen's view tree (ids, texts) to find what a test should look for. */
    public static void dump(Activity activity) {
        dump(activity.getWindow().getDecorView(), "");
    }

    private static void dump(View view, String indent) {
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        String id = view.getId() > 0 ? name(view) : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(view.getId());
        }
    }
}
