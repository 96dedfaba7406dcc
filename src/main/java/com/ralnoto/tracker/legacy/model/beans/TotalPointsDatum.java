/*
 * Holds one points entry: balance, earned and spent amounts with currency and period, plus id,
 * kind, links, sharing, subject, validity and time fields. Values are read through getters and set
 * only through DatumBuilder. The amounts and valid are boxed, so each may be null when not
 * supplied. getId, getModificationTime and getValid carry app.item.reflect annotations, so those
 * annotations must stay on these getters when refactoring.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

import app.item.reflect.FormattedTime;
import app.item.reflect.IdentifierField;
import app.item.reflect.ItemModificationTime;
import app.item.reflect.ItemValid;

public class TotalPointsDatum {
	/**
	 * Boxed amounts: null means the value was not supplied, which is distinct from 0.0.
	 */
	private Double balance;
	private String currency;
	private Double earned;
	private String expirationTime;
	private String id;
	private String kind;
	private List<Link> links;
	private String modificationTime;
	private String period;
	private Sharing sharing;
	private Double spent;
	private Subject subject;
	private Boolean valid;

	public Double getBalance() {
		return balance;
	}

	public String getCurrency() {
		return currency;
	}

	public Double getEarned() {
		return earned;
	}

	public String getExpirationTime() {
		return expirationTime;
	}

	@IdentifierField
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
	 * Carries two annotations at once, so both markers apply to the same string.
	 */
	@FormattedTime
	@ItemModificationTime
	public String getModificationTime() {
		return modificationTime;
	}

	public String getPeriod() {
		return period;
	}

	public Sharing getSharing() {
		return sharing;
	}

	public Double getSpent() {
		return spent;
	}

	public Subject getSubject() {
		return subject;
	}

	@ItemValid
	public Boolean getValid() {
		return valid;
	}

	/**
	 * Each setter returns the builder for chaining. build hands back the same object every time,
	 * so using the builder again after build changes the datum already returned.
	 */
	public static class DatumBuilder {
		private TotalPointsDatum toBuild = new TotalPointsDatum();

		public DatumBuilder balance(Double balance) {
			toBuild.balance = balance;
			return this;
		}

		public TotalPointsDatum build() {
			return toBuild;
		}

		public DatumBuilder currency(String currency) {
			toBuild.currency = currency;
			return this;
		}

		public DatumBuilder earned(Double earned) {
			toBuild.earned = earned;
			return this;
		}

		public DatumBuilder expirationTime(String expirationTime) {
			toBuild.expirationTime = expirationTime;
			return this;
		}

		public DatumBuilder id(String id) {
			toBuild.id = id;
			return this;
		}

		public DatumBuilder kind(String kind) {
			toBuild.kind = kind;
			return this;
		}

		public DatumBuilder links(List<Link> links) {
			toBuild.links = links;
			return this;
		}

		public DatumBuilder modificationTime(String modificationTime) {
			toBuild.modificationTime = modificationTime;
			return this;
		}

		public DatumBuilder period(String period) {
			toBuild.period = period;
			return this;
		}

		public DatumBuilder sharing(Sharing sharing) {
			toBuild.sharing = sharing;
			return this;
		}

		public DatumBuilder spent(Double spent) {
			toBuild.spent = spent;
			return this;
		}

		public DatumBuilder subject(Subject subject) {
			toBuild.subject = subject;
			return this;
		}

		public DatumBuilder valid(Boolean valid) {
			toBuild.valid = valid;
			return this;
		}
	}
}
