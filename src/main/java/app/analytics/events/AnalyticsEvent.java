/*
 * Contract for an analytics event: a fixed name plus a map of parameters keyed by K.
 */
package app.analytics.events;

import java.util.Map;

public interface AnalyticsEvent<K,V> {

    String getName();

    Map<K, V> getParams();

}
