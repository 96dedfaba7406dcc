package challenge2;

/**
 * The detail picked for a challenge option in ChoiceExpandableAdapter: its key, description, count
 * and external id. Written from that caller.
 */
public class ChallengeValue {

    private final String key;
    private final String description;
    private final int count;
    private final String extId;

    public ChallengeValue(String key, String description, int count, String extId) {
        this.key = key;
        this.description = description;
        this.count = count;
        this.extId = extId;
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    public int getCount() {
        return count;
    }
}
