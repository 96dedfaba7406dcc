/*
 * One optimization row attached to a challenge template aggregate. It holds a goal, a function,
 * and a constraint made of a function, an operator and a number. ChallengeTemplateDbUtils reaches
 * these rows only through the ids of their aggregates.
 */
package com.ralnoto.tracker.legacy.features.challenges.template.db;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ralnoto.tracker.legacy.model.db.BaseFenveriaModel;

@Table(name = "ChallengeTemplateOptimization", id = "_id")
public class ChallengeTemplateOptimizationDB extends BaseFenveriaModel {

    public static final String COL_GOAL = "goal";
    public static final String COL_FUNCTION = "function";
    public static final String COL_CONSTRAINT_FUNCTION = "constraintFunction";
    public static final String COL_CONSTRAINT_OPERATOR = "constraintOperator";
    public static final String COL_CONSTRAINT_VALUE = "constraintValue";
    /**
     * This column links to the parent aggregate row, so the DbUtils queries filter on it with
     * aggregate ids.
     */
    public static final String CHALLENGE_TEMPLATE = "templateAggregate";

    @Column(name = CHALLENGE_TEMPLATE, onDelete = Column.ForeignKeyAction.CASCADE, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    public ChallengeTemplateAggregateDB aggregate;
    @Column(name = COL_GOAL)
    public String goal;
    @Column(name = COL_FUNCTION)
    public String function;
    @Column(name = COL_CONSTRAINT_FUNCTION)
    public String constraintFunction;
    @Column(name = COL_CONSTRAINT_OPERATOR)
    public String constraintOperator;
    /**
     * getOptimizationConstraintValue returns this as stored, null included.
     */
    @Column(name = COL_CONSTRAINT_VALUE)
    public Double constraintValue;

}
