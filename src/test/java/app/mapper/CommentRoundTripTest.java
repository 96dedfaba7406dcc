/*
 * Tests the comment mapping end to end on Robolectric. A fixed JSON comment is read with Gson into
 * the network class, mapped to the model, checked field by field, then written to an Android
 * Parcel and read back. A second case clears sharing to show the Parcel carries its absence. A
 * third maps an entity to the model and back, and a fourth reads fractional move values.
 */
package app.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.fenveria.core.UtcDateTypeAdapter;
import com.fenveria.model.Comment;
import com.fenveria.model.Entity;
import com.fenveria.network.model.CommentNetwork;
import com.fenveria.network.model.EntityNetwork;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A comment as the server sends it (read with the SDK's Gson setup, dates through
 * UtcDateTypeAdapter) goes through CommentMapper into the model, and the model survives a Parcel
 * (the comments screens hand comments on in intents and saved state). The Parcel layout is
 * positional: Comment, Entity, Sharing and Link must read back in the order they write.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommentRoundTripTest {

    private static final String REL = "http://fenveria.com/rels#";

    /**
     * Builds one entity JSON object whose only link is self, with an href of slash, kind plus s,
     * slash, id; entity("move", "m1") gives kind move, id m1 and self href /moves/m1.
     */
    private static String entity(String kind, String id) {
        return "{\"kind\":\"" + kind + "\",\"id\":\"" + id + "\",\"links\":[{\"rel\":\"self\",\"href\":\"/" + kind + "s/" + id + "\"}]}";
    }

    /**
     * The fields appear in the order the model's copy takes its arguments; the top-level links
     * array has two entries, self and the object relation.
     */
    private static final String JSON = "{"
            + "\"object\":" + entity("move", "m1") + ","
            + "\"creator\":" + entity("user", "u1") + ","
            + "\"time\":\"2026-12-13T10:00:00Z\","
            + "\"id\":\"c1\","
            + "\"sharing\":{\"public\":false,\"group\":true,\"user\":true,\"subjects\":[" + entity("group", "g1") + "]},"
            + "\"kind\":\"comment\","
            + "\"text\":\"Nice run!\","
            + "\"client\":" + entity("client", "app") + ","
            + "\"subject\":" + entity("user", "u1") + ","
            + "\"expirationTime\":\"2027-01-01T00:00:00Z\","
            + "\"links\":[{\"rel\":\"self\",\"href\":\"/comments/c1\"},{\"rel\":\"" + REL + "object\",\"href\":\"/moves/m1\"}],"
            + "\"modificationTime\":\"2026-12-13T10:05:00Z\","
            + "\"valid\":true}";

    /**
     * Registers UtcDateTypeAdapter so the time fields parse into Date; the move case uses a plain
     * Gson because its JSON carries no dates.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new UtcDateTypeAdapter()).create();

    @Test
    public void serverCommentMapsAndSurvivesParcel() {
        CommentNetwork network = gson.fromJson(JSON, CommentNetwork.class);
        Comment comment = CommentMapper.INSTANCE.toComment(network);

        assertEquals("m1", comment.getObject_().getId());
        assertEquals("move", comment.getObject_().getKind());
        // The object's first link is the self link that the entity helper built.
        assertEquals("/moves/m1", comment.getObject_().getLinks().get(0).getHref());
        assertEquals("Nice run!", comment.getText());
        assertNotNull(comment.getSharing());
        assertEquals("g1", comment.getSharing().getSubjects().get(0).getId());
        assertEquals(2, comment.getLinks().size());

        Parcel parcel = Parcel.obtain();
        comment.writeToParcel(parcel, 0);
        // Rewinds to the start; without it, reading would begin after the written data.
        parcel.setDataPosition(0);
        Comment back = Comment.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(comment, back);
        assertEquals(comment.getExpirationTime(), back.getExpirationTime());
    }

    @Test
    public void commentWithoutSharingSurvivesParcel() {
        Comment comment = CommentMapper.INSTANCE.toComment(gson.fromJson(JSON, CommentNetwork.class));
        // Passes null in the fifth position, which is sharing, and keeps every other field.
        Comment unshared = comment.copy(comment.getObject_(), comment.getCreator(), comment.getTime(), comment.getId(), null,
                comment.getKind(), comment.getText(), comment.getClient(), comment.getSubject(), comment.getExpirationTime(),
                comment.getLinks(), comment.getModificationTime(), comment.getValid());

        Parcel parcel = Parcel.obtain();
        unshared.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Comment back = Comment.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // The Parcel must record that sharing is absent so it reads back as null.
        assertNull(back.getSharing());
        assertEquals(unshared, back);
    }

    @Test
    public void entityMapsBackToTheSameNetworkEntity() {
        EntityNetwork network = gson.fromJson(entity("challenge", "ch7"), EntityNetwork.class);
        Entity model = EntityMapper.INSTANCE.toEntity(network);
        // Mapping from network to model and back must equal the parsed entity.
        assertEquals(network, EntityMapper.INSTANCE.toEntityNetwork(model));
    }

    /** A move as the server sends it, with its fractional probability and log likelihood, is read. */
    @Test
    public void serverMoveWithFractionalProbabilityIsRead() {
        com.fenveria.network.model.MoveNetwork move = new Gson().fromJson(
                "{\"id\":\"m1\",\"probability\":0.87,\"logLikelihood\":-2.5}", com.fenveria.network.model.MoveNetwork.class);
        // Both values are compared with a tolerance of 0.001, so they must survive as fractions
        // rather than whole numbers.
        assertEquals(0.87, move.getProbability(), 0.001);
        assertEquals(-2.5, move.getLogLikelihood(), 0.001);
    }
}
