/*
 * Gson-mapped set of six Score subscores keyed movement, nutrition, obesity, sleep, smoking and
 * stress, with getters only; values come from Gson writing the private fields or from the nested
 * Builder, which as a nested class can assign them.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.google.gson.annotations.SerializedName;

public class AggregatesSubScores {

@SerializedName("movement")
private Score movement;

@SerializedName("nutrition")
private Score nutrition;

@SerializedName("obesity")
private Score obesity;

@SerializedName("sleep")
private Score sleep;

@SerializedName("smoking")
private Score smoking;

@SerializedName("stress")
private Score stress;

public Score getMovement() {
return movement;
}

public Score getNutrition() {
return nutrition;
}

public Score getObesity() {
return obesity;
}

public Score getSleep() {
return sleep;
}

public Score getSmoking() {
return smoking;
}

public Score getStress() {
return stress;
}


/**
 * Fills one instance in place, and build returns that instance, so later builder calls still
 * change an object already handed out.
 */
public static class Builder {
private AggregatesSubScores toBuild = new AggregatesSubScores();

public AggregatesSubScores build() { return toBuild; }

public Builder movement(Score movement) {
toBuild.movement = movement;
return this;
}

public Builder nutrition(Score nutrition) {
toBuild.nutrition = nutrition;
return this;
}

public Builder obesity(Score obesity) {
toBuild.obesity = obesity;
return this;
}

public Builder sleep(Score sleep) {
toBuild.sleep = sleep;
return this;
}

public Builder smoking(Score smoking) {
toBuild.smoking = smoking;
return this;
}

public Builder stress(Score stress) {
toBuild.stress = stress;
return this;
}

}

}
