/*
 * Wraps a Tenant, which may be null, given at construction and read back through getTenant. There
 * is no setter.
 */
package com.ralnoto.tracker.legacy.model.request;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.custom.Tenant;

@SuppressWarnings("unused")
public class UserTenantRequest {

    @Nullable
    private Tenant tenant;

    public UserTenantRequest(@Nullable Tenant tenant) {
        this.tenant = tenant;
    }

    @Nullable
    public Tenant getTenant() {
        return tenant;
    }
}
