/*
 * Supplies a List of AdviceItemMapper built from an Android Context. get() resolves the Context
 * from the injected provider and delegates to the static provideInterceptors, which returns the
 * module's list after ResultWrapper.checkNotNull.
 */
package app.factories;

import android.content.Context;
import app.score.AdviceItemMapper;
import java.util.List;
import di.internal.ResultWrapper;
import javax.inject.Provider;

public final class InterceptorListFactory implements Provider<List<AdviceItemMapper>> {
  private final ProviderModule module;

  private final Provider<Context> contextProvider;

  public InterceptorListFactory(ProviderModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public List<AdviceItemMapper> get() {
    return provideInterceptors(module, contextProvider.get());
  }

  public static InterceptorListFactory create(ProviderModule module,
      Provider<Context> contextProvider) {
    return new InterceptorListFactory(module, contextProvider);
  }

  /**
   * The list comes straight from the module; this method does not change it.
   */
  public static List<AdviceItemMapper> provideInterceptors(ProviderModule instance,
      Context context) {
    return ResultWrapper.checkNotNull(instance.provideInterceptors(context));
  }
}
