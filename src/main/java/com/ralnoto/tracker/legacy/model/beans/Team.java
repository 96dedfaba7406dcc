/*
 * Plain team record of id, kind and links, parcelled through Team$$Parcelable and assembled with
 * TeamBuilder.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Team {
	String id;
	String kind;
	List<Link> links;

	public String getId() {
		return id;
	}

	public String getKind() {
		return kind;
	}

	public List<Link> getLinks() {
		return links;
	}

	/**
	 * Shows kind then id only; links are left out.
	 */
	@Override
	public String toString() {
		return "Team{" +
				"kind='" + kind + '\'' +
				", id='" + id + '\'' +
				'}';
	}

	/**
	 * build returns the one Team the builder holds, so later calls still modify it.
	 */
	public static class TeamBuilder {
		private Team toBuild = new Team();

		public Team build() {
			return toBuild;
		}

		public TeamBuilder id(String id) {
			toBuild.id = id;
			return this;
		}

		public TeamBuilder kind(String kind) {
			toBuild.kind = kind;
			return this;
		}

		public TeamBuilder links(List<Link> links) {
			toBuild.links = links;
			return this;
		}

	}
}
