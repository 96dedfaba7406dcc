package com.ralnoto.tracker.legacy.features.analytics;

import java.util.Map;

import app.analytics.events.AnalyticsEvent;

/**
 * Base of the analytics events: a name and a map of string keys to values.
 */
public abstract class AnalyticsParams implements AnalyticsEvent<String, Object> {

    @Override
    public abstract String getName();

    @Override
    public abstract Map<String, Object> getParams();
}
