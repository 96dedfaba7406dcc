/*
 * Binds a SleepSummary into a sleep card. It formats bed and asleep as durations, shows the awoken
 * count, and derives efficiency as asleep over bed. It also fills a coach header with the display
 * name, the avatar and a date note. The name and avatar URL are read from settings once at
 * construction, so a holder keeps the values it was created with. Missing figures show a
 * placeholder string from resources.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.utils.SafeValues;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.DateTimeUtils;
import com.ralnoto.tracker.legacy.utils.DateUtils2;

import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class SummaryViewHolder extends RecyclerView.ViewHolder {

    private final String imageUrl;
    private final String titleText;
    private TextView titleView;
    private TextView bedView;
    private TextView asleepView;
    private TextView awokenView;
    private TextView efficiencyView;
    private TextView subtitleView;
    private ImageView iconView;
    private TextView noteView;
    private View container;

    public SummaryViewHolder(@NonNull View itemView) {
        super(itemView);

        container = itemView.findViewById(ViewIds.sleepSummaryContainer);
        bedView = itemView.findViewById(ViewIds.sleepBedValue);
        asleepView = itemView.findViewById(ViewIds.sleepAsleepValue);
        awokenView = itemView.findViewById(ViewIds.sleepAwokenValue);
        efficiencyView = itemView.findViewById(ViewIds.sleepEfficiencyValue);
        subtitleView = itemView.findViewById(ViewIds.sleepSubtitle);
        // The coach views are looked up inside the coach layout, so that layout must exist in the
        // item view.
        View coachView = itemView.findViewById(ViewIds.coachLayout);
        iconView = coachView.findViewById(ViewIds.coachImage);
        titleView = coachView.findViewById(ViewIds.coachTitle);
        noteView = coachView.findViewById(ViewIds.coachNote);
        titleText = MainApplication.getInstance().getSettings().getDisplayName();
        imageUrl = MainApplication.getInstance().getSettings().getUserAvatar();

    }

    /**
     * Parses the given string and reformats it with the note date pattern. A null input, or a
     * parse failure (which is logged), leaves the note empty.
     */
    private void showNote(@Nullable String date) {
        Context context = itemView.getContext();
        String formattedDate = "";
        if (date != null) {
            try {
                formattedDate = DateUtils2.formatDateFromString(context.getString(StringIds.noteDateFormat), date);
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        noteView.setText(formattedDate);
    }

    private void loadIcon() {
        ImageUtils.loadProfileImage(imageUrl, iconView);
    }

    /**
     * An empty display name leaves the title view's existing text, which may remain from an
     * earlier bind.
     */
    private void showTitle() {
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
    }

    public void bind(@NonNull SleepSummary sleepData) {
        String stringDefault = itemView.getContext().getString(StringIds.missingValue);

        // Null figures become -1, which the lines below treat as missing.
        int bed = SafeValues.intOrDefault(sleepData.getBed(), -1);
        int awoken = SafeValues.intOrDefault(sleepData.getAwoken(), -1);
        int asleep = SafeValues.intOrDefault(sleepData.getAsleep(), -1);

        int efficiency = 0;
        if (bed > 0) {
            // For example, bed 480 and asleep 420 give 420/480*100 = 87.5, which rounds to 88 and
            // is shown as "88%". When bed is 0 or missing, efficiency stays 0 and shows the
            // placeholder.
            efficiency = Math.round(asleep * 1.0f / bed * 100f);
        }

        String awokenStr = awoken != -1 ? String.valueOf(awoken) : stringDefault;
        String bedStr = bed != -1 ? DateTimeUtils.formatDurationResources(itemView.getResources(), bed) : stringDefault;
        String asleepStr = asleep != -1 ? DateTimeUtils.formatDurationResources(itemView.getResources(), asleep) : stringDefault;
        String efficiencyStr = efficiency != 0 ? efficiency + "%" : stringDefault;
        // A null subtitle shows "-" rather than the placeholder.
        String subtitleStr = sleepData.getSubtitle() == null ? "-" : sleepData.getSubtitle();

        bedView.setText(bedStr);
        asleepView.setText(asleepStr);
        awokenView.setText(awokenStr);
        efficiencyView.setText(efficiencyStr);

        subtitleView.setText(subtitleStr);

        showTitle();
        loadIcon();

        // The summary's title is the string that showNote formats as a date.
        showNote(sleepData.getTitle());
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden card takes no layout space.
     */
    public void setVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
