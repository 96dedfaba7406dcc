/*
 * One filter row of a challenge template: a field name and the values it accepts.
 * ChallengeTemplateDbUtils reads the row whose field is "activity" to get catalog activity keys.
 */
package com.ralnoto.tracker.legacy.features.challenges.template.db;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ralnoto.tracker.legacy.model.db.BaseFenveriaModel;

@Table(name = "ChallengeTemplateCondition", id = "_id")
public class ChallengeTemplateConditionDB extends BaseFenveriaModel {

    public static final String COL_FIELD = "field";
    public static final String COL_VALUES = "condValues";
    public static final String CHALLENGE_TEMPLATE = "challengeTemplate";

    @Column(name = CHALLENGE_TEMPLATE, onDelete = Column.ForeignKeyAction.CASCADE, onUniqueConflicts = Column.ConflictAction.REPLACE)
    public ChallengeTemplateDB template;
    @Column(name = COL_FIELD)
    public String field;
    /**
     * getConditions drops rows where this array is null.
     */
    @Column(name = COL_VALUES)
    public String[] values;
}
