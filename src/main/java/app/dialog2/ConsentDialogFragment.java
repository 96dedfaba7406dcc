/*
 * Shows a consent screen inside a scroll view that cannot be cancelled or closed by an outside
 * touch, and whose confirm button is enabled only while the consent switch is on. onAttach injects
 * dependencies through the application context and takes the host activity as the confirmation
 * callback when it implements one; setCallback can replace that listener, and onDetach clears it.
 * onCreateView inflates the layout and renders two markdown texts. When the app config allows, it
 * also renders an extra text whose link opens the dialog held in caller. Toggling the switch
 * updates its image and the button state; tapping the enabled button reports onConfirmed.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import app.di4.ComponentEntryPoint;

import com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity;
import com.ralnoto.tracker.legacy.activities.MeOverviewActivity;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import dialogs.DialogLauncher;

import app.markdown.BaseActionSpan;
import app.markdown.ColoredLinkSpan;
import app.markdown.LinkSpan;
import app.markdown.MarkdownMessage;

import app.resources.AppConfig;
import tracker.R;

public class ConsentDialogFragment extends dialogs.BaseDialogFragment {
    /**
     * Assigned through ConsentDialogHelper.setDialogFragment and handed as is to
     * ViewUtils.showDialogFragment when the additional consent link is tapped.
     */
    BaseDialogFragment caller;

    /**
     * Receives onConfirmed. It comes from the host activity in onAttach or from setCallback, and
     * is nulled in onDetach so the detached fragment keeps no reference to the activity.
     */
    private DialogLauncher.DialogCallback listener;

    /**
     * Mirrors the switch in the custom switch image and in the confirm button's enabled flag, so
     * turning consent off disables confirm again. Only switching on scrolls the additional consent
     * text into view. The checkBox argument is not read.
     */
    private static void updateSwitchState(ScrollView scrollView, CompoundButton checkBox, boolean isChecked) {
        ((ImageView) scrollView.findViewById(R.id.dpp_switch_img))
                .setImageResource(isChecked ? R.drawable.consent_switch_on : R.drawable.consent_switch_off);
        scrollView.findViewById(R.id.dpp_consent_ok).setEnabled(isChecked);
        if (isChecked) {
            ViewUtils.scrollToViewInScrollView(scrollView, scrollView.findViewById(R.id.dpp_consent_link_ad1));
        }
    }

    /**
     * Reads the switch itself rather than the button's enabled state, so the callback fires only
     * while consent is on. With no listener the tap does nothing, and the dialog is not dismissed
     * here.
     */
    private void onConfirmClicked(ScrollView scrollView, View view) {
        SwitchCompat sc = scrollView.findViewById(R.id.dpp_switch);
        if (!sc.isChecked()) return;

        if (listener != null) {
            listener.onConfirmed();
        }
    }

    @Override
    public void setCallback(DialogLauncher.DialogCallback confirmCallback) {
        this.listener = confirmCallback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The application object must implement ComponentEntryPoint, otherwise this cast throws
        // ClassCastException during attach.
        ComponentEntryPoint componentEntryPoint = (ComponentEntryPoint) context.getApplicationContext();
        componentEntryPoint.getComponentBuilder().inject(this);

        if (context instanceof DialogLauncher.DialogCallback) {
            this.listener = (DialogLauncher.DialogCallback) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with the fragment's theme whose back handling is replaced. Back never
        // closes the dialog itself. When the host is one of the two listed activities, that
        // activity is finished; any other host ignores back.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Back closes the hosting screen instead of the dialog
                Activity a = getActivity();
                if (a instanceof BaseAccAuthActivity ||
                        a instanceof MeOverviewActivity) {
                    a.finish();
                }
            }
        };
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature has to run before the dialog's content view is set, which
        // DialogFragment does only after onCreateView returns.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The cast relies on container being null, in which case inflate returns the layout's
        // root; that root must be a ScrollView.
        ScrollView scrollView = (ScrollView) inflater.inflate(R.layout.f_consent_dialog, container);

        FragmentActivity fa = getActivity();
        if (fa != null) {
            ViewUtils.setMinimumWidthByScreen(fa, scrollView, 0.90f);
        }

        TextView tm = scrollView.findViewById(R.id.dpp_consent_link_m1);
        // Title and message are both rendered as markdown but with different link spans;
        // ColoredLinkSpan is built with the activity, LinkSpan without.
        MarkdownMessage.setMarkdownTextWithClickSpan(tm, getString(R.string.consent_new_title_markdown), new ColoredLinkSpan(getActivity()));

        tm = scrollView.findViewById(R.id.dpp_consent_link_m2);
        MarkdownMessage.setMarkdownTextWithClickSpan(tm, getString(R.string.consent_new_message_markdown), new LinkSpan());

        // Link behaviour for the additional consent text: it is always underlined, and a tap opens
        // caller through the activity's fragment manager. A tap does nothing once the fragment has
        // lost its activity.
        BaseActionSpan aditionalTextLinkSpan = new BaseActionSpan() {
            @Override
            public void onClick(View widget) {
                if (getActivity() != null) {
                    ViewUtils.showDialogFragment(getActivity().getSupportFragmentManager(), caller);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };

        String aditionalMessage = getString(R.string.consent_additional_message_markdown);
        TextView mtlink_ad1 = scrollView.findViewById(R.id.dpp_consent_link_ad1);

        if (AppConfig.isAdditionalConsentEnabled()) {
            boolean succesfullMarkdownAditionalMessage = MarkdownMessage.setMarkdownTextWithClickSpan(mtlink_ad1, aditionalMessage,
                    aditionalTextLinkSpan);
            // If markdown rendering reports failure, the raw string from index 0 to its length
            // becomes one clickable span. LinkMovementMethod is set so the TextView passes taps to
            // that span.
            if (!succesfullMarkdownAditionalMessage) {
                mtlink_ad1.setMovementMethod(LinkMovementMethod.getInstance());
                ViewUtils.setClickableSpan(mtlink_ad1, 0, aditionalMessage.length(), aditionalTextLinkSpan);
            }
        } else {
            mtlink_ad1.setVisibility(View.GONE);
        }

        ((SwitchCompat) scrollView.findViewById(R.id.dpp_switch)).setOnCheckedChangeListener(
                (compoundButton, isChecked) -> updateSwitchState(scrollView, compoundButton, isChecked));

        ((Button) scrollView.findViewById(R.id.dpp_consent_ok))
                .setOnClickListener(v -> onConfirmClicked(scrollView, v));

        return scrollView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }
}
