/*
 * Enumerates seven constants naming kinds of measured quantity, such as distance and duration.
 */
package com.ralnoto.tracker.legacy.model;

public enum MeasureUnit {
    DISTANCE, ASCENT, DESCENT, SPEED, ELEVATION, DURATION, NORMENERGY
}
