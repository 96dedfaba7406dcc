/*
 * Combines a CatalogMessagesRepository and an app.healthscore3 MediaRepository into an
 * AvailableProgramsSectionRepository through RepositoryModule.provideAvailableProgramsRepository.
 */
package app.di2;

import app.catalog2.CatalogMessagesRepository;
import app.healthscore3.MediaRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.sections2.AvailableProgramsSectionRepository;

public final class SyncFactory implements Provider<AvailableProgramsSectionRepository> {
  private final RepositoryModule module;

  private final Provider<CatalogMessagesRepository> catalogMessagesRepositoryProvider;

  private final Provider<MediaRepository> mediaRepositoryProvider;

  /**
   * Only stores the two providers; neither is asked for a value until get() runs.
   */
  public SyncFactory(RepositoryModule module,
      Provider<CatalogMessagesRepository> catalogMessagesRepositoryProvider,
      Provider<MediaRepository> mediaRepositoryProvider) {
    this.module = module;
    this.catalogMessagesRepositoryProvider = catalogMessagesRepositoryProvider;
    this.mediaRepositoryProvider = mediaRepositoryProvider;
  }

  /**
   * The catalog provider is queried before the media provider because Java evaluates arguments
   * left to right; if the first throws, the second lookup and the module call are skipped. Nothing
   * is cached between calls.
   */
  @Override
  public AvailableProgramsSectionRepository get() {
    return provideSync(module, catalogMessagesRepositoryProvider.get(), mediaRepositoryProvider.get());
  }

  public static SyncFactory create(RepositoryModule module,
      Provider<CatalogMessagesRepository> catalogMessagesRepositoryProvider,
      Provider<MediaRepository> mediaRepositoryProvider) {
    return new SyncFactory(module, catalogMessagesRepositoryProvider, mediaRepositoryProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException when the module returns null.
   */
  public static AvailableProgramsSectionRepository provideSync(RepositoryModule module,
      CatalogMessagesRepository catalogMessagesRepository, MediaRepository mediaRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideAvailableProgramsRepository(catalogMessagesRepository, mediaRepository));
  }
}
