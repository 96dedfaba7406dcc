package app.di;

import android.content.Context;
import android.content.Intent;
import jm.b_2;
import ln.a_2;

/**
 * Factory for the Intent that AppModule builds from a Context through settingsIntent.
 */
public final class ProvideIntentFactory implements a_2 {
  private final AppModule component;

  private final a_2<Context> contextProvider;

  public ProvideIntentFactory(AppModule component, a_2<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  @Override
  public Intent get() {
    // The context provider is resolved on each call, so every get() asks for a new Intent.
    return provide(component, contextProvider.get());
  }

  public static ProvideIntentFactory create(AppModule component,
      a_2<Context> contextProvider) {
    return new ProvideIntentFactory(component, contextProvider);
  }

  /**
   * Static entry point shared with get().
   */
  public static Intent provide(AppModule component, Context context) {
    return b_2.c(component.settingsIntent(context));
  }
}
