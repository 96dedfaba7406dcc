/*
 * Assigns dependencies straight into the fields of a PhysicalHealthViewModel, with one static
 * method per field. Each method takes the target instance and one value and stores that value as
 * given. No method reads or calls another, so they can run in any order. A field whose method is
 * never called keeps the value it already had, and calling a method twice replaces the earlier
 * value.
 */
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
   * Each method assigns one field directly, so the target field must stay non-private and visible
   * from this package.
   */
  public static void injectBuildSubcategoryArticlesSectionUseCase(PhysicalHealthViewModel instance,
      SubcategoryArticlesSectionUseCase buildSubcategoryArticlesSectionUseCase) {
    instance.buildSubcategoryArticlesSectionUseCase = buildSubcategoryArticlesSectionUseCase;
  }

  public static void injectGetBloodworksUseCase(PhysicalHealthViewModel instance,
      BloodworksSource bloodworksUseCase) {
    // The parameter name and the field name differ here: the value arrives as bloodworksUseCase
    // and is stored in getBloodworksUseCase. The method name follows the field.
    instance.getBloodworksUseCase = bloodworksUseCase;
  }

  public static void injectGetBodyValuesUseCase(PhysicalHealthViewModel instance,
      PhysicalValuesSource bodyValuesUseCase) {
    instance.getBodyValuesUseCase = bodyValuesUseCase;
  }

  public static void injectGetHeartRatesUseCase(PhysicalHealthViewModel instance,
      HeartRatesSource heartRatesUseCase) {
    instance.getHeartRatesUseCase = heartRatesUseCase;
  }

  public static void injectGetPhysicalScoreUseCase(PhysicalHealthViewModel instance,
      PhysicalHealthUseCase physicalScoreUseCase) {
    instance.getPhysicalScoreUseCase = physicalScoreUseCase;
  }

  public static void injectGetPrivacyPolicyUseCase(PhysicalHealthViewModel instance,
      Provider<DomainModel> privacyPolicyUseCase) {
    // This field is typed as usecase.Provider of DomainModel, imported here as Provider. It is not
    // the javax.inject Provider that the factories use.
    instance.getPrivacyPolicyUseCase = privacyPolicyUseCase;
  }

  public static void injectSharedPreferencesManager(PhysicalHealthViewModel instance,
      Preferences sharedPreferencesManager) {
    instance.sharedPreferencesManager = sharedPreferencesManager;
  }

  public static void injectSubcategoryPrivacyPolicyDomainUiModelsMapper(PhysicalHealthViewModel instance,
      RowMapper subcategoryPrivacyPolicyDomainUiModelsMapper) {
    instance.subcategoryPrivacyPolicyDomainUiModelsMapper = subcategoryPrivacyPolicyDomainUiModelsMapper;
  }
}
