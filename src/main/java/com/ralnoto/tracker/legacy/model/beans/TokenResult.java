/*
 * Maps a token response whose JSON keys are bound by Gson's @SerializedName and exposes the values
 * through getters. TokenResultBuilder assembles one directly. getExpiresIn is the only getter that
 * supplies a default instead of returning the field as stored.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.utils.SafeValues;

import com.google.gson.annotations.SerializedName;

public class TokenResult {

	@SerializedName("access_token")
	private String accessToken;
	@SerializedName("expires_in")
	private Integer expires_in;
	@SerializedName("refresh_token")
	private String refreshToken;
	@SerializedName("token_type")
	private String tokentType;

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * Hands the stored value and a 0 default to SafeValues.firstNonNull instead of returning the
	 * possibly null field directly.
	 */
	public Integer getExpiresIn() {
		return SafeValues.firstNonNull(expires_in, 0);
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getTokenType() {
		return tokentType;
	}

	@Override
	public String toString() {
		// Prints every field, token values included, in the order they are declared.
		final StringBuilder sb = new StringBuilder("TokenResult{");
		sb.append("accessToken='").append(accessToken).append('\'');
		sb.append(", expires_in=").append(expires_in);
		sb.append(", refreshToken='").append(refreshToken).append('\'');
		sb.append(", tokentType='").append(tokentType).append('\'');
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Builder methods are named after the JSON keys. build returns the same instance each time, so
	 * the builder fills only one TokenResult.
	 */
	public static class TokenResultBuilder {
		private TokenResult toBuild = new TokenResult();

		public TokenResultBuilder access_token(String access_token) {
			toBuild.accessToken = access_token;
			return this;
		}

		public TokenResult build() {
			return toBuild;
		}

		public TokenResultBuilder expires_in(Integer expires_in) {
			toBuild.expires_in = expires_in;
			return this;
		}

		public TokenResultBuilder refresh_token(String refresh_token) {
			toBuild.refreshToken = refresh_token;
			return this;
		}

		public TokenResultBuilder token_type(String token_type) {
			toBuild.tokentType = token_type;
			return this;
		}
	}
}
