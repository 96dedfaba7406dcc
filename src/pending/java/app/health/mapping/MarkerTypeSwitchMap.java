package app.health.mapping;

import app.health.model.MarkerType;

public final class MarkerTypeSwitchMap {
    /**
     * The array is indexed by ordinal. The listed types get 1 to 6, and any MarkerType not listed
     * keeps 0.
     */
    public static final int[] $SwitchMap$app$health$model$MarkerType = new int[MarkerType.values().length];

    static {
        $SwitchMap$app$health$model$MarkerType[MarkerType.HDLC.ordinal()] = 1;
        $SwitchMap$app$health$model$MarkerType[MarkerType.LDLC.ordinal()] = 2;
        $SwitchMap$app$health$model$MarkerType[MarkerType.TRIGLYCERIDE.ordinal()] = 3;
        $SwitchMap$app$health$model$MarkerType[MarkerType.HBA1C.ordinal()] = 4;
        $SwitchMap$app$health$model$MarkerType[MarkerType.ALBUMIN.ordinal()] = 5;
        $SwitchMap$app$health$model$MarkerType[MarkerType.GLUCOSE.ordinal()] = 6;
    }
}
