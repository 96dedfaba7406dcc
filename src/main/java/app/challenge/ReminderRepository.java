package app.challenge;

import com.ralnoto.tracker.legacy.network.service.ApiService;

/**
 * The reminders' repository; it is reset with the others when the network clients are rebuilt
 * (NetworkClients.initServices).
 */
public class ReminderRepository extends ApiService {

    private static volatile ReminderRepository instance;

    private ReminderRepository() {
    }

    public static ReminderRepository getInstance() {
        if (instance == null) {
            synchronized (ReminderRepository.class) {
                if (instance == null) {
                    instance = new ReminderRepository();
                }
            }
        }
        return instance;
    }
}
