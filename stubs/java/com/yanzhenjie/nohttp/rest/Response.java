// Stand-in for NoHttp's Response (com.yanzhenjie.nohttp.rest), not served by a registry: the result of one request.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final int code;
    private final T result;
    private final Exception exception;

    public Response(int code, T result, Exception exception) {
        this.code = code;
        this.result = result;
        this.exception = exception;
    }

    /** The parsed body; null when no answer came. */
    public T get() {
        return result;
    }

    /** The HTTP status code, or -1 when no answer came. */
    public int responseCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }

    public boolean isSucceed() {
        return exception == null;
    }
}
