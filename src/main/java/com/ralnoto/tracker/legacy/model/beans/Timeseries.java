/*
 * Pairs a time string with a boxed bpm that stays null unless set. TimeseriesBuilder fills one
 * instance and returns that same instance from build.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class Timeseries {
	private String time;
	private Integer bpm;

	public Integer getBpm() {
		return bpm;
	}

	public String getTime() {
		return time;
	}

	public static class TimeseriesBuilder {
		private Timeseries toBuild = new Timeseries();

		public TimeseriesBuilder bpm(Integer bpm) {
			toBuild.bpm = bpm;
			return this;
		}

		public Timeseries build() {
			return toBuild;
		}

		public TimeseriesBuilder time(String time) {
			toBuild.time = time;
			return this;
		}
	}
}
