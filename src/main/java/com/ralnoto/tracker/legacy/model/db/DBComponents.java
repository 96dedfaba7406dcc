/*
 * Stores three float scores (body, feelings, lifestyle) copied from a Components bean as a row of
 * the DBComponents table, extending ActiveAndroid's Model directly.
 */
package com.ralnoto.tracker.legacy.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ralnoto.tracker.legacy.model.beans.Components;

@Table(name = "DBComponents", id = "_id")
public class DBComponents extends Model {

    @Column(name = "Body")
    private Float body;

    @Column(name = "Feelings")
    private Float feelings;

    @Column(name = "Lifestyle")
    private Float lifestyle;

    /**
     * ActiveAndroid creates instances through this no-argument constructor when it reads rows
     * back.
     */
    public DBComponents() {
    }

    public Float getBody() {
        return body;
    }

    public Float getFeelings() {
        return feelings;
    }

    public Float getLifestyle() {
        return lifestyle;
    }

    public void setBody(Float body) {
        this.body = body;
    }

    public void setFeelings(Float feelings) {
        this.feelings = feelings;
    }

    public void setLifestyle(Float lifestyle) {
        this.lifestyle = lifestyle;
    }

    /**
     * A null bean leaves all three values null. Otherwise the bean's getFeeling value goes into
     * feelings.
     */
    public DBComponents(Components component) {
        if (component != null) {
            setBody(component.getBody());
            setFeelings(component.getFeeling());
            setLifestyle(component.getLifestyle());
        }
    }
}
