package app.di;

import android.content.Context;
import injectors.SessionItemMapper;
import jm.b_2;
import ln.a_2;

/**
 * Factory for the SessionItemMapper built by the DataSourceModule companion from a Context.
 */
public final class ProvideNetClientFactory implements a_2 {
  private final a_2<Context> contextProvider;

  public ProvideNetClientFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionItemMapper get() {
    // The context provider is resolved on every call, so each get() builds a new mapper.
    return provide(contextProvider.get());
  }

  public static ProvideNetClientFactory create(a_2<Context> contextProvider) {
    return new ProvideNetClientFactory(contextProvider);
  }

  /**
   * Static entry point shared with get().
   */
  public static SessionItemMapper provide(Context context) {
    return b_2.c(DataSourceModule.Companion.createSessionItemMapper(context));
  }
}
