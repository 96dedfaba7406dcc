/*
 * Parceler-annotated value type with a goal, a function and a constraint given as a function, an
 * operator and a float value, built through OptimizationBuilder.
 */
package com.ralnoto.tracker.legacy.model.beans;

import org.parceler.Parcel;

@Parcel
public class Optimization {
    /**
     * Package-private so Optimization$$Parcelable in the same package can access them directly.
     */
    String constraintFunction;
    String constraintOperator;
    /**
     * A primitive float, so it is 0.0 when never set and cannot stand for a missing value.
     */
    float constraintValue;
    String function;
    String goal;

    public String getConstraintFunction() {
        return this.constraintFunction;
    }

    public String getConstraintOperator() {
        return this.constraintOperator;
    }

    public float getConstraintValue() {
        return this.constraintValue;
    }

    public String getFunction() {
        return this.function;
    }

    public String getGoal() {
        return this.goal;
    }

    /**
     * The only setter on this type; the string fields can be set only through the builder.
     */
    public void setConstraintValue(float constraintValue) {
        this.constraintValue = constraintValue;
    }

    /**
     * Fills one instance and returns that same instance from every build call.
     */
    public static class OptimizationBuilder {
        private Optimization toBuild = new Optimization();

        public Optimization build() {
            return this.toBuild;
        }

        public OptimizationBuilder constraintFunction(String constraintFunction) {
            this.toBuild.constraintFunction = constraintFunction;
            return this;
        }

        public OptimizationBuilder constraintOperator(String constraintOperator) {
            this.toBuild.constraintOperator = constraintOperator;
            return this;
        }

        public OptimizationBuilder constraintValue(float constraintValue) {
            this.toBuild.constraintValue = constraintValue;
            return this;
        }

        public OptimizationBuilder function(String function) {
            this.toBuild.function = function;
            return this;
        }

        public OptimizationBuilder goal(String goal) {
            this.toBuild.goal = goal;
            return this;
        }
    }
}
