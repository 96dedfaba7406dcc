/*
 * Turns a TrackersRepository into a TrackersSingleProvider via
 * RepositoryModule.provideTrackersRepository, a single-input step with no other shared state.
 */
package app.di2;

import app.tracker.TrackersRepository;
import app.tracker.TrackersSingleProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PermissionFactory implements Provider<TrackersSingleProvider> {
  private final RepositoryModule module;

  private final Provider<TrackersRepository> provider;

  public PermissionFactory(RepositoryModule module, Provider<TrackersRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * No instance is held; each call fetches a repository from the provider and calls the module
   * method again.
   */
  @Override
  public TrackersSingleProvider get() {
    return providePermission(module, provider.get());
  }

  public static PermissionFactory create(RepositoryModule module,
      Provider<TrackersRepository> provider) {
    return new PermissionFactory(module, provider);
  }

  /**
   * A null module result throws NullPointerException through checkNotNullFromProvides.
   */
  public static TrackersSingleProvider providePermission(RepositoryModule module,
      TrackersRepository trackersRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideTrackersRepository(trackersRepository));
  }
}
