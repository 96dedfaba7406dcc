package com.ralnoto.tracker.legacy.model;

/**
 * Enumerates four lowercase constants: distance, duration, energy and elevation.
 */
public enum MovementParam {
    distance, duration, energy, elevation

}
