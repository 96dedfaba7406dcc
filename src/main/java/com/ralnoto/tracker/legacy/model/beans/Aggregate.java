/*
 * Describes an aggregation rule: a field key, participant and team operators, optional participant
 * and team thresholds, and an Optimization. The @Parcel annotation ties it to
 * Aggregate$$Parcelable, which reads and assigns these fields directly, so adding or renaming a
 * field means changing that class in step. Two helpers test the field against fixed tag keys.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.text.TextUtils;

import org.parceler.Parcel;

@Parcel
public class Aggregate {
	public static final String TAG_BY_JURY = "#tags.jury.like";
	public static final String TAG_BY_LIKE = "#tags.social.like";

	/**
	 * Package-private so Aggregate$$Parcelable, in the same package, can read and assign them.
	 */
	String participantOperator, field, teamOperator;

	Optimization optimization;

	/**
	 * Boxed so that absence stays null; the parcel format writes marker -1 for a null threshold.
	 */
	Double teamThreshold, participantThreshold;

	public String getField() {
		return field;
	}

	public Optimization getOptimization() {
		return optimization;
	}

	public String getParticipantOperator() {
		return participantOperator;
	}

	public Double getParticipantThreshold() {
		return participantThreshold;
	}

	public String getTeamOperator() {
		return teamOperator;
	}

	public Double getTeamThreshold() {
		return teamThreshold;
	}

	public boolean isBestPhotoByJury() {
		// TextUtils.equals is null-safe, so a null field gives false here.
		return TextUtils.equals(field, TAG_BY_JURY);
	}

	public boolean isBestPhotoByLike() {
		return TextUtils.equals(field, TAG_BY_LIKE);
	}

	public void setParticipantThreshold(Double participantThreshold) {
		this.participantThreshold = participantThreshold;
	}

	public void setTeamOperator(String teamOperator) {
		this.teamOperator = teamOperator;
	}

	public void setTeamThreshold(Double teamThreshold) {
		this.teamThreshold = teamThreshold;
	}

	/**
	 * Mutates one instance, so each build call returns that same object.
	 */
	public static class AggregateBuilder {
		private Aggregate toBuild = new Aggregate();

		public Aggregate build() {
			return toBuild;
		}

		public AggregateBuilder field(String field) {
			toBuild.field = field;
			return this;
		}

		public AggregateBuilder optimization(Optimization optimization) {
			toBuild.optimization = optimization;
			return this;
		}

		public AggregateBuilder participantOperator(String participantOperator) {
			toBuild.participantOperator = participantOperator;
			return this;
		}

		public AggregateBuilder participantThreshold(Double participantThreshold) {
			toBuild.participantThreshold = participantThreshold;
			return this;
		}

		public AggregateBuilder teamOperator(String teamOperator) {
			toBuild.teamOperator = teamOperator;
			return this;
		}

		public AggregateBuilder teamThreshold(Double teamThreshold) {
			toBuild.teamThreshold = teamThreshold;
			return this;
		}
	}
}
