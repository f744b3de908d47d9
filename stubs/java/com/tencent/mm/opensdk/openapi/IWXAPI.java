// Stand-in for WeChat's IWXAPI (com.tencent.mm.opensdk.openapi), a billing service that is not rebuilt.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
