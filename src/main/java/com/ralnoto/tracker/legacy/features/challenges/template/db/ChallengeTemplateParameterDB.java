/*
 * One key/value parameter of a challenge template, stored as text. ChallengeTemplateDbUtils
 * returns every row as a ChallengeParameter bean and reads the "subset" key as the quiz question
 * count.
 */
package com.ralnoto.tracker.legacy.features.challenges.template.db;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ralnoto.tracker.legacy.model.db.BaseFenveriaModel;

@Table(name = "ChallengeTemplateParameter", id = "_id")
public class ChallengeTemplateParameterDB extends BaseFenveriaModel {

    public static final String COL_KEY = "key";
    public static final String COL_VALUE = "value";
    public static final String CHALLENGE_TEMPLATE = "challengeTemplate";

    @Column(name = CHALLENGE_TEMPLATE, onDelete = Column.ForeignKeyAction.CASCADE, onUniqueConflict = Column.ConflictAction.REPLACE)
    public ChallengeTemplateDB template;
    @Column(name = COL_KEY)
    public String key;
    @Column(name = COL_VALUE)
    public String value;

}
