package app.di;

import android.content.Context;
import database.AppDatabase;
import jm.b_2;
import ln.a_2;

/**
 * Factory for the AppDatabase created by the DataSourceModule companion from a Context.
 */
public final class ProvideDatabaseFactory implements a_2 {
  private final a_2<Context> contextProvider;

  public ProvideDatabaseFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    // Each get() calls createAppDatabase again; nothing is cached in this class.
    return provide(contextProvider.get());
  }

  public static ProvideDatabaseFactory create(a_2<Context> contextProvider) {
    return new ProvideDatabaseFactory(contextProvider);
  }

  /**
   * Static entry point shared with get().
   */
  public static AppDatabase provide(Context context) {
    return b_2.c(DataSourceModule.Companion.createAppDatabase(context));
  }
}
