package app.di;

import app.support3.BrivafenView;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory that supplies a class bounded to BrivafenView subtypes, taken from AboutModule.
 */
public final class ProvideActivityClassFactory implements Provider {
  private final AboutModule module;

  public ProvideActivityClassFactory(AboutModule module) {
    this.module = module;
  }

  @Override
  public Class<? extends BrivafenView> get() {
    return provide(module);
  }

  public static ProvideActivityClassFactory create(AboutModule module) {
    return new ProvideActivityClassFactory(module);
  }

  /**
   * Static entry point shared with get(). The upper bound means callers may only treat the result
   * as a BrivafenView class.
   */
  public static Class<? extends BrivafenView> provide(AboutModule module) {
    return Preconditions.checkNotNullFromProvides(module.aboutNavItemsClass());
  }
}
