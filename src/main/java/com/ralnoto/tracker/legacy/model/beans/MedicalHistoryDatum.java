/*
 * Holds one medical history record: yes/no answers stored under short codes, one numeric answer
 * pht, plus id, kind, timing strings, sharing, subject, validity and links. getAnswerForQuestion
 * maps a short code to the matching field's value as text, so callers can read any answer by its
 * code. Only getters exist. The links field starts as an empty list while every other field is
 * null until filled.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.ArrayList;
import java.util.List;

public class MedicalHistoryDatum {

    private Boolean afn;

    private Boolean chf;
    private Boolean ckd;
    private Boolean cst;
    private Boolean dm2;
    private Boolean fcv;
    private Boolean fdm;
    private Boolean fmi;
    private Boolean hyt;
    private String id;
    private String kind;

    private Boolean lvh;
    private String modificationTime;
    private Integer pht;

    private Boolean pmi;
    private Sharing sharing;
    private Boolean stk;
    private Subject subject;
    private Boolean tht;
    private String time;
    private Boolean valid;

    /**
     * Starts as an empty list, unlike the other fields, so a record built without links returns an
     * empty list rather than null.
     */
    private List<Link> links = new ArrayList<>();

    public Boolean getAfn() {
        return afn;
    }

    /**
     * Converts with String.valueOf, so a Boolean answer comes back as "true" or "false", an unset
     * one as "null", and pht as its digits, e.g. pht 3 gives "3". Codes are matched case
     * sensitively, and a null code throws NullPointerException from the switch.
     */
    public String getAnswerForQuestion(String questionShortName) {
        switch (questionShortName) {
            case "lvh":
                return String.valueOf(lvh);
            case "afn":
                return String.valueOf(afn);
            case "chf":
                return String.valueOf(chf);
            case "ckd":
                return String.valueOf(ckd);
            case "stk":
                return String.valueOf(stk);
            case "dm2":
                return String.valueOf(dm2);
            case "fcv":
                return String.valueOf(fcv);
            case "fdm":
                return String.valueOf(fdm);
            case "fmi":
                return String.valueOf(fmi);
            case "hyt":
                return String.valueOf(hyt);
            case "lvf":
                return String.valueOf(lvh);
            case "pht":
                return String.valueOf(pht);
            case "pmi":
                return String.valueOf(pmi);
            case "tht":
                return String.valueOf(tht);
            case "cst":
                return String.valueOf(cst);
        }
        // Any code not matched above, such as "LVH" or "abc", gives "-1" rather than throwing, so
        // callers must treat "-1" as an unknown code and not as an answer.
        return "-1";
    }

    public Boolean getChf() {
        return chf;
    }

    public Boolean getCkd() {
        return ckd;
    }

    public Boolean getDm2() {
        return dm2;
    }

    public Boolean getFcv() {
        return fcv;
    }

    public Boolean getFdm() {
        return fdm;
    }

    public Boolean getFmi() {
        return fmi;
    }

    public Boolean getHyt() {
        return hyt;
    }

    public String getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public List<Link> getLinks() {
        return links;
    }

    public Boolean getLvh() {
        return lvh;
    }

    public String getModificationTime() {
        return modificationTime;
    }

    public Integer getPht() {
        return pht;
    }

    public Boolean getPmi() {
        return pmi;
    }

    public Sharing getSharing() {
        return sharing;
    }

    public Boolean getStk() {
        return stk;
    }

    public Subject getSubject() {
        return subject;
    }

    public Boolean getTht() {
        return tht;
    }

    public String getTime() {
        return time;
    }

    public Boolean getValid() {
        return valid;
    }
}
