package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.MessageDataHolder;

import java.util.List;

public class MessageInput {

  /**
   * Key is an unique identifier for a data exchange component (MessageInput).
   */
  private String key;


  /**
   * Maximum value a user can input.
   */
  private Float max;

  /**
   * Minimum value a user can input.
   */
  private Float min;

  /**
   * Options a user can choose from. See {@link InputsOptions}
   */
  private List<InputsOptions> options;

  /**
   * Response contains the users answer after input completion
   */
  private String response;

  /**
   * Text specifies what the data exchange is about - basically the question/or task.
   */
  private String text;

  /**
   * Type of the data entry, allowed values: <b>[select, slider, number, count, frequency]</b> See
   * {@link Type}
   */
  private String type;

  /**
   * Defines the Units to be used for the input. Allowed values:
   * <b>[mass, height, bloodpressure, glucose, lipoprotein, triglycerides]</b> See {@link Unit}
   */
  private String unit;

  public String getKey() {
    return key;
  }

  public Float getMax() {
    return max;
  }

  public Float getMin() {
    return min;
  }

  public List<InputsOptions> getOptions() {
    return options;
  }

  public String getResponse() {
    return response;
  }

  public String getText() {
    return text;
  }

  public String getType() {
    return type;
  }

  public String getUnit() {
    return unit;
  }

  public void setKey(final String key) {
    this.key = key;
  }

  public void setMax(final Float max) {
    this.max = max;
  }

  public void setMin(final Float min) {
    this.min = min;
  }

  public void setOptions(final List<InputsOptions> options) {
    this.options = options;
  }

  public void setResponse(String response) {
    this.response = response;
  }

  public void setText(final String text) {
    this.text = text;
  }

  public void setType(final String type) {
    this.type = type;
  }

  public void setUnit(final String unit) {
    this.unit = unit;
  }

  public static class Builder {

    private MessageInput toBuild;

    public Builder() {
      toBuild = new MessageInput();
    }

    public MessageInput build() {
      return toBuild;
    }

    public Builder key(String key) {
      toBuild.key = key;
      return Builder.this;
    }

    public Builder response(String text) {
      toBuild.response = text;
      return Builder.this;
    }

    public Builder text(String text) {
      toBuild.text = text;
      return Builder.this;
    }

    public Builder key(MessageDataHolder messageDataHolder) {
      MessageInput messageInput = (MessageInput) messageDataHolder.getMessageInputs().get(0);
      toBuild.key = messageInput.getKey();
      return this;
    }
  }

  public enum Type {
    COUNT("count"),
    NUMBER("number"),
    SLIDER("slider"),
    SELECT("select"),
    FREQUENCY("frequency");

    private String type;

    Type(final String type) {
      this.type = type;
    }

    @NonNull
    public static Type getType(String type) {
      for (Type input : values()) {
        if (input.getType().equals(type)) {
          return input;
        }
      }
      return COUNT;
    }

    public static boolean hasType(String type) {
      for (Type input : values()) {
        if (input.getType().equals(type)) {
          return true;
        }
      }
      return false;
    }

    public String getType() {
      return type;
    }
  }

  public enum Unit {
    MASS("mass"),
    HEIGHT("height"),
    BLOOD_PRESSURE("bloodpressure"),
    GLUCOSE("glucose"),
    LIPOPROTEIN("lipoprotein"),
    TRIGLYCERIDES("triglycerides");

    private String type;

    Unit(final String type) {
      this.type = type;
    }

    public String getUnit() {
      return type;
    }
  }
}
