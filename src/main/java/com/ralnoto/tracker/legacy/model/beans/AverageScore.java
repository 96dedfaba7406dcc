/*
 * Wraps a single boxed score that reads null until something assigns it.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class AverageScore {

	private Double score;

	public Double getScore() {
		return score;
	}
}
