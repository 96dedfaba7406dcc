/*
 * Maps each LabTestType constant's ordinal to a case number from 1 to 6; constants that are not
 * listed keep 0, and the array is sized by values().length so every ordinal fits.
 */
package app.health.mapping;

import app.health.sync2.LabTestType;

public final class MarkerTypeSwitchMap {
    public static final int[] $SwitchMap$app$health$model$MarkerType = new int[LabTestType.values().length];

    static {
        $SwitchMap$app$health$model$MarkerType[LabTestType.HDLC.ordinal()] = 1;
        $SwitchMap$app$health$model$MarkerType[LabTestType.LDLC.ordinal()] = 2;
        $SwitchMap$app$health$model$MarkerType[LabTestType.TRIGLYCERIDE.ordinal()] = 3;
        $SwitchMap$app$health$model$MarkerType[LabTestType.HBA1C.ordinal()] = 4;
        $SwitchMap$app$health$model$MarkerType[LabTestType.ALBUMIN.ordinal()] = 5;
        $SwitchMap$app$health$model$MarkerType[LabTestType.GLUCOSE.ordinal()] = 6;
    }
}
