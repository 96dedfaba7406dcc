package challenge;

import challengeoptions.ChallengeOption;

/**
 * The choices made so far in the challenge-creation wizard, shared by its pages through the host:
 * the challenge type, the option (what is measured) and the entry mode.
 */
public class ChallengeSelection {

    private ChallengeType type;
    private ChallengeOption option;
    private EntryMode entryMode;

    public ChallengeType getType() {
        return type;
    }

    public void setType(ChallengeType type) {
        this.type = type;
    }

    public ChallengeOption getOption() {
        return option;
    }

    public void setOption(ChallengeOption option) {
        this.option = option;
    }

    public EntryMode getEntryMode() {
        return entryMode;
    }

    public void setEntryMode(EntryMode entryMode) {
        this.entryMode = entryMode;
    }
}
