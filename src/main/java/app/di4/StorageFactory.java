/*
 * Provides an api.ProgramService built by DataSourceModule.provideNotificationsHelper from an
 * Android Context.
 */
package app.di4;

import android.content.Context;

public final class StorageFactory implements javax.inject.Provider<api.ProgramService> {
  private final DataSourceModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public StorageFactory(DataSourceModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static StorageFactory create(DataSourceModule module,
      javax.inject.Provider<Context> contextProvider) {
    return new StorageFactory(module, contextProvider);
  }

  /**
   * Takes the Context itself; the module's result is passed through ResultWrapper.checkNotNull.
   */
  public static api.ProgramService provideStorage(DataSourceModule instance, Context contextProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideNotificationsHelper(contextProvider));
  }

  @Override
  public api.ProgramService get() {
    // The Context is fetched when get() runs, so building the factory touches no Android state.
    return provideStorage(module, contextProvider.get());
  }
}
