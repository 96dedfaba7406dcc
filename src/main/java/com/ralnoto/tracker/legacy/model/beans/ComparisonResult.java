/*
 * Holds score data with its links. PercentileBuilder assigns both lists into one instance and
 * keeps the list objects passed in, and build returns that same object on each call.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class ComparisonResult {
	private List<ScoreData> data;

	public List<ScoreData> getData() {
		return data;
	}

	public List<Link> getLinks() {
		return links;
	}

	private List<Link> links;

	public static class PercentileBuilder {
		private ComparisonResult toBuild = new ComparisonResult();

		public ComparisonResult build() {
			return toBuild;
		}

		public PercentileBuilder setData(List<ScoreData> val) {
			toBuild.data = val;
			return this;
		}

		public PercentileBuilder setLinks(List<Link> val) {
			toBuild.links = val;
			return this;
		}
	}
}
