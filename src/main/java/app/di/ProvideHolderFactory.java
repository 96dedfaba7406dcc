/*
 * Stateless factory for the ProgramMapper from DataSourceModule.Companion.createProgressTracker.
 * One lazily created instance is shared by all callers.
 */
package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import programs.ui.ProgramMapper;

public final class ProvideHolderFactory implements Provider {
  @Override
  public ProgramMapper get() {
    return provide();
  }

  public static ProvideHolderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProgramMapper provide() {
    return Preconditions.checkNotNullFromProvides(DataSourceModule.Companion.createProgressTracker());
  }

  /**
   * JVM class initialization creates INSTANCE exactly once, on the first create() call, with no
   * explicit locking.
   */
  private static final class InstanceHolder {
    private static final ProvideHolderFactory INSTANCE = new ProvideHolderFactory();
  }
}
