/*
 * Turns body, blood and heart domain models into lists of row models for a body-values screen,
 * with one mapper function per section. Each function reads fields from its domain model, formats
 * them through a formatter object, and pairs each label with a click lambda. No lambda navigates
 * directly. Each one posts a SingleEvent carrying a BodyNavigator destination into the
 * MutableLiveData the caller passes in, so whoever observes that LiveData performs the navigation.
 * The object keeps no state, so the functions can be called in any order and any number of times,
 * and each call builds fresh lists.
 */
package app.bodyvalues2

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.R
import app.domain.BloodworksDomainModel
import app.domain.BodyPhysicalValuesDomainModel
import app.domain.BodyTitleDomainModel
import domain.BodyValueType
import domain.BodyValuesCategory
import app.domain.HeartrateDomainModel
import app.score.SingleEvent
import format.CountFormatter
import format.GlucoseFormatter
import format.MeasurementFormatter
import menu.popup.MenuItemUiModel
import ui.row.UiModel
import app.ui.model.BodyTitleUiModel
import app.ui.model.BodyValueUiModel

object BodyValuesMapper {
    /**
     * Builds six blood rows in a fixed order: total cholesterol, LDL, HDL, triglycerides, fasting
     * glucose, HbA1c. The first five formatters receive forCsv, but the HbA1c row is formatted the
     * same way for CSV and for screen. Every row posts BodyValuesDestination, so tapping any blood
     * value leads to the same destination.
     */
    fun bloodValueItems(
        context: Context,
        bloodworksDomainModel: BloodworksDomainModel,
        navigateBodyValuesLiveData: MutableLiveData<SingleEvent<BodyNavigator.BodyDestination>>,
        forCsv: Boolean
        ): Collection<UiModel> {
        // Each BodyValueUiModel gets a label, a formatted value, null as its third argument, and a
        // trailing lambda. The lambda is handed to the model and is not called here, so building
        // the list posts no event.
        return listOf(
            BodyValueUiModel(
                context.getString(R.string.blood_value_total_cholesterol_name),
                GlucoseFormatter.formatGlucoseMgdl(context, bloodworksDomainModel.tsc, forCsv),
                null
            ) {
                // Assigning value calls LiveData.setValue, which must run on the main thread. A
                // new SingleEvent is created on every click rather than shared between rows or
                // clicks.
                navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.BodyValuesDestination)
            },
            BodyValueUiModel(
                context.getString(R.string.blood_value_ldl_cholesterol_name),
                GlucoseFormatter.formatGlucoseRounded(context, bloodworksDomainModel.ldl, forCsv),
                null
            ) {
                navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.BodyValuesDestination)
            },
            BodyValueUiModel(
                context.getString(R.string.blood_value_hdl_cholesterol_name),
                GlucoseFormatter.formatGlucoseMmol(context, bloodworksDomainModel.hdl, forCsv),
                null
            ) {
                navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.BodyValuesDestination)
            },
            BodyValueUiModel(
                context.getString(R.string.blood_value_serum_triglycerides_name),
                GlucoseFormatter.formatGlucoseRaw(context, bloodworksDomainModel.tgl, forCsv),
                null
            ) {
                navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.BodyValuesDestination)
            },
            BodyValueUiModel(
                context.getString(R.string.blood_value_glucose_fasting_name),
                GlucoseFormatter.formatGlucoseAlternate(context, bloodworksDomainModel.fbg, forCsv),
                null
            ) {
                navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.BodyValuesDestination)
            },
            BodyValueUiModel(
                context.getString(R.string.blood_value_a1c_name),
                GlucoseFormatter.formatUnitFixed(context, bloodworksDomainModel.hbA1cPercents),
                null
            ) {
                navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.BodyValuesDestination)
            }
        )
    }

    /**
     * Builds five physical rows: weight, BMI, waist, body fat, height. BMI and body fat do not
     * receive forCsv. The fat row passes both weight and fatMass to formatPercent, so a change to
     * either field changes the shown fat value.
     */
    fun bodyPhysicalItems(
        context: Context,
        bodyPhysicalValuesDomainModel: BodyPhysicalValuesDomainModel,
        navigateBodyValuesLiveData: MutableLiveData<SingleEvent<BodyNavigator.BodyDestination>>,
        forCsv: Boolean): Collection<UiModel> {
        return listOf(
            BodyValueUiModel(
                context.getString(R.string.body_value_weight_name),
                MeasurementFormatter.formatWeight(context, bodyPhysicalValuesDomainModel.weight, forCsv),
                null
            ) {
                navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.BodyValuesDestination)
            },
            BodyValueUiModel(
                context.getString(R.string.body_value_bmi_name),
                MeasurementFormatter.formatOneDecimal(context, bodyPhysicalValuesDomainModel.bmi),
                null
            ) {
                navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.BodyValuesDestination)
            },
            BodyValueUiModel(
                context.getString(R.string.body_value_waist_circumference_name),
                MeasurementFormatter.formatDistance(context, bodyPhysicalValuesDomainModel.waist, forCsv),
                null
            ) {
                navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.BodyValuesDestination)
            },
            BodyValueUiModel(
                context.getString(R.string.body_value_fat_name),
                MeasurementFormatter.formatPercent(context, bodyPhysicalValuesDomainModel.weight, bodyPhysicalValuesDomainModel.fatMass),
                null
            ) {
                navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.BodyValuesDestination)
            },
            BodyValueUiModel(
                context.getString(R.string.body_value_height_name),
                MeasurementFormatter.formatHeight(context, bodyPhysicalValuesDomainModel.height, forCsv),
                null
            ) {
                // Height is the only row in this function that posts InfoDestination instead of
                // BodyValuesDestination.
                navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.InfoDestination)
            }
        )
    }

    /**
     * Always returns exactly one title row, whose menu offers the value types in itemsToAdd in the
     * same order. An empty itemsToAdd gives a title with an empty menu list, and duplicates in it
     * produce duplicate menu entries because map is one-to-one.
     */
    fun bodyTitleItems(
        context: Context,
        bodyTitleDomainModel: BodyTitleDomainModel,
        navigateBodyValuesLiveData: MutableLiveData<SingleEvent<BodyNavigator.BodyDestination>>): Collection<UiModel> {
        // The when is the lambda's result, so it must cover every BodyValueType. Adding a new type
        // stops compilation here until a branch with its label and destination is written.
        val menuItems = bodyTitleDomainModel.itemsToAdd.map { bodyItem ->
            when (bodyItem) {
                is BodyValueType.Weight -> MenuItemUiModel(context.getString(R.string.body_value_weight_name)) {
                    // Unlike the value rows, which mostly post BodyValuesDestination, each menu
                    // entry posts a destination specific to its type.
                    navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.WeightDestination)
                }
                is BodyValueType.Fat -> MenuItemUiModel(context.getString(R.string.body_value_fat_name)) {
                    navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.WeightHistoryDestination)
                }
                is BodyValueType.Waist -> MenuItemUiModel(context.getString(R.string.body_value_waist_circumference_name)) {
                    navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.WaistDestination)
                }
                is BodyValueType.HeartRate -> MenuItemUiModel(context.getString(R.string.heart_value_heart_rate_name)) {
                    navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.RestingHeartRateDestination)
                }
                is BodyValueType.BloodPressure -> MenuItemUiModel(context.getString(R.string.heart_value_blood_pressure_name)) {
                    navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.BloodPressureDestination)
                }
                is BodyValueType.Cholesterol -> MenuItemUiModel(context.getString(R.string.blood_value_total_cholesterol_name)) {
                    navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.CholesterolDestination)
                }
                is BodyValueType.Ldl -> MenuItemUiModel(context.getString(R.string.blood_value_ldl_cholesterol_name)) {
                    navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.LdlDestination)
                }
                is BodyValueType.Hdl -> MenuItemUiModel(context.getString(R.string.blood_value_hdl_cholesterol_name)) {
                    navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.HdlDestination)
                }
                is BodyValueType.Triglycerides -> MenuItemUiModel(context.getString(R.string.blood_value_serum_triglycerides_name)) {
                    navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.TriglyceridesDestination)
                }
                is BodyValueType.FastingGlucose -> MenuItemUiModel(context.getString(R.string.blood_value_glucose_fasting_name)) {
                    navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.FastingGlucoseDestination)
                }
                is BodyValueType.HbA1c -> MenuItemUiModel(context.getString(R.string.hba1c_title)) {
                    navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.Hba1cDestination)
                }
            }
        }
        // This when is returned, so every BodyValuesCategory case needs a branch. The three
        // branches differ only in the title string, and the same menuItems list is used whichever
        // branch runs.
        return when (bodyTitleDomainModel.contentType) {
            is BodyValuesCategory.Body -> {
                listOf(
                    BodyTitleUiModel(
                        context.getString(R.string.common_body_values_title),
                        menuItems
                )
                )
            }
            is BodyValuesCategory.Heart -> {
                listOf(BodyTitleUiModel(context.getString(R.string.common_heart_values_title), menuItems))
            }
            is BodyValuesCategory.Blood -> listOf(
                BodyTitleUiModel(
                    context.getString(R.string.common_blood_values_title),
                    menuItems
                )
            )
        }
    }

    /**
     * Builds three heart rows: resting heart rate, systolic and diastolic. This function has no
     * forCsv parameter, so heart values are formatted the same for CSV and screen. Resting rate
     * uses formatCountPlain, while both pressures use formatCountWithUnit.
     */
    fun heartRateItems(
        context: Context,
        heartrateDomainModel: HeartrateDomainModel,
        navigateBodyValuesLiveData: MutableLiveData<SingleEvent<BodyNavigator.BodyDestination>>): Collection<UiModel> {
        return listOf(
            BodyValueUiModel(
                context.getString(R.string.heart_value_heart_rate_name),
                CountFormatter.formatCountPlain(context, heartrateDomainModel.restingBpm),
                null
            ) {
                // All three heart rows post BodyValuesDestination, not the
                // RestingHeartRateDestination or BloodPressureDestination used by the title menu
                // in bodyTitleItems.
                navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.BodyValuesDestination)
            },
            BodyValueUiModel(
                context.getString(R.string.heart_value_systolic_blood_pressure_name),
                CountFormatter.formatCountWithUnit(context,heartrateDomainModel.systolic),
                null
            ) {
                navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.BodyValuesDestination)
            },
            BodyValueUiModel(
                context.getString(R.string.heart_value_diastolic_blood_pressure_name),
                CountFormatter.formatCountWithUnit(context,heartrateDomainModel.diastolic),
                null
            ) {
                navigateBodyValuesLiveData.value = SingleEvent(BodyNavigator.BodyDestination.BodyValuesDestination)
            }
        )
    }
}
