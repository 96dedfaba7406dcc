/*
 * Pairs a PointDatum with an optional typed object and an expanded flag that can be toggled.
 * Annotated getters expose the point's id, modification time, validity and time to the item
 * reflection layer.
 */
package com.ralnoto.tracker.legacy.model.rewards;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.ObjectKind;
import com.ralnoto.tracker.legacy.model.beans.PointDatum;

import app.item.reflect.FormattedTime;
import app.item.reflect.IdentifierField;
import app.item.reflect.ItemModificationTime;
import app.item.reflect.ItemValid;

public class PointsHolder<ObjectType> {
    private boolean isExpanded;
    private PointDatum mPoint;
    private ObjectType mObject;

    public PointsHolder(@NonNull PointDatum mPoint, ObjectType mObject) {
        this.mPoint = mPoint;
        this.mObject = mObject;
    }

    public boolean hasPoint() {
        return mPoint != null;
    }

    public boolean hasObject() {
        return mObject != null;
    }

    /**
     * Reads the kind string from the point's object and maps it through ObjectKind.fromString.
     * Unlike the annotated getters, it does not check hasPoint first.
     */
    public ObjectKind getKind(){
        return ObjectKind.fromString(mPoint.getObject().getKind());
    }

    public PointDatum getPoint() {
        return mPoint;
    }

    public ObjectType getObject() {
        return mObject;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * Flips the flag rather than setting it, so two calls restore the original state.
     */
    public void revertExpanded()
    {
        isExpanded = !isExpanded;
    }

    public void setObject(ObjectType object) {
        this.mObject = object;
    }

    /**
     * Each annotated getter falls back to an empty string, or to false for validity, when no point
     * is held, instead of dereferencing a null point.
     */
    @IdentifierField
    public String getId() {
        return hasPoint() ? mPoint.getId() : "";
    }

    @ItemModificationTime
    public String getModificationTime() {
        return hasPoint() ? mPoint.getModificationTime() : "";
    }

    @ItemValid
    public Boolean getValid() {
        return hasPoint() ? mPoint.getValid() : Boolean.valueOf(false);
    }

    @FormattedTime
    public String getTime() {
        return hasPoint() ? mPoint.getTime() : "";
    }
}
