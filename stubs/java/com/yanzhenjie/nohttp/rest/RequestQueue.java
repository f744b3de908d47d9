// Stand-in for NoHttp's RequestQueue (com.yanzhenjie.nohttp.rest), not served by a registry: sends requests on
// background threads and calls the listener on the main thread (main Looper).
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.NoHttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each added request at once on daemon pool threads with no start() needed, unlike NoHttp's
 * queue, which sends only once started.
 */
public class RequestQueue {
    private final ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize, runnable -> {
            Thread thread = new Thread(runnable, "NoHttp");
            thread.setDaemon(true);
            return thread;
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        main.post(() -> listener.onStart(what));
        executor.execute(() -> {
            if (request.isCanceled()) return;
            final Response<T> response = NoHttp.startRequestSync(request);
            main.post(() -> {
                if (request.isCanceled()) return;
                if (response.isSucceed()) listener.onSucceed(what, response);
                else listener.onFailed(what, response);
                listener.onFinish(what);
            });
        });
    }
}
