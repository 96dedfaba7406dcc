/*
 * Supplies the module's createStaticAboutNavItems result on each get() call, with no other inputs;
 * checkNotNullFromProvides throws rather than letting a null result reach the injected code.
 */
package app.di;

import aboutitems.ObservableResult;

import javax.inject.Provider;

public final class SourceProvider implements Provider<ObservableResult> {
  private final AboutModule module;

  public SourceProvider(AboutModule module) {
    this.module = module;
  }

  @Override
  public ObservableResult get() {
    return provideResult(module);
  }

  public static SourceProvider create(AboutModule module) {
    return new SourceProvider(module);
  }

  public static ObservableResult provideResult(AboutModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createStaticAboutNavItems());
  }
}
