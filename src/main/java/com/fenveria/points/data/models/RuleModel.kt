/*
 * Wraps a rule's list of effects, which may be null.
 */
package com.fenveria.points.data.models

data class RuleModel(val effects: List<EffectModel>?)
