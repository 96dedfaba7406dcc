package app.di;

import jm.b_2;
import ln.a_2;
import programs.ui.ProgramMapper;

/**
 * Factory with no state or inputs, so a single shared instance serves every caller.
 */
public final class ProvideHolderFactory implements a_2 {
  @Override
  public ProgramMapper get() {
    return provide();
  }

  /**
   * Returns the lazily created singleton rather than a new object, so repeated create() calls
   * return the same factory.
   */
  public static ProvideHolderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProgramMapper provide() {
    return b_2.c(DataSourceModule.Companion.createProgramMapper());
  }

  /**
   * The holder class is loaded on first access to INSTANCE, so the instance is built once without
   * explicit locking.
   */
  private static final class InstanceHolder {
    private static final ProvideHolderFactory INSTANCE = new ProvideHolderFactory();
  }
}
