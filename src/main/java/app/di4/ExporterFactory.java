/*
 * Supplies an HsTimelineSection by passing an ItemsSource from its provider to
 * FeatureModule.provideHsTimelineSection, rejecting a null result with a NullPointerException.
 */
package app.di4;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import app.dashboard.data.ItemsSource;
import app.timeline.HsTimelineSection;
import javax.inject.Provider;

public final class ExporterFactory implements Provider<HsTimelineSection> {
    private final FeatureModule module;

    private final Provider<ItemsSource> provider;

    public ExporterFactory(FeatureModule module, Provider<ItemsSource> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ExporterFactory create(FeatureModule module, Provider<ItemsSource> provider) {
        return new ExporterFactory(module, provider);
    }

    /**
     * Static entry point for callers that already hold an ItemsSource; it adds nothing beyond the
     * module call and the null check.
     */
    public static HsTimelineSection provide(FeatureModule instance, ItemsSource itemsSource) {
        return checkNotNullFromProvides(instance.provideHsTimelineSection(itemsSource));
    }

    @Override
    public HsTimelineSection get() {
        // The ItemsSource provider is called once per get, before the module method runs.
        return provide(module, provider.get());
    }
}
