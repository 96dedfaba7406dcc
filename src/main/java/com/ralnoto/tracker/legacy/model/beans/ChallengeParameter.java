package com.ralnoto.tracker.legacy.model.beans;

import org.parceler.Parcel;

/**
 * One key/value parameter of a challenge (for example "subset" for a nutrition quiz, "message"
 * for a photo challenge), as sent in CreateChallengeRequest and read from SocialChallenge.
 * Written from its callers: getKey/getValue/setValue and the ChallengeParameterBuilder chain.
 */
@Parcel
public class ChallengeParameter {

	String key;
	String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public static class ChallengeParameterBuilder {
		private final ChallengeParameter toBuild = new ChallengeParameter();

		public ChallengeParameterBuilder key(String key) {
			toBuild.key = key;
			return this;
		}

		public ChallengeParameterBuilder value(String value) {
			toBuild.value = value;
			return this;
		}

		public ChallengeParameter build() {
			return toBuild;
		}
	}
}
