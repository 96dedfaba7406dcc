/*
 * Supplies the WheelActionHandler from SectionsModule.createWheelSection; Dagger turns a null
 * result into NullPointerException.
 */
package app.di;

import com.ralnoto.tracker.shared.features.sections.wheel.ui.WheelActionHandler;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideWheelUiFactory implements Provider {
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
   * Takes no inputs besides the module; get() and this method make the same null-checked call.
   */
  public static WheelActionHandler provide(SectionsModule module) {
    return Preconditions.checkNotNullFromProvides(module.createWheelSection());
  }
}
