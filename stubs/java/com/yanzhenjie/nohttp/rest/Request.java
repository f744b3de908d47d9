// Stand-in for NoHttp's Request (com.yanzhenjie.nohttp.rest), not served by a registry: url, method, form fields
// and headers of one request; NoHttp sends it.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.tools.MultiValueMap;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final MultiValueMap<String, Object> params = new MultiValueMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private volatile boolean canceled;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public Request<T> add(String key, String value) {
        params.add(key, value == null ? "" : value);
        return this;
    }

    public Request<T> add(String key, int value) {
        params.add(key, String.valueOf(value));
        return this;
    }

    public Request<T> addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public MultiValueMap<String, Object> getParamKeyValues() {
        return params;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    /** A canceled request that is still queued is not sent, and its answer is not delivered. */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public abstract T parseResponse(byte[] body, String charset) throws Exception;
}
