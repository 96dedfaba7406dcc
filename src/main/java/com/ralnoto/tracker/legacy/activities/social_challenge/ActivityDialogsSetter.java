/*
 * Assigns a ReportDialogFactory directly to the activity's package-visible dialogs field, outside
 * the injection path.
 */
package com.ralnoto.tracker.legacy.activities.social_challenge;

import app.resources.ReportDialogFactory;

public final class  ActivityDialogsSetter {
  public static void setDialogs(SocialChallengesDetailsActivity activity, ReportDialogFactory dialogs) {
        activity.dialogs = dialogs;
    }
}
