/*
 * Card that shows an HTML message and turns the coach link text inside it into a styled, tappable
 * span that opens the coach chat. The constructor inflates the layout, sets the corner radius and
 * background, sets the default message and then makes the link clickable. setMessage repeats that
 * last step for HTML messages.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.text.Html;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.ralnoto.tracker.legacy.activities.coach.CoachChatActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import tracker.AttrIds;
import app.resources.ColorIds;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class CheckYourCoachView extends CardView {
    private TextView messageView;

    public CheckYourCoachView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckYourCoachView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, LayoutIds.O, this);
        setRadius(getResources().getDimension(DimenIds.b));
        setCardBackgroundColor(ContextCompat.getColor(context, ColorIds.b));
        messageView = findViewById(ViewIds.n3);
        messageView.setText(Html.fromHtml(context.getString(StringIds.ca)));
        makeCoachLinkClickable();
    }

    private void makeCoachLinkClickable() {
        String link = getContext().getString(StringIds.M);
        // LinkMovementMethod is what routes taps to a ClickableSpan. It is set even when the link
        // is not found.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        // The link is searched for in the rendered text, after HTML tags are stripped, and only
        // its first occurrence becomes clickable. For text "Ask your coach now" and link "coach",
        // start is 9 and end is 14.
        int startIndexOfLink = messageView.getText().toString().indexOf(link);
        if (startIndexOfLink < 0) {
            return;
        }
        int endIndexOfLink = startIndexOfLink + link.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Passes the tapped view's context class as the referrer for tracking.
                CoachChatActivity.startWithTracking(view.getContext(), null,
                        TrackingState.ofRefer(view.getContext().getClass()));

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Styles the link with a branded colour attribute and the title typeface, and
                // drops the default underline.
                ds.setColor(BrandingHelper.getColorForAttr(getContext(), AttrIds.w));
                ds.setUnderlineText(false);
                ds.setTypeface(ViewUtils.getTitleTypeface(MainApplication.getInstance()));
            }
        };
        ViewUtils.setClickableSpan(messageView, startIndexOfLink, endIndexOfLink, clickableSpan);
    }

    /**
     * Plain-text messages get no clickable span, but the movement method set earlier stays on the
     * view.
     */
    public void setMessage(int messageId, boolean html) {
        if (html) {
            messageView.setText(Html.fromHtml(getContext().getResources().getString(messageId)));
            makeCoachLinkClickable();
        } else {
            messageView.setText(messageId);
        }
    }
}
