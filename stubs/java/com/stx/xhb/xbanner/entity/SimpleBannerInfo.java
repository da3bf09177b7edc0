// Stand-in for XBanner (com.stx.xhb.xbanner), not served here: one banner item, whose url is handed
// to the XBannerAdapter as the model of its page.
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();
}
