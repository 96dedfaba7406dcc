/*
 * Common base for body table rows. Each subclass passes a title resource, a type code, a formatted
 * date and an ISO date to the constructor, then supplies its self link and overrides getValue and
 * getUnitSystemLabel. A row can point to a parent row, which stays null until setParent is called.
 * Deletion is reported as allowed unless a subclass overrides it.
 */
package com.ralnoto.tracker.legacy.holders;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.dummy.ItemMyBodyTableList;

public abstract class BodyTableItem implements ItemMyBodyTableList {

    private final String isoDate;
    private final String formattedDate;

    private final int titleRes;
    private final int typeCode;
    private BodyTableItem parent;

    /**
     * Package-private, so only classes in this package can extend it. The type codes passed by the
     * subclasses here are 1, 2, 5, 6, 7 and 8.
     */
    BodyTableItem(int title, int itemType, String date, String isoDate) {
        this.titleRes = title;
        this.typeCode = itemType;
        this.formattedDate = date;
        this.isoDate = isoDate;
    }

    public boolean hasParent() {
        return parent != null;
    }

    public BodyTableItem getParent() {
        return parent;
    }

    public void setParent(BodyTableItem parent) {
        this.parent = parent;
    }

    public abstract String getSelfLink();

    @Nullable
    @Override
    public String getFormattedDate() {
        return formattedDate;
    }

    @Nullable
    @Override
    public String getIsoDate() {
        return isoDate;
    }

    @Override
    public int getTitle() {
        return titleRes;
    }

    @Override
    public int getType() {
        return typeCode;
    }

    @Override
    public boolean isAllowsDelete() {
        return true;
    }
}
