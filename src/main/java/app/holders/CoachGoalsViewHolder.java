/*
 * Binds a set of coach category tiles. The constructor finds the tiles, gives each one the same
 * themed value background and one shared click listener, and refresh reloads each tile's value. A
 * click maps the tapped tile's view id to a coach category and opens the goals list for that
 * category. The financial tile is looked up, shown and wired only when the app config enables it,
 * and refresh checks the same flag before touching it, because the field stays null otherwise.
 */
package app.holders;

import android.view.View;

import com.norvolio.goalsList.ui.GoalsListActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.view.coach.BaseCoachGoalsCategoriesItem;

import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.ResourceIds2;
import app.resources.ThemeIds;
import app.resources.ViewIds;

public class CoachGoalsViewHolder extends ClickableViewHolder {

    private BaseCoachGoalsCategoriesItem activityCoach;
    private BaseCoachGoalsCategoriesItem sleepCoach;
    private BaseCoachGoalsCategoriesItem mindfulnessCoach;
    private BaseCoachGoalsCategoriesItem nutritionCoach;
    private BaseCoachGoalsCategoriesItem peldeniaCoach;
    /**
     * Stays null unless the financial coach is enabled, and is read only behind that same config
     * check.
     */
    private BaseCoachGoalsCategoriesItem financialCoach;

    /**
     * All tiles share this one listener, so it tells them apart by view id; an id that matches no
     * branch does nothing.
     */
    private final View.OnClickListener goalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only peldenia, activity and nutrition pass a tracking state with the coach type;
            // the other coaches start with null.
            TrackingState s = new TrackingState();
            if(v.getId() == ViewIds.peldeniaCoach) {
                s.getParams().putString("coachType", Category.PELDENIA.getCategoryString());
                GoalsListActivity.startWithState(v.getContext(), Category.PELDENIA.getCategoryString(), s);
            }
            else if(v.getId() == ViewIds.activityCoach) {
                s.getParams().putString("coachType", Category.ACTIVITY.getCategoryString());
                GoalsListActivity.startWithState(v.getContext(), Category.ACTIVITY.getCategoryString(), s);
            }
            else if(v.getId() == ViewIds.nutritionCoach) {
                s.getParams().putString("coachType", Category.NUTRITION.getCategoryString());
                GoalsListActivity.startWithState(v.getContext(), Category.NUTRITION.getCategoryString(), s);
            }
            else if(v.getId() == ViewIds.sleepCoach) {
                GoalsListActivity.startWithState(v.getContext(), Category.SLEEP.getCategoryString(), null);
            }
            else if(v.getId() == ViewIds.mindfulnessCoach) {
                GoalsListActivity.startWithState(v.getContext(), Category.MINDFULNESS.getCategoryString(), null);
            }
            else if(v.getId() == ViewIds.knowledgeQuizCoach) {
                GoalsListActivity.startWithState(v.getContext(), Category.KNOWLEDGE_QUIZ.getCategoryString(), null);
            }
            else if(v.getId() == ViewIds.financialCoach) {
                GoalsListActivity.startWithState(v.getContext(), Category.FINANCIAL.getCategoryString(), null);
            }
        }
    };

    public CoachGoalsViewHolder(View view) {
        super(view);

        // The calls below assume the inflated layout holds all five tiles, because none of these
        // lookups is checked for null.
        peldeniaCoach = view.findViewById(ViewIds.peldeniaCoach);
        activityCoach = view.findViewById(ViewIds.activityCoach);
        nutritionCoach = view.findViewById(ViewIds.nutritionCoach);
        sleepCoach = view.findViewById(ViewIds.sleepCoach);
        mindfulnessCoach = view.findViewById(ViewIds.mindfulnessCoach);

        // Resolves the value background from the coach goals theme style, with a default drawable
        // passed in as the fallback, so that every tile uses the same resource id.
        final int backgroundRes = BrandingHelper.getStyledResIdOrDefault(view.getContext(),
                ThemeIds.coachGoalsStyle, ResourceIds2.coachValueBackground, DrawableIds.coachValueBackgroundDefault);

        peldeniaCoach.setValueBackgroundResource(backgroundRes);
        activityCoach.setValueBackgroundResource(backgroundRes);
        nutritionCoach.setValueBackgroundResource(backgroundRes);
        sleepCoach.setValueBackgroundResource(backgroundRes);
        mindfulnessCoach.setValueBackgroundResource(backgroundRes);

        peldeniaCoach.setOnClickListener(goalClickListener);
        activityCoach.setOnClickListener(goalClickListener);
        nutritionCoach.setOnClickListener(goalClickListener);
        sleepCoach.setOnClickListener(goalClickListener);
        mindfulnessCoach.setOnClickListener(goalClickListener);

        // the financial coach is only shown when it is enabled
        if (AppConfig.isFinancialCoachEnabled())
        {
            // Only here is the financial tile found and made visible, so with the flag off it
            // keeps whatever visibility the layout gives it.
            financialCoach = (BaseCoachGoalsCategoriesItem) view
                    .findViewById(ViewIds.financialCoach);
            financialCoach.setVisibility(View.VISIBLE);
            financialCoach.setValueBackgroundResource(backgroundRes);
            financialCoach.setOnClickListener(goalClickListener);
        }
    }

    /**
     * Re-reads the value shown on each tile. This assumes the financial flag has not been switched
     * on since construction, because the financial field would still be null.
     */
    public void refresh() {
        peldeniaCoach.refresh();
        activityCoach.refresh();
        nutritionCoach.refresh();
        sleepCoach.refresh();
        mindfulnessCoach.refresh();

        // the financial coach is only shown when it is enabled
        if (AppConfig.isFinancialCoachEnabled()) {
            financialCoach.refresh();
        }
    }
}
