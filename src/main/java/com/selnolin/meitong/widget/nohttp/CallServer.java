package com.selnolin.meitong.widget.nohttp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.selnolin.meitong.R;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Sends the app's requests on one queue; the answer reaches the listener on the main thread.
 */
public class CallServer {
    private static CallServer instance;
    private final RequestQueue queue = NoHttp.newRequestQueue();

    public static synchronized CallServer getRequestInstance() {
        if (instance == null) {
            instance = new CallServer();
        }
        return instance;
    }

    /**
     * Sends request; with isLoading a screen (an Activity context) shows a wait dialog until the
     * answer comes, and closing the dialog drops the request.
     */
    public <T> void add(Context context, final Request<T> request, final HttpListener<T> listener, final boolean isLoading) {
        final Activity activity = context instanceof Activity ? (Activity) context : null;
        final ProgressDialog dialog = isLoading && activity != null && !activity.isFinishing()
                ? new ProgressDialog(activity) : null;
        if (dialog != null) {
            dialog.setMessage(context.getString(R.string.loading));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    request.cancel();
                }
            });
        }
        queue.add(0, request, new OnResponseListener<T>() {
            @Override
            public void onStart(int what) {
                if (dialog != null && !activity.isFinishing()) {
                    dialog.show();
                }
            }

            @Override
            public void onSucceed(int what, Response<T> response) {
                listener.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, Response<T> response) {
                listener.onFailed(what, response);
            }

            @Override
            public void onFinish(int what) {
                // a screen closed meanwhile took its dialog's window with it
                if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
