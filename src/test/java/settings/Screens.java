package settings;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import start.AppDriver;

/** Dialogs as a user meets them: the one on screen, its buttons, and its PNG beside the screens'. */
public final class Screens {

    private Screens() {
    }

    /** The dialog the app showed last, once the main looper has shown it. */
    public static Dialog dialog(AppDriver driver) {
        driver.settle(Duration.ofMillis(500));
        return ShadowDialog.getLatestDialog();
    }

    public static void tap(AppDriver driver, Dialog dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
        driver.settle(Duration.ofSeconds(1));
    }

    /** The picture source dialog (GalleryImageAddDialog) some fragment under the manager shows, or null. */
    public static androidx.fragment.app.DialogFragment picker(androidx.fragment.app.FragmentManager fragments) {
        for (androidx.fragment.app.Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof app.dialog2.GalleryImageAddDialog && fragment.getView() != null) {
                return (androidx.fragment.app.DialogFragment) fragment;
            }
            androidx.fragment.app.DialogFragment found = fragment.isAdded() ? picker(fragment.getChildFragmentManager()) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Turns a number picker one step on, as a user's swipe does. */
    public static void scrollOn(View view) throws ReflectiveOperationException {
        android.widget.NumberPicker picker = (android.widget.NumberPicker) view;
        scroll(picker, picker.getValue() < picker.getMaxValue() ? picker.getValue() + 1 : picker.getMinValue());
    }

    /** Turns a number picker to the value as a user's swipe does (its change listener hears it). */
    public static void scroll(View picker, int value) throws ReflectiveOperationException {
        java.lang.reflect.Method set = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(picker, value, true);
    }

    /** Lets the app work until the condition holds (up to a minute: CI is slower); whether it held. */
    public static boolean until(AppDriver driver, BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            driver.settle(Duration.ofMillis(200));
        }
        return condition.getAsBoolean();
    }

    /** Draws the dialog's window into target/screens/&lt;class&gt;/&lt;test&gt;/dialog-&lt;name&gt;.png. */
    public static void shot(String test, String name, Dialog dialog) throws IOException {
        View decor = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + test + "/dialog-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts of the visible text views under root, joined by " | ". */
    public static String texts(View root) {
        StringBuilder all = new StringBuilder();
        if (root.getVisibility() == View.VISIBLE && root instanceof android.widget.TextView) {
            all.append(((android.widget.TextView) root).getText()).append(" | ");
        }
        if (root instanceof android.view.ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
