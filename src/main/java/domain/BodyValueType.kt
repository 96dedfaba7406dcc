package domain

/**
 * A closed set of singleton cases, so a when over BodyValueType can be exhaustive without an else
 * branch.
 */
sealed class BodyValueType {
    object BloodPressure : BodyValueType()
    object Cholesterol : BodyValueType()
    object FastingGlucose : BodyValueType()
    object Fat : BodyValueType()
    object HbA1c : BodyValueType()
    object Hdl : BodyValueType()
    object HeartRate : BodyValueType()
    object Ldl : BodyValueType()
    object Triglycerides : BodyValueType()
    object Weight : BodyValueType()
    object Waist : BodyValueType()
}
