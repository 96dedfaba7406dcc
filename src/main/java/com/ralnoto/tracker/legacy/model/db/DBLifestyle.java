/*
 * Stores one lifestyle entry (coffee, alcohol, exercise level, diet and smoking details with a
 * timestamp) in the ActiveAndroid table "Lifestyle", keyed by "_id". Rows come from the nested
 * LifestyleBuilder, filled either field by field or copied in one step from a LifestylesDatum
 * bean, and can later be changed through the setters. Time carries no unique constraint here, so
 * saving two entries with the same time stores two rows.
 */
package com.ralnoto.tracker.legacy.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ralnoto.tracker.legacy.model.beans.LifestylesDatum;

@Table(id = "_id", name = "Lifestyle")
public class DBLifestyle extends Model {

    /**
     * The timestamp is kept as a string in whatever form it is supplied; nothing in this class
     * parses or checks it.
     */
    @Column(name = "Time")
    private String time; //timestamp

    /**
     * Coffee and alcohol are nullable Doubles, so a missing amount is stored as NULL rather than
     * as zero.
     */
    @Column(name = "Coffee")
    private Double coffee; //Number

    @Column(name = "Alcohol")
    private Double alcohol; //Number

    /**
     * The column is named "ExcerciseLevel" while the field is exerciseLevel, so raw queries and
     * selections have to use the column string exactly as written here.
     */
    @Column(name = "ExcerciseLevel")
    private Integer exerciseLevel; //Number

    @Column(name = "Diet")
    private String diet; //String

    @Column(name = "SmokingEver")
    private Boolean smokingEver; //bool

    @Column(name = "SmokingNow")
    private Boolean smokingNow; //bool

    @Column(name = "SmokingProduct")
    private String smokingProduct; //string

    @Column(name = "SmokingQuantity")
    private Integer smokingQuantity; //number

    @Column(name = "SmokingQuit")
    private String smokingQuit; //String

    @Column(name = "SmokingStart")
    private String smokingStart; //String

    @Column(name = "Valid")
    private boolean valid; //Boolean

    /**
     * Starts as true, so a new entry counts as synced unless synced(false) or setSynced(false) is
     * called; the datum-copying builder never touches it.
     */
    @Column(name = "Synced")
    private boolean synced = true;

    @Column(name = "ExpirationTime")
    private String expirationTime; //String

    public Double getAlcohol() {
        return alcohol;
    }

    public Double getCoffee() {
        return coffee;
    }

    public String getDiet() {
        return diet;
    }

    public Integer getExerciseLevel() {
        return exerciseLevel;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public Boolean getSmokingEver() {
        return smokingEver;
    }

    public Boolean getSmokingNow() {
        return smokingNow;
    }

    public String getSmokingProduct() {
        return smokingProduct;
    }

    public Integer getSmokingQuantity() {
        return smokingQuantity;
    }

    public String getSmokingQuit() {
        return smokingQuit;
    }

    public String getSmokingStart() {
        return smokingStart;
    }
    public boolean getSynced() {
        return synced;
    }

    public String getTime() {
        return time;
    }

    public boolean getValid() {
        return valid;
    }

    public void setAlcohol(Double alcohol) {
        this.alcohol = alcohol;
    }

    public void setCoffee(Double coffee) {
        this.coffee = coffee;
    }

    public void setDiet(String diet) {
        this.diet = diet;
    }

    public void setExerciseLevel(Integer exerciseLevel) {
        this.exerciseLevel = exerciseLevel;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setSmokingEver(Boolean smokingEver) {
        this.smokingEver = smokingEver;
    }

    public void setSmokingNow(Boolean smokingNow) {
        this.smokingNow = smokingNow;
    }

    public void setSmokingProduct(String smokingProduct) {
        this.smokingProduct = smokingProduct;
    }

    public void setSmokingQuantity(Integer smokingQuantity) {
        this.smokingQuantity = smokingQuantity;
    }

    public void setSmokingQuit(String smokingQuit) {
        this.smokingQuit = smokingQuit;
    }

    public void setSmokingStart(String smokingStart) {
        this.smokingStart = smokingStart;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Each builder owns the one DBLifestyle created with it. Every setter writes into it and
     * returns the builder for chaining, and build hands back that same object without copying it,
     * so reusing a builder after build changes the entry already returned.
     */
    public static class LifestyleBuilder {
        private DBLifestyle toBuild = new DBLifestyle();

        public LifestyleBuilder() {
        }

        public LifestyleBuilder alcohol(Double alcohol){
            toBuild.alcohol = alcohol;
            return this;
        }

        public DBLifestyle build(){
            return toBuild;
        }

        public LifestyleBuilder coffee(Double coffee){
            toBuild.coffee = coffee;
            return this;
        }

        public LifestyleBuilder diet(String diet){
            toBuild.diet = diet;
            return this;
        }

        public LifestyleBuilder exerciseLevel(Integer exerciseLevel){
            toBuild.exerciseLevel = exerciseLevel;
            return this;
        }

        public LifestyleBuilder expirationTime(String expirationTime){
            toBuild.expirationTime = expirationTime;
            return this;
        }

        public LifestyleBuilder smokingEver(Boolean smokingEver){
            toBuild.smokingEver = smokingEver;
            return this;
        }

        public LifestyleBuilder smokingNow(Boolean smokingNow){
            toBuild.smokingNow = smokingNow;
            return this;
        }

        public LifestyleBuilder smokingProduct(String smokingProduct){
            toBuild.smokingProduct = smokingProduct;
            return this;
        }

        public LifestyleBuilder smokingQuantity(Integer smokingQuantity){
            toBuild.smokingQuantity = smokingQuantity;
            return this;
        }

        public LifestyleBuilder smokingQuit(String smokingQuit){
            toBuild.smokingQuit = smokingQuit;
            return this;
        }

        public LifestyleBuilder smokingStart(String smokingStart){
            toBuild.smokingStart = smokingStart;
            return this;
        }

        public LifestyleBuilder synced(boolean synced){
            toBuild.synced = synced;
            return this;
        }

        public LifestyleBuilder time(String time){
            toBuild.time = time;
            return this;
        }

        public LifestyleBuilder valid(boolean valid){
            toBuild.valid = valid;
            return this;
        }

        /**
         * Copies every lifestyle field from the datum except valid and synced, so the result has
         * valid false and synced true from the field defaults; valid(true) has to be chained
         * afterwards to get a valid row. Diet comes from the datum's custom part: when getCustom()
         * returns null the diet becomes an empty string instead of null, otherwise it is whatever
         * getDiet() returns, which may itself be null.
         */
        public LifestyleBuilder(LifestylesDatum datum){
            this.alcohol(datum.getAlcohol())
                    .coffee(datum.getCoffee())
                    .exerciseLevel(datum.getExerciseLevel())
                    .expirationTime(datum.getExpirationTime())
                    .smokingEver(datum.getSmokingEver())
                    .smokingNow(datum.getSmokingNow())
                    .smokingProduct(datum.getSmokingProduct())
                    .smokingQuantity(datum.getSmokingQuantity())
                    .smokingQuit(datum.getSmokingQuit())
                    .smokingStart(datum.getSmokingStart())
                    .time(datum.getTime())
                    .diet(datum.getCustom() == null? "":datum.getCustom().getDiet());
        }
    }
}
