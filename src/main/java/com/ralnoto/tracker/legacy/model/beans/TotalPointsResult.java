/*
 * Pairs a list of TotalPointsDatum with a list of links, exposed through getters marked
 * @ItemsRetriever and @ItemLinks. Both lists are set only through TotalPointsResultBuilder, whose
 * build returns its single instance.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

import app.item.reflect.ItemLinks;
import app.item.reflect.ItemsRetriever;

public class TotalPointsResult {
	private List<TotalPointsDatum> data;
	private List<Link> links;

	@ItemsRetriever
	public List<TotalPointsDatum> getData() {
		return data;
	}

	@ItemLinks
	public List<Link> getLinks() {
		return links;
	}

	public static class TotalPointsResultBuilder {
		private TotalPointsResult toBuild = new TotalPointsResult();

		public TotalPointsResult build() {
			return toBuild;
		}

		public TotalPointsResultBuilder data(List<TotalPointsDatum> data) {
			toBuild.data = data;
			return this;
		}

		public TotalPointsResultBuilder links(List<Link> links) {
			toBuild.links = links;
			return this;
		}
	}
}
