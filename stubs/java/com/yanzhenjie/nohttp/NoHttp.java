// Stand-in for NoHttp (com.yanzhenjie.nohttp), not served by a registry: string requests sent as real HTTP
// form posts (HttpURLConnection), a queue that delivers on the main thread, and the synchronous call.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class NoHttp {
    private static final int TIMEOUT = 10000;

    /** Nothing needs setting up before the first request; kept for the application's start-up call. */
    public static void initialize(Context context) {
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue(3);
    }

    /** Sends the request on the calling thread and waits for the answer. */
    public static <T> Response<T> startRequestSync(Request<T> request) {
        HttpURLConnection conn = null;
        int code = -1;
        try {
            // Every parameter goes into a url-encoded form body, whatever the method; NoHttp
            // itself puts them in the URL query for methods that carry no body, such as GET.
            StringBuilder body = new StringBuilder();
            for (String key : request.getParamKeyValues().keySet()) {
                for (Object value : request.getParamKeyValues().getValues(key)) {
                    if (body.length() > 0) body.append('&');
                    body.append(URLEncoder.encode(key, "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                }
            }
            byte[] out = body.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(request.url()).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(request.getRequestMethod().name());
            for (Map.Entry<String, String> header : request.headers().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(out.length);
            OutputStream os = conn.getOutputStream();
            os.write(out);
            os.close();
            code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) bytes.write(buf, 0, n);
                in.close();
            }
            String charset = "UTF-8";
            String type = conn.getContentType();
            if (type != null && type.toLowerCase().contains("charset=")) {
                charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
            }
            T result = request.parseResponse(bytes.toByteArray(), charset);
            Exception error = code >= 400 ? new IOException("HTTP " + code + " from " + request.url()) : null;
            return new Response<>(code, result, error);
        } catch (Exception e) {
            return new Response<>(code, null, e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
