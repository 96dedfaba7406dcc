/*
 * Gson-mapped holder for up to five MainCategory entries, one for each of the JSON keys "body",
 * "lifestyle", "mind", "purpose" and "surprise". A field is filled only when its key is present in
 * the JSON, so every getter may return null, as the annotations state.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainCategoriesByKey {

    /**
     * See {@link MainCategory}
     */
    @Expose
    @SerializedName("body")
    private MainCategory bodyMainCategory;

    /**
     * See {@link MainCategory}
     */
    @Expose
    @SerializedName("lifestyle")
    private MainCategory lifestyleMainCategory;

    /**
     * See {@link MainCategory}
     */
    @Expose
    @SerializedName("mind")
    private MainCategory mindMainCategory;

    /**
     * See {@link MainCategory}
     */
    @Expose
    @SerializedName("purpose")
    private MainCategory purposeMainCategory;

    /**
     * See {@link MainCategory}
     */
    @Expose
    @SerializedName("surprise")
    private MainCategory surpriseMainCategory;

    @Nullable
    public MainCategory getBodyMainCategory() {
        return bodyMainCategory;
    }

    @Nullable
    public MainCategory getLifestyleMainCategory() {
        return lifestyleMainCategory;
    }

    @Nullable
    public MainCategory getMindMainCategory() {
        return mindMainCategory;
    }

    /**
     * The purpose entry has a getter but no setter in this class, so it is filled only by Gson,
     * which writes fields directly.
     */
    @Nullable
    public MainCategory getPurposeMainCategory() {
        return purposeMainCategory;
    }

    @Nullable
    public MainCategory getSurpriseMainCategory() {
        return surpriseMainCategory;
    }

    /**
     * Each setter assigns its field directly. Passing null clears that entry, which leaves it in
     * the same state as a key missing from the JSON.
     */
    public void setBodyMainCategory(@Nullable MainCategory bodyMainCategory) {
        this.bodyMainCategory = bodyMainCategory;
    }

    public void setLifestyleMainCategory(@Nullable MainCategory lifestyleMainCategory) {
        this.lifestyleMainCategory = lifestyleMainCategory;
    }

    public void setMindMainCategory(@Nullable MainCategory mindMainCategory) {
        this.mindMainCategory = mindMainCategory;
    }

    public void setSurpriseMainCategory(@Nullable MainCategory surpriseMainCategory) {
        this.surpriseMainCategory = surpriseMainCategory;
    }
}
