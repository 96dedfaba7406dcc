/*
 * Assigns the tab fragment reference of a given ProfileFragment directly.
 */
package app.privacy;

public final class BaseFieldSetters {
    public static void setTabFragment(ProfileFragment instance, TabFragment tabFragment) {
        instance.tabFragment = tabFragment;
    }
}
