/*
 * Dialog with one share button that sends text about a workout, achievement, photo or challenge
 * through the system share chooser. Each factory creates the base dialog, then adds the share
 * link, its own payload wrapped with Parceler, and a ShareType. setupContent wires the button and
 * then restoreState reads the arguments back; a missing link shows a toast and disables the
 * button. A click builds the text for the type, opens the chooser and dismisses the dialog, and
 * buildResultIntent returns null.
 */
package app.dialog2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.events.UserActionType;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserPost;
import com.ralnoto.tracker.legacy.utils.SharingHelper;
import com.ralnoto.tracker.legacy.utils.ToastUtils;

public class SocialSharingDialog extends BaseDialog {

    /**
     * Filled by restoreState from the arguments; each factory stores only the payload matching its
     * shareType.
     */
    private String shareLink;

    private UserMove userMove;
    private View shareButton;

    private UserPost userPost;
    private ShareType shareType;

    private SocialChallenge socialChallenge;
    private String challengeName;

    private void disableShareButton() {
        shareButton.setEnabled(false);
    }

    private void restoreState(@Nullable Bundle bundle) {
        if (bundle == null) {
            return;
        }

        // The link is checked before any payload is read, so with no link the other fields stay
        // unset and the disabled button cannot reach shareContent.
        shareLink = bundle.getString("SocialSharingFragmentDialog:SHARE_LINK");

        if (TextUtils.isEmpty(shareLink)) {
            showShareError();
            disableShareButton();
            return;
        }

        userMove = org.parceler.Parcels.unwrap(bundle.getParcelable("SocialSharingFragmentDialog:USER_MOVE"));
        userPost = org.parceler.Parcels.unwrap(bundle.getParcelable("SocialSharingFragmentDialog:USER_POST"));
        socialChallenge = org.parceler.Parcels.unwrap(bundle.getParcelable("SocialSharingFragmentDialog:SOCIAL_CHALLENGE"));
        challengeName = bundle.getString("SocialSharingFragmentDialog:SOCIAL_CHALLENGE_NAME");
        shareType = (ShareType) bundle.getSerializable("SocialSharingFragmentDialog:TYPE");
    }

    @NonNull
    private View.OnClickListener createClickListener() {
        return view -> {
            shareContent(view);
        };
    }

    private void shareContent(View view) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        // FLAG_ACTIVITY_NEW_DOCUMENT opens the share target as its own document task in recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        // Stays empty if shareType matches no case.
        String result = "";
        switch (shareType) {
            case ACHIEVEMENT:
                // The boolean passed to shareText is true for achievements and false for workouts,
                // the only difference between these two branches apart from tracking.
                result = SharingHelper.shareText(getActivity(), userMove, shareLink, true);
                break;
            case WORKOUT:
                // Only workout shares are tracked; the referrer is taken from the class of the
                // context that hosts the clicked view.
                TrackingState state = TrackingState.ofRefer(view.getContext().getClass());
                state.getParams().putString("activityName", userMove.getActivity());
                state.getParams().putString("shareType", "more");

                MainApplication.getInstance().getAnalyticsTracker().trackEvent(
                        UserActionType.SHARE_WORKOUT, state);

                result = SharingHelper.shareText(getActivity(), userMove, shareLink, false);
                break;
            case PHOTO:
                // The photo text is built from the challenge name and the link.
                result = this.getString(StringIds.sharePhotoMessage,
                        challengeName, shareLink);
                break;

            case CHALLENGE:
                result = this.getString(StringIds.shareChallengeMessage,
                        socialChallenge.getName(),
                        getString(StringIds.shareChallengeExtra), shareLink);
                break;
        }

