package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import app.databinding.RecyclerBindingImpl;
import app.ids.ResourceIdsTwo;
import app.ids.WidgetIds;
import com.zaldatix.mobile.mywellbeing.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import ui2.ActionViewHolder;
import ui2.TitleViewHolder;

/** Layouts of classes in the build inflate with the views they look up; pinned ids keep their values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    @Test
    public void layoutsInflateAndPinnedIdsKeepTheirValues() throws IllegalAccessException {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        FrameLayout parent = new FrameLayout(context);

        // view holders in the build find their views in the layouts they inflate
        assertNotNull(TitleViewHolder.FACTORY.create(parent).getTitleView());
        assertNotNull(ActionViewHolder.FACTORY.create(parent).itemView.findViewById(R.id.linkTitleTv));

        // a data-binding layout: its root carries the tag the binder mapper expects, the list is bound
        View root = LayoutInflater.from(context).inflate(LayoutIds.screenAnotherCoachGoals, parent, false);
        assertEquals("layout/screen_another_coach_goals_0", root.getTag());
        RecyclerBindingImpl binding = new RecyclerBindingImpl(null, root);
        assertTrue(binding.list instanceof RecyclerView);

        // first-commit numeric constants are the aapt ids of real resources
        assertEquals(0x7F0D0045, LayoutIds.layoutA);
        assertEquals(R.layout.layout_a, LayoutIds.layoutA);
        assertEquals("layout_a", context.getResources().getResourceEntryName(LayoutIds.layoutA));
        assertEquals(R.drawable.drawable_a, DrawableIds.drawableA);
        assertEquals(R.id.view_a, WidgetIds.viewA);
        assertEquals(R.string.two_a, ResourceIdsTwo.twoA);
        assertEquals(R.mipmap.large_icon, ResourceIds.RESOURCE_ID);
        assertNotNull(context.getString(ResourceIdsTwo.twoA));

        // app.ids.DrawableRes2's icons and images, which their callers load as drawables, are drawables
        // (the spacer rows' sizes and the default tab index are not drawables)
        for (java.lang.reflect.Field icon : app.ids.DrawableRes2.class.getFields()) {
            if (!icon.getName().matches("buttonRow.*|descriptionRowFirst|defaultTabIndex")) {
                assertNotNull(icon.getName(), context.getDrawable(icon.getInt(null)));
            }
        }

        // the theme answers the brand attributes the code resolves
        TypedValue value = new TypedValue();
        assertTrue(context.getTheme().resolveAttribute(ResourceIds2.brandBackgroundColor, value, true));
        assertTrue(context.getTheme().resolveAttribute(R.attr.toolbarTheme, value, true));
    }
}
