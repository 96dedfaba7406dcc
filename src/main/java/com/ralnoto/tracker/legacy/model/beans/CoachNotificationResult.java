/*
 * Wraps a NotificationsResult that must be supplied at construction. Callers can also attach
 * separate lists for activities, nutrition and a third category, each null until its setter runs.
 * The category lists are stored independently and are not derived from the wrapped result.
 * getAllNotifications reads the full set from the wrapped result and returns an empty list in
 * place of an unusable one.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.Collections;
import java.util.List;

public class CoachNotificationResult {
	@NonNull
	private NotificationsResult notificationsResult;

	@Nullable
	private List<NotificationDatum> activitiesNotifications;

	@Nullable
	private List<NotificationDatum> nutritionNotifications;

	@Nullable
	private List<NotificationDatum> fenveriaNotifications;

	public CoachNotificationResult(@NonNull final NotificationsResult notificationsResult) {
		this.notificationsResult = notificationsResult;
	}

	/**
	 * @return the activitiesNotifications
	 */
	@Nullable
	public List<NotificationDatum> getActivitiesNotifications() {
		return activitiesNotifications;
	}

	/**
	 * @return all {@link NotificationDatum data} stored in
	 *         {@link NotificationsResult}, or an empty list if there is none
	 */
	@Nullable
	public List<NotificationDatum> getAllNotifications() {
		final List<NotificationDatum> datumList = this.notificationsResult.getData();
		
		// When SafeValues.isNotEmpty rejects the list, the immutable Collections.emptyList() is
		// returned instead, so adding to the result fails in that case.
		return SafeValues.isNotEmpty(datumList) ? datumList : Collections.<NotificationDatum> emptyList();
	}

	@Nullable
	public List<NotificationDatum> getFenveriaNotifications() {
		return fenveriaNotifications;
	}

	@NonNull
	public NotificationsResult getNotificationsResult() {
		return this.notificationsResult;
	}

	/**
	 * @return the nutritionNotifications
	 */
	@Nullable
	public List<NotificationDatum> getNutritionNotifications() {
		return nutritionNotifications;
	}

	/**
	 * @param activitiesNotifications
	 *            the activitiesNotifications to set
	 */
	public void setActivitiesNotifications(@Nullable List<NotificationDatum> activitiesNotifications) {
		this.activitiesNotifications = activitiesNotifications;
	}

	public void setFenveriaNotifications(@Nullable List<NotificationDatum> fenveriaNotifications) {
		this.fenveriaNotifications = fenveriaNotifications;
	}

	/**
	 * @param nutritionNotifications
	 *            the nutritionNotifications to set
	 */
	public void setNutritionNotifications(@Nullable List<NotificationDatum> nutritionNotifications) {
		this.nutritionNotifications = nutritionNotifications;
	}
}
