/*
 * One aggregate rule of a locally stored challenge template: the field to aggregate, plus an
 * operator and threshold for each participant and for each team. Each row points at its
 * ChallengeTemplateDB parent, and optimization rows point at these rows. So
 * ChallengeTemplateDbUtils goes from a template to its aggregates and then to their optimizations.
 */
package com.ralnoto.tracker.legacy.features.challenges.template.db;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ralnoto.tracker.legacy.model.db.BaseFenveriaModel;

@Table(name = "ChallengeTemplateAggregate", id = "_id")
public class ChallengeTemplateAggregateDB extends BaseFenveriaModel {

    public static final String COL_FIELD = "field";
    public static final String COL_PARTICIPANT_OPERATOR = "participantOperator";
    public static final String COL_PARTICIPANT_THRESHOLD = "participantThreshold";
    public static final String COL_TEAM_OPERATOR = "teamOperator";
    public static final String COL_TEAM_THRESHOLD = "teamThreshold";
    public static final String COL_CHALLENGE_TEMPLATE = "challengeTemplate";

    /**
     * Column holding the parent template row, with its foreign key declared to cascade on delete.
     */
    @Column(name = COL_CHALLENGE_TEMPLATE, onDelete = Column.ForeignKeyAction.CASCADE, onUniqueConflict = Column.ConflictAction.REPLACE)
    public ChallengeTemplateDB template;
    @Column(name = COL_FIELD)
    public String field;
    @Column(name = COL_PARTICIPANT_OPERATOR)
    public String participantOperator;
    /**
     * Nullable; the threshold lookups skip rows where this is null.
     */
    @Column(name = COL_PARTICIPANT_THRESHOLD)
    public Double participantThreshold;
    @Column(name = COL_TEAM_OPERATOR)
    public String teamOperator;
    @Column(name = COL_TEAM_THRESHOLD)
    public Double teamThreshold;
}
