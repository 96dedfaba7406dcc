/*
 * Result wrapper for a list of Branding items built on BaseResult; the Builder writes the
 * inherited data and links fields straight into a single instance and returns it from build().
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import java.util.List;

public class BrandingResult extends BaseResult<Branding> {

  public static class Builder {

    private BrandingResult toBuild;

    public Builder() {
      toBuild = new BrandingResult();
    }

    public BrandingResult build() {
      return toBuild;
    }

    public Builder data(List<Branding> data) {
      toBuild.data = data;
      return this;
    }

    public Builder links(List<Link> links) {
      toBuild.links = links;
      return this;
    }
  }
}
