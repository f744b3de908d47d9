package com.selnolin.meitong.widget.nohttp;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * The answer to a request sent by CallServer, on the main thread.
 */
public interface HttpListener<T> {
    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
