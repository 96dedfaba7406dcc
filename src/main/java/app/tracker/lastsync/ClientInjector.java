/*
 * Assigns the supplied SelectedTrackersProvider to the view model's trackersLastSyncTimeUseCase
 * field, replacing any earlier value.
 */
package app.tracker.lastsync;

import app.tracker.SelectedTrackersProvider;

public final class ClientInjector {
    public static void injectClient(
            final LastSyncTimeViewModel instance,
            final SelectedTrackersProvider client
    ) {
        instance.trackersLastSyncTimeUseCase = client;
    }
}
