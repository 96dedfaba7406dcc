/*
 * Assigns four collaborators to a SessionComponent's fields, one per static method.
 * SessionComponent and SessionItemMapper are not imported, so they resolve from the injectors
 * package itself. No setter depends on another, so callers may invoke them in any order.
 */
package injectors;

import pelrolix.ProgramParticipantRemover;
import pelrolix.PelroLixDetailsFetcher;
import pelrolix.PelroLixSaver;

public final class SessionInjector {
    public static void injectItemMapper(final SessionComponent instance, SessionItemMapper itemMapper) {
        instance.itemMapper = itemMapper;
    }

    public static void injectDetailsFetcher(final SessionComponent instance, PelroLixDetailsFetcher detailsFetcher) {
        instance.detailsFetcher = detailsFetcher;
    }

    public static void injectSessionSaver(final SessionComponent instance, PelroLixSaver sessionSaver) {
        instance.sessionSaver = sessionSaver;
    }

    public static void injectParticipantRemover(final SessionComponent instance, ProgramParticipantRemover participantRemover) {
        instance.participantRemover = participantRemover;
    }

}
