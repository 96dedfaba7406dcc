package app.carousel;

/**
 * Told by a coach-goal carousel card while its action (adding or dispatching a goal) runs:
 * onLoading when it starts, onLoaded when it has finished. Written from its implementer
 * (CoachGoalsCarouselView) and its caller (NotificationsAdapter2).
 */
public interface CarouselItemListener {

    void onLoading();

    void onLoaded();
}
