/*
 * Adds fourteen fields to UserMove and exposes them through getters and a few chainable setters.
 * It is marked @Parcel, and the Parceler wrapper reads and writes the package-private fields
 * directly.
 */
package com.ralnoto.tracker.legacy.model.beans.coach;

import com.ralnoto.tracker.legacy.model.beans.Condition;
import com.ralnoto.tracker.legacy.model.beans.Format;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.List;

import org.parceler.Parcel;

/**
 * The implicit no-argument constructor is what the wrapper's read uses to create instances before
 * it fills the fields.
 */
@Parcel
public class PostObject extends UserMove {
	String achievement;
	String classification;
	String collection;
	List<Condition> conditions;
	String decision;
	List<String> earnedPeriods;
	String earnedTime;
	List<Format> formats;
	boolean hasTeams;
	/**
	 * May refer to another PostObject or to this one; the wrapper's identity tracking keeps such
	 * loops finite.
	 */
	PostObject object;
	Integer participantCount;
	String startTime;
	Integer teamCount;
	Double value;

	public String getAchievement() {
		return achievement;
	}

	public String getClassification() {
		return classification;
	}

	public String getCollection() {
		return collection;
	}

	public List<Condition> getConditions() {
		return conditions;
	}

	public String getDecision() {
		return decision;
	}

	public List<String> getEarnedPeriods() {
		return earnedPeriods;
	}

	public String getEarnedTime() {
		return earnedTime;
	}

	public List<Format> getFormats() {
		return formats;
	}

	public PostObject getInnerObject() {
		return object;
	}

	/**
	 * Returns a primitive, so a null count is passed to SafeValues.intOrDefault with 0 as the
	 * fallback.
	 */
	public int getParticipantsCount() {
		return SafeValues.intOrDefault(participantCount, 0);
	}

	public String getStartTime() {
		return startTime;
	}

	public Integer getTeamCount() {
		return SafeValues.intOrDefault(teamCount, 0);
	}

	public Double getValue() {
		return value;
	}

	public boolean hasTeams() {
		return hasTeams;
	}

	/**
	 * Setters return this so calls can be chained. Only five fields have one, and the rest are
	 * assigned inside the package, for example by the wrapper.
	 */
	public PostObject setAchievement(String str) {
		achievement = str;
		return this;
	}

	public PostObject setConditions(List<Condition> list) {
		conditions = list;
		return this;
	}

	public PostObject setEarnedPeriods(List<String> list) {
		earnedPeriods = list;
		return this;
	}

	public PostObject setEarnedTime(String str) {
		earnedTime = str;
		return this;
	}

	public PostObject setValue(Double d) {
		value = d;
		return this;
	}
}
