/*
 * Enum of two drawer counters, each built with a fixed item index and carrying a changeable
 * Integer counter value.
 */
package com.ralnoto.tracker.legacy.model.drawercountersmodel;

public enum DrawerCounters {

    COACH_ITEM_COUNTER(1),
    SOCIAL_ITEM_COUNTER(2);

    private int drawerItemIndex;
    /**
     * Each enum constant is a single instance, so a value set here is seen by every reader of that
     * constant. It stays null until setDrawerCounterValue is called, so callers may get null.
     */
    private Integer drawerCounterValue;

    DrawerCounters(int drawerItemIndex) {
        this.drawerItemIndex = drawerItemIndex;
    }

    public Integer getDrawerCounterValue() {
        return drawerCounterValue;
    }

    public void setDrawerCounterValue(Integer drawerCounterValue) {
        this.drawerCounterValue = drawerCounterValue;
    }
}
