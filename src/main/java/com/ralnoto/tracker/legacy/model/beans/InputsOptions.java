/*
 * Holds the hint, text and value of one input option, read-only with no setters or builder.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class InputsOptions {

    private String hint;

    private String text;

    private String value;

    public String getHint() {
        return hint;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

}
