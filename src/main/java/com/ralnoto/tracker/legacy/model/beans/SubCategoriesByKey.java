/*
 * Holds up to 23 named subcategories that Gson reads from JSON, one field per fixed key in the
 * body, lifestyle, mind, purpose and surprise groups. Each field's key matches its
 * @SerializedName. A key missing from the JSON leaves its field null, which is why every getter is
 * nullable. getAllQuestionSubcategories runs each field through isQuestionSubcategory. It collects
 * the flagged ones into a map keyed by the same JSON names, so a subcategory can be looked up by
 * key without knowing which field holds it.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubCategoriesByKey {

    @SerializedName("body1")
    @Expose
    private SubCategory body1;

    @SerializedName("body2")
    @Expose
    private SubCategory body2;

    @SerializedName("body3")
    @Expose
    private SubCategory body3;

    @SerializedName("body4")
    @Expose
    private SubCategory body4;

    @SerializedName("body5")
    @Expose
    private SubCategory body5;

    @SerializedName("body6")
    @Expose
    private SubCategory body6;

    /**
     * lifestyle1 to lifestyle6 follow the same key pattern. They are checked after the purpose
     * fields, but the resulting HashMap keeps no order.
     */
    @SerializedName("lifestyle1")
    @Expose
    private SubCategory lifestyle1;

    @SerializedName("lifestyle2")
    @Expose
    private SubCategory lifestyle2;

    @SerializedName("lifestyle3")
    @Expose
    private SubCategory lifestyle3;

    @SerializedName("lifestyle4")
    @Expose
    private SubCategory lifestyle4;

    @SerializedName("lifestyle5")
    @Expose
    private SubCategory lifestyle5;

    @SerializedName("lifestyle6")
    @Expose
    private SubCategory lifestyle6;

    /**
     * There is only one mind key, so the returned map holds at most one mind entry.
     */
    @SerializedName("mind1")
    @Expose
    private SubCategory mind1;

    /**
     * purpose1 to purpose6 follow the same pattern and are checked between mind1 and the lifestyle
     * fields.
     */
    @SerializedName("purpose1")
    @Expose
    private SubCategory purpose1;

    @SerializedName("purpose2")
    @Expose
    private SubCategory purpose2;

    @SerializedName("purpose3")
    @Expose
    private SubCategory purpose3;

    @SerializedName("purpose4")
    @Expose
    private SubCategory purpose4;

    @SerializedName("purpose5")
    @Expose
    private SubCategory purpose5;

    @SerializedName("purpose6")
    @Expose
    private SubCategory purpose6;

    /**
     * The surprise group has four keys, surprise1 to surprise4, and is checked last.
     */
    @SerializedName("surprise1")
    @Expose
    private SubCategory surprise1;

    @SerializedName("surprise2")
    @Expose
    private SubCategory surprise2;

    @SerializedName("surprise3")
    @Expose
    private SubCategory surprise3;

    @SerializedName("surprise4")
    @Expose
    private SubCategory surprise4;

    /**
     * Treats a null subcategory and a null flag alike as false. The Boolean is unboxed only after
     * the null check, because unboxing a missing flag would throw NullPointerException.
     */
    private boolean isQuestionSubcategory(SubCategory subCategory) {
        if (subCategory != null && subCategory.isQuestionCategory() != null) {
            return subCategory.isQuestionCategory();
        }
        return false;
    }

    /**
     * Returns a new map from JSON key to subcategory, holding only entries whose
     * isQuestionCategory is true. The map is empty when none qualify, and never null. The
     * purpose1..6 fields are checked here like every other field.
     * Adding a new field needs its own check in this method as well.
     */
    public Map<String, SubCategory> getAllQuestionSubcategories() {
        // A HashMap is used, so the order of entries in the result is unspecified and unrelated to
        // the order of the checks below. Each key is put at most once, so no entry is ever
        // overwritten.
        final Map<String, SubCategory> list = new HashMap<>();

        // Example: if only body2 and surprise4 have isQuestionCategory true, the result holds
        // exactly those two keys. A body1 whose flag is null or false is skipped.
        if (isQuestionSubcategory(body1)) {
            list.put("body1", body1);
        }
        if (isQuestionSubcategory(body2)) {
            list.put("body2", body2);
        }
        if (isQuestionSubcategory(body3)) {
            list.put("body3", body3);
        }
        if (isQuestionSubcategory(body4)) {
            list.put("body4", body4);
        }
        if (isQuestionSubcategory(body5)) {
            list.put("body5", body5);
        }
        if (isQuestionSubcategory(body6)) {
            list.put("body6", body6);
        }

        if (isQuestionSubcategory(mind1)) {
            list.put("mind1", mind1);
        }

        if (isQuestionSubcategory(purpose1)) {
            list.put("purpose1", purpose1);
        }
        if (isQuestionSubcategory(purpose2)) {
            list.put("purpose2", purpose2);
        }
        if (isQuestionSubcategory(purpose3)) {
            list.put("purpose3", purpose3);
        }
        if (isQuestionSubcategory(purpose4)) {
            list.put("purpose4", purpose4);
        }
        if (isQuestionSubcategory(purpose5)) {
            list.put("purpose5", purpose5);
        }
        if (isQuestionSubcategory(purpose6)) {
            list.put("purpose6", purpose6);
        }

        if (isQuestionSubcategory(lifestyle1)) {
            list.put("lifestyle1", lifestyle1);
        }
        if (isQuestionSubcategory(lifestyle2)) {
            list.put("lifestyle2", lifestyle2);
        }
        if (isQuestionSubcategory(lifestyle3)) {
            list.put("lifestyle3", lifestyle3);
        }
        if (isQuestionSubcategory(lifestyle4)) {
            list.put("lifestyle4", lifestyle4);
        }
        if (isQuestionSubcategory(lifestyle5)) {
            list.put("lifestyle5", lifestyle5);
        }
        if (isQuestionSubcategory(lifestyle6)) {
            list.put("lifestyle6", lifestyle6);
        }

        if (isQuestionSubcategory(surprise1)) {
            list.put("surprise1", surprise1);
        }
        if (isQuestionSubcategory(surprise2)) {
            list.put("surprise2", surprise2);
        }
        if (isQuestionSubcategory(surprise3)) {
            list.put("surprise3", surprise3);
        }
        if (isQuestionSubcategory(surprise4)) {
            list.put("surprise4", surprise4);
        }

        // A fresh map is made on each call, so editing it does not touch the fields. Its values
        // are the same SubCategory objects that the fields hold.
        return list;
    }

    /**
     * Each getter returns its field directly. Null means the key was absent or null in the JSON,
     * or a setter cleared it.
     */
    @Nullable
    public SubCategory getBody1() {
        return body1;
    }

    @Nullable
    public SubCategory getBody2() {
        return body2;
    }

    @Nullable
    public SubCategory getBody3() {
        return body3;
    }

    @Nullable
    public SubCategory getBody4() {
        return body4;
    }

    @Nullable
    public SubCategory getBody5() {
        return body5;
    }

    @Nullable
    public SubCategory getBody6() {
        return body6;
    }

    @Nullable
    public SubCategory getLifestyle1() {
        return lifestyle1;
    }

    @Nullable
    public SubCategory getLifestyle2() {
        return lifestyle2;
    }

    @Nullable
    public SubCategory getLifestyle3() {
        return lifestyle3;
    }

    @Nullable
    public SubCategory getLifestyle4() {
        return lifestyle4;
    }

    @Nullable
    public SubCategory getLifestyle5() {
        return lifestyle5;
    }

    @Nullable
    public SubCategory getLifestyle6() {
        return lifestyle6;
    }

    @Nullable
    public SubCategory getMind1() {
        return mind1;
    }

    @Nullable
    public SubCategory getPurpose1() {
        return purpose1;
    }

    @Nullable
    public SubCategory getPurpose2() {
        return purpose2;
    }

    @Nullable
    public SubCategory getPurpose3() {
        return purpose3;
    }

    @Nullable
    public SubCategory getPurpose4() {
        return purpose4;
    }

    @Nullable
    public SubCategory getPurpose5() {
        return purpose5;
    }

    @Nullable
    public SubCategory getPurpose6() {
        return purpose6;
    }

    @Nullable
    public SubCategory getSurprise1() {
        return surprise1;
    }

    @Nullable
    public SubCategory getSurprise2() {
        return surprise2;
    }

    @Nullable
    public SubCategory getSurprise3() {
        return surprise3;
    }

    @Nullable
    public SubCategory getSurprise4() {
        return surprise4;
    }

    /**
     * Each setter replaces its field. A subcategory set here appears in the next
     * getAllQuestionSubcategories result only if its isQuestionCategory is true. Setting null
     * drops that key from the result.
     */
    public void setBody1(@Nullable SubCategory body1) {
        this.body1 = body1;
    }

    public void setBody2(@Nullable SubCategory body2) {
        this.body2 = body2;
    }

    public void setBody3(@Nullable SubCategory body3) {
        this.body3 = body3;
    }

    public void setBody4(@Nullable SubCategory body4) {
        this.body4 = body4;
    }

    public void setBody5(@Nullable SubCategory body5) {
        this.body5 = body5;
    }

    public void setBody6(@Nullable SubCategory body6) {
        this.body6 = body6;
    }

    public void setLifestyle1(@Nullable SubCategory lifestyle1) {
        this.lifestyle1 = lifestyle1;
    }

    public void setLifestyle2(@Nullable SubCategory lifestyle2) {
        this.lifestyle2 = lifestyle2;
    }

    public void setLifestyle3(@Nullable SubCategory lifestyle3) {
        this.lifestyle3 = lifestyle3;
    }

    public void setLifestyle4(@Nullable SubCategory lifestyle4) {
        this.lifestyle4 = lifestyle4;
    }

    public void setLifestyle5(@Nullable SubCategory lifestyle5) {
        this.lifestyle5 = lifestyle5;
    }

    public void setLifestyle6(@Nullable SubCategory lifestyle6) {
        this.lifestyle6 = lifestyle6;
    }

    public void setMind1(@Nullable SubCategory mind1) {
        this.mind1 = mind1;
    }

    public void setSurprise1(@Nullable SubCategory surprise1) {
        this.surprise1 = surprise1;
    }

    public void setSurprise2(@Nullable SubCategory surprise2) {
        this.surprise2 = surprise2;
    }

    public void setSurprise3(@Nullable SubCategory surprise3) {
        this.surprise3 = surprise3;
    }

    public void setSurprise4(@Nullable SubCategory surprise4) {
        this.surprise4 = surprise4;
    }
}
