/*
 * Produces a UiModelMapper from an Android Context. get() resolves the Context through the
 * injected provider and delegates to the static provideStorage, which returns the module's result
 * after ResultWrapper.checkNotNull.
 */
package app.factories;

import android.content.Context;
import app.goals6.UiModelMapper;
import di.internal.ResultWrapper;
import javax.inject.Provider;

public final class StorageFactory implements Provider<UiModelMapper> {
  private final ProviderModule module;

  private final Provider<Context> contextProvider;

  public StorageFactory(ProviderModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UiModelMapper get() {
    return provideStorage(module, contextProvider.get());
  }

  public static StorageFactory create(ProviderModule module, Provider<Context> contextProvider) {
    return new StorageFactory(module, contextProvider);
  }

  /**
   * Needs only the module and a ready Context; no factory instance is required.
   */
  public static UiModelMapper provideStorage(ProviderModule instance, Context context) {
    return ResultWrapper.checkNotNull(instance.provideStorage(context));
  }
}
