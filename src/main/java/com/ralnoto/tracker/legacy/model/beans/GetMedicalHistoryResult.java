/*
 * Holds a list of medical history records and their links; only getters exist, so no code here
 * sets them and both can be null.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class GetMedicalHistoryResult {

    private List<MedicalHistoryDatum> data;
    private List<Link> links;

    public List<MedicalHistoryDatum> getData() {
        return data;
    }

    public List<Link> getLinks() {
        return links;
    }
}
