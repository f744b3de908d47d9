// Stand-in for NoHttp's RequestQueue (com.yanzhenjie.nohttp.rest), not served by a registry: sends requests on
// background threads and calls the listener on the main thread (main Looper).
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.NoHttp;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> pending = ConcurrentHashMap.newKeySet();

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        pending.add(request);
        main.post(() -> {
            if (!request.isCanceled()) listener.onStart(what);
        });
        executor.execute(() -> {
            final Response<T> response = request.isCanceled() ? null : NoHttp.startRequestSync(request);
            main.post(() -> {
                pending.remove(request);
                if (request.isCanceled() || response == null) return;
                if (response.isSucceed()) listener.onSucceed(what, response);
                else listener.onFailed(what, response);
                listener.onFinish(what);
            });
        });
    }

    public void cancelAll() {
        for (Request<?> request : pending) request.cancel();
    }
}
