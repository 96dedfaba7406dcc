/*
 * Lists four relation modes, each paired with the lower-case string that getRelation() returns for
 * it.
 */
package com.ralnoto.tracker.legacy.model.beans;

public enum Relation {
    MANUAL("manual"),
    MUTUAL("mututal"),
    PROTECTED("protected"),
    MODERATED("moderated");

    private String mRelation;

    Relation(String relation) {
        this.mRelation = relation;
    }

    public String getRelation(){
        return mRelation;
    }
}
