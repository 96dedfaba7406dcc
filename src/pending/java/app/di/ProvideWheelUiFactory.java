package app.di;

import com.ralnoto.tracker.shared.features.sections.wheel.ui.WheelActionHandler;
import jm.b_2;
import ln.a_2;

/**
 * Factory for the WheelActionHandler created by SectionsModule with no further inputs.
 */
public final class ProvideWheelUiFactory implements a_2 {
  private final SectionsModule module;

  public ProvideWheelUiFactory(SectionsModule module) {
    this.module = module;
  }

  @Override
  public WheelActionHandler get() {
    return provide(module);
  }

  public static ProvideWheelUiFactory create(SectionsModule module) {
    return new ProvideWheelUiFactory(module);
  }

  /**
   * Static entry point shared with get(); a new createWheelSection() call happens each time.
   */
  public static WheelActionHandler provide(SectionsModule module) {
    return b_2.c(module.createWheelSection());
  }
}
