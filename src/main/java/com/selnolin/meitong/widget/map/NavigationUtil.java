package com.selnolin.meitong.widget.map;

import android.content.Context;
import android.net.Uri;

/**
 * Navigation to a place in Baidu Map (the caller checks first that it is installed).
 */
public class NavigationUtil {

    /** a driving route from here to the place (Baidu BD-09 coordinates) */
    public static void openBaiduMap(Context context, double lon, double lat, String title) {
        MapUtil.open(context, "baidumap://map/direction?destination=latlng:" + lat + "," + lon + "|name:"
                + Uri.encode(title) + "&coord_type=bd09ll&mode=driving", MapUtil.PN_BAIDU_MAP);
    }
}
