/*
 * Holds a MediumListResult and a TokenResult together so both can be passed as one value. The
 * constructor sets both, and each setter replaces one of them with no null checks.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class TokenMedium {
    private MediumListResult mediumList;
    private TokenResult tokenResult;

    public TokenMedium(MediumListResult mediumList, TokenResult tokenResult) {
        this.mediumList = mediumList;
        this.tokenResult = tokenResult;
    }

    public MediumListResult getMediumList() {
        return mediumList;
    }

    public TokenResult getTokenResult() {
        return tokenResult;
    }

    public void setMediumList(MediumListResult mediumList) {
        this.mediumList = mediumList;
    }

    public void setTokenResult(TokenResult tokenResult) {
        this.tokenResult = tokenResult;
    }
}
