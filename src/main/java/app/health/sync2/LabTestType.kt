package app.health.sync2

/**
 * Lab test types
 */
enum class LabTestType {
    HDLC,
    LDLC,
    TRIGLYCERIDE,
    GLUCOSE,
    HBA1C,
    ALBUMIN
}
