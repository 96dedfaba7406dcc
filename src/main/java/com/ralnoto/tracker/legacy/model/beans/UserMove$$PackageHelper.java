/*
 * Gives static read and write access to the package-visible fields of UserMove: each $FG$ method
 * returns one field and each $FS$ method assigns it, with the target instance as the first
 * argument. Nothing is copied, converted or validated, so a getter returns exactly what the field
 * holds, null included, and a setter replaces the field with the given value. The private fields
 * client, companions, creator, samples, source and splits have no accessor here, and neither does
 * the transient pointsEarned.
 */
package com.ralnoto.tracker.legacy.model.beans;

/**
 * Holds no state and every method is static, working only on the instance passed in. A null
 * instance makes the field access throw NullPointerException.
 */
public class UserMove$$PackageHelper {

  /**
   * Getters hand back the stored reference as is. A boxed number or Boolean that was never set
   * comes back null, so a caller that unboxes it must check for null first.
   */
  public static java.lang.String accessUserMove$FG$acquisition(UserMove instance) {
    return instance.acquisition;
  }

  public static java.lang.String accessUserMove$FG$activity(UserMove instance) {
    return instance.activity;
  }

  public static java.lang.Double accessUserMove$FG$ascent(UserMove instance) {
    return instance.ascent;
  }

  public static com.ralnoto.tracker.legacy.model.beans.Bounds accessUserMove$FG$bounds(UserMove instance) {
    return instance.bounds;
  }

  public static java.lang.String accessUserMove$FG$category(UserMove instance) {
    return instance.category;
  }

  public static java.lang.Integer accessUserMove$FG$commentCount(UserMove instance) {
    return instance.commentCount;
  }

  public static com.ralnoto.tracker.legacy.model.beans.UserMove.Custom accessUserMove$FG$custom(UserMove instance) {
    return instance.custom;
  }

  public static java.lang.Double accessUserMove$FG$descent(UserMove instance) {
    return instance.descent;
  }

  public static java.lang.String accessUserMove$FG$description(UserMove instance) {
    return instance.description;
  }

  public static java.lang.Double accessUserMove$FG$distance(UserMove instance) {
    return instance.distance;
  }

  public static java.lang.Double accessUserMove$FG$duration(UserMove instance) {
    return instance.duration;
  }

  public static com.ralnoto.tracker.legacy.model.beans.EndLocation accessUserMove$FG$endLocation(UserMove instance) {
    return instance.endLocation;
  }

  public static java.lang.String accessUserMove$FG$endTime(UserMove instance) {
    return instance.endTime;
  }

  public static java.lang.Double accessUserMove$FG$energy(UserMove instance) {
    return instance.energy;
  }

  public static java.lang.String accessUserMove$FG$expirationTime(UserMove instance) {
    return instance.expirationTime;
  }

  /**
   * Returns the raw Double, unlike UserMove.getHeartRate, which truncates to an Integer: a stored
   * 71.8 comes back here as 71.8, where getHeartRate gives 71.
   */
  public static java.lang.Double accessUserMove$FG$heartRate(UserMove instance) {
    return instance.heartRate;
  }

  public static java.lang.String accessUserMove$FG$id(UserMove instance) {
    return instance.id;
  }

  public static java.lang.String accessUserMove$FG$key(UserMove instance) {
    return instance.key;
  }

  public static java.lang.String accessUserMove$FG$kind(UserMove instance) {
    return instance.kind;
  }

  /**
   * Returns the list object the move itself holds, so adding or removing elements through it
   * changes the move; media, tags and values behave the same way.
   */
  public static java.util.List<com.ralnoto.tracker.legacy.model.beans.Link> accessUserMove$FG$links(UserMove instance) {
    return instance.links;
  }

  public static com.ralnoto.tracker.legacy.model.beans.Location accessUserMove$FG$location(UserMove instance) {
    return instance.location;
  }

  public static java.util.List<com.ralnoto.tracker.legacy.model.beans.Medium> accessUserMove$FG$media(UserMove instance) {
    return instance.media;
  }

  public static java.lang.String accessUserMove$FG$modificationTime(UserMove instance) {
    return instance.modificationTime;
  }

  public static java.lang.String accessUserMove$FG$name(UserMove instance) {
    return instance.name;
  }

