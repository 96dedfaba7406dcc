/*
 * Stores the supplied ThemeHelper in the dialog's trackingSource field, replacing whatever was
 * there.
 */
package commandmenu;

import theme.ThemeHelper;

public final class FieldInjector {
    public static void injectField(
            final CommandMenuDialog instance,
            final ThemeHelper trackingSource
    ) {
        instance.trackingSource = trackingSource;
    }
}
