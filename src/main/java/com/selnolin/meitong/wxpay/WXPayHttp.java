/*
 * Hands an order prepared by the server to the WeChat app as a payment request. getInstance gives
 * one shared object, created on the first call under the class lock. WeixinPay builds an API
 * object for the order's appid, registers that appid, copies seven fields from the map into a
 * PayReq and sends it.
 */
package com.selnolin.meitong.wxpay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Pays an order through WeChat with the parameters the server prepared (appid, partnerid,
 * prepayid, package, noncestr, timestamp, sign).
 */
public class WXPayHttp {
    private static WXPayHttp instance;
    /** The order's description. */
    private String body;

    public static synchronized WXPayHttp getInstance() {
        if (instance == null) {
            instance = new WXPayHttp();
        }
        return instance;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void WeixinPay(Context context, Map<String, String> params) {
        // One appid creates the API object, registers it and fills the request; a missing key
        // leaves its field null.
        IWXAPI api = WXAPIFactory.createWXAPI(context, params.get("appid"));
        api.registerApp(params.get("appid"));
        PayReq req = new PayReq();
        req.appId = params.get("appid");
        req.partnerId = params.get("partnerid");
        req.prepayId = params.get("prepayid");
        req.packageValue = params.get("package");
        req.nonceStr = params.get("noncestr");
        req.timeStamp = params.get("timestamp");
        req.sign = params.get("sign");
        api.sendReq(req);
    }
}
