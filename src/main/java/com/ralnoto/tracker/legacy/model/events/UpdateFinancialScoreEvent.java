/*
 * Carries one FinancialScore, set at construction and returned unchanged. Receivers get the same
 * object reference the sender passed, including null.
 */
package com.ralnoto.tracker.legacy.model.events;

import com.ralnoto.tracker.legacy.model.beans.FinancialScore;

/**
 * Event wrapper for updating financial score.
 */

public class UpdateFinancialScoreEvent {

    private FinancialScore financialScore;

    public UpdateFinancialScoreEvent(FinancialScore financialScore) {
        this.financialScore = financialScore;
    }

    public FinancialScore getFinancialScore() {
        return financialScore;
    }

}
