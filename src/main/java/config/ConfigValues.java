package config;

/**
 * Configuration values of the step export (StepExportTask): the number of counted steps since the
 * last export must lie strictly between these bounds for the steps to be exported as a workout.
 * Also the longest insurance id the profile accepts (InsuranceIdDialogFragment).
 */
public class ConfigValues {

    private static final ConfigValues INSTANCE = new ConfigValues();

    /** Below this many steps nothing is exported yet. */
    private static final int MIN_EXPORT_STEPS = 0;

    /** More steps than a day can hold are taken as a counter error and not exported. */
    private static final int MAX_EXPORT_STEPS = 100000;

    /** Longer insurance ids are refused with an error on the input. */
    private static final int INSURANCE_ID_MAX_LENGTH = 20;

    public static ConfigValues getInstance() {
        return INSTANCE;
    }

    public int getMinExportSteps() {
        return MIN_EXPORT_STEPS;
    }

    public int getMaxExportSteps() {
        return MAX_EXPORT_STEPS;
    }

    public int getInsuranceIdMaxLength() {
        return INSURANCE_ID_MAX_LENGTH;
    }
}
