/*
 * Declares an empty type with no fields or methods.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class MedicalHistoryResult {
}
