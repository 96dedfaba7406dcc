/*
 * Stores a user profile as one row of the UserProfile table, covering contact details, names,
 * location, sharing preferences and sync flags, mapped by ActiveAndroid column annotations and
 * inherited from BaseFenveriaModel. Rows are filled through setters or through the nested Builder,
 * which can also wrap an existing profile and change it in place. Most getters return fields as
 * stored. The first- and last-name getters switch to the nickname when AppConfig.isSettingB03() is
 * true. toString reads most fields directly, so it shows the stored names rather than the switched
 * ones.
 */
package com.ralnoto.tracker.legacy.model.db;

import androidx.annotation.NonNull;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import app.resources.AppConfig;

/**
 * Profile table; FenveriaId is unique with REPLACE, so saving a profile with an existing FenveriaId
 * replaces that row and does not add a second one.
 */
@Table(name = "UserProfile", id = "_id")
public class DBUserProfile extends BaseFenveriaModel {
	
	public static final String COL_ABOUT = "About";
	public static final String COL_BLOG = "Blog";
	public static final String COL_CURRENT_USER = "CurrentUser";
	public static final String COL_EMAIL = "Email";
	public static final String COL_EMAIL_CONFIRMED = "EmailConfirmed";
	public static final String COL_EMAIL_HAS_BEEN_CHANGED = "EmailHasBeenChanged";
	public static final String COL_FACEBOOK = "Facebook";
	public static final String COL_FRIENDS_COUNT = "FriendsCount";
	public static final String COL_INSURANCE_ID = "InsuranceId";
	public static final String COL_JOIN_DATE = "JoinDate";
	public static final String COL_LANGUAGE = "Language";
	public static final String COL_LOCATION_CITY = "LocationCity";
	public static final String COL_LOCATION_COUNTRY = "LocationCountry";
	public static final String COL_LOCATION_COUNTY = "County";
	public static final String COL_LOCATION_LATITUDE = "Latitude";
	public static final String COL_LOCATION_LONGITUDE = "Longitude";
	public static final String COL_MEDIA_AVATAR_HREF = "MediaAvatarHref";
	public static final String COL_NAME_DISPLAY = "NameDisplay";
	public static final String COL_NAME_FIRST = "NameFirst";
	public static final String COL_NAME_LAST = "NameLast";
	public static final String COL_NICKNAME = "Nickname";
	public static final String COL_SHARING_ACHIEVEMENTS = "SharingAchievements";
	public static final String COL_SHARING_HEALTH_SCORE = "SharingHealthScore";
	public static final String COL_SHARING_WORKOUTS = "SharingWorkouts";
	public static final String COL_THE_PUBLIC = "ThePublic";
	public static final String COL_TIMEZONE = "Timezone";
	public static final String COL_TWITTER = "Twitter";
	public static final String COL_UNIT_SYSTEM = "UnitSystem";
	public static final String COL_FENVERIA_ACHIEVEMENT_TIME = "FenveriaAchievementTime";
	public static final String COL_MOVEMENT_ACHIEVEMENT_TIME = "MovementAchievementTime";
	@Column(name = "About")
	private String about;
	@Column(name = "Blog")
	private String blog;
	/**
	 * Written only by the Builder and read only by toString within this class; as a Boolean it
	 * stays null until set.
	 */
	@Column(name = "CurrentUser")
	private Boolean currentUser;
	@Column(name = "FenveriaId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
	private String fenveriaId;
	@Column(name = "Email")
	private String email;
	@Column(name = "EmailConfirmed")
	private boolean emailConfirmed;
	@Column(name = "EmailHasBeenChanged")
	private boolean emailHasBeenChanged;
	@Column(name = "Facebook")
	private String facebook;
	@Column(name = "FriendsCount")
	private Integer friendsCount;
	@Column(name = "InsuranceId")
	private String insuranceId;
	/**
	 * No setter exists, so to change it on a loaded profile, wrap the profile in new
	 * Builder(profile) and call joinDate.
	 */
	@Column(name = "JoinDate")
	private String joinDate;
	@Column(name = "Language")
	private String language;
	@Column(name = "LocationCity")
	private String locationCity;
	@Column(name = "LocationCountry")
	private String locationCountry;
	@Column(name = "County")
	private String county;
	@Column(name = "MediaAvatarHref")
	private String mediaAvatarHref;
	/**
	 * Read with getModificationTime but written only through the Builder, the same as joinDate.
	 */
	@Column(name = "ModificationTime")
	private String modificationTime;
	@Column(name = "NameDisplay")
	private String nameDisplay;
	@Column(name = "NameFirst")
	private String nameFirst;
	@Column(name = "NameLast")
	private String nameLast;
	/**
	 * Read through getRelation; written only through the Builder.
	 */
	@Column(name = "Relation")
	private String relation;
	@Column(name = "SharingAchievements")
	private String sharingAchievements;
	@Column(name = "SharingHealthScore")
	private String sharingHealthScore;
	@Column(name = "SharingWorkouts")
	private String sharingWorkouts;
	/**
	 * Primitive, so a new profile starts unsynced (false), unlike DBSleep, whose synced field
	 * starts true.
	 */
	@Column(name = "Synced")
	private boolean synced;
	@Column(name = "Timezone")
	private String timezone;
	@Column(name = "Twitter")
	private String twitter;
	@Column(name = "UnitSystem")
	private String unitSystem;
	/**
	 * Latitude and Longitude are boxed Doubles, so an unknown location stays null instead of
	 * becoming 0.0, which is a real coordinate.
	 */
	@Column(name = "Latitude")
	private Double locationLatitude;
	@Column(name = "Longitude")
	private Double locationLongitude;
	@Column(name = "ThePublic")
	private boolean thePublic;
	/**
	 * Besides its own getter, this value replaces both nameFirst and nameLast in their getters
	 * whenever AppConfig.isSettingB03() is true.
	 */
	@Column(name = "Nickname")
	private String nickname;
	/**
	 * The column name comes from the constant, so changing the value of
	 * COL_FENVERIA_ACHIEVEMENT_TIME renames the column; the Builder has no method for this field,
	 * only setAchievementTime writes it.
	 */
	@Column(name = COL_FENVERIA_ACHIEVEMENT_TIME)
	private String achievementTime;
	@Column(name = COL_MOVEMENT_ACHIEVEMENT_TIME)
	private String movementAchievementTime;

	/**
	 * Explicit no-argument constructor; the Builder's field initializer calls it.
	 */
	public DBUserProfile() {}

	public String getAbout () {
		return about;
	}

	public String getBlog () {
		return blog;
	}

	public String getFenveriaId() {
		return fenveriaId;
	}

	public String getEmail() {
		return email;
	}

	public boolean getEmailConfirmed() {
		return emailConfirmed;
	}
	
	/**
	 * Getter for emailHasBeenChanged, named without the get prefix.
	 */
	public boolean emailHasBeenChanged() {
		return emailHasBeenChanged;
	}

	public String getFacebook() {
		return facebook;
	}

	public String getInsuranceId() {
		return insuranceId;
	}

	public String getJoinDate() {
		return joinDate;
	}

	public String getLanguage () {
		return language;
	}

	public String getLocationCity () {
		return locationCity;
	}

	public String getLocationCountry () {
		return locationCountry;
	}

	public String getCounty () {
		return county;
	}

	public String getAchievementTime () {
		return achievementTime;
	}

	public String getMediaAvatarHref () {
		return mediaAvatarHref;
	}

	public String getModificationTime () {
		return modificationTime;
	}

	/**
	 * Returns nickname instead of nameFirst while AppConfig.isSettingB03() is true; e.g. with
	 * nameFirst "first1" and nickname "nick1", the setting on gives "nick1" and off gives
	 * "first1". setNameFirst still writes nameFirst, so a value just set may not be the one read
	 * back.
	 */
	public String getNameFirst() {
		return AppConfig.isSettingB03() ? nickname : nameFirst;
	}

	public String getNameLast() {
		// With the setting on, this returns the same nickname as getNameFirst, so the first and
		// last name read back identical.
		return AppConfig.isSettingB03() ? nickname : nameLast; // NOSONAR
	}
	
	public String getNickname() {
		return nickname;
	}

	public String getRelation() {
		return relation;
	}

	public String getSharingAchievements() {
		return sharingAchievements;
	}

	public String getSharingHealthScore() {
		return sharingHealthScore;
	}

	public String getSharingWorkouts() {
		return sharingWorkouts;
	}

	/**
	 * thePublic is a primitive that is boxed here, so this getter never returns null despite its
	 * Boolean return type.
	 */
	public Boolean getThePublic () {
		return thePublic;
	}

	public String getTimezone () {
		return timezone;
	}

	public String getTwitter() {
		return twitter;
	}

	public String getUnitSystem() {
		return unitSystem;
	}
	
	public Double getLocationLatitude() {
		return locationLatitude;
	}
	
	public Double getLocationLongitude() {
		return locationLongitude;
	}
	
	public void setAbout (String about) {
		this.about = about;
	}
	
	public void setAchievementTime (String time) {
		this.achievementTime = time;
	}
	
	public void setBlog (String blog) {
		this.blog = blog;
	}
	
	public void setCounty (String county) {
		this.county = county;
	}



	public void setEmail (String email) {
		this.email = email;
	}

	public void setEmailConfirmed(boolean confirmed) {
		this.emailConfirmed = confirmed;
	}
	/**
	 * Takes a Boolean but stores into a primitive, so the argument is unboxed; passing null throws
	 * NullPointerException.
	 */
	public void setEmailHasBeenChanged(Boolean hasBeenChanged) {
		emailHasBeenChanged = hasBeenChanged;
	}
	
	public void setFacebook (String facebook) {
		this.facebook = facebook;
	}

	public void setFriendsCount (Integer count) {
		this.friendsCount = count;
	}
	
	public void setInsuranceId (String insuranceId) {
		this.insuranceId = insuranceId;
	}
	
	public void setLanguage (String language) {
		this.language = language;
	}
	
	public void setLocationCity (String city) {
		this.locationCity = city;
	}
	
	public void setLocationCountry (String country) {
		this.locationCountry = country;
	}
	
	public void setMediaAvatarHref (String href) {
		this.mediaAvatarHref = href;
	}
	
	public void setNameFirst(String first) {
		this.nameFirst = first;
	}
	
	public void setNameLast(String last) {
		this.nameLast = last;
	}
	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public void setSharingAchievements (String sharingAchievements) {
		this.sharingAchievements = sharingAchievements;
	}
	
	public void setSharingHealthScore (String sharingHealthScore) {
		this.sharingHealthScore = sharingHealthScore;
	}
	
	public void setSharingWorkouts (String sharingWorkouts) {
		this.sharingWorkouts = sharingWorkouts;
	}	

	public void setSynced (boolean synced) {
		this.synced = synced;
	}

	public void setThePublic(boolean thePublic) {
		this.thePublic = thePublic;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}
	
	public void setUnitSystem (String unitSystem) {
		this.unitSystem = unitSystem;
	}
	
	public void setLocationLatitude(Double latitude) {
		this.locationLatitude = latitude;
	}
	
	public void setLocationLongitude(Double longitude) {
		this.locationLongitude = longitude;
	}

	/**
	 * Every method writes directly into one DBUserProfile and returns the builder, so calls chain;
	 * only fields that have a builder method can be set this way.
	 */
	public static class Builder {
		/**
		 * Created along with the builder, so a no-argument Builder always starts from a fresh,
		 * empty profile.
		 */
		private DBUserProfile toBuild = new DBUserProfile();

		public Builder about(String about) {
			toBuild.about = about;
			return this;
		}

		public Builder blog(String blog) {
			toBuild.blog = blog;
			return this;
		}

		public Builder county(String county) {
			toBuild.county = county;
			return this;
		}

		public Builder currentUser(Boolean currentUser) {
			toBuild.currentUser = currentUser;
			return this;
		}

		public Builder fenveriaId(String fenveriaId) {
			toBuild.fenveriaId = fenveriaId;
			return this;
		}

		public Builder email(String email) {
			toBuild.email = email;
			return this;
		}

		public Builder emailConfirmed(boolean emailConfirmed) {
			toBuild.emailConfirmed = emailConfirmed;
			return this;
		}
		
		public Builder emailHasBeenChanged(boolean emailHasBeenChanged) {
			toBuild.emailHasBeenChanged = emailHasBeenChanged;
			return this;
		}

		public Builder facebook(String facebook) {
			toBuild.facebook = facebook;
			return this;
		}

		public Builder friendsCount(Integer friendsCount) {
			toBuild.friendsCount = friendsCount;
			return this;
		}

		public Builder joinDate(String joinDate) {
			toBuild.joinDate = joinDate;
			return this;
		}

		public Builder language(String language) {
			toBuild.language = language;
			return this;
		}

		public Builder locationCity(String locationCity) {
			toBuild.locationCity = locationCity;
			return this;
		}

		public Builder locationCountry(String locationCountry) {
			toBuild.locationCountry = locationCountry;
			return this;
		}

		public Builder locationLatitude(Double locationLatitude) {
			toBuild.locationLatitude = locationLatitude;
			return this;
		}

		public Builder locationLongitude(Double locationLongitude) {
			toBuild.locationLongitude = locationLongitude;
			return this;
		}

		public Builder mediaAvatarHref(String mediaAvatarHref) {
			toBuild.mediaAvatarHref = mediaAvatarHref;
			return this;
		}

		public Builder modificationTime(String modificationTime) {
			toBuild.modificationTime = modificationTime;
			return this;
		}

		public Builder nameDisplay(String nameDisplay) {
			toBuild.nameDisplay = nameDisplay;
			return this;
		}

		public Builder nameFirst(String nameFirst) {
			toBuild.nameFirst = nameFirst;
			return this;
		}

		public Builder nameLast(String nameLast) {
			toBuild.nameLast = nameLast;
			return this;
		}

		public Builder nickname(String nickname) {
			toBuild.nickname = nickname;
			return this;
		}

		public Builder relation(String relation) {
			toBuild.relation = relation;
			return this;
		}

		public Builder synced(boolean synced) {
			toBuild.synced = synced;
			return this;
		}

		public Builder thePublic(boolean aPublic) {
			toBuild.thePublic = aPublic;
			return this;
		}

		public Builder timezone(String timezone) {
			toBuild.timezone = timezone;
			return this;
		}

		public Builder twitter(String twitter) {
			toBuild.twitter = twitter;
			return this;
		}

		public Builder unitSystem(String unitSystem) {
			toBuild.unitSystem = unitSystem;
			return this;
		}

		public Builder() { }

		/**
		 * Wraps the given profile itself, not a copy: builder calls change that object at once and
		 * build() returns it, e.g. new Builder(p).nickname(n).build() == p.
		 */
		public Builder(@NonNull DBUserProfile profile) {
			this.toBuild = profile;
		}

		/**
		 * Returns the same instance on every call, with no checks.
		 */
		public DBUserProfile build() {
			return toBuild;
		}
	}

	/**
	 * Reads fields directly, so nameFirst and nameLast appear as stored whatever
	 * AppConfig.isSettingB03() returns; null fields print as null, and emailConfirmed,
	 * emailHasBeenChanged, insuranceId and nickname are not included.
	 */
	@Override
	public String toString() {
		return "DBUserProfile{" +
				"about='" + about + '\'' +
				", blog='" + blog + '\'' +
				", currentUser=" + currentUser +
				", fenveriaId='" + fenveriaId + '\'' +
				", email='" + email + '\'' +
				", facebook='" + facebook + '\'' +
				", friendsCount=" + friendsCount +
				", joinDate='" + joinDate + '\'' +
				", language='" + language + '\'' +
				", locationCity='" + locationCity + '\'' +
				", locationCountry='" + locationCountry + '\'' +
				", county =" + county +
				", mediaAvatarHref='" + mediaAvatarHref + '\'' +
				", modificationTime='" + modificationTime + '\'' +
				", nameDisplay='" + nameDisplay + '\'' +
				", nameFirst='" + nameFirst + '\'' +
				", nameLast='" + nameLast + '\'' +
				", relation='" + relation + '\'' +
				", sharingAchievements='" + sharingAchievements + '\'' +
				", sharingHealthScore='" + sharingHealthScore + '\'' +
				", sharingWorkouts='" + sharingWorkouts + '\'' +
				", synced=" + synced +
				", timezone='" + timezone + '\'' +
				", twitter='" + twitter + '\'' +
				", unitSystem='" + unitSystem + '\'' +
				", locationLatitude=" + locationLatitude +
				", locationLongitude=" + locationLongitude +
				", fenveriaAchievementTime=" + achievementTime +
				", movementAchievementTime=" + movementAchievementTime +
				", public =" + thePublic +
				'}';
	}
}
