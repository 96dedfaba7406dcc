package report.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.blockeduser.BlockedActionType;
import app.blockuser.ComplaintRepository;
import com.ralnoto.tracker.shared.network.features.complaint.models.BlockUserEntityModel;
import com.ralnoto.tracker.shared.network.models.UserModel;

import io.reactivex.Completable;
import io.reactivex.observers.TestObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Reporting a challenge, a comment or a move from the report menu (job "block and report"): the
 * action posts one complaint with the object's id and its kind through the app's complaint
 * repository, answers true when the server accepts it, and a failed post arrives as an error,
 * never as false. The complaint data source records what it is asked instead of calling the
 * network (its Retrofit implementation is not in the build yet).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReportActionTest {

    /** Records complaints; fails them when told to. */
    static final class RecordingComplaints implements complaint.api.ComplaintRepository {
        final List<String> posted = new ArrayList<>();
        boolean fail;

        @Override
        public Completable postComplaint(String id, BlockedActionType kind) {
            return Completable.defer(() -> {
                if (fail) {
                    return Completable.error(new IOException("server down"));
                }
                posted.add(kind + ":" + id);
                return Completable.complete();
            });
        }

        @Override
        public Completable postBlockedUsers(UserModel userModel, List<BlockUserEntityModel> blockList) {
            throw new AssertionError("not a report");
        }

        @Override
        public Completable unfriendUser(UserModel userModel, String unfriendUserId) {
            throw new AssertionError("not a report");
        }
    }

    private static <T> TestObserver<T> await(io.reactivex.Single<T> single) throws InterruptedException {
        TestObserver<T> observer = single.test();
        // The answer is delivered on the main thread; let the IO work finish, then run the looper.
        for (int i = 0; i < 100 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return observer;
    }

    @Test
    public void reportsEachObjectWithItsKind() throws Exception {
        RecordingComplaints complaints = new RecordingComplaints();
        ComplaintRepository repository = new ComplaintRepository(complaints);

        await(new ChallengeReportAction("ch1", repository, "Report", "Thanks", "Reported", "Error").run()).assertValue(true);
        await(new CommentReportAction("c1", repository, "Report", "Thanks", "Reported", "Error").run()).assertValue(true);
        await(new MoveReportAction("m1", repository, "Report", "Thanks", "Reported", "Error").run()).assertValue(true);

        List<String> expected = new ArrayList<>();
        expected.add(BlockedActionType.CHALLENGE + ":ch1");
        expected.add(BlockedActionType.COMMENT + ":c1");
        expected.add(BlockedActionType.MOVE + ":m1");
        assertEquals(expected, complaints.posted);
    }

    @Test
    public void aFailedReportIsAnErrorNotFalse() throws Exception {
        RecordingComplaints complaints = new RecordingComplaints();
        complaints.fail = true;

        TestObserver<Boolean> observer = await(new ChallengeReportAction("ch1", new ComplaintRepository(complaints),
                "Report", "Thanks", "Reported", "Error").run());

        observer.assertNoValues();
        observer.assertError(IOException.class);
    }
}
