/*
 * Carries the systolic and diastolic values, source and time of a new blood pressure entry. It has
 * no setters, so it is filled only through the nested builder.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class BloodpressureEntryRequest {

	/**
	 * Boxed integers, so a value left out of the builder stays null rather than zero.
	 */
	private Integer diastolic;
	private String source;
	private Integer systolic;
	private String time;

	public Integer getDiastolic() {
        return diastolic;
    }

	public String getSource() {
		return source;
	}

	public Integer getSystolic() {
        return systolic;
    }

    public String getTime() {
        return time;
    }

    /**
     * Build returns the single instance made in the constructor, so one builder yields one object,
     * and calls made after build keep changing it.
     */
    public static class BloodpressureEntryRequestBuilder {
        private BloodpressureEntryRequest toBuild;

        public BloodpressureEntryRequestBuilder() {
            toBuild = new BloodpressureEntryRequest();
        }

        public BloodpressureEntryRequest build() {
            return toBuild;
        }

		public BloodpressureEntryRequestBuilder diastolic(Integer diastolic) {
			toBuild.diastolic = diastolic;
			return this;
		}

		public BloodpressureEntryRequestBuilder source(String source) {
			toBuild.source = source;
			return this;
		}

		public BloodpressureEntryRequestBuilder systolic(Integer systolic) {
			toBuild.systolic = systolic;
			return this;
		}

		public BloodpressureEntryRequestBuilder time(String time) {
			toBuild.time = time;
			return this;
		}
	}

}
