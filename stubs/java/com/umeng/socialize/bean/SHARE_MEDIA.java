// Stand-in for Umeng's SHARE_MEDIA (com.umeng.socialize.bean), a share and sign-in service that is not rebuilt:
// the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, SINA
}
