/*
 * Pairs a list of Body objects with a list of links. Both start null and the builder keeps the
 * lists it is given, so getData returns null when data was never set.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class BodiesResult {

	private List<Body> data = null;
	private List<Link> links = null;

	public List<Body> getData() {
		return data;
	}

	public List<Link> getLinks() {
		return links;
	}

	public static class BodiesResultBuilder {
		private BodiesResult toBuild;

		public BodiesResultBuilder() {
			toBuild = new BodiesResult();
		}

		public BodiesResult build() {
			return toBuild;
		}

		public BodiesResultBuilder data(List<Body> data) {
			toBuild.data = data;
			return this;
		}

		public BodiesResultBuilder links(List<Link> links) {
			toBuild.links = links;
			return this;
		}
	}

}
