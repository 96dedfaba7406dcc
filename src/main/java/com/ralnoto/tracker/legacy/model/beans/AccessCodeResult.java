/*
 * Plain holder for an access-code result: validity bounds, duration, plan and a brivafen list.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class AccessCodeResult {
    long duration;
    String invalidFrom;
    String plan;
    public List<PridanexModel> brivafen = null;
    String validFrom;
}
