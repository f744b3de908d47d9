package com.selnolin.meitong.widget.xbanner.entity;

/**
 * A banner entry of an {@link com.selnolin.meitong.widget.xbanner.XBanner}.
 */
public abstract class SimpleBannerInfo {

    /** the picture of this entry */
    public abstract Object getXBannerUrl();
}
