package app.di4;

import android.content.Context;

public final class StorageFactory implements provider.Provider<api.ProgramService> {
  private final DataSourceModule module;

  private final provider.Provider<Context> contextProvider;

  public StorageFactory(DataSourceModule module, provider.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static StorageFactory create(DataSourceModule module,
      provider.Provider<Context> contextProvider) {
    return new StorageFactory(module, contextProvider);
  }

  public static api.ProgramService provideStorage(DataSourceModule instance, Context contextProvider) {
    // The provideNotificationsHelper result is bound as ProgramService; checkNotNull rejects null.
    return checks.ResultWrapper.checkNotNull(instance.provideNotificationsHelper(contextProvider));
  }

  @Override
  public api.ProgramService get() {
    // The context is resolved on every call and handed to the module.
    return provideStorage(module, contextProvider.get());
  }
}
