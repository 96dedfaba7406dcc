/*
 * Told when data for a time period has loaded, and on refresh.
 */
package app.listeners;

import app.resources.TimePeriod;

public interface DataLoadListener {

   void onDataLoaded(TimePeriod timePeriod);
   void onRefresh();
}