        intent.putExtra(Intent.EXTRA_TEXT, result);
        startActivity(Intent.createChooser(intent, getString(StringIds.shareChooserTitle)));
        // Allows dismissal even after the host has saved its state, which can happen while the
        // chooser is in front.
        dismissAllowingStateLoss();
    }


    public static SocialSharingDialog newChallengeInstance(@NonNull String title,
                                                           @NonNull String shareLink,
                                                           int requestCode,
                                                           SocialChallenge challenge) {
        SocialSharingDialog dialog = BaseDialog.
                createWithButtons(SocialSharingDialog.class,
                        title, 0, requestCode, 0, LayoutIds.socialSharingDialog);

        Bundle args = dialog.getArguments();
        // If the base factory left no arguments, a fresh Bundle is used and set back on the
        // dialog.
        if (args == null) {
            args = new Bundle();
        }

        args.putString("SocialSharingFragmentDialog:SHARE_LINK", shareLink);
        args.putParcelable("SocialSharingFragmentDialog:SOCIAL_CHALLENGE",
                org.parceler.Parcels.wrap(challenge));

        args.putSerializable("SocialSharingFragmentDialog:TYPE", ShareType.CHALLENGE);
        dialog.setArguments(args);

        return dialog;
    }


    public static SocialSharingDialog newPhotoInstance(@NonNull String title,
                                                       @NonNull String shareLink,
                                                       int requestCode,
                                                       @NonNull String challengeName,
                                                       @NonNull UserPost userPost) {
        SocialSharingDialog dialog = BaseDialog.
                createWithButtons(SocialSharingDialog.class,
                        title, 0, requestCode, 0, LayoutIds.socialSharingDialog);

        Bundle args = dialog.getArguments();
        if (args == null) {
            args = new Bundle();
        }

        args.putString("SocialSharingFragmentDialog:SHARE_LINK", shareLink);
        args.putParcelable("SocialSharingFragmentDialog:USER_POST",
                org.parceler.Parcels.wrap(userPost));

        args.putSerializable("SocialSharingFragmentDialog:TYPE", ShareType.PHOTO);
        args.putString("SocialSharingFragmentDialog:SOCIAL_CHALLENGE_NAME", challengeName);
        dialog.setArguments(args);

        return dialog;
    }

    public static SocialSharingDialog newMoveInstance(@NonNull String title,
                                                      @NonNull String shareLink,
                                                      int requestCode,
                                                      boolean isAchievement,
                                                      @NonNull UserMove userMove) {
        SocialSharingDialog dialog = BaseDialog.
                createWithButtons(SocialSharingDialog.class,
                        title, 0, requestCode, 0, LayoutIds.socialSharingDialog);

        Bundle args = dialog.getArguments();
        if (args == null) {
            args = new Bundle();
        }

        args.putString("SocialSharingFragmentDialog:SHARE_LINK", shareLink);
        args.putParcelable("SocialSharingFragmentDialog:USER_MOVE",
                org.parceler.Parcels.wrap(userMove));

        // isAchievement picks the ShareType, which later decides the text and whether an analytics
        // event is sent.
        args.putSerializable("SocialSharingFragmentDialog:TYPE",
                isAchievement ? ShareType.ACHIEVEMENT : ShareType.WORKOUT);
        dialog.setArguments(args);

        return dialog;
    }

    private void showShareError() {
        ToastUtils.makeToast(getActivity(), getString(StringIds.shareLinkMissing));
    }

    @Override
    protected void setupContent(View view, Bundle args) {
        //share content button setup
        shareButton = view.findViewById(ViewIds.shareButton);
        // The listener is attached before restoreState, which may then disable the button when the
        // link is missing.
        shareButton.setOnClickListener(createClickListener());

        restoreState(args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Intent buildResultIntent() {
        // No result Intent is produced; sharing happens entirely inside the dialog.
        return null;
    }


    /**
     * Decides the text built in shareContent; ACHIEVEMENT and WORKOUT need a UserMove, PHOTO the
     * challenge name, and CHALLENGE a SocialChallenge.
     */
    public enum ShareType {
        ACHIEVEMENT,
        WORKOUT,
        PHOTO,
        CHALLENGE
    }
}
