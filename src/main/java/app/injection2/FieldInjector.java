package app.injection2;

import app.articles.sections.SubcategoryArticlesSectionUseCase;
import app.health2.PhysicalHealthUseCase;
import app.summary.ui.RowMapper;
import app.vitals.mapping.BloodworksSource;
import app.vitals.mapping.HeartRatesSource;
import app.vitals.mapping.PhysicalValuesSource;
import usecase.Provider;
import com.ralnoto.tracker.legacy.utils.Preferences;
import domain.DomainModel;

/**
 * Injects dependencies into the fields of PhysicalHealthViewModel.
 */

public final class FieldInjector {

  /**
   * Setter names do not match the field they write; each assigns one field directly, so the target
   * field must stay non-private and visible from this package.
   */
  public static void setRequestContext(PhysicalHealthViewModel instance,
      SubcategoryArticlesSectionUseCase buildSubcategoryArticlesSectionUseCase) {
    instance.buildSubcategoryArticlesSectionUseCase = buildSubcategoryArticlesSectionUseCase;
  }

  public static void setSessionStore(PhysicalHealthViewModel instance,
      BloodworksSource bloodworksUseCase) {
    instance.getBloodworksUseCase = bloodworksUseCase;
  }

  public static void setConfigReader(PhysicalHealthViewModel instance,
      PhysicalValuesSource bodyValuesUseCase) {
    instance.getBodyValuesUseCase = bodyValuesUseCase;
  }

  public static void setLogSink(PhysicalHealthViewModel instance,
      HeartRatesSource heartRatesUseCase) {
    instance.getHeartRatesUseCase = heartRatesUseCase;
  }

  public static void setEventBus(PhysicalHealthViewModel instance,
      PhysicalHealthUseCase physicalScoreUseCase) {
    instance.getPhysicalScoreUseCase = physicalScoreUseCase;
  }

  /**
   * Stores the provider itself, not a resolved value, so the view model obtains the DomainModel
   * only when it calls get.
   */
  public static void setResultHandler(PhysicalHealthViewModel instance,
      Provider<DomainModel> privacyPolicyUseCase) {
    instance.getPrivacyPolicyUseCase = privacyPolicyUseCase;
  }

  public static void setLegacyUtils(PhysicalHealthViewModel instance,
      Preferences sharedPreferencesManager) {
    instance.sharedPreferencesManager = sharedPreferencesManager;
  }

  public static void setTimeSource(PhysicalHealthViewModel instance,
      RowMapper subcategoryPrivacyPolicyDomainUiModelsMapper) {
    // Writes the mapper field with no null check; passing null leaves the field unset for later
    // use.
    instance.subcategoryPrivacyPolicyDomainUiModelsMapper = subcategoryPrivacyPolicyDomainUiModelsMapper;
  }
}
