/*
 * Turns a Context into a ChartMapper through DataSourceModule.Companion.createPersistence; get()
 * reads the Context provider each time and keeps no result.
 */
package app.di;

import android.content.Context;
import charting.ChartMapper;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideDatabaseFactory implements Provider {
  private final Provider<Context> contextProvider;

  public ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ChartMapper get() {
    return provide(contextProvider.get());
  }

  public static ProvideDatabaseFactory create(Provider<Context> contextProvider) {
    return new ProvideDatabaseFactory(contextProvider);
  }

  /**
   * A null from createPersistence becomes a NullPointerException raised by Dagger's Preconditions.
   */
  public static ChartMapper provide(Context context) {
    return Preconditions.checkNotNullFromProvides(DataSourceModule.Companion.createPersistence(context));
  }
}
