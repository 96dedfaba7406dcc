/*
 * Gson-mapped list of achievement records under the "data" key, with an isEmpty flag kept apart
 * from the list. addData adopts the first list it receives and appends later ones to it. getCount
 * reports the list's size, counting a null list as zero.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.listeners.Emptiable;

import java.util.List;

import app.item.reflect.ItemsRetriever;

import com.google.gson.annotations.SerializedName;

public class AchievementsList implements Emptiable {
	@SerializedName("data")
	public List<Datum> data;
	/**
	 * Not derived from data: isEmpty() returns this flag, so a list holding entries can still
	 * report empty.
	 */
	public boolean isEmpty;

	/**
	 * The first call keeps the caller's list itself, so later calls append into that same list
	 * object.
	 */
	public void addData(List<Datum> data) {
		if (this.data == null) {
			this.data = data;
		} else {
			this.data.addAll(data);
		}
	}
	public Integer getCount() throws NoGoalsCountException {
		// A null or empty list gives 0; three entries give 3.
		return SafeValues.isCollectionEmpty(data) ? 0 : data.size();
	}
	@ItemsRetriever
	public List<Datum> getData() {
		return data;
	}

	@Override
	public boolean isEmpty() {
		return isEmpty;
	}

	public static class Datum {
		@SerializedName("achievement")
		private String achievement;
		@SerializedName("commentCount")
		private Integer commentCount;
		@SerializedName("earnedTime")
		private String earnedTime;
		@SerializedName("id")
		private String id;

		@SerializedName("tier")
		private Integer tier;

		@SerializedName("valid")
		private Boolean valid;
		@SerializedName("value")
		private Double value;

		/**
		 * Marked transient, so Gson skips it in both directions; it is filled through setIcon.
		 */
		private transient String icon;

		public String getAchievement() {
			return achievement;
		}

		public String getEarnedTime() {
			return earnedTime;
		}

		public String getIcon() {
			return icon;
		}

		public String getId() {
			return id;
		}

		public Integer getTier() {
			return tier;
		}

		public Double getValue() {
			return value;
		}

		public void setAchievement(String achievement) {
			this.achievement = achievement;
		}

		public void setEarnedTime(String earnedTime) {
			this.earnedTime = earnedTime;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setTier(Integer tier) {
			this.tier = tier;
		}

		public void setValue(Double value) {
			this.value = value;
		}
	}

	public void setData(List<Datum> data) {
		this.data = data;
	}

	/**
	 * Creates a placeholder flagged empty, with data left null.
	 */
	public AchievementsList(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	public AchievementsList() {

	}

	public static class AchievementsListBuilder {
		private AchievementsList toBuild = new AchievementsList();

		public AchievementsList build() {
			return toBuild;
		}

		public AchievementsListBuilder data(List<Datum> data) {
			toBuild.data = data;
			return this;
		}
	}

	public static class NoGoalsCountException extends Exception {
		public NoGoalsCountException(String detailMessage) {
			super(detailMessage);
		}
	}
}
