/*
 * Carries one banner advertisement's fields for the banner widget; getXBannerUrl returns the same
 * constant for every instance and reads none of these fields.
 */
package com.selnolin.meitong.domain;

import com.selnolin.meitong.widget.xbanner.entity.SimpleBannerInfo;

/**
 * 轮播图广告
 */
public class AdBean extends SimpleBannerInfo {
    
    public String ad_logo;
    
    public String ad_link_type;
    
    public String ad_link_id;
    
    public String ad_id;
    
    public String is_qing;
    
    @Override
    public Object getXBannerUrl() {
        return "";
    }
}
