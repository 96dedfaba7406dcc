/*
 * Carries a BMI value and its time as a request body; the class has no setters, so it is filled
 * only through the nested builder.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class BMIRequest {

	private Double bmi;
	private String time;

	public Double getBmi() {
		return bmi;
	}

	public String getTime() {
		return time;
	}

	public static class BMIRequestBuilder {
		private BMIRequest toBuild;

		public BMIRequestBuilder() {
			toBuild = new BMIRequest();
		}

		public BMIRequestBuilder bmi(Double bmi) {
			toBuild.bmi = bmi;
			return this;
		}

		public BMIRequest build() {
			return toBuild;
		}

		public BMIRequestBuilder time(String time) {
			toBuild.time = time;
			return this;
		}
	}
}
