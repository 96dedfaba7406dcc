/*
 * A BaseResult of NotificationDatum items that also carries the shared asset model and, outside
 * serialized state, the user's company data. The getter overrides place the item annotations on
 * this class, and the nested builder fills the protected fields of a single instance it creates up
 * front.
 */
package com.ralnoto.tracker.legacy.model.beans.coach;

import androidx.annotation.Nullable;

import app.item.reflect.ItemAssets;
import app.item.reflect.ItemLinks;
import app.item.reflect.ItemsRetriever;

import com.ralnoto.tracker.legacy.model.beans.CatalogAssetResult;
import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.UserCompanyData;
import com.ralnoto.tracker.legacy.model.beans.base.AssetsContainer;
import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import java.util.List;

public class CoachMessagesResponse extends BaseResult<NotificationDatum> implements AssetsContainer {

    private CatalogAssetResult assets;
    /**
     * Marked transient, so default Java serialization skips it; it is assigned afterwards through
     * setUserCompanyData.
     */
    private transient UserCompanyData userCompanyData;

    @Override
    @ItemAssets
    @Nullable
    public CatalogAssetResult getAssets() {
        return assets;
    }

    @Override
    @ItemsRetriever
    public List<NotificationDatum> getData() {
        return data;
    }

    @Override
    @ItemLinks
    public List<Link> getLinks() {
        return links;
    }

    @Nullable
    public UserCompanyData getUserCompanyData() {
        return userCompanyData;
    }

    @Override
    public void setAssets(CatalogAssetResult cp) {
        assets = cp;
    }

    public void setUserCompanyData(@Nullable UserCompanyData userCompanyData) {
        this.userCompanyData = userCompanyData;
    }

    public static class CoachMessagesResponseBuilder {
        private CoachMessagesResponse toBuild;

        {
            // The instance initializer gives each builder its own fresh response.
            this.toBuild = new CoachMessagesResponse();
        }


        public CoachMessagesResponseBuilder assets(@Nullable CatalogAssetResult cp) {
            toBuild.assets = cp;
            return this;
        }

        /**
         * Returns the same instance on every call, so setter calls made after build still change
         * the object already returned.
         */
        public CoachMessagesResponse build() {
            return toBuild;
        }

        public CoachMessagesResponseBuilder data(List<NotificationDatum> data) {
            toBuild.data = data;
            return this;
        }

        public CoachMessagesResponseBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }
    }
}
