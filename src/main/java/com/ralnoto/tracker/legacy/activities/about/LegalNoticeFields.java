/*
 * Static setters, one for each injected field of LegalNoticeActivity, so code in this package can
 * assign noticeSource and noticePresenter directly.
 */
package com.ralnoto.tracker.legacy.activities.about;

import app.support.links.SupportInfoSource;
import app.support.links.SupportRepository;

public final class LegalNoticeFields {

  public static void setNoticeSource(LegalNoticeActivity legalNoticeActivity,
      SupportInfoSource noticeSource) {
    legalNoticeActivity.noticeSource = noticeSource;
  }

  public static void setNoticePresenter(LegalNoticeActivity legalNoticeActivity,
      SupportRepository noticePresenter) {
    legalNoticeActivity.noticePresenter = noticePresenter;
  }
}
