// Stand-in for NoHttp's OnResponseListener (com.yanzhenjie.nohttp.rest), not served by a registry: the queue's callbacks,
// all on the main thread.
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
