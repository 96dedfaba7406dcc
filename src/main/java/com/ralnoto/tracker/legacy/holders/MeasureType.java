/*
 * Lists the ten kinds of measurement that a measure item can hold.
 */
package com.ralnoto.tracker.legacy.holders;

public enum MeasureType {
    WEIGHT, WAIST, RESTING_HEART_RATE, BLOOD_PRESSURE,
    CHOLESTEROL, HDL, LDL, TRIGLYCERIDES, FASTING_GLUCOSE, HBA1C
}
