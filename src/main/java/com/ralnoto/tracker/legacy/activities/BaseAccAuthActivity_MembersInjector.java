/*
 * Each static method writes one collaborator straight into the matching field of an activity that
 * already exists, with no check on the value and no state of its own; the private constructor
 * keeps the class from being instantiated. The methods do not depend on each other, so they can
 * run in any order.
 */
package com.ralnoto.tracker.legacy.activities;

/**
 * Sets the package-private injected fields of BaseAccAuthActivity; written in the form of Dagger's
 * generated members injector and called by app.di.DaggerAppComponent.
 */
public final class BaseAccAuthActivity_MembersInjector {
  private BaseAccAuthActivity_MembersInjector() {
  }

  /**
   * Assigns by reference, so the activity keeps whatever instance is passed, null included.
   */
  public static void injectTokenRepository(BaseAccAuthActivity instance, app.auth.token.TokenRepository tokenRepository) {
    instance.tokenRepository = tokenRepository;
  }

  public static void injectHomeIntent(BaseAccAuthActivity instance, android.content.Intent homeIntent) {
    instance.homeIntent = homeIntent;
  }

  public static void injectRestartIntent(BaseAccAuthActivity instance, android.content.Intent restartIntent) {
    instance.restartIntent = restartIntent;
  }

  public static void injectRouter(BaseAccAuthActivity instance, app.resources.IntentResolver router) {
    instance.router = router;
  }

  /**
   * stateChecker and signInFlow share the PridanexRepository type, so only the method a caller
   * picks decides which field a given instance lands in.
   */
  public static void injectStateChecker(BaseAccAuthActivity instance, app.support.links.PridanexRepository stateChecker) {
    instance.stateChecker = stateChecker;
  }

  public static void injectSignInFlow(BaseAccAuthActivity instance, app.support.links.PridanexRepository signInFlow) {
    instance.signInFlow = signInFlow;
  }

  public static void injectDialogHelper(BaseAccAuthActivity instance, dialogs.DialogLauncher dialogHelper) {
    instance.dialogHelper = dialogHelper;
  }

  public static void injectStateListener(BaseAccAuthActivity instance, app.support.links.FeatureToggle stateListener) {
    instance.stateListener = stateListener;
  }

  public static void injectPostLoginTask(BaseAccAuthActivity instance, startup.PostLoginTask postLoginTask) {
    instance.postLoginTask = postLoginTask;
  }
}
