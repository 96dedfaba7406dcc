/*
 * Checks PointsMapper in two steps: toCampaignItems filters the raw campaign models, and
 * groupCampaigns orders the ones that remain and inserts category headers.
 */
package app.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.model2.CampaignModel2;
import app.model2.CategoryModel;
import app.points.mapping.PointsMapper;
import com.fenveria.points.data.models.CampaignModel;
import com.fenveria.points.data.models.LabelModel;
import com.google.gson.JsonObject;
import domain.DomainModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Rules the earn-points list of the Rewards tab rests on. */
public class PointsMapperRulesTest {

    /**
     * Builds a campaign with only its id, display order, string table and labels varying; the
     * other constructor arguments stay fixed.
     */
    private static CampaignModel campaign(String id, long order, JsonObject strings, LabelModel... labels) {
        return new CampaignModel(null, true, null, id, null, order, Arrays.asList(labels), false, null,
                null, "c" + id, null, null, null, strings, null, null, null, null);
    }

    /**
     * Hidden campaigns and campaigns without a frequency are dropped; uncategorised campaigns come
     * first by display order, then each category header followed by its campaigns.
     */
    @Test
    public void campaignsAreFilteredAndGroupedUnderTheirCategory() {
        JsonObject steps = new JsonObject();
        steps.addProperty("category_daily_steps_title", "Steps");
        LabelModel weekly = new LabelModel("fe_frequency", "weekly");
        // Traced: a (order 5) and c (order 1) are weekly and kept, b is hidden by fe_show false, d
        // has no frequency label, and e is weekly in category Daily Steps.
        List<CampaignModel> models = Arrays.asList(
                campaign("a", 5, null, weekly),
                campaign("b", 0, null, weekly, new LabelModel("fe_show", "false")),
                campaign("c", 1, null, weekly),
                campaign("d", 0, null),
                campaign("e", 3, steps, weekly, new LabelModel("fe_category", "Daily Steps")));

        PointsMapper mapper = new PointsMapper();
        List<CampaignModel2> items = mapper.toCampaignItems(new ArrayList<>(models));
        assertEquals(3, items.size());

        List<DomainModel> grouped = mapper.groupCampaigns(items);
        // Expected order: c then a by display order, then the Steps header, then e, giving four
        // entries from three campaigns.
        assertEquals(4, grouped.size());
        assertEquals(1, ((CampaignModel2) grouped.get(0)).getDisplayOrder());
        assertEquals(5, ((CampaignModel2) grouped.get(1)).getDisplayOrder());
        assertTrue(grouped.get(2) instanceof CategoryModel);
        // The header title comes from the strings key category_daily_steps_title, and the test
        // expects the campaign's category as daily_steps, the lowercased, underscored form of its
        // label.
        assertEquals("Steps", ((CategoryModel) grouped.get(2)).getCategory());
        assertEquals("daily_steps", ((CampaignModel2) grouped.get(3)).getCategory());
    }
}
