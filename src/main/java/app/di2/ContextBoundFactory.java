/*
 * Turns an Android Context into a SectionMapper via ServiceModule.provideResourceProvider. Unlike
 * most factories here, it draws on ServiceModule rather than RepositoryModule.
 */
package app.di2;

import android.content.Context;
import app.summary.ui.SectionMapper;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextBoundFactory implements Provider<SectionMapper> {
  private final ServiceModule module;

  private final Provider<Context> provider;

  public ContextBoundFactory(ServiceModule module, Provider<Context> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SectionMapper get() {
    return provideContextBound(module, provider.get());
  }

  public static ContextBoundFactory create(ServiceModule module,
      Provider<Context> provider) {
    return new ContextBoundFactory(module, provider);
  }

  /**
   * Static entry point; the Context is passed straight through, and a null result triggers
   * NullPointerException in checkNotNullFromProvides.
   */
  public static SectionMapper provideContextBound(ServiceModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideResourceProvider(context));
  }
}
