/*
 * Tracks a user's tenant id, company id and a map from subject id to logo Medium. Tenant and
 * company logos share that one map.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class UserCompanyData {

    /**
     * Keyed by each logo's subject id, so a tenant logo and a company logo with the same subject
     * id overwrite each other, and the last one stored wins.
     */
    private Map<String, Medium> companyIdLogoPairs = new HashMap<>();
    private String tenantId;
    private String companyId;

    public String getCompanyId() {
        return companyId;
    }

    @Nullable
    public Medium getLogoMedia(String entityId) {
        return companyIdLogoPairs.get(entityId);
    }

    public String getTenantId() {
        return tenantId;
    }

    /**
     * True when either id is non-null; an empty string counts as set.
     */
    boolean isUserInTenantOrCompany() {
        return tenantId != null || companyId != null;
    }

    public void setCompanyId(String id) {
        companyId = id;
    }

    /**
     * Calls media.getSubject().getId(), so a Medium whose getSubject returns null throws
     * NullPointerException here.
     */
    public void setCompanyLogo(@NonNull Medium media) {
        String id = media.getSubject().getId();
        companyIdLogoPairs.put(id, media);
    }

    public void setTenantId(String id) {
        tenantId = id;
    }

    public void setTenantLogo(@NonNull Medium media) {
        String id = media.getSubject().getId();
        companyIdLogoPairs.put(id, media);
    }
}
