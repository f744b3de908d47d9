// Stand-in for NoHttp's RequestMethod (com.yanzhenjie.nohttp), not served by a registry: the methods the app uses.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    POST
}