  public static java.lang.Double accessUserMove$FG$normenergy(UserMove instance) {
    return instance.normenergy;
  }

  public static java.lang.Double accessUserMove$FG$normpower(UserMove instance) {
    return instance.normpower;
  }

  public static java.lang.String accessUserMove$FG$originId(UserMove instance) {
    return instance.originId;
  }

  public static java.lang.String accessUserMove$FG$phrase(UserMove instance) {
    return instance.phrase;
  }

  public static java.lang.Double accessUserMove$FG$power(UserMove instance) {
    return instance.power;
  }

  public static com.ralnoto.tracker.legacy.model.beans.Sharing accessUserMove$FG$sharing(UserMove instance) {
    return instance.sharing;
  }

  public static java.lang.Double accessUserMove$FG$speed(UserMove instance) {
    return instance.speed;
  }

  /**
   * Like endLocation, steps is deprecated on UserMove but reachable here without a warning.
   */
  public static java.lang.Integer accessUserMove$FG$steps(UserMove instance) {
    return instance.steps;
  }

  public static com.ralnoto.tracker.legacy.model.beans.Subject accessUserMove$FG$subject(UserMove instance) {
    return instance.subject;
  }

  public static java.util.List<com.ralnoto.tracker.legacy.model.beans.Tag> accessUserMove$FG$tags(UserMove instance) {
    return instance.tags;
  }

  public static java.lang.Integer accessUserMove$FG$targetValue(UserMove instance) {
    return instance.targetValue;
  }

  public static java.lang.Integer accessUserMove$FG$tier(UserMove instance) {
    return instance.tier;
  }

  public static java.lang.String accessUserMove$FG$time(UserMove instance) {
    return instance.time;
  }

  public static java.lang.String accessUserMove$FG$type(UserMove instance) {
    return instance.type;
  }

  public static java.lang.String accessUserMove$FG$unit(UserMove instance) {
    return instance.unit;
  }

  /**
   * Has three states: null when never set, TRUE or FALSE, and the Parcelable keeps all three apart
   * with a marker int.
   */
  public static java.lang.Boolean accessUserMove$FG$valid(UserMove instance) {
    return instance.valid;
  }

  public static java.util.List<java.lang.String> accessUserMove$FG$values(UserMove instance) {
    return instance.values;
  }

  public static com.ralnoto.tracker.legacy.model.beans.Weather accessUserMove$FG$weather(UserMove instance) {
    return instance.weather;
  }

  /**
   * Setters assign the value unchanged, null included. Nothing keeps related fields in step, so
   * setting distance here does not touch speed or duration.
   */
  public static void accessUserMove$FS$acquisition(UserMove instance, java.lang.String value) {
    instance.acquisition = value;
  }

  public static void accessUserMove$FS$activity(UserMove instance, java.lang.String value) {
    instance.activity = value;
  }

  public static void accessUserMove$FS$ascent(UserMove instance, java.lang.Double value) {
    instance.ascent = value;
  }

  public static void accessUserMove$FS$bounds(UserMove instance, com.ralnoto.tracker.legacy.model.beans.Bounds value) {
    instance.bounds = value;
  }

  public static void accessUserMove$FS$category(UserMove instance, java.lang.String value) {
    instance.category = value;
  }

  public static void accessUserMove$FS$commentCount(UserMove instance, java.lang.Integer value) {
    instance.commentCount = value;
  }

  public static void accessUserMove$FS$custom(UserMove instance, com.ralnoto.tracker.legacy.model.beans.UserMove.Custom value) {
    instance.custom = value;
  }

  public static void accessUserMove$FS$descent(UserMove instance, java.lang.Double value) {
    instance.descent = value;
  }

  public static void accessUserMove$FS$description(UserMove instance, java.lang.String value) {
    instance.description = value;
  }

  public static void accessUserMove$FS$distance(UserMove instance, java.lang.Double value) {
    instance.distance = value;
  }

  public static void accessUserMove$FS$duration(UserMove instance, java.lang.Double value) {
    instance.duration = value;
  }

  public static void accessUserMove$FS$endLocation(UserMove instance, com.ralnoto.tracker.legacy.model.beans.EndLocation value) {
    instance.endLocation = value;
  }

