// Stand-in for WeChat's PayReq (com.tencent.mm.opensdk.modelpay), a billing service that is not rebuilt: the
// fields of one payment request.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
