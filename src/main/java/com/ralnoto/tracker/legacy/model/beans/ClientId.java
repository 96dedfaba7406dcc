/*
 * Pairs a count with a Value through plain getters and setters; both fields are null until set.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class ClientId {

    private Integer count;
    private Value value;

    public Integer getCount() {
        return count;
    }

    public Value getValue() {
        return value;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setValue(Value value) {
        this.value = value;
    }
}
