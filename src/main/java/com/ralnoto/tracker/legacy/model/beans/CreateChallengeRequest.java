/*
 * Collects the settings for a new challenge: name, description, timing, sharing, the collection to
 * draw from, conditions, parameters, aggregates and optional custom data. The three lists start as
 * empty ArrayLists, so callers can add to them at once. addAggregate appends to whichever
 * aggregates list is current at the time.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.challenges.ChallengeCustom;

import java.util.ArrayList;
import java.util.List;

public class CreateChallengeRequest {
	/**
	 * Maps each collection to its lowercase wire name. The collection field itself is a String, so
	 * getType supplies the value for setCollection.
	 */
	public enum Collection {
		MOVES("moves"), MESSAGES("messages"), SUMMARIES("summaries"), MEDIA("media");

		private String type;

		private Collection(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}

	@NonNull
	private List<Aggregate> aggregates = new ArrayList<>();
	private String collection;
	@NonNull
	private List<Condition> conditions = new ArrayList<>();
	@Nullable
	private ChallengeCustom custom;
	private String description;
	private String endTime;
	/**
	 * Primitive, so it is false when never set.
	 */
	private boolean hasTeams;

	private String name;

	@NonNull
	public List<Aggregate> getAggregates() {
		return aggregates;
	}

	public String getCollection() {
		return collection;
	}

	@NonNull
	public List<Condition> getConditions() {
		return conditions;
	}

	@Nullable
	public ChallengeCustom getCustom() {
		return custom;
	}

	public String getDescription() {
		return description;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getName() {
		return name;
	}

	@NonNull
	public List<ChallengeParameter> getParameters() {
		return parameters;
	}

	public Sharing getSharing() {
		return sharing;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTime() {
		return time;
	}

	public boolean isHasTeams() {
		return hasTeams;
	}

	/**
	 * Replaces the list rather than copying it, so later addAggregate calls write into the
	 * caller's list; if that list is immutable, addAggregate throws UnsupportedOperationException.
	 */
	public void setAggregates(@NonNull List<Aggregate> aggregate) {
		this.aggregates = aggregate;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public void setConditions(@NonNull List<Condition> conditions) {
		this.conditions = conditions;
	}

	public void setCustom(@Nullable ChallengeCustom custom) {
		this.custom = custom;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setHasTeams(boolean hasTeams) {
		this.hasTeams = hasTeams;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParameters(@NonNull List<ChallengeParameter> parameters) {
		this.parameters = parameters;
	}

	public void setSharing(Sharing sharing) {
		this.sharing = sharing;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Although declared after the accessors, it is initialised with the other fields at
	 * construction, so getParameters returns an empty list, not null, before setParameters is
	 * called.
	 */
	@NonNull
	private List<ChallengeParameter> parameters = new ArrayList<>();

	private Sharing sharing;

	private String startTime;

	private String time;

	public void addAggregate(@NonNull Aggregate aggregate) {
		this.aggregates.add(aggregate);
	}
}
