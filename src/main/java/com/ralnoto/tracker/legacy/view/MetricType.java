/*
 * Four metric kinds as plain constants, with no attached values.
 */
package com.ralnoto.tracker.legacy.view;

public enum MetricType
{
    HEART_RATE,
    SPEED,
    ASCENT,
    ENERGY
}
