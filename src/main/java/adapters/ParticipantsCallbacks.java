package adapters;

/**
 * Callbacks of a participants list (app.adapters.ParticipantsAdapter) to the screen that hosts it.
 */
public final class ParticipantsCallbacks {

    private ParticipantsCallbacks() {
    }

    public interface Listener {
        /** The follow action on the row of the user with this id. */
        void onFollowClick(String followerId);

        /** The load-more footer: the next page is wanted. */
        void onReload();

        /** The refresh button of the count row: the whole list is reloaded. */
        void onRefreshRequested();
    }
}
