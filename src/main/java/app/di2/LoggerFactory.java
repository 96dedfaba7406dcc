/*
 * Supplies a RowMapper from ServiceModule.provideNoopTracker with no injected inputs. The module
 * instance is its only state, and a null result throws NullPointerException through
 * checkNotNullFromProvides.
 */
package app.di2;

import app.summary.ui.RowMapper;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LoggerFactory implements Provider<RowMapper> {
  private final ServiceModule module;

  public LoggerFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public RowMapper get() {
    return provideLogger(module);
  }

  public static LoggerFactory create(ServiceModule module) {
    return new LoggerFactory(module);
  }

  public static RowMapper provideLogger(ServiceModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideNoopTracker());
  }
}
