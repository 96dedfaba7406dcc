/*
 * Connects the view fields of CreateChallengeTemplateDetailsFragment to the views of its inflated
 * layout, and later disconnects them. The constructor looks up each id in the source view and
 * assigns the cast view to the matching fragment field. unbind sets those same fields back to null
 * and forgets the fragment. Binding must come before unbind, and each binding can be unbound only
 * once.
 */
package com.ralnoto.tracker.legacy.features.challenges.template;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralnoto.tracker.legacy.view.FenveriaTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.R;

/**
 * Binds the fragment's views (its @BindView fields) from its layout and clears them on unbind.
 */
public class CreateChallengeTemplateDetailsFragment_ViewBinding implements Unbinder {

    /**
     * Not null from construction until unbind; unbind uses its null value to spot a second call.
     */
    private CreateChallengeTemplateDetailsFragment target;

    @UiThread
    public CreateChallengeTemplateDetailsFragment_ViewBinding(CreateChallengeTemplateDetailsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing from
        // the layout or the view has another type, so dropping or retyping one of these views
        // breaks binding straight away.
        target.photoView = Utils.findRequiredViewAsType(source, R.id.choose_photo, "field 'photoView'", ImageView.class);
        target.activitiesRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_activities, "field 'activitiesRadioButton'", RadioButton.class);
        target.startDateView = Utils.findRequiredViewAsType(source, R.id.date_start, "field 'startDateView'", TextView.class);
        target.endDateView = Utils.findRequiredViewAsType(source, R.id.date_end, "field 'endDateView'", TextView.class);
        target.teamsListView = Utils.findRequiredViewAsType(source, R.id.teams_list, "field 'teamsListView'", ListView.class);
        // teamsLabel, teamRankingLabel and createButton are bound as plain View, so any view type
        // under those ids fits.
        target.teamsLabel = Utils.findRequiredViewAsType(source, R.id.teams_label, "field 'teamsLabel'", View.class);
        target.teamRankingRadioGroup = Utils.findRequiredViewAsType(source, R.id.layout_teams_options, "field 'teamRankingRadioGroup'", RadioGroup.class);
        target.teamRankingLabel = Utils.findRequiredViewAsType(source, R.id.team_ranking_label, "field 'teamRankingLabel'", View.class);
        target.teamOperatorView = Utils.findRequiredViewAsType(source, R.id.team_operator, "field 'teamOperatorView'", TextView.class);
        target.createButton = Utils.findRequiredViewAsType(source, R.id.create, "field 'createButton'", View.class);
        target.criteriaValueInput = Utils.findRequiredViewAsType(source, R.id.criteria_value, "field 'criteriaValueInput'", EditText.class);
        target.criteriaValuePicker = Utils.findRequiredViewAsType(source, R.id.criteria_value_picker, "field 'criteriaValuePicker'", NumberPicker.class);
        target.shareRg = Utils.findRequiredViewAsType(source, R.id.share_rg, "field 'shareRg'", RadioGroup.class);
        target.shareFriendsRb = Utils.findRequiredViewAsType(source, R.id.share_friends_rb, "field 'shareFriendsRb'", RadioButton.class);
        target.shareGroupsRb = Utils.findRequiredViewAsType(source, R.id.share_groups_rb, "field 'shareGroupsRb'", RadioButton.class);
        // The view under share_groups_tv must be a FenveriaTextView, not just any TextView.
        target.shareGroupsTv = Utils.findRequiredViewAsType(source, R.id.share_groups_tv, "field 'shareGroupsTv'", FenveriaTextView.class);
        target.activitiesRadioGroup = Utils.findRequiredViewAsType(source, R.id.activities_radio_group, "field 'activitiesRadioGroup'", RadioGroup.class);
        target.activitiesLabel = Utils.findRequiredViewAsType(source, R.id.activities_label, "field 'activitiesLabel'", TextView.class);
    }

    /**
     * A subclass that overrides unbind must call this one, or the fields below stay set.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local so the field can be cleared first while the fragment's
        // fields are still reachable.
        CreateChallengeTemplateDetailsFragment target = this.target;
        if (target == null) {
            // A second unbind fails loudly instead of passing silently.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // This list must name every field the constructor assigns; a field left out keeps its view
        // referenced after unbind.
        target.photoView = null;
        target.activitiesRadioButton = null;
        target.startDateView = null;
        target.endDateView = null;
        target.teamsListView = null;
        target.teamsLabel = null;
        target.teamRankingRadioGroup = null;
        target.teamRankingLabel = null;
        target.teamOperatorView = null;
        target.createButton = null;
        target.criteriaValueInput = null;
        target.criteriaValuePicker = null;
        target.shareRg = null;
        target.shareFriendsRb = null;
        target.shareGroupsRb = null;
        target.shareGroupsTv = null;
        target.activitiesRadioGroup = null;
        target.activitiesLabel = null;
    }
}
