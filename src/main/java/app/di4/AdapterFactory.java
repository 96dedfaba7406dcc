/*
 * Returns the TabFragment built by CoreModule.provideNavigator; a null from the module throws
 * NullPointerException through checkNotNullFromProvides.
 */
package app.di4;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import app.privacy.TabFragment;
import javax.inject.Provider;

public final class AdapterFactory {
    public static TabFragment create(CoreModule module) {
        return checkNotNullFromProvides(module.provideNavigator());
    }
}