  public static void accessUserMove$FS$endTime(UserMove instance, java.lang.String value) {
    instance.endTime = value;
  }

  public static void accessUserMove$FS$energy(UserMove instance, java.lang.Double value) {
    instance.energy = value;
  }

  public static void accessUserMove$FS$expirationTime(UserMove instance, java.lang.String value) {
    instance.expirationTime = value;
  }

  /**
   * Stores the Double as given. UserMove.setHeartRate takes an Integer and widens it, so a
   * fractional rate such as 71.8 can be stored here but not through that setter.
   */
  public static void accessUserMove$FS$heartRate(UserMove instance, java.lang.Double value) {
    instance.heartRate = value;
  }

  public static void accessUserMove$FS$id(UserMove instance, java.lang.String value) {
    instance.id = value;
  }

  public static void accessUserMove$FS$key(UserMove instance, java.lang.String value) {
    instance.key = value;
  }

  public static void accessUserMove$FS$kind(UserMove instance, java.lang.String value) {
    instance.kind = value;
  }

  /**
   * The parameter is a raw List, so the compiler does not check its element type against the
   * List<Link> field; a list of other objects fails only when an element is later used as a Link.
   * media, tags and values take a raw List too.
   */
  public static void accessUserMove$FS$links(UserMove instance, java.util.List value) {
    instance.links = value;
  }

  public static void accessUserMove$FS$location(UserMove instance, com.ralnoto.tracker.legacy.model.beans.Location value) {
    instance.location = value;
  }

  public static void accessUserMove$FS$media(UserMove instance, java.util.List value) {
    instance.media = value;
  }

  public static void accessUserMove$FS$modificationTime(UserMove instance, java.lang.String value) {
    instance.modificationTime = value;
  }

  public static void accessUserMove$FS$name(UserMove instance, java.lang.String value) {
    instance.name = value;
  }

  public static void accessUserMove$FS$normenergy(UserMove instance, java.lang.Double value) {
    instance.normenergy = value;
  }

  public static void accessUserMove$FS$normpower(UserMove instance, java.lang.Double value) {
    instance.normpower = value;
  }

  public static void accessUserMove$FS$originId(UserMove instance, java.lang.String value) {
    instance.originId = value;
  }

  public static void accessUserMove$FS$phrase(UserMove instance, java.lang.String value) {
    instance.phrase = value;
  }

  public static void accessUserMove$FS$power(UserMove instance, java.lang.Double value) {
    instance.power = value;
  }

  public static void accessUserMove$FS$sharing(UserMove instance, com.ralnoto.tracker.legacy.model.beans.Sharing value) {
    instance.sharing = value;
  }

  public static void accessUserMove$FS$speed(UserMove instance, java.lang.Double value) {
    instance.speed = value;
  }

  public static void accessUserMove$FS$steps(UserMove instance, java.lang.Integer value) {
    instance.steps = value;
  }

  public static void accessUserMove$FS$subject(UserMove instance, com.ralnoto.tracker.legacy.model.beans.Subject value) {
    instance.subject = value;
  }

  public static void accessUserMove$FS$tags(UserMove instance, java.util.List value) {
    instance.tags = value;
  }

  public static void accessUserMove$FS$targetValue(UserMove instance, java.lang.Integer value) {
    instance.targetValue = value;
  }

  public static void accessUserMove$FS$tier(UserMove instance, java.lang.Integer value) {
    instance.tier = value;
  }

  public static void accessUserMove$FS$time(UserMove instance, java.lang.String value) {
    instance.time = value;
  }

  public static void accessUserMove$FS$type(UserMove instance, java.lang.String value) {
    instance.type = value;
  }

  public static void accessUserMove$FS$unit(UserMove instance, java.lang.String value) {
    instance.unit = value;
  }

  /**
   * Passing null clears validity back to the unknown state rather than to false.
   */
  public static void accessUserMove$FS$valid(UserMove instance, java.lang.Boolean value) {
    instance.valid = value;
  }

  public static void accessUserMove$FS$values(UserMove instance, java.util.List value) {
    instance.values = value;
  }

  /**
   * Replaces the weather object reference; the previous object is not changed.
   */
  public static void accessUserMove$FS$weather(UserMove instance, com.ralnoto.tracker.legacy.model.beans.Weather value) {
    instance.weather = value;
  }
}
