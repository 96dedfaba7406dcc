/*
 * Builds a List of AdviceItemMapper from a Context via SectionsModule.createSectionList. The
 * Context is fetched on every get() call. The list reference is null-checked, but its elements are
 * not.
 */
package app.di;

import android.content.Context;
import app.score.AdviceItemMapper;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.util.List;

public final class ProvideMenuItemsFactory implements Provider {
  private final SectionsModule module;

  private final Provider<Context> contextProvider;

  public ProvideMenuItemsFactory(SectionsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public List<AdviceItemMapper> get() {
    return provide(module, contextProvider.get());
  }

  public static ProvideMenuItemsFactory create(SectionsModule module,
      Provider<Context> contextProvider) {
    return new ProvideMenuItemsFactory(module, contextProvider);
  }

  /**
   * An empty list passes the check; only a null list reference throws NullPointerException.
   */
  public static List<AdviceItemMapper> provide(SectionsModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.createSectionList(context));
  }
}
