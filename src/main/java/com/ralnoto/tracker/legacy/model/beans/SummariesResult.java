/*
 * Holds a page of summaries as a BaseResult parameterised with SummaryItem, whose fields are read
 * and written only through plain getters and setters. SummaryItem starts bed, asleep and awoken at
 * NOT_INITIALIZED so that an unset count can be told apart from a real zero. Its efficiency and
 * valid fields are boxed and may be null. Sources is an inner holder for two string lists and has
 * getters only.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import java.util.List;

public class SummariesResult extends BaseResult<SummariesResult.SummaryItem> {

	/**
	 * Mutable record of one summary. Primitive doubles default to 0.0 and cannot show absence,
	 * whereas the three sentinel ints and the boxed efficiency and valid fields can.
	 */
	public static class SummaryItem {
		/**
		 * Sentinel of -1 given to bed, asleep and awoken at construction. Compare against it
		 * before using those values, since a primitive int cannot be null; for example, getBed()
		 * returning -1 means setBed was never called.
		 */
		public static final int NOT_INITIALIZED = -1;

		private double ascent;
		private int bed = NOT_INITIALIZED;
		private int asleep = NOT_INITIALIZED;
		private int awoken = NOT_INITIALIZED;
		private String date;
		private double descent;
		private double distance;
		private double duration;
		private Double efficiency;
		private double energy;
		private String id;
		private String kind;
		private List<Link> links;
		private String modificationTime;
		private double normenergy;
		private Sharing sharing;
		private Sources sources;
		private double stepdistance;
		/**
		 * Declared long rather than int, so totals above Integer.MAX_VALUE (2147483647) still fit.
		 */
		private long steps;
		private Subject subject;
		/**
		 * Boxed, giving three states: true, false, or null when never set.
		 */
		private Boolean valid;
		private int workouts;

		public double getAscent() {
			return ascent;
		}

		public int getAsleep() {
			return asleep;
		}

		public int getAwoken() {
			return awoken;
		}

		public int getBed() {
			return bed;
		}

		public String getDate() {
			return date;
		}

		public double getDescent() {
			return descent;
		}

		public double getDistance() {
			return distance;
		}

		public double getDuration() {
			return duration;
		}

		@Nullable
		public Double getEfficiency() {
			return efficiency;
		}

		public double getEnergy() {
			return energy;
		}

		public String getId() {
			return id;
		}

		public String getKind() {
			return kind;
		}

		public List<Link> getLinks() {
			return links;
		}

		public String getModificationTime() {
			return modificationTime;
		}

		public double getNormenergy() {
			return normenergy;
		}

		public Sharing getSharing() {
			return sharing;
		}

		public Sources getSources() {
			return sources;
		}

		public double getStepdistance() {
			return stepdistance;
		}

		public long getSteps() {
			return steps;
		}

		public Subject getSubject() {
			return subject;
		}

		public Boolean getValid() {
			return valid;
		}

		public int getWorkouts() {
			return workouts;
		}

		public void setAscent(double ascent) {
			this.ascent = ascent;
		}

		public void setAsleep(int asleep) {
			this.asleep = asleep;
		}

		public void setAwoken(int awoken) {
			this.awoken = awoken;
		}

		public void setBed(int bed) {
			this.bed = bed;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public void setDescent(double descent) {
			this.descent = descent;
		}

		public void setDistance(double distance) {
			this.distance = distance;
		}

		public void setDuration(double duration) {
			this.duration = duration;
		}

		public void setEfficiency(Double efficiency) {
			this.efficiency = efficiency;
		}

		public void setEnergy(double energy) {
			this.energy = energy;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setKind(String kind) {
			this.kind = kind;
		}

		public void setLinks(List<Link> links) {
			this.links = links;
		}

		public void setModificationTime(String modificationTime) {
			this.modificationTime = modificationTime;
		}

		public void setNormenergy(double normenergy) {
			this.normenergy = normenergy;
		}

		public void setSharing(Sharing sharing) {
			this.sharing = sharing;
		}

		public void setSources(Sources sources) {
			this.sources = sources;
		}

		public void setStepdistance(double stepdistance) {
			this.stepdistance = stepdistance;
		}

		public void setSteps(long steps) {
			this.steps = steps;
		}

		public void setSubject(Subject subject) {
			this.subject = subject;
		}

		public void setValid(Boolean valid) {
			this.valid = valid;
		}

		public void setWorkouts(int workouts) {
			this.workouts = workouts;
		}
	}

	/**
	 * Has getters but no setters, so movement and sleep stay null unless assigned by direct field
	 * access. Each getter returns the stored list reference itself.
	 */
	public class Sources {

		private List<String> movement;
		private List<String> sleep;

		public List<String> getMovement() {
			return movement;
		}

		public List<String> getSleep() {
			return sleep;
		}
	}
}
