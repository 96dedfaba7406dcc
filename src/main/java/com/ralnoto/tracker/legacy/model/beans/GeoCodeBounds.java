package com.ralnoto.tracker.legacy.model.beans;

/**
 * Part of a geocoding result's Geometry; nothing reads its contents.
 */
public class GeoCodeBounds {
}
