/*
 * Holds a titled row with a goals carousel. The constructor upper-cases the title and makes the
 * carousel visible, and refreshCarousel asks the carousel to reload its goals.
 */
package app.holders;

import android.view.View;
import android.widget.TextView;

import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.view.coach.CoachGoalsCarouselView;

import app.resources.ViewIds;

public class CoachCarouselViewHolder extends ClickableViewHolder {

    private TextView titleView;
    private CoachGoalsCarouselView carouselView;


    public CoachCarouselViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(ViewIds.carouselTitle);
        titleView.setAllCaps(true);

        carouselView = (CoachGoalsCarouselView) view.findViewById(ViewIds.coachGoalsCarousel);
        carouselView.setVisibility(View.VISIBLE);
    }

    public void refreshCarousel() {
        // Hands the view and the reload method to SafeValues instead of calling reloadGoals
        // directly.
        SafeValues.applyToView(carouselView, CoachGoalsCarouselView::reloadGoals);
    }
}
