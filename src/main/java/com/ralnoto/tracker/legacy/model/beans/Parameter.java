package com.ralnoto.tracker.legacy.model.beans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

/**
 * The {@link Parameter} has a name, a key and a type, e.g. {@link Parameter#TYPE_TEXT TEXT}, {@link Parameter#TYPE_SELECT SELECT},
 * {@link Parameter#TYPE_BOOLEAN BOOLEAN}, {@link Parameter#TYPE_NUMBER NUMBER} or {@link Parameter#TYPE_EMAIL EMAIL}.
 * <br/>It can be {@link Parameter#CONSTRAINT_MANDATORY MANDATORY} or {@link Parameter#CONSTRAINT_CONSTANT CONSTANT}.
 * <br/>It may carry a list of {@link Option} beans.
 */
public class Parameter {

    /**
     * Additional key-value entries.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    /**
     * Identifier of the parameter, kept apart from the display name below.
     */
    private String key;
    private String name;
    private String type;
    /**
     * Values expected in the type field; the field itself is a plain string, so any other value is
     * stored unchecked.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_NUMBER = "number";
    public static final String TYPE_SELECT = "select";
    public static final String TYPE_BOOLEAN = "boolean";
    public static final String TYPE_EMAIL = "email";

    /**
     * Constraints such as {@link Parameter#CONSTRAINT_MANDATORY} or {@link Parameter#CONSTRAINT_CONSTANT}.
     */
    private List<String> constraints = new ArrayList<String>();
    /**
     * Values looked for in the constraints list by isMandatory and isConstant.
     */
    public static final String CONSTRAINT_MANDATORY = "mandatory";
    public static final String CONSTRAINT_CONSTANT = "constant";

    /**
     * Starts empty, not null, but setOptions may replace it with null.
     */
    private List<Option> options = new ArrayList<Option>();

    /**
     * The JSON name is "default", which is a Java keyword, so the field carries an underscore and
     * the annotation maps it back.
     */
    @SerializedName("default")
    private String _default;

    /**
     * @return Additional key-value entries.
     */
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so changes by the caller change this bean.
        return additionalProperties;
    }

    public List<String> getConstraints() {
        // Returns the live list; it may be null after setConstraints(null).
        return constraints;
    }

    public String getDefault() {
        return _default;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public List<Option> getOptions() {
        return options;
    }

    public String getType() {
        return type;
    }

    public boolean isConstant() {
        // The null check is needed because setConstraints can store null; a null or empty list
        // means not constant.
        return getConstraints() != null && getConstraints().contains(CONSTRAINT_CONSTANT);
    }

    public boolean isMandatory() {
        // A null or empty list means not mandatory; the match is exact and case-sensitive.
        return getConstraints() != null && getConstraints().contains(CONSTRAINT_MANDATORY);
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setConstraints(List<String> constraints) {
        // Stores the caller's list itself, so later changes to it show up here.
        this.constraints = constraints;
    }

    public void setDefault(String _default) {
        this._default = _default;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptions(List<Option> options) {
        // Stores the caller's list itself; null is accepted.
        this.options = options;
    }

    public void setType(String type) {
        this.type = type;
    }
}
