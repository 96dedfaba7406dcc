/*
 * Creates a SessionItemMapper from a Context through
 * DataSourceModule.Companion.createSessionStore, resolving the Context again at each get() call.
 */
package app.di;

import android.content.Context;
import injectors.SessionItemMapper;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideNetClientFactory implements Provider {
  private final Provider<Context> contextProvider;

  public ProvideNetClientFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionItemMapper get() {
    return provide(contextProvider.get());
  }

  public static ProvideNetClientFactory create(Provider<Context> contextProvider) {
    return new ProvideNetClientFactory(contextProvider);
  }

  /**
   * Uses the companion object, so no module instance is stored. A null result throws
   * NullPointerException.
   */
  public static SessionItemMapper provide(Context context) {
    return Preconditions.checkNotNullFromProvides(DataSourceModule.Companion.createSessionStore(context));
  }
}
