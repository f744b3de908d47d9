// Stand-in for NoHttp's StringRequest (com.yanzhenjie.nohttp.rest), not served by a registry: a request whose body
// is read as text.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request<String> {
    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(byte[] body, String charset) throws UnsupportedEncodingException {
        return new String(body, charset);
    }
}
