/*
 * Injects an advice section provider into the launcher activity's adviceLinkUseCase field.
 */
package app.deeplink;

import com.zaldatix.mobile.mywellbeing.deeplinking.ZaldatixWebLinkLauncherActivity;

public final class DeepLinkBinder {
  public static void setListener(ZaldatixWebLinkLauncherActivity activity,
      AdviceSectionProvider adviceSectionProvider) {
    activity.adviceLinkUseCase = adviceSectionProvider;
  }
}
