package app.di;

import app.dialog2.BaseDialogFragment;
import jm.b_2;
import ln.a_2;

/**
 * Factory that takes its BaseDialogFragment from AppModule.provideWheelRepository().
 */
public final class ProvideSchedulerFactory implements a_2 {
  private final AppModule component;

  public ProvideSchedulerFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public BaseDialogFragment get() {
    return provide(component);
  }

  public static ProvideSchedulerFactory create(AppModule component) {
    return new ProvideSchedulerFactory(component);
  }

  /**
   * Static entry point shared with get(); every call asks the module again.
   */
  public static BaseDialogFragment provide(AppModule component) {
    return b_2.c(component.provideWheelRepository());
  }
}
